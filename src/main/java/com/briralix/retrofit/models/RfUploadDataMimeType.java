/*
 * Adds a MIME type and a sub-path to the device snapshot; the MIME type has getMimeType and
 * setMimeType accessors while the sub-path has none.
 */
package com.briralix.retrofit.models;

import android.content.Context;

public class RfUploadDataMimeType extends RfPostDeviceData {
    String mimetype;
    String subPath;

    public RfUploadDataMimeType(Context context, String mimetype, String subPath) {
        super(context);
        this.mimetype = mimetype;
        this.subPath = subPath;
    }

    public String getMimeType() {
        return mimetype;
    }

    public void setMimeType(String mimetype) {
        this.mimetype = mimetype;
    }
}
