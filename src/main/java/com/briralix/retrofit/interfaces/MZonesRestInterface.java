/*
 * Declares the zone endpoints under .../mobile/v1/zones/, each a POST whose body Gson writes as
 * JSON. Gson reads each reply into RfServerAnswer using the generic type in the method signature.
 * The endpoints cover creating and editing zones, joining and leaving, listing zones, members and
 * permissions, invites, reports, history, and check-in or check-out. Most take
 * RfPostDeviceObjectData, but getAll and getZonesToCheck send RfPostDeviceData, and editPermission
 * and updateInvite send RfUpdateKeyValueOfObject.
 */
package com.briralix.retrofit.interfaces;

import com.briralix.models.Zone;
import com.briralix.retrofit.models.PermissionAndUser;
import com.briralix.retrofit.models.PermissionAndUserPortion;
import com.briralix.retrofit.models.RfAllZones;
import com.briralix.retrofit.models.RfInvite;
import com.briralix.retrofit.models.RfPostDeviceData;
import com.briralix.retrofit.models.RfPostDeviceObjectData;
import com.briralix.retrofit.models.RfServerAnswer;
import com.briralix.retrofit.models.RfUpdateKeyValueOfObject;
import com.briralix.retrofit.models.RfZoneDetails;
import com.briralix.retrofit.models.RfZoneHistory;
import com.briralix.retrofit.models.RfZoneInviteDetails;
import com.briralix.retrofit.models.RfZoneReportCount;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MZonesRestInterface {

    @POST("create")
    Call<RfServerAnswer<Zone>> create(@Body RfPostDeviceObjectData data);

    @POST("edit")
    Call<RfServerAnswer<Zone>> edit(@Body RfPostDeviceObjectData data);

    @POST("join")
    Call<RfServerAnswer<String>> join(@Body RfPostDeviceObjectData data);

    @POST("leave")
    Call<RfServerAnswer<String>> leave(@Body RfPostDeviceObjectData data);

    @POST("markChatMessagesAsRead")
    Call<RfServerAnswer<String>> markChatMessagesAsRead(@Body RfPostDeviceObjectData data);

    /**
     * getAll and getNext share the RfAllZones reply type, but getAll sends only RfPostDeviceData
     * while getNext sends RfPostDeviceObjectData.
     */
    @POST("getAll")
    Call<RfServerAnswer<RfAllZones>> getAll(@Body RfPostDeviceData data);

    @POST("getNext")
    Call<RfServerAnswer<RfAllZones>> getNext(@Body RfPostDeviceObjectData data);

    @POST("getZoneDetails")
    Call<RfServerAnswer<RfZoneDetails>> getZoneDetails(@Body RfPostDeviceObjectData data);

    /**
     * getZonePermissions, removeMembers, updateAdmins and editPermission all reply with
     * RfZoneDetails, the same type as getZoneDetails.
     */
    @POST("getZonePermissions")
    Call<RfServerAnswer<RfZoneDetails>> getZonePermissions(@Body RfPostDeviceObjectData data);

    @POST("removeMembers")
    Call<RfServerAnswer<RfZoneDetails>> removeMembers(@Body RfPostDeviceObjectData data);

    @POST("updateAdmins")
    Call<RfServerAnswer<RfZoneDetails>> updateAdmins(@Body RfPostDeviceObjectData data);

    @POST("editPermission")
    Call<RfServerAnswer<RfZoneDetails>> editPermission(@Body RfUpdateKeyValueOfObject data);

    @POST("getInviteDetails")
    Call<RfServerAnswer<RfZoneInviteDetails>> getInviteDetails(@Body RfPostDeviceObjectData data);

    @POST("generateInvites")
    Call<RfServerAnswer<List<RfInvite>>> generateInvites(@Body RfPostDeviceObjectData data);

    @POST("updateInvite")
    Call<RfServerAnswer<RfInvite>> updateInvite(@Body RfUpdateKeyValueOfObject data);

    /**
     * Each element of the reply list is deserialized into the nested class
     * PermissionAndUser.PublicUser.
     */
    @POST("getPermissionsForReport")
    Call<RfServerAnswer<List<PermissionAndUser.PublicUser>>> getPermissionsForReport(@Body RfPostDeviceObjectData data);

    /**
     * The reply's JSON object keys are strings that Gson converts to Long, so a key that is not a
     * number makes deserialization fail.
     */
    @POST("getReport")
    Call<RfServerAnswer<Map<Long, PermissionAndUser>>> getReport(@Body RfPostDeviceObjectData data);

    @POST("getReportPortion")
    Call<RfServerAnswer<PermissionAndUserPortion>> getReportPortion(@Body RfPostDeviceObjectData data);

    @POST("countEventsInZone")
    Call<RfServerAnswer<RfZoneReportCount>> countEventsInZone(@Body RfPostDeviceObjectData data);

    @POST("getZonesToCheck")
    Call<RfServerAnswer<List<RfZoneDetails>>> getZonesToCheck(@Body RfPostDeviceData data);

    @POST("getHistory")
    Call<RfServerAnswer<RfZoneHistory>> getHistory(@Body RfPostDeviceObjectData data);

    /**
     * checkInOut replies with a list of RfZoneDetails, the same shape that getZonesToCheck
     * returns.
     */
    @POST("checkInOut")
    Call<RfServerAnswer<List<RfZoneDetails>>> checkInOut(@Body RfPostDeviceObjectData data);
}
