package app.proxy;

import java.math.BigInteger;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import app.ast.sdkbridge.LogWriter;
import app.ast.sdkbridge.Logger;

/**
 * provide PinningTrustManager and PinningHostnameVerifier.
 * the PinningTrustManager does simple SSL certificate pinning:
 * - accept only one X509 certificate
 * - check pinned serial number
 * the PinningHostnameVerifier accepts only host names that the default verifier accepts.
 */
public class PinningTrustManager implements X509TrustManager {

    public static final String TAG = Logger.tagFor(PinningTrustManager.class);

    public static String getTag() {
        return TAG;
    }

    /**
     * create {@link HostnameVerifier} which checks the host name as the default verifier does.
     *
     * @return fixed HostnameVerifier
     */
    public static HostnameVerifier createHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(final String hostname, SSLSession session) {
                Logger.LOG.tag(getTag())
                        .text("PinningHostnameVerifier() accept: ")
                        .string(hostname)
                        .log();
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }

    /**
     * create {@link SSLSocketFactory} with {@link PinningTrustManager}.
     *
     * @return {@link SSLSocketFactory}
     * @throws NoSuchAlgorithmException if the needed algorithm is not available
     * @throws KeyManagementException   if the {@link SSLContext} cannot be initialized
     */
    public static SSLSocketFactory createSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        final SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[]{new PinningTrustManager()}, null);
        return sslContext.getSocketFactory();
    }

    // serial number of the pinned certificate
    public final BigInteger PINNED_SERIAL = new BigInteger("11337252888665319974");

    /**
     * client-auth is not supported
     *
     * @param chain    x509 chain
     * @param authType authentication type
     * @throws CertificateException client-side cert check is not supported, so {@link CertificateException}
     *                              with message "CLIENT_AUTH_NOT_SUPPORTED" will be thrown.
     */
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        Logger.LOG.tag(TAG).text("checkClientTrusted: ").value(authType).text(" not supported.").log();
        throw new CertificateException("CLIENT_AUTH_NOT_SUPPORTED");
    }

    /**
     * server-auth with PINNING:
     * - check if certificate chain has exactly one element
     * - check if the serialNumber of the first certificate equals to the pinned serialNumber
     *
     * @param chain    server certificate chain
     * @param authType authentication type
     * @throws CertificateException if anything is wrong
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        for (X509Certificate cert : chain) {
            Logger.LOG.tag(TAG).text("checkServerTrusted for ").value(cert.toString()).log();
        }
        // require exactly one certificate with the correct serialNumber
        if (chain.length != 1) {
            Logger.LOG.tag(TAG).text("checkServerTrusted for PinningProxy has not exactly one certificate in chain: ").number(chain.length).log();
            throw new CertificateException("invalid chain length");
        }
        if (chain[0].getSerialNumber().compareTo(PINNED_SERIAL) != 0) {
            Logger.LOG.tag(TAG).text("checkServerTrusted for PinningProxy failed for ").value(chain[0].toString()).log();
            throw new CertificateException("invalid certificate");
        }
    }

    /**
     * No accepted issuers, just return an empty array
     *
     * @return empty array
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        LogWriter.log(Logger.LOG, TAG, "getAcceptedIssuers");
        return new X509Certificate[0];
    }
}
