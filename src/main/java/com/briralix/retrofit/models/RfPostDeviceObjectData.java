/*
 * Sends the same device snapshot as its parent plus one object of any type.
 */
package com.briralix.retrofit.models;

import android.content.Context;

public class RfPostDeviceObjectData extends RfPostDeviceData {
    Object object;

    public RfPostDeviceObjectData(Context context, Object object) {
        super(context);
        this.object = object;
    }
}
