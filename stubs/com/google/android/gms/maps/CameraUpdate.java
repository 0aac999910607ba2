// Stand-in for the Google Maps SDK (not served here): CameraUpdate, a camera move made by
// CameraUpdateFactory, worked out against the camera and map size when GoogleMap applies it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Move {
        CameraPosition apply(CameraPosition from, int width, int height, float density);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
