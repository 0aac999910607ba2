/*
 * Declares the user endpoints under .../mobile/v1/users/, all POSTs with a Gson-serialized body.
 * Profile reads and updates return RfProfileInformation, while log, logRewards and
 * updateDeviceInformation return only a string. updateProfileInformation is the only method that
 * sends an RfUpdateKeyValue body.
 */
package com.briralix.retrofit.interfaces;

import com.briralix.retrofit.models.RfPostDeviceData;
import com.briralix.retrofit.models.RfPostDeviceObjectData;
import com.briralix.retrofit.models.RfServerAnswer;
import com.briralix.retrofit.models.RfUpdateKeyValue;
import com.briralix.retrofit.models.user.RfProfileInformation;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MUsersRestInterface {

    @POST("getProfileInformation")
    Call<RfServerAnswer<RfProfileInformation>> getProfileInformation(@Body RfPostDeviceData data);

    @POST("logRewards")
    Call<RfServerAnswer<String>> logRewards(@Body RfPostDeviceObjectData data);

    @POST("log")
    Call<RfServerAnswer<String>> log(@Body RfPostDeviceObjectData data);

    @POST("updateDeviceInformation")
    Call<RfServerAnswer<String>> updateDeviceInformation(@Body RfPostDeviceData data);

    @POST("updateProfileInformation")
    Call<RfServerAnswer<RfProfileInformation>> updateProfileInformation(@Body RfUpdateKeyValue data);

}
