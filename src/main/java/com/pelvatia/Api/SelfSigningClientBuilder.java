/*
 * Builds an OkHttpClient whose TLS trust comes only from a KeyStore holding two bundled
 * raw-resource certificates, so servers are accepted only if they chain to one of them, not to
 * system CAs. Two interceptors stamp every request with User-Agent and App-Version headers and
 * with the device's ANDROID_ID. If any key store or TLS step throws, the error is printed and
 * createClient returns null. The certificate loader is public and is also used by
 * SSLWebViewClient.
 */
package com.pelvatia.Api;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.pelvatia.R;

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

/**
 * This Class to returned new Client Connection after add Own Built Certificated that hold in res/raw folder
 */

public class SelfSigningClientBuilder {

    /**
     * Init Client that trusts both certificates loaded by getCertificateFromRawResource() into a KeyStore
     */
    public static OkHttpClient createClient(Context context) {
        OkHttpClient client = null;
        try {
            Certificate ca = getCertificateFromRawResource(context, R.raw.ralsatra);
            Certificate caNew = getCertificateFromRawResource(context, R.raw.ralsatra_new);
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null arguments creates an empty in-memory key store. A KeyStore must be
            // loaded before any entries can be set.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
            // The two aliases must differ, because setting an entry under an existing alias
            // replaces the earlier certificate.
            keyStore.setCertificateEntry("ca_new", caNew);

            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);

            // OkHttp needs an X509TrustManager alongside the socket factory. The first trust
            // manager from a default-algorithm factory is the X.509 one built from this key store.
            X509TrustManager x509TrustManager = (X509TrustManager) tmf.getTrustManagers()[0];

            client = new OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.getSocketFactory(), x509TrustManager)
                    .writeTimeout(5, TimeUnit.MINUTES)
                    .readTimeout(5, TimeUnit.MINUTES)
                    .addInterceptor(createVersionInterceptor(context))
                    .addInterceptor(createUniqueIdInterceptor(context))
                    .build();

        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException | KeyManagementException e) {
            e.printStackTrace();
        }
        return client;
    }

    /**
     * This Method to Get Certificated File and covert it to @link{ X509Certificate}
     *
     * @param context
     */
    public static Certificate getCertificateFromRawResource(Context context, int resource) {
        Certificate certificate = null;
        try (InputStream caInput = context.getResources().openRawResource(resource)) {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            certificate = cf.generateCertificate(caInput);

        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return certificate;
    }

    /**
     * This Interceptor To add User Agent and App Version to its Header
     * @param context
     */
    private static Interceptor createVersionInterceptor(Context context) {
        return chain -> {
            Request request = chain.request();
            // Using header() replaces any existing value for that name rather than adding a second
            // one. Passing the original method and body keeps the request otherwise unchanged.
            return chain.proceed(request.newBuilder()
                    .header("User-Agent", getUserAgent(context))                                    //description of app name, version, phone model
                    .header("App-Version", "5.18.1")                                                //version
                    .method(request.method(), request.body())
                    .build());
        };
    }
    private static String getUserAgent(Context context){
        // With placeholder values this produces a string such as "AppName/5.18.1(Brand Model;
        // Android OS: 13)". There is no space before the opening parenthesis.
        return String.format("%1$s/%2$s(%3$s %4$s; Android OS: %5$s)",
                context.getResources().getString(R.string.app_name),
                "5.18.1",
                Build.BRAND,
                Build.MODEL,
                Build.VERSION.RELEASE);
    }

    /**
     * This Interceptor To add Device ID  to its Header
     * @param context : Context to get System params
     */
    private static Interceptor createUniqueIdInterceptor(Context context) {
        return chain -> {
            Request request = chain.request();
            // The id is read from system settings again on each request rather than cached.
            String deviceId = getUniqueDeviceId(context);                                          //android id
            return chain.proceed(request.newBuilder()
                    .header("X-deviceId", deviceId)                                                 //Unique id that identify the phone
                    .method(request.method(), request.body())
                    .build());
        };
    }
    private static String getUniqueDeviceId(Context context){
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
