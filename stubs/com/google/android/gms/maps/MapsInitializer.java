// Stand-in for the Google Maps SDK (not served here): MapsInitializer; there is nothing to set up,
// so initialize reports success (0, ConnectionResult.SUCCESS).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return 0;
    }
}
