// Stand-in for the Google Maps SDK (not served here): Circle, kept by the GoogleMap that added it,
// with the values of its CircleOptions; remove() takes it off that map.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Circle {
    private final String id;
    private final Collection<Circle> drawnOn;
    private LatLng center;
    private double radius;
    private final int fillColor;
    private final int strokeColor;
    private final float strokeWidth;
    private boolean visible;
    private final boolean clickable;

    // Made by GoogleMap.addCircle, which passes the list of the circles on the map.
    public Circle(String id, CircleOptions options, Collection<Circle> drawnOn) {
        this.id = id;
        this.drawnOn = drawnOn;
        this.center = options.getCenter();
        this.radius = options.getRadius();
        this.fillColor = options.getFillColor();
        this.strokeColor = options.getStrokeColor();
        this.strokeWidth = options.getStrokeWidth();
        this.visible = options.isVisible();
        this.clickable = options.isClickable();
    }

    public String getId() {
        return id;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        if (center == null) throw new NullPointerException("center must not be null.");
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void remove() {
        drawnOn.remove(this);
    }

    @Override
    public String toString() {
        return "Circle{id=" + id + ", center=" + center + ", radius=" + radius + ", visible=" + visible + "}";
    }
}
