/*
 * Declares the identity endpoints under .../mobile/v1/identities/. They cover device login or
 * registration through a Firebase user, logout, finishing registration, reading the device's user
 * and status, and fetching Firebase custom tokens. All are POSTs with a JSON body, but they use
 * four different body models, so each method accepts only its own type. Login returns
 * RfLoggedInUserAndStatusAndDevice, getDeviceUserAndStatus returns RfLoggedInUserAndStatus, and
 * both token calls return RfFirebaseToken.
 */
package com.briralix.retrofit.interfaces;

import com.briralix.retrofit.models.RfFirebaseToken;
import com.briralix.retrofit.models.RfPostDeviceData;
import com.briralix.retrofit.models.RfPostDeviceObjectData;
import com.briralix.retrofit.models.RfServerAnswer;
import com.briralix.retrofit.models.user.RfFinishRegistration;
import com.briralix.retrofit.models.user.RfLoggedInUserAndStatus;
import com.briralix.retrofit.models.user.RfLoggedInUserAndStatusAndDevice;
import com.briralix.retrofit.models.user.RfLoginOrRegisterDevice;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MIdentitiesRestInterface {

    @POST("loginOrRegisterDeviceViaFirebaseUser")
    Call<RfServerAnswer<RfLoggedInUserAndStatusAndDevice>> loginOrRegisterDeviceViaFirebaseUser(@Body RfLoginOrRegisterDevice data);

    @POST("logout")
    Call<RfServerAnswer<String>> logout(@Body RfPostDeviceData data);

    @POST("finishRegistration")
    Call<RfServerAnswer<String>> finishRegistration(@Body RfFinishRegistration data);

    @POST("getFirebaseCustomToken")
    Call<RfServerAnswer<RfFirebaseToken>> getFirebaseCustomToken(@Body RfPostDeviceObjectData data);

    @POST("getDeviceUserAndStatus")
    Call<RfServerAnswer<RfLoggedInUserAndStatus>> getDeviceUserAndStatus(@Body RfPostDeviceData device);

    /**
     * This call has the same body and reply types as getFirebaseCustomToken, and only the path
     * differs.
     */
    @POST("getFirebaseCustomTokenForChat")
    Call<RfServerAnswer<RfFirebaseToken>> getFirebaseCustomTokenForChat(@Body RfPostDeviceObjectData device);

}
