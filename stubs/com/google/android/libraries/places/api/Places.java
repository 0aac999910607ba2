// Stand-in for the Google Places SDK (not served here): remembers that it was initialized and
// makes PlacesClients that ask android.location.Geocoder.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static volatile boolean initialized;

    public static void initialize(Context context, String apiKey) {
        // Both arguments are ignored here, while the SDK keeps the API key to authorize its
        // requests.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static PlacesClient createClient(Context context) {
        if (!initialized) throw new IllegalStateException("Places must be initialized first.");
        return new PlacesClient(context.getApplicationContext());
    }
}
