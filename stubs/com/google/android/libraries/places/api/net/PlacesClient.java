// Stand-in for the Google Places SDK's PlacesClient (not served here): predictions come from
// Geocoder's search by name and place details from the matching Address (from API 33 through
// Geocoder's listener calls, before that on the calling thread).
package com.google.android.libraries.places.api.net;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class PlacesClient {
    // Addresses of the predictions handed out, by their place id ("geo:<lat>,<lng>").
    private static final Map<String, Address> ADDRESSES = Collections.synchronizedMap(new HashMap<>());
    // For tests: one Geocoder for every client (Robolectric keeps ShadowGeocoder results per instance).
    private static volatile Geocoder geocoderForTest;
    private final Context context;

    public PlacesClient(Context context) {
        this.context = context;
    }

    public static void setGeocoderForTest(Geocoder geocoder) {
        geocoderForTest = geocoder;
    }

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        TaskCompletionSource<FindAutocompletePredictionsResponse> source = new TaskCompletionSource<>();
        geocode(request.getQuery(), null, source, found -> {
            List<AutocompletePrediction> predictions = new ArrayList<>();
            for (Address address : found == null ? Collections.<Address>emptyList() : found) {
                if (!address.hasLatitude() || !address.hasLongitude()) continue;
                String id = "geo:" + address.getLatitude() + "," + address.getLongitude();
                ADDRESSES.put(id, address);
                String primary = nameOf(address);
                String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getCountryName();
                String secondary = line == null || line.equals(primary) ? "" : line;
                Integer distance = null;
                LatLng origin = request.getOrigin();
                if (origin != null) {
                    float[] result = new float[1];
                    Location.distanceBetween(origin.latitude, origin.longitude, address.getLatitude(), address.getLongitude(), result);
                    distance = Math.round(result[0]);
                }
                // Only COUNTRY is ever guessed, and only when the name equals the country name.
                // Every other match gets an empty list, whereas the SDK reports the place's own
                // types.
                List<Place.Type> types = primary.equals(address.getCountryName())
                        ? Collections.singletonList(Place.Type.COUNTRY) : Collections.<Place.Type>emptyList();
                predictions.add(new AutocompletePrediction(id, primary, secondary, distance, types));
            }
            source.trySetResult(new FindAutocompletePredictionsResponse(predictions));
        });
        return source.getTask();
    }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        TaskCompletionSource<FetchPlaceResponse> source = new TaskCompletionSource<>();
        Consumer<List<Address>> then = found -> {
            if (found == null || found.isEmpty()) {
                // An id that was never handed out and does not parse as geo:<lat>,<lng> fails the
                // task with IllegalArgumentException here, where the SDK fails with an
                // ApiException.
                source.trySetException(new IllegalArgumentException("Unknown place id: " + request.getPlaceId()));
            } else {
                Address address = found.get(0);
                Place place = new Place(nameOf(address), new LatLng(address.getLatitude(), address.getLongitude()));
                source.trySetResult(new FetchPlaceResponse(place));
            }
        };
        Address known = ADDRESSES.get(request.getPlaceId());
        if (known != null) {
            then.accept(Collections.singletonList(known));
        } else {
            try {
                String[] latLng = request.getPlaceId().substring("geo:".length()).split(",");
                geocode(null, new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1])), source, then);
            } catch (RuntimeException e) {
                then.accept(null);
            }
        }
        return source.getTask();
    }

    // Looks a name (or, with name null, a position) up and hands the addresses to then; failures
    // fail the task.
    @SuppressWarnings("deprecation")
    private void geocode(String name, LatLng at, TaskCompletionSource<?> source, Consumer<List<Address>> then) {
        Geocoder geocoder = geocoderForTest != null ? geocoderForTest : new Geocoder(context);
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                Geocoder.GeocodeListener listener = new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> addresses) {
                        then.accept(addresses);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        source.trySetException(new IOException(errorMessage));
                    }
                };
                if (name != null) geocoder.getFromLocationName(name, 5, listener);
                else geocoder.getFromLocation(at.latitude, at.longitude, 1, listener);
            } else {
                // Below API 33 the lookup blocks the caller, so the returned task is already
                // complete, unlike the SDK, whose tasks complete later.
                then.accept(name != null ? geocoder.getFromLocationName(name, 5) : geocoder.getFromLocation(at.latitude, at.longitude, 1));
            }
        } catch (IOException | RuntimeException e) {
            source.trySetException(e);
        }
    }

    private static String nameOf(Address address) {
        if (address.getFeatureName() != null) return address.getFeatureName();
        if (address.getMaxAddressLineIndex() >= 0) return address.getAddressLine(0);
        return address.getCountryName() != null ? address.getCountryName() : "";
    }
}
