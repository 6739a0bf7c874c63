// Part of the stand-in for the SDK's native core (SdkInterface): the local proxy that the SDK's
// WebViews go through (nb_17 starts it and gives its port, nb_22 stops it). It listens on this
// machine only, tunnels CONNECT (https) to the host asked for and sends a plain http request on
// to its host; TLS stays between the WebView and the server.
package com.selrira.midapp.ast.sdk.sdkapi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;

final class WebProxy {

    private final ServerSocket server;

    WebProxy() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(this::accept);
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
            // closed already
        }
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work, "WebProxy");
        thread.setDaemon(true);
        thread.start();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                daemon(() -> serve(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** "CONNECT host:port" opens a tunnel; "GET http://host/path" goes on to host as "GET /path". */
    private static void serve(Socket client) {
        try (Socket browser = client) {
            InputStream in = browser.getInputStream();
            String head = readHead(in);
            int lineEnd = head.indexOf("\r\n");
            String[] request = head.substring(0, lineEnd).split(" ");
            boolean tunnel = request[0].equals("CONNECT");
            URI target = URI.create(tunnel ? "//" + request[1] : request[1]);
            int port = target.getPort() != -1 ? target.getPort() : tunnel ? 443 : 80;
            try (Socket server = new Socket(target.getHost(), port)) {
                if (tunnel) {
                    browser.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    String path = target.getRawPath().isEmpty() ? "/" : target.getRawPath();
                    String query = target.getRawQuery() == null ? "" : "?" + target.getRawQuery();
                    server.getOutputStream().write((request[0] + " " + path + query + " " + request[2] + head.substring(lineEnd))
                            .getBytes(StandardCharsets.ISO_8859_1));
                }
                daemon(() -> copy(in, server));
                copy(server.getInputStream(), browser);
            }
        } catch (IOException | RuntimeException e) {
            // the browser sees the connection end
        }
    }

    /** The request line and headers, up to and with the empty line. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        while (matched < 4) {
            int b = in.read();
            if (b == -1) {
                throw new IOException("request ended early");
            }
            head.write(b);
            matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
        }
        return head.toString("ISO-8859-1");
    }

    private static void copy(InputStream from, Socket to) {
        try {
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = from.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side closed
        }
    }
}
