// Stand-in for the Google Maps SDK (not served here): CameraUpdateFactory; newLatLngBounds fits the
// bounds into the map (less the padding) on the Web Mercator projection, as the SDK does.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate((from, width, height, density) -> cameraPosition);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate((from, width, height, density) -> new CameraPosition(latLng, from.zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((from, width, height, density) -> new CameraPosition(latLng, zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((from, width, height, density) -> new CameraPosition(from.target, zoom, from.tilt, from.bearing));
    }

    /**
     * Before the map view has been laid out, the SDK throws IllegalStateException for this update
     * because the map size is 0, but here GoogleMap frames it against the screen size instead.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((from, width, height, density) -> {
            double west = Projection.mercatorX(bounds.southwest.longitude);
            double east = Projection.mercatorX(bounds.northeast.longitude);
            if (east < west) east += 1;
            double top = Projection.mercatorY(bounds.northeast.latitude);
            double bottom = Projection.mercatorY(bounds.southwest.latitude);
            double scale = Math.min(Math.max(1, width - 2 * padding) / (east - west),
                    Math.max(1, height - 2 * padding) / (bottom - top));
            float zoom = (float) (Math.log(scale / (256 * density)) / Math.log(2));
            LatLng center = new LatLng(Projection.latitudeOf((top + bottom) / 2), Projection.longitudeOf((west + east) / 2));
            return new CameraPosition(center, zoom, 0f, 0f);
        });
    }
}
