/*
 * Customises a WebView client in three ways. On a TLS error it lets the page load only when the
 * server certificate matches one of two bundled raw-resource certificates; otherwise it falls back
 * to the default handling, which cancels the load. Links with tel, sms or mailto schemes, plus one
 * specific host, are handed to the system as ACTION_VIEW intents instead of being loaded. Each
 * finished page makes the WebView visible.
 */
package com.pelvatia.Api;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvatia.R;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

/**
 * Override webViewCLient methods to Bypass the official SSL check and check manually
 * $see onReceivedSslError
 */
public class SSLWebViewClient extends WebViewClient {

    private static final String MAIL_SCHEME = "mailto";
    private static final String TEL_SCHEME = "tel";
    private static final String SMS_SCHEME = "sms";
    public static final String TAG = WebViewClient.class.getSimpleName();

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Both certificates are loaded fresh on every SSL error, through the same helper the
        // OkHttp client uses, so web pages and API calls trust the same pair.
        Certificate ralsatraCertificate = SelfSigningClientBuilder.getCertificateFromRawResource(view.getContext(), R.raw.ralsatra);
        Certificate ralsatraCertificateNew = SelfSigningClientBuilder.getCertificateFromRawResource(view.getContext(), R.raw.ralsatra_new);
        Certificate serverSSLCertificate = convertSSLCertificateToCertificate(error.getCertificate());

        // Certificate.equals compares encoded forms, so this requires a byte-exact match with one
        // bundled certificate rather than validating a chain.
        if (!ralsatraCertificate.equals(serverSSLCertificate) && !ralsatraCertificateNew.equals(serverSSLCertificate)) {
            super.onReceivedSslError(view, handler, error);
        } else {
            handler.proceed();
        }
    }

    /**
     * Check mail, phone, sms Scheme then Call System intent method
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning true stops the WebView from loading the URL even when no activity can handle
        // the intent. Returning false lets the WebView load it normally.
        if (checkIsIntentScheme(request.getUrl())) {
            try {
                view.getContext().startActivity(getSystemIntent(request.getUrl()));
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "No activity found for " + request.getUrl(), e);
            }
            return true;
        }
        return false;
    }

    /**
     * This deprecated String overload is the one older Android versions call. It uses the same
     * scheme check as the WebResourceRequest version.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (checkIsIntentScheme(Uri.parse(url))) {
            try {
                view.getContext().startActivity(getSystemIntent(Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "No activity found for " + url, e);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.e(TAG, "onPageStarted: " + url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The view is set visible after every finished load, so a WebView hidden by its owner only
        // appears once a page has completed.
        view.setVisibility(View.VISIBLE);
    }

    private static Certificate convertSSLCertificateToCertificate(SslCertificate sslCertificate) {

        //Get Certificate using Support SslCertificate class SDK
        Certificate x509Certificate = null;
        // SslCertificate.saveState stores the DER-encoded certificate in the bundle under
        // "x509-certificate"; that key is read back on the next line. The method returns null when
        // those bytes are absent or cannot be parsed.
        Bundle bundle = SslCertificate.saveState(sslCertificate);
        byte[] bytes = bundle.getByteArray("x509-certificate");
        if (bytes != null) {
            try {
                CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                Certificate cert = certFactory.generateCertificate(new ByteArrayInputStream(bytes));
                x509Certificate = cert;
            } catch (CertificateException e) {
                Log.e(TAG, "CertificateException", e);
            }
        }
        return x509Certificate;
    }

    private boolean checkIsIntentScheme(Uri request) {
        Log.e(TAG, "checkIsIntentScheme: " + request);
        // Because the check uses startsWith, a scheme such as "smsto" also matches the "sms"
        // prefix. The host check, by contrast, needs an exact authority match.
        return request.getScheme().startsWith(TEL_SCHEME) || request.getScheme().startsWith(SMS_SCHEME) || request.getScheme().startsWith(MAIL_SCHEME)
                    || "drive.google.com".equals(request.getAuthority());
    }

    private Intent getSystemIntent(Uri request) {
        return new Intent(Intent.ACTION_VIEW, request);
    }
}
