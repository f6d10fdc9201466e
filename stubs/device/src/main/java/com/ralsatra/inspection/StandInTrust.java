package com.ralsatra.inspection;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.cert.CertificateFactory;

import javax.net.ssl.ManagerFactoryParameters;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.TrustManagerFactorySpi;

/**
 * Host set-up, in force for every Robolectric run: adds the stand-in server's certificate (the one
 * the app bundles as res/raw/ralsatra.crt) to the platform's default trust, as one would install a test CA on a device. Clients that use the
 * platform default (plain Retrofit/OkHttp clients) can then reach the stand-in server over HTTPS.
 */
public final class StandInTrust implements org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin {

    private static final String ALGORITHM = "StandInPKIX";

    @Override
    public synchronized void onSetupApplicationState() {
        if (Security.getProvider("StandInTrust") == null) {
            Security.insertProviderAt(new Provider("StandInTrust", "1.0", "stand-in CA") {
                {
                    put("TrustManagerFactory." + ALGORITHM, Spi.class.getName());
                }
            }, 1);
        }
        Security.setProperty("ssl.TrustManagerFactory.algorithm", ALGORITHM);
    }

    public static final class Spi extends TrustManagerFactorySpi {
        private TrustManagerFactory delegate;

        @Override
        protected void engineInit(KeyStore ks) throws java.security.KeyStoreException {
            try {
                KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
                store.load(null, null);
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                for (String name : new String[]{"ralsatra.crt", "ralsatra_new.crt"}) {
                    try (InputStream in = Files.newInputStream(Paths.get("src/main/res/raw", name))) {
                        store.setCertificateEntry(name, factory.generateCertificate(in));
                    }
                }
                delegate = TrustManagerFactory.getInstance("PKIX");
                delegate.init(store);
            } catch (Exception e) {
                throw new java.security.KeyStoreException(e);
            }
        }

        @Override
        protected void engineInit(ManagerFactoryParameters spec) {
            throw new UnsupportedOperationException();
        }

        @Override
        protected TrustManager[] engineGetTrustManagers() {
            return delegate.getTrustManagers();
        }
    }
}
