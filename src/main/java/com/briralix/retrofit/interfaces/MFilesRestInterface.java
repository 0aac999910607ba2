/*
 * Declares the endpoints under .../mobile/v1/files/ that request signed upload URLs, each answered
 * with an RfUploadUrlAnswer. The private-storage call sends RfPostDeviceObjectData and the
 * public-storage call sends RfUploadDataMimeType, so their bodies are not interchangeable.
 */
package com.briralix.retrofit.interfaces;

import com.briralix.retrofit.models.RfPostDeviceObjectData;
import com.briralix.retrofit.models.RfServerAnswer;
import com.briralix.retrofit.models.RfUploadDataMimeType;
import com.briralix.retrofit.models.RfUploadUrlAnswer;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MFilesRestInterface {

    @POST("generateSignedUploadURLForPrivateStorage")
    Call<RfServerAnswer<RfUploadUrlAnswer>> generateSignedUploadURLForPrivateStorage(@Body RfPostDeviceObjectData data);

    @POST("generateSignedUploadURLForPublicStorage")
    Call<RfServerAnswer<RfUploadUrlAnswer>> generateSignedUploadURLForPublicStorage(@Body RfUploadDataMimeType data);

}
