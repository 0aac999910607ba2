/*
 * Declares the common endpoints under .../mobile/v1/commons/. echo is the only GET in these
 * interfaces: deviceId goes into the URL query, and Retrofit omits the parameter when it is null.
 */
package com.briralix.retrofit.interfaces;

import com.briralix.retrofit.models.RfPostDeviceObjectData;
import com.briralix.retrofit.models.RfServerAnswer;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MCommonsRestInterface {

    @GET("echo")
    Call<RfServerAnswer<String>> echo(@Query("deviceId") String deviceId);

    @POST("requestAnswer")
    Call<RfServerAnswer<String>> requestAnswer(@Body RfPostDeviceObjectData data);

}
