// Stand-in for the Google Maps SDK (not served here): OnMapReadyCallback, told of the GoogleMap of
// a MapView or SupportMapFragment once it is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
