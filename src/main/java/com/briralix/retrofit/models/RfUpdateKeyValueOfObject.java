/*
 * Like a key-value update, but also carries the id of the target object, together with the device
 * snapshot from the parent.
 */
package com.briralix.retrofit.models;

import android.content.Context;

public class RfUpdateKeyValueOfObject extends RfPostDeviceData {
    public Long id;
    public String key;
    public Object value;

    public RfUpdateKeyValueOfObject(Long id, String key, Object value, Context context) {
        super(context);
        this.id = id;
        this.key = key;
        this.value = value;
    }

}
