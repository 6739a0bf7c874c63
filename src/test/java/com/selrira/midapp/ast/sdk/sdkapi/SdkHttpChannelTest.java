/*
 * Checks that the SDK's transfer channel completes an HTTPS exchange with a local server whose
 * certificate it gets from an app asset. The test makes a fresh EC key pair and self-signed
 * certificate with the JDK's keytool and serves it from a com.sun HttpsServer that echoes the
 * method, one header and the body. It then packages the PEM into a zip that is read as the app's
 * assets and installs a context returning those assets. A request with a query string gets status
 * 409, so the second transfer checks that the HTTP code comes back rather than being folded into
 * OK. The macro test reuses httpsServer and withTrustedCerts.
 */
package com.selrira.midapp.ast.sdk.sdkapi;

import static org.junit.Assert.assertEquals;

import com.selrira.midapp.ast.api.AstSdk;
import com.selrira.midapp.ast.api.astchannel.AstChannel;
import com.selrira.midapp.ast.api.astchannel.AstHttpMethod;
import com.selrira.midapp.ast.api.astchannel.AstRequest;
import com.selrira.midapp.ast.api.astchannel.AstResponse;
import com.selrira.midapp.ast.api.astchannel.AstTransferStatus;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ast.sdkbridge.ContextHolder;

/** Over TLS with the certificate the app's trusted_certs.pem names, the channel sends a request to a server on this machine and hands back its answer; an error status stays one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SdkHttpChannelTest {

    private HttpsServer server;

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void requestReachesTheServerAndItsAnswerComesBack() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File keys = new File(dir, "server.p12");
        // The first keytool run writes the PKCS12 store and the second prints the certificate in
        // PEM form. Both outputs are concatenated with stderr merged in, so any notice keytool
        // prints comes first, which is why the PEM is later cut at its header. The SAN entry lets
        // hostname checks for localhost match, and the certificate is valid for two days.
        String pem = keytool("-genkeypair", "-alias", "server", "-keyalg", "EC", "-dname", "CN=localhost", "-ext",
                "SAN=dns:localhost", "-validity", "2", "-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", "geheim")
                + keytool("-exportcert", "-rfc", "-alias", "server", "-keystore", keys.getPath(), "-storepass", "geheim");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            keyStore.load(in, "geheim".toCharArray());
        }
        server = httpsServer(keyStore);
        // Echo handler: for POST with header X-Name: Anna and body Hallo the answer is "POST Anna:
        // Hallo". The status is 200 without a query and 409 with one.
        server.createContext("/echo", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // The whole request body is read before any response headers are sent.
                in.transferTo(body);
            }
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Name") + ": "
                    + body.toString("UTF-8")).getBytes(StandardCharsets.UTF_8);
            // Passing the exact byte count makes the response fixed-length, so the client knows
            // where the body ends.
            exchange.sendResponseHeaders(exchange.getRequestURI().getQuery() == null ? 200 : 409, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        // The server was bound to port 0, so the system picked a free port, which is read back
        // here.
        String url = "https://localhost:" + server.getAddress().getPort() + "/echo";
        // The list receives the SDK listener's recorded calls; this test does not inspect it.
        AstSdk sdk = SdkSurface.initialisedSdk(new ArrayList<>());
        // Drops whatever keytool printed before "-----BEGIN" so the asset holds only the PEM
        // certificate.
        withTrustedCerts(pem.substring(pem.indexOf("-----BEGIN")), new File(dir, "assets.apk"));
        AstChannel channel = sdk.getAstChannel();

        AstResponse response = channel.transfer(new AstRequest.Builder(url).httpMethod(AstHttpMethod.POST)
                .header(Collections.singletonList("X-Name: Anna")).transferData("Hallo".getBytes(StandardCharsets.UTF_8)).build());
        assertEquals(AstTransferStatus.OK, response.getStatus());
        assertEquals("POST Anna: Hallo", new String(response.getReceivedData(), StandardCharsets.UTF_8));

        // The builder's defaults are used, with no method, header or body. The query makes the
        // handler answer 409, which must come back as HTTP_STATUS carrying that code.
        AstResponse refused = channel.transfer(new AstRequest.Builder(url + "?again").build());
        assertEquals(AstTransferStatus.HTTP_STATUS, refused.getStatus());
        assertEquals(409, refused.getHttpCode());
    }

    /**
     * Runs the keytool binary of the JDK that runs the tests and returns its combined stdout and
     * stderr. The output is read fully before waitFor, so a filled pipe cannot stall the process.
     * A nonzero exit fails the test with that output as the message.
     */
    private static String keytool(String... arguments) throws Exception {
        String[] command = new String[arguments.length + 1];
        command[0] = System.getProperty("java.home") + "/bin/keytool";
        System.arraycopy(arguments, 0, command, 1, arguments.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    /** An HTTPS server on this machine with the key store's key (password "geheim"). */
    static HttpsServer httpsServer(KeyStore keyStore) throws Exception {
        // The key manager unlocks the private key with the same password that protected the store
        // entry. Null trust managers and a null random source make init use the defaults.
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, "geheim".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        // Binding to localhost with port 0 lets the system choose a free port; a backlog of 0
        // means the system default.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        return server;
    }

    /** The app as the SDK sees it, with an asset trusted_certs.pem holding the given PEM. */
    static void withTrustedCerts(String pem, File apk) throws Exception {
        // Writes a minimal zip holding only assets/trusted_certs.pem. An AssetManager given this
        // path sees that file as an app asset.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/trusted_certs.pem"));
            zip.write(pem.getBytes(StandardCharsets.US_ASCII));
        }
        // The no-argument constructor and addAssetPath are reached by reflection because they are
        // not part of the public API. The result is an asset manager over just this zip.
        AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        // ContextHolder is a single shared instance, so this context stays in place for later
        // readers in the same process. getApplicationContext returns the wrapper itself, so code
        // that first switches to the application context still sees these assets.
        ContextHolder.INSTANCE.setContext(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }

            @Override
            public android.content.Context getApplicationContext() {
                return this;
            }
        });
    }
}
