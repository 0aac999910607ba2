/*
 * Request body for finishing registration. It adds an id, name, picture URL, birthday and
 * newsletter choice to the device data that the superclass builds from a Context.
 */
package com.briralix.retrofit.models.user;

import android.content.Context;

import com.briralix.retrofit.models.RfPostDeviceData;

public class RfFinishRegistration extends RfPostDeviceData {
    public RfFinishRegistration(Context context) {
        super(context);
    }

    public Long id;

    public String name;

    public String pictureUrl;

    public Long birthday;

    public boolean acceptedNewsletters;
}
