/*
 * Declares the support-ticket endpoints under .../mobile/v1/supports/, all POSTs with a JSON body.
 * create, closeTicket and getTicketMessages return an RfSupportTicket, addTicketMessage returns
 * the RfChatMessage, and getAll returns a list of tickets. markMessagesAsRead and uploadLogs
 * return only a string.
 */
package com.briralix.retrofit.interfaces;

import com.briralix.retrofit.models.RfChatMessage;
import com.briralix.retrofit.models.RfPostDeviceData;
import com.briralix.retrofit.models.RfPostDeviceObjectData;
import com.briralix.retrofit.models.RfServerAnswer;
import com.briralix.retrofit.models.RfSupportTicket;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MSupportsRestInterface {

    @POST("addTicketMessage")
    Call<RfServerAnswer<RfChatMessage>> addTicketMessage(@Body RfPostDeviceObjectData data);

    @POST("closeTicket")
    Call<RfServerAnswer<RfSupportTicket>> closeTicket(@Body RfPostDeviceObjectData data);

    /**
     * The relative paths "create", "getAll" and "markMessagesAsRead" also appear in other
     * interfaces. They reach distinct URLs only because this connector's base path ends in
     * /supports/.
     */
    @POST("create")
    Call<RfServerAnswer<RfSupportTicket>> create(@Body RfPostDeviceObjectData data);

    @POST("getAll")
    Call<RfServerAnswer<List<RfSupportTicket>>> getAll(@Body RfPostDeviceData data);

    @POST("getTicketMessages")
    Call<RfServerAnswer<RfSupportTicket>> getTicketMessages(@Body RfPostDeviceObjectData data);

    @POST("markMessagesAsRead")
    Call<RfServerAnswer<String>> markMessagesAsRead(@Body RfPostDeviceObjectData data);

    @POST("uploadLogs")
    Call<RfServerAnswer<String>> uploadLogs(@Body RfPostDeviceObjectData data);

}
