/*
 * Declares the billing endpoints under the billings base path, each a POST with a Gson-serialized
 * JSON body and a reply wrapped in RfServerAnswer. activateBetaTrial and
 * getActiveSubscriptionDetails take RfPostDeviceData, while processPurchase and processSurvey take
 * RfPostDeviceObjectData. Replies carry either RfProfileInformation or RfSubscriptionInformation.
 */
package com.briralix.retrofit.interfaces;

import com.briralix.retrofit.models.RfPostDeviceData;
import com.briralix.retrofit.models.RfPostDeviceObjectData;
import com.briralix.retrofit.models.RfServerAnswer;
import com.briralix.retrofit.models.user.RfProfileInformation;
import com.briralix.retrofit.models.user.RfSubscriptionInformation;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MBillingRestInterface {

    @POST("activateBetaTrial")
    Call<RfServerAnswer<RfProfileInformation>> activateBetaTrial(@Body RfPostDeviceData data);

    @POST("getActiveSubscriptionDetails")
    Call<RfServerAnswer<RfSubscriptionInformation>> getActiveSubscriptionDetails(@Body RfPostDeviceData data);

    @POST("processPurchase")
    Call<RfServerAnswer<RfSubscriptionInformation>> processPurchase(@Body RfPostDeviceObjectData data);

    @POST("processSurvey")
    Call<RfServerAnswer<RfProfileInformation>> processSurvey(@Body RfPostDeviceObjectData data);

}
