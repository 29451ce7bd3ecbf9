/*
 * Gives every HTTP wrapper one shared SdkApiService and the helpers to build JSON bodies and
 * signatures. The first constructor call builds OkHttp, Retrofit and the service behind a
 * double-checked lock, and every instance then copies that one reference into apiService. The base
 * address is read from SdkInfo only at that moment, so the domain must be available before any
 * wrapper is constructed, and later changes to it are not seen. Subclasses pass request entities,
 * maps or ready JSON text to the body builders, and use sign() for requests that carry a
 * signature.
 */
package com.velvonex.sdk.http;

import com.google.gson.reflect.TypeToken;
import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.configuration.CoreConfig;
import com.velvonex.sdk.entity.request.RequestEntity;
import com.velvonex.sdk.http.service.SdkApiService;
import com.velvonex.sdk.utils.GsonUtil;
import com.velvonex.sdk.utils.MD5Utils;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Common base of the SDK's HTTP wrappers (account, SDK, pay and web-view calls). All of them talk
 * to the same SDK server through one {@link SdkApiService}, built once per process, so they share
 * one connection pool and one set of timeouts.
 */
public class BaseHttp {

    /**
     * The UTF-8 JSON media type used by all three body builders.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Volatile so that a thread which sees a non-null value also sees a fully built service under
     * the double-checked lock below.
     */
    private static volatile SdkApiService sharedService;

    /**
     * The service of the shared Retrofit instance; every subclass sees the same object.
     */
    protected SdkApiService apiService;

    public BaseHttp() {
        // Only the first construction builds the network stack; every later instance gets the same
        // service.
        apiService = getSharedService();
    }

    /**
     * Built lazily because the base address is read from the manifest through AppManager's context,
     * which exists only once the SDK has been initialised.
     */
    private static SdkApiService getSharedService() {
        // Lock-free fast path once the service exists; the second null check inside the lock stops
        // two threads that both saw null from building two services.
        if (sharedService == null) {
            synchronized (BaseHttp.class) {
                if (sharedService == null) {
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .build();
                    // The converter uses the SDK's own Gson settings, and the RxJava 2 adapter
                    // lets SdkApiService methods return RxJava types.
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(baseUrl())
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create(GsonUtil.gsonBuilder()))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                    sharedService = retrofit.create(SdkApiService.class);
                }
            }
        }
        return sharedService;
    }

    /**
     * Retrofit resolves the relative paths of SdkApiService against the base address, which must
     * therefore end with a slash.
     */
    private static String baseUrl() {
        String domain = SdkInfo.get().getSDKDomain();
        // A domain ending in "api" becomes "api/", while one that already ends in a slash is left
        // unchanged.
        return domain.endsWith("/") ? domain : domain + "/";
    }

    /**
     * The request body is the JSON of the request entity, which holds only the sections the
     * caller set.
     */
    public RequestBody createBody(RequestEntity requestEntity) {
        return RequestBody.create(JSON, requestEntity.toString());
    }

    /**
     * For the few calls whose body is a bare map rather than a request entity.
     */
    public RequestBody createBody(Map<String, Object> params) {
        // The map is serialised with the same GsonUtil settings that the Retrofit converter uses.
        return RequestBody.create(JSON, GsonUtil.gsonBuilder().toJson(params));
    }

    /**
     * For a body a subclass has already assembled as JSON text.
     */
    protected RequestBody createJsonBody(String json) {
        return RequestBody.create(JSON, json);
    }

    /**
     * The signature web pages and the H5 requests use: the MD5 of the key-sorted
     * "key=json(value)" pairs of the JSON object, joined by "&", followed by "&" and the pay sign.
     *
     * @param json a JSON object, e.g. the JSON of a request entity
     * @return the signature
     */
    protected String sign(String json) {
        // Parsing into a TreeMap sorts the top-level keys in ascending String order, which is what
        // makes the signature independent of field order.
        Map<String, Object> params = GsonUtil.gsonBuilder().fromJson(json, new TypeToken<TreeMap<String, Object>>() {
        }.getType());
        StringBuilder stringBuilder = new StringBuilder();
        // Each value is written back out as JSON, so string values keep their quotes. For example,
        // {"b":"y","a":"x"} gives &a="x"&b="y".
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            stringBuilder.append("&").append(entry.getKey()).append("=")
                    .append(GsonUtil.gsonBuilder().toJson(entry.getValue()));
        }
        stringBuilder.append("&").append(CoreConfig.getInstance().getPaySign());
        // Every part is prefixed with "&", and substring(1) drops the first one. With "{}" as
        // input, the MD5 is taken over the pay sign alone.
        return MD5Utils.md5(stringBuilder.substring(1));
    }
}
