// Stand-in for the Google Maps SDK (not served here): Polygon, kept by the GoogleMap that added it,
// with the values of its PolygonOptions; remove() takes it off that map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polygon {
    private final String id;
    private final Collection<Polygon> drawnOn;
    private final List<LatLng> points;
    private final int fillColor;
    private final int strokeColor;
    private final float strokeWidth;
    private final boolean clickable;

    // Made by GoogleMap.addPolygon, which passes the list of the polygons on the map.
    public Polygon(String id, PolygonOptions options, Collection<Polygon> drawnOn) {
        this.id = id;
        this.drawnOn = drawnOn;
        this.points = new ArrayList<>(options.getPoints());
        this.fillColor = options.getFillColor();
        this.strokeColor = options.getStrokeColor();
        this.strokeWidth = options.getStrokeWidth();
        this.clickable = options.isClickable();
    }

    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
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

    public boolean isClickable() {
        return clickable;
    }

    public void remove() {
        drawnOn.remove(this);
    }

    @Override
    public String toString() {
        return "Polygon{id=" + id + ", points=" + points + "}";
    }
}
