// Stand-in for the Google Maps SDK (not served here): GoogleMap keeps what is drawn on it (markers,
// circles, polygons), its camera, map type and listeners, and draws nothing. A camera change takes
// effect at once; the move listener, the animation's callback and the idle listener are told on the
// main looper, and a change that comes before that cancels the earlier animation's callback. The
// *ForTest methods (not in the SDK) let a test read the shapes and fire the user's gestures.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final View view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private int nextId;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);
    private float maxZoom = MAX_ZOOM;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private Runnable cameraMoveEnd;
    private CancelableCallback cameraMoveCallback;
    private OnCameraMoveListener onCameraMoveListener;
    private OnCameraIdleListener onCameraIdleListener;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMarkerDragListener onMarkerDragListener;

    // Made by MapView for itself; its size (or, before layout, the screen's) frames the camera.
    GoogleMap(View view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextId++, options, markers);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle("ci" + nextId++, options, circles);
        circles.add(circle);
        return circle;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon("pg" + nextId++, options, polygons);
        polygons.add(polygon);
        return polygon;
    }

    public void clear() {
        markers.clear();
        circles.clear();
        polygons.clear();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    public void animateCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        changeCamera(update, callback);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        if (durationMs <= 0) throw new IllegalArgumentException("durationMs must be positive");
        changeCamera(update, callback);
    }

    private void changeCamera(CameraUpdate update, CancelableCallback callback) {
        CancelableCallback interrupted = null;
        if (cameraMoveEnd != null) {
            mainHandler.removeCallbacks(cameraMoveEnd);
            interrupted = cameraMoveCallback;
        }
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        CameraPosition to = update.move.apply(camera, getWidth(), getHeight(), metrics.density);
        float zoom = Math.max(MIN_ZOOM, Math.min(maxZoom, to.zoom));
        camera = new CameraPosition(to.target, zoom, to.tilt, to.bearing);
        Runnable end = new Runnable() {
            @Override
            public void run() {
                if (cameraMoveEnd != this) return;
                cameraMoveEnd = null;
                cameraMoveCallback = null;
                // This is called once per change here, but the SDK calls it again and again while
                // an animation runs.
                if (onCameraMoveListener != null) onCameraMoveListener.onCameraMove();
                if (callback != null) callback.onFinish();
                if (onCameraIdleListener != null) onCameraIdleListener.onCameraIdle();
            }
        };
        cameraMoveEnd = end;
        cameraMoveCallback = callback;
        mainHandler.post(end);
        if (interrupted != null) interrupted.onCancel();
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
        maxZoom = maxZoomPreference;
    }

    public Projection getProjection() {
        return new Projection(camera, getWidth(), getHeight(), view.getResources().getDisplayMetrics().density);
    }

    private int getWidth() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    private int getHeight() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    // False when the style's JSON does not parse (the map keeps its look); null clears the style.
    public boolean setMapStyle(MapStyleOptions style) {
        if (style == null) return true;
        try {
            new JSONArray(style.getJson());
            return true;
        } catch (JSONException | NullPointerException e) {
            return false;
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * Any caller may turn this on here, but the SDK throws SecurityException unless a location
     * permission has been granted.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    // Delivers a plain map-colored image (nothing is drawn) on the main looper.
    public void snapshot(SnapshotReadyCallback callback) {
        // The image is always 256 by 256 here, but the SDK's snapshot has the map's size.
        Bitmap bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffe5e3df);
        mainHandler.post(() -> callback.onSnapshotReady(bitmap));
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        onMarkerDragListener = listener;
    }

    public List<Marker> getMarkersForTest() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    public List<Circle> getCirclesForTest() {
        return Collections.unmodifiableList(new ArrayList<>(circles));
    }

    public List<Polygon> getPolygonsForTest() {
        return Collections.unmodifiableList(new ArrayList<>(polygons));
    }

    // A tap on the map away from any marker.
    public void clickMapForTest(LatLng point) {
        if (onMapClickListener != null) onMapClickListener.onMapClick(point);
    }

    // A tap on a marker; unless the listener consumes it, the SDK's default shows the marker's
    // info window and moves the camera to it.
    public void clickMarkerForTest(Marker marker) {
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) return;
        marker.showInfoWindow();
        animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
    }

    // A long press on a draggable marker and a drag to the given position.
    public void dragMarkerForTest(Marker marker, LatLng to) {
        if (!marker.isDraggable()) return;
        if (onMarkerDragListener != null) onMarkerDragListener.onMarkerDragStart(marker);
        marker.setPosition(to);
        if (onMarkerDragListener != null) {
            onMarkerDragListener.onMarkerDrag(marker);
            onMarkerDragListener.onMarkerDragEnd(marker);
        }
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }
}
