/*
 * Adds the idToken to the device data of RfPostDeviceData, built from the same context.
 */
package com.briralix.retrofit.models.user;

import android.content.Context;

import com.briralix.retrofit.models.RfPostDeviceData;

/**
 * Device data plus the Firebase ID token the server verifies to log in or register the device.
 */
public class RfLoginOrRegisterDevice extends RfPostDeviceData {
    /**
     * This field is package-private with no getter, so it is only read by reflection, e.g. when
     * the body is serialized.
     */
    String idToken;

    public RfLoginOrRegisterDevice(Context context, String idToken) {
        super(context);
        this.idToken = idToken;
    }
}
