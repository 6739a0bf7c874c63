/*
 * Covers three SDK features that depend on a local TLS server or on the listener's whitelist:
 * anonymous activation, guarded WebView loads and the hardened download. startServer builds a
 * self-signed certificate whose serial is PinningTrustManager's pinned value and serves three
 * endpoints. The activation test also installs that certificate as the app's asset through
 * SdkHttpChannelTest.withTrustedCerts. whitelisted builds an SDK whose listener answers the
 * WHITELIST query with regular expressions and records every other call, so a blocked URL shows up
 * as onUrlBlocked in calls. The SDK threads and the server's handler threads write into the shared
 * lists calls and deleted.
 */
package com.selrira.midapp.ast.sdk.sdkapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.selrira.midapp.ast.api.AstSdk;
import com.selrira.midapp.ast.api.AstSdkListener;
import com.selrira.midapp.ast.api.enums.AstConfigParameter;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.macro.anonymousactivation.AnonymousActivationConfig;
import com.selrira.midapp.ast.api.macro.anonymousactivation.AnonymousActivationResult;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.proxy.PinningTrustManager;
import app.sdk.SdkProvider;

/**
 * The anonymous activation fetches a user from a server on this machine, activates and logs it in;
 * a WebView loads a whitelisted page and reports another; the hardened download reads from the
 * server whose certificate carries the pinned serial, and reports a URL off the whitelist.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SdkMacroWebDownloadTest {

    /**
     * One Object[] per recorded listener call, with the method name first.
     */
    private final List<Object[]> calls = new ArrayList<>();
    /**
     * Filled by the server's handler with each userId the delete endpoint receives, or with the
     * parse error text.
     */
    private final List<String> deleted = new ArrayList<>();
    private HttpsServer server;
    /**
     * Set by startServer and used by the activation test as the asset's content.
     */
    private String pem;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void anonymousActivationActivatesAndLogsInTheServersUser() throws Exception {
        String origin = startServer();
        // The server hands out user anon7 with code Q1W2E3, and this table lists that same code
        // for that user.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "bank-server.json").toPath(),
                "{\"activationCodes\": {\"anon7\": [\"Q1W2E3\"]}}".getBytes(StandardCharsets.UTF_8));
        AstSdk sdk = SdkSurface.initialisedSdk(calls);
        // Runs the callbacks that initialisation queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        SdkHttpChannelTest.withTrustedCerts(pem, new File(RuntimeEnvironment.getApplication().getCacheDir(), "assets.apk"));
        AtomicReference<AnonymousActivationResult> result = new AtomicReference<>();

        // The config supplies both endpoints and the username and password that the /new-user
        // handler checks as a basic login. The outcome arrives through the result::set callback.
        sdk.getMacroSdk().doAnonymousActivation(new AnonymousActivationConfig() {
            public URL getNewUserUrl() { return url(origin + "/new-user"); }
            public URL getDeleteUserUrl() { return url(origin + "/delete-user"); }
            public String getUsername() { return "app"; }
            public char[] getPassword() { return "geheim".toCharArray(); }
        }, result::set);
        // Polls in real time for up to 20 seconds, idling the main looper each round so that
        // callbacks posted to it can run and deliver the result.
        for (long end = System.currentTimeMillis() + 20_000; result.get() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        AnonymousActivationResult done = result.get();
        assertNotNull("no result", done);
        assertTrue(String.valueOf(done.getStatus()), done.isSuccess());
        assertEquals("anon7", done.getUserName());
        // Reverting reaches the delete endpoint, whose handler records anon7 from the JSON body.
        assertEquals(AstStatus.OK, done.revertActivation());
        assertEquals(Arrays.asList("anon7"), deleted);
    }

    @Test
    public void webViewLoadsAWhitelistedPageAndReportsAnother() throws Exception {
        // The dot in the host is escaped so that it matches only a literal dot.
        AstSdk sdk = whitelisted("https://login\\.example/.*");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Only the first call's WebView is kept; the second call is checked through its
        // onUrlBlocked report.
        WebView view = sdk.openWebView(activity, "https://login.example/start", null);
        sdk.openWebView(activity, "https://elsewhere.example/", null);

        // Robolectric's WebView shadow remembers the last URL loaded.
        assertEquals("https://login.example/start", shadowOf(view).getLastLoadedUrl());
        assertTrue(SdkSurface.names(calls), SdkSurface.names(calls).contains("onUrlBlocked https://elsewhere.example/"));
    }

    @Test
    public void hardenedDownloadReadsFromThePinnedServerAndReportsAnotherUrl() throws Exception {
        String origin = startServer();
        // The pattern accepts any port but only the /file path, so /new-user on the same server is
        // off the list.
        AstSdk sdk = whitelisted("https://localhost:[0-9]+/file");

        // This test installs no certificate asset; the server's certificate carries the pinned
        // serial.
        try (InputStream in = sdk.getHardenedDownload(url(origin + "/file"))) {
            assertArrayEquals("Inhalt".getBytes(StandardCharsets.UTF_8), in.readAllBytes());
        }
        // A blocked URL yields null instead of a stream, and the listener hears onUrlBlocked with
        // the full URL.
        assertNull(sdk.getHardenedDownload(url(origin + "/new-user")));
        assertTrue(SdkSurface.names(calls), SdkSurface.names(calls).contains("onUrlBlocked " + origin + "/new-user"));
    }

    /**
     * Turns the checked MalformedURLException into an unchecked one so the config's getters, which
     * declare no exceptions, can use it.
     */
    private static URL url(String url) {
        try {
            return new URL(url);
        } catch (java.net.MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** An initialised SDK whose listener records its calls and answers the whitelist with these patterns. */
    private AstSdk whitelisted(String... patterns) {
        // Every call that is not a whitelist query goes to this recorder.
        AstSdkListener recorder = SdkSurface.recorder(AstSdkListener.class, calls);
        AstSdkListener listener = (AstSdkListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{AstSdkListener.class},
                (proxy, method, args) -> args != null && args[0] == AstConfigParameter.WHITELIST ? Arrays.asList(patterns) : method.invoke(recorder, args));
        AstSdk sdk = SdkProvider.getSdk(RuntimeEnvironment.getApplication(), listener);
        assertEquals(AstStatus.OK, sdk.init("de", new byte[]{1, 6, 0, 0, 0, 8}, "TEST"));
        return sdk;
    }

    /**
     * A TLS server on this machine with a self-signed certificate that carries the pinned serial:
     * /new-user gives a user and its activation code to the right basic login, /delete-user
     * notes the user it is given, /file gives a text.
     */
    private String startServer() throws Exception {
        // A fresh 256-bit EC key pair is generated on each run.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        KeyPair keys = generator.generateKeyPair();
        X509V3CertificateGenerator builder = new X509V3CertificateGenerator();
        // The serial is read from a PinningTrustManager instance, so the certificate carries
        // exactly the value that class holds as pinned.
        builder.setSerialNumber(new PinningTrustManager().PINNED_SERIAL);
        builder.setIssuerDN(new X500Principal("CN=localhost"));
        builder.setSubjectDN(new X500Principal("CN=localhost"));
        // Valid from one minute ago until one day ahead, so a small clock difference cannot make
        // it not yet valid.
        builder.setNotBefore(new Date(System.currentTimeMillis() - 60_000));
        builder.setNotAfter(new Date(System.currentTimeMillis() + 86_400_000));
        builder.setPublicKey(keys.getPublic());
        builder.setSignatureAlgorithm("SHA256withECDSA");
        builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.dNSName, "localhost")));
        // Self-signed: the certificate's own private key signs it. The DER bytes are parsed back
        // into a standard X.509 certificate for the key store and kept for the PEM.
        byte[] der = builder.generate(keys.getPrivate()).getEncoded();
        Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
        // The MIME encoder breaks lines at 76 characters, which gives the usual PEM body layout.
        pem = "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder().encodeToString(der) + "\n-----END CERTIFICATE-----\n";
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // Loading with nulls creates an empty store. The entry password matches the one
        // httpsServer uses to unlock the key.
        keyStore.load(null, null);
        keyStore.setKeyEntry("server", keys.getPrivate(), "geheim".toCharArray(), new Certificate[]{certificate});
        server = SdkHttpChannelTest.httpsServer(keyStore);
        // The exact Authorization header value built from the config's username and password, app
        // and geheim.
        String login = "Basic " + Base64.getEncoder().encodeToString("app:geheim".getBytes(StandardCharsets.UTF_8));
        server.createContext("/new-user", exchange -> {
            boolean known = login.equals(exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] answer = (known ? "{\"userId\": \"anon7\", \"activationCode\": \"Q1W2E3\"}" : "").getBytes(StandardCharsets.UTF_8);
            // Without the right login the body is empty and goes out as 401 with length -1,
            // meaning no body. With it, the body is JSON carrying the user id and activation code.
            exchange.sendResponseHeaders(known ? 200 : 401, answer.length == 0 ? -1 : answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.createContext("/delete-user", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                // Records the userId from the JSON body; optString gives an empty string when the
                // field is absent. A body that is not JSON is recorded as the exception text, so
                // the assertion on deleted shows it.
                deleted.add(new org.json.JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optString("userId"));
            } catch (org.json.JSONException e) {
                deleted.add(e.toString());
            }
            // Length -1 sends 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.createContext("/file", exchange -> {
            byte[] answer = "Inhalt".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // The origin has no path; each endpoint is appended to it.
        return "https://localhost:" + server.getAddress().getPort();
    }
}
