/*
 * Builds TLS settings, which are a socket factory paired with the X509TrustManager it was
 * initialised with. That trust manager comes from an external manager, from supplied X.509
 * certificates, or from the platform CA store. Client certificates can come from a
 * password-protected BKS key store. trustAllManager and trustAllHostnames pass every check on to
 * the platform's default trust manager and hostname verifier. Missing-algorithm and key-store
 * errors are rethrown as AssertionError, while bad certificate input surfaces as
 * IllegalStateException.
 */
package app.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslConfig {

    /**
     * Each method builds a fresh platform trust manager, so nothing is cached between handshakes.
     */
    public static X509TrustManager trustAllManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
            platformTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
            platformTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return platformTrustManager().getAcceptedIssuers();
        }
    };

    /**
     * Initialising the factory with a null KeyStore loads the system default CAs. A
     * GeneralSecurityException is wrapped in an AssertionError that keeps its cause.
     */
    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return findX509Manager(factory.getTrustManagers());
        } catch (GeneralSecurityException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Asks for HttpsURLConnection's default verifier at the moment of each call, so a later change
     * to that default is picked up.
     */
    public static HostnameVerifier trustAllHostnames = new HostnameVerifier() {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    };

    /**
     * Returns the first X509TrustManager in array order, or null when the array holds none.
     */
    public static X509TrustManager findX509Manager(TrustManager[] trustManagers) {
        X509TrustManager result = null;
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                result = (X509TrustManager) trustManager;
                break;
            }
        }
        return result;
    }

    /**
     * A null manager passes a null array, which makes SSLContext fall back to its default trust
     * managers. The AssertionError here carries no cause.
     */
    public static SSLSocketFactory createSocketFactory(X509TrustManager trustManager) {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trustManager != null ? new X509TrustManager[]{trustManager} : null, null);
            return context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new AssertionError();
        }
    }

    /**
     * No key store and no certificates are given, so trust comes from the platform CAs and no
     * client certificate is presented.
     */
    public static SslSettings createDefaultSslConfig() {
        return createSslConfig(null, null, null);
    }

    /**
     * Trust precedence is: the external manager first, then a manager built from the given
     * certificates, then the platform CAs. Key managers are optional, and when they are null no
     * client certificate is presented. If certificate loading fails, loadTrustManagers throws
     * IllegalStateException and no settings are created.
     */
    public static SslSettings createSslConfig(X509TrustManager externalTrustManager, InputStream bksFile, String password, InputStream... certificates) {
        SslSettings settings = new SslSettings();
        try {
            KeyManager[] keyManagers = loadKeyManagers(bksFile, password);
            TrustManager[] trustManagers = loadTrustManagers(certificates);
            X509TrustManager x509TrustManager;
            if (externalTrustManager != null) {
                x509TrustManager = externalTrustManager;
            } else if (trustManagers != null) {
                x509TrustManager = findX509Manager(trustManagers);
            } else {
                // no certificates given: fall back to the platform's trusted CAs
                TrustManagerFactory systemFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                systemFactory.init((KeyStore) null);
                x509TrustManager = findX509Manager(systemFactory.getTrustManagers());
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // The same manager goes into the context and into the settings, so callers that need
            // both get a matching pair.
            sslContext.init(keyManagers, new TrustManager[]{x509TrustManager}, null);
            settings.socketFactory = sslContext.getSocketFactory();
            settings.trustManager = x509TrustManager;

        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            throw new AssertionError(e);
        }
        return settings;
    }

    /**
     * Returns null when the stream or the password is missing. It also returns null, after
     * printing the stack trace, when loading fails. The one password unlocks both the store and
     * its keys.
     */
    public static KeyManager[] loadKeyManagers(InputStream bksFile, String password) {
        KeyStore clientKeyStore;
        if (bksFile == null || password == null) {
            return null;
        }
        try {
            clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(bksFile, password.toCharArray());
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(clientKeyStore, password.toCharArray());
            return keyManagerFactory.getKeyManagers();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for no certificates, so callers fall back to other trust sources. Any failure
     * while loading the given certificates throws IllegalStateException.
     */
    public static TrustManager[] loadTrustManagers(InputStream... certificates) {
        if (certificates == null || certificates.length <= 0) {
            return null;
        }
        try {
            int index = 0;
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty store to receive the certificates.
            trustStore.load(null);
            for (InputStream is : certificates) {
                // The running index is the alias, so certificates are stored as 0, 1, 2 and so on
                // in argument order. Each stream is closed after it is parsed, and a failure to
                // close is only printed.
                trustStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(is));
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustStore);
            return trustManagerFactory.getTrustManagers();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Plain holder for the result of createSslConfig; both fields are set together there.
     */
    public static class SslSettings {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }
}
