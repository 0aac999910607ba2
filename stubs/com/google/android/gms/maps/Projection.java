// Stand-in for the Google Maps SDK (not served here): Projection, screen pixels <-> LatLng for the
// camera it was made with, on the Web Mercator projection (a world of 256 dp at zoom 0; tilt and
// bearing are not drawn, so they are left out).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private static final double MAX_LATITUDE = 85.05112878;
    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final double worldSize;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.worldSize = 256 * density * Math.pow(2, camera.zoom);
    }

    public Point toScreenLocation(LatLng location) {
        double dx = mercatorX(location.longitude) - mercatorX(camera.target.longitude);
        dx -= Math.floor(dx + 0.5); // the nearer copy of the world
        double dy = mercatorY(location.latitude) - mercatorY(camera.target.latitude);
        return new Point((int) Math.round(width / 2.0 + dx * worldSize), (int) Math.round(height / 2.0 + dy * worldSize));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = mercatorX(camera.target.longitude) + (point.x - width / 2.0) / worldSize;
        double y = mercatorY(camera.target.latitude) + (point.y - height / 2.0) / worldSize;
        return new LatLng(latitudeOf(Math.max(0, Math.min(1, y))), longitudeOf(x));
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        LatLngBounds bounds = new LatLngBounds.Builder()
                .including(nearLeft).including(nearRight).including(farLeft).including(farRight).build();
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }

    // Web Mercator coordinates of the world in [0, 1]: x from west to east, y from north to south.
    static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitudeOf(double x) {
        return (x - Math.floor(x)) * 360 - 180;
    }

    static double latitudeOf(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
