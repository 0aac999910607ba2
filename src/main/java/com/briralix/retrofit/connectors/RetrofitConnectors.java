/*
 * Builds Retrofit implementations of the server's mobile REST interfaces, one getter per area, all
 * with the same client setup. Each getter appends its area path to the runtime base API URL, adds
 * a Gson converter and a client from getHttpClient, then lets Retrofit generate the interface. The
 * client allows only TLS 1.2 with a fixed cipher list and caps concurrent calls through its own
 * dispatcher. An interceptor logs every request, each POST body and the raw response with its
 * timing. Every getter call builds a new Retrofit instance and a new client.
 */
package com.briralix.retrofit.connectors;

import android.content.Context;

import com.briralix.constants.RuntimeConstants;
import com.briralix.retrofit.interfaces.MBillingRestInterface;
import com.briralix.retrofit.interfaces.MChatsRestInterface;
import com.briralix.retrofit.interfaces.MCommonsRestInterface;
import com.briralix.retrofit.interfaces.MContactsRestInterface;
import com.briralix.retrofit.interfaces.MFilesRestInterface;
import com.briralix.retrofit.interfaces.MIdentitiesRestInterface;
import com.briralix.retrofit.interfaces.MSupportsRestInterface;
import com.briralix.retrofit.interfaces.MUsersRestInterface;
import com.briralix.retrofit.interfaces.MZonesRestInterface;
import com.briralix.utils.CrashUtilsKt;
import com.briralix.utils.LoggingUtilsKt;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitConnectors {

    private static List<String> cookies = new LinkedList<>();

    /**
     * The trailing slash on the base URL is required, because Retrofit rejects a base URL whose
     * path does not end in a slash. Relative paths such as "echo" then resolve to BASE_API_URL +
     * "/mobile/v1/commons/echo", and the getters below follow the same pattern.
     */
    public static MCommonsRestInterface getMCommonsConnector(final Context context) {
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RuntimeConstants.Companion.getBASE_API_URL() + "/mobile/v1/commons/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(getHttpClient(context))
                .build();
        // create returns a generated proxy, and no network traffic happens until a Call it returns
        // is executed or enqueued.
        return retrofit.create(MCommonsRestInterface.class);
    }

    public static MUsersRestInterface getMUsersConnector(final Context context) {
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RuntimeConstants.Companion.getBASE_API_URL() + "/mobile/v1/users/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(getHttpClient(context))
                .build();
        return retrofit.create(MUsersRestInterface.class);
    }

    public static MFilesRestInterface getMFilesConnector(final Context context) {
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RuntimeConstants.Companion.getBASE_API_URL() + "/mobile/v1/files/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(getHttpClient(context))
                .build();
        return retrofit.create(MFilesRestInterface.class);
    }

    public static MIdentitiesRestInterface getMIdentitiesConnector(final Context context) {
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RuntimeConstants.Companion.getBASE_API_URL() + "/mobile/v1/identities/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(getHttpClient(context))
                .build();
        return retrofit.create(MIdentitiesRestInterface.class);
    }

    public static MZonesRestInterface getMZonesConnector(final Context context) {
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RuntimeConstants.Companion.getBASE_API_URL() + "/mobile/v1/zones/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(getHttpClient(context))
                .build();
        return retrofit.create(MZonesRestInterface.class);
    }

    public static MContactsRestInterface getMContactsConnector(final Context context) {
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RuntimeConstants.Companion.getBASE_API_URL() + "/mobile/v1/contacts/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(getHttpClient(context))
                .build();
        return retrofit.create(MContactsRestInterface.class);
    }

    public static MChatsRestInterface getMChatsConnector(final Context context) {
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RuntimeConstants.Companion.getBASE_API_URL() + "/mobile/v1/chats/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(getHttpClient(context))
                .build();
        return retrofit.create(MChatsRestInterface.class);
    }

    public static MSupportsRestInterface getMSupportsConnector(final Context context) {
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RuntimeConstants.Companion.getBASE_API_URL() + "/mobile/v1/supports/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(getHttpClient(context))
                .build();
        return retrofit.create(MSupportsRestInterface.class);
    }

    /**
     * The path segment is "billings", so processPurchase, for example, resolves to BASE_API_URL +
     * "/mobile/v1/billings/processPurchase".
     */
    public static MBillingRestInterface getMBillingsConnector(final Context context) {
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RuntimeConstants.Companion.getBASE_API_URL() + "/mobile/v1/billings/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(getHttpClient(context))
                .build();
        return retrofit.create(MBillingRestInterface.class);
    }

    /**
     * A new client is created on every call, so each connector gets its own connection pool and
     * dispatcher. The context is captured by the interceptor for logging and crash reporting.
     */
    public static OkHttpClient getHttpClient(final Context context) {
        // Starting from COMPATIBLE_TLS and then overriding the versions and suites leaves only TLS
        // 1.2 with the listed suites. OkHttp uses only the suites the device also supports, and
        // the handshake fails if the server accepts none of them.
        final ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                .supportsTlsExtensions(true)
                .tlsVersions(
                        TlsVersion.TLS_1_2)
                .cipherSuites(
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,

                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,

                        CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA)
                .build();

        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectionSpecs(Collections.singletonList(spec))
                .addInterceptor(new Interceptor() {
                    // Logs each request and its raw response together with the round-trip time
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        final Request request = chain.request();
                        // This is a wall-clock millisecond value. Subtracting it after proceed
                        // gives the round trip, including any retries or redirects OkHttp performs
                        // underneath.
                        final Long startTime = new Date().getTime();

                        // Only POST bodies are read for the log. Other methods log just the method
                        // and URL, so a GET query value such as deviceId appears in the URL.
                        LoggingUtilsKt.logToConsole(context, "Send " + request.method() + " request to " + request.url() + " "
                                +(request.method().equals("POST")?bodyToString(context, request):""));

                        final Request newReq = new Request.Builder()
                                .url(request.url())
                                .method(request.method(), request.body())
                                .build();

                        try {
                            final Response response = chain.proceed(newReq);

                            final Long tripDuration = new Date().getTime() - startTime;
                            // peekBody copies up to the given byte count without consuming the
                            // response, so the Gson converter can still read the body. With
                            // Long.MAX_VALUE, the whole body is buffered in memory for the log.
                            final String responseAnswer = response.peekBody(Long.MAX_VALUE).string();
                            LoggingUtilsKt.logToConsole(context, "RAW Response (" + tripDuration + " ms): " + responseAnswer);


                            return response;
                        } catch (Exception e) {
                            CrashUtilsKt.logToCrashlytics("Failed to connect to server: " + request.url());
                            throw e;
                        }
                    }
                })
                .retryOnConnectionFailure(true).readTimeout(30, TimeUnit.SECONDS).connectTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS);

        // setMaxRequests caps this client at 5 enqueued calls running at once, and further calls
        // wait in its queue. Because every getter builds a new client, the cap is per connector
        // instance, not app-wide, and it does not limit synchronous execute calls.
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(5);
        builder.dispatcher(dispatcher);

        return builder.build();
    }

    /**
     * Serializes the request body to UTF-8 text for logging by writing it into an in-memory
     * Buffer. On IOException the error goes to crash reporting, and the string "did not work" is
     * logged in place of the body.
     */
    private static String bodyToString(final Context context, final Request request) {
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            CrashUtilsKt.logException(context, e);
            return "did not work";
        }
    }
}
