/*
 * Declares the contact and invite endpoints under .../mobile/v1/contacts/, each a POST whose
 * RfPostDeviceObjectData body Gson writes as JSON. Replies come back wrapped in RfServerAnswer.
 * toggleContact, unMuteContact and getContactInformation return RfContactInformation, getContacts
 * returns RfContactsInformation, getPublicUser returns an RfUser and rejectInvite returns an
 * RfInvite. createInvites and resolveInviteRequest return only a string. A returned Call sends
 * nothing until executed or enqueued, and each Call runs at most once.
 */
package com.briralix.retrofit.interfaces;

import com.briralix.retrofit.models.RfInvite;
import com.briralix.retrofit.models.RfPostDeviceObjectData;
import com.briralix.retrofit.models.RfServerAnswer;
import com.briralix.retrofit.models.user.RfContactInformation;
import com.briralix.retrofit.models.user.RfContactsInformation;
import com.briralix.retrofit.models.user.RfUser;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MContactsRestInterface {

    @POST("createInvites")
    Call<RfServerAnswer<String>> createInvites(@Body RfPostDeviceObjectData data);

    @POST("getContactInformation")
    Call<RfServerAnswer<RfContactInformation>> getContactInformation(@Body RfPostDeviceObjectData data);

    @POST("getContacts")
    Call<RfServerAnswer<RfContactsInformation>> getContacts(@Body RfPostDeviceObjectData data);

    @POST("getPublicUser")
    Call<RfServerAnswer<RfUser>> getPublicUser(@Body RfPostDeviceObjectData data);

    @POST("rejectInvite")
    Call<RfServerAnswer<RfInvite>> rejectInvite(@Body RfPostDeviceObjectData data);

    @POST("resolveInviteRequest")
    Call<RfServerAnswer<String>> resolveInviteRequest(@Body RfPostDeviceObjectData data);

    @POST("toggleContact")
    Call<RfServerAnswer<RfContactInformation>> toggleContact(@Body RfPostDeviceObjectData data);

    @POST("unMuteContact")
    Call<RfServerAnswer<RfContactInformation>> unMuteContact(@Body RfPostDeviceObjectData data);

}
