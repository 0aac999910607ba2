// Stand-in for the Google Maps SDK (not served here): Marker, a pin kept by the GoogleMap that
// added it, with the values of its MarkerOptions; remove() takes it off that map.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {
    private final String id;
    private final Collection<Marker> drawnOn;
    private LatLng position;
    private String title;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private boolean draggable;
    private boolean infoWindowShown;

    // Made by GoogleMap.addMarker, which passes the list of the markers on the map.
    public Marker(String id, MarkerOptions options, Collection<Marker> drawnOn) {
        this.id = id;
        this.drawnOn = drawnOn;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
        this.draggable = options.isDraggable();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        infoWindowShown = false;
        drawnOn.remove(this);
    }

    @Override
    public String toString() {
        return "Marker{id=" + id + ", position=" + position + ", title=" + title + ", icon=" + icon
                + ", anchor=(" + anchorU + "," + anchorV + ")}";
    }
}
