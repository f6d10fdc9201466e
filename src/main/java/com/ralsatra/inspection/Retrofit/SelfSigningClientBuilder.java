/*
 * Builds the OkHttp client used by the cached Retrofit client. TLS trust comes only from two X.509
 * certificates bundled as raw resources and loaded into an in-memory key store, so a server is
 * accepted only if its chain validates against them. Every request passes two interceptors: one
 * sets the User-Agent and App-Version headers, the other sends the device's Android ID as
 * X-deviceId. Read and write timeouts are five minutes, and any setup failure is printed and
 * leaves the returned client null.
 */
package com.ralsatra.inspection.Retrofit;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.ralsatra.inspection.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class SelfSigningClientBuilder {

    /**
     * Sent as App-Version on every request; separate from the package versionName that goes into
     * the User-Agent.
     */
    private static final String appVersion = "4.3.81";


    public static OkHttpClient createClient(Context context) {

        OkHttpClient client = null;

        try {
            Certificate ralsatraCa = getCertificateFromRawResource(context, R.raw.ralsatra);
            Certificate ralsatraNewCa = getCertificateFromRawResource(context, R.raw.ralsatra_new);

            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with a null stream creates an empty key store, so it holds only the two
            // entries added next.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ralsatraCa);
            keyStore.setCertificateEntry("ca_new", ralsatraNewCa);


            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);


            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);


            // The first trust manager is used as the X509 manager OkHttp needs alongside the
            // socket factory.
            X509TrustManager x509TrustManager = (X509TrustManager) tmf.getTrustManagers()[0];

            // Create an OkHttpClient that trusts the custom certificate
            client = new OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.getSocketFactory(), x509TrustManager)
                    .writeTimeout(5, TimeUnit.MINUTES)
                    .readTimeout(5, TimeUnit.MINUTES)
                    .addInterceptor(createVersionInterceptor(context))
                    .addInterceptor(createUniqueIdInterceptor(context))
                    .build();

        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException |
                 KeyManagementException e) {
            e.printStackTrace();
        }


        return client;
    }

    /**
     * Returns null when the resource cannot be read or parsed; try-with-resources closes the
     * stream in both cases.
     */
    public static Certificate getCertificateFromRawResource(Context context, int resourceId) {
        Certificate certificate = null;

        try (InputStream inputStream = context.getResources().openRawResource(resourceId)) {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            certificate = certificateFactory.generateCertificate(inputStream);
        } catch (CertificateException | IOException e) {
            e.printStackTrace();
        }

        return certificate;
    }

    /**
     * If the package lookup fails, the request still goes out with App-Version but without the
     * custom User-Agent; header replaces any existing value of the same name.
     */
    private static Interceptor createVersionInterceptor(Context context) {
        return chain -> {
            Request request = chain.request();
            Request newRequest;
            try {
                newRequest = request.newBuilder()
                        .header("User-Agent", getUserAgent(context))
                        .header("App-Version", appVersion)
                        .method(request.method(), request.body())
                        .build();
            } catch (PackageManager.NameNotFoundException e) {
                newRequest = request.newBuilder()
                        .header("App-Version", appVersion)
                        .method(request.method(), request.body())
                        .build();
                e.printStackTrace();
            }
            return chain.proceed(newRequest);

        };
    }

    /**
     * For example app name A, version 1.0, brand B and Android 13 give "A/1.0(B; Android OS: 13)".
     */
    private static String getUserAgent(Context context) throws PackageManager.NameNotFoundException {

        String appName = context.getResources().getString(R.string.app_name);

        String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionName;

        return String.format("%1$s/%2$s(%3$s; Android OS: %4$s)", appName, versionName, Build.BRAND, Build.VERSION.RELEASE);

    }

    private static Interceptor createUniqueIdInterceptor(Context context) {
        // The ID is read again for each request instead of once when the interceptor is built.
        return (Interceptor.Chain chain) -> {
            Request request = chain.request();
            String deviceId = getUniqueDeviceId(context);
            Request newRequest = request.newBuilder()
                    .header("X-deviceId", deviceId)
                    .method(request.method(), request.body())
                    .build();

            return chain.proceed(newRequest);

        };
    }
    private static String getUniqueDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
