/*
 * Declares the chat endpoints under .../mobile/v1/chats/, all POSTs with a JSON
 * RfPostDeviceObjectData body. Adding a message returns the RfChatMessage, fetching returns an
 * RfZoneChat, and deleting or marking as read return only a string.
 */
package com.briralix.retrofit.interfaces;

import com.briralix.retrofit.models.RfChatMessage;
import com.briralix.retrofit.models.RfPostDeviceObjectData;
import com.briralix.retrofit.models.RfServerAnswer;
import com.briralix.retrofit.models.RfZoneChat;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MChatsRestInterface {

    @POST("addChatMessage")
    Call<RfServerAnswer<RfChatMessage>> addChatMessage(@Body RfPostDeviceObjectData data);

    /**
     * The URL comes from the path string "deleteChatMessage", not from the plural method name.
     */
    @POST("deleteChatMessage")
    Call<RfServerAnswer<String>> deleteChatMessages(@Body RfPostDeviceObjectData data);

    @POST("getChatMessages")
    Call<RfServerAnswer<RfZoneChat>> getChatMessages(@Body RfPostDeviceObjectData data);

    @POST("markMessagesAsRead")
    Call<RfServerAnswer<String>> markMessagesAsRead(@Body RfPostDeviceObjectData data);

}
