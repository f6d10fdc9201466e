/*
 * Builds Retrofit clients for the inspection API from NetworkOptions. getInstance keeps one client
 * in a static field until destroyInstance clears it; that client parses InspectionResponse through
 * IssuesDeserializer and sends requests through the custom-trust OkHttp client.
 * getSimpleRetrofitClient builds a fresh client on each call without that deserializer or custom
 * HTTP client, and the two static helpers build multipart request parts.
 */
package com.ralsatra.inspection.Retrofit;

import android.content.Context;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.ViewQuestion.Model.NetworkOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitClient {

    private static Retrofit retrofit = null;

    /**
     * Once a client is cached, later calls return it and ignore their arguments, so new network
     * options take effect only after destroyInstance.
     */
    public static Retrofit getInstance(Context context, NetworkOptions networkOptions) {
        if (retrofit == null)
            retrofit = buildRetrofitClient(context, networkOptions);

        return retrofit;
    }

    public static void destroyInstance() {
        retrofit = null;
    }


    private static Retrofit buildRetrofitClient(Context context, NetworkOptions networkOptions) {

        // Only fields marked with Expose are read or written, except in IssuesDeserializer, which
        // uses its own Gson.
        Gson gson = new GsonBuilder()
                .setLenient()
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeAdapter(InspectionResponse.class, new IssuesDeserializer())
                .create();

        return new Retrofit.Builder()
                .baseUrl(formatBaseUrl(context, networkOptions))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(SelfSigningClientBuilder.createClient(context))
                .build();

    }

    public static Retrofit getSimpleRetrofitClient(Context context, NetworkOptions networkOptions) {
        Gson gson = new GsonBuilder()
                .setLenient()
                .excludeFieldsWithoutExposeAnnotation()
                .create();

        return new Retrofit.Builder()
                .baseUrl(formatBaseUrl(context, networkOptions))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    private static String formatBaseUrl(Context context, NetworkOptions networkOptions) {

        String rewrite = networkOptions.getDomainSuffix();
        String port = networkOptions.getPort();

        if (port == null)
            port = "";

        String baseUrl;

        if (networkOptions.getCustomHost() != null) {

            if (networkOptions.getCustomHost().startsWith("lp"))
                rewrite = "ralsatra/" + networkOptions.getDomainSuffix();
            baseUrl = "https://" + networkOptions.getCustomHost() + ":" + port + "/" + rewrite + "/";

        } else {
            if (networkOptions.getDomainPrefix().equals("lp"))
                rewrite = "ralsatra/" + networkOptions.getDomainSuffix();

            baseUrl = String.format(context.getResources().getString(R.string.inspection_domain), networkOptions.getDomainPrefix(), port, rewrite);

        }

        return baseUrl;
    }

    public static MultipartBody.Part prepareFilePart(String partName, String filePathName) {
        File file = new File(filePathName);

        // create RequestBody instance from file
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("image/*"),
                        file
                );

        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    public static RequestBody createPartFromString(String descriptionString) {
        // Sends the plain string as a form-typed part.
        return RequestBody.create(
                MultipartBody.FORM, descriptionString);
    }
}
