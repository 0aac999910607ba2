/*
 * Pairs one key and a value of any type with the device snapshot taken by the parent constructor.
 */
package com.briralix.retrofit.models;

import android.content.Context;

public class RfUpdateKeyValue extends RfPostDeviceData {
    public String key;
    public Object value;

    public RfUpdateKeyValue(String key, Object value, Context context) {
        super(context);
        this.key = key;
        this.value = value;
    }

}
