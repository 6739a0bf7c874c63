package com.selrira.midapp.ast.api.astchannel;

import android.util.Base64;


import app.ast.sdkbridge.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class contains all parameters for an AstChannel get or post request.
 */
public class AstRequest {

    /**
     * Log tag for the validation messages the builder writes before it throws.
     */
    public static final String TAG = Logger.tagOf(AstRequest.class);

    public final String url;
    /**
     * A private copy of the builder's transferData made in the constructor, so later writes to the
     * caller's buffer do not reach this request.
     */
    public final byte[] sendData;
    /**
     * Holds the builder's headers in their order, then an Authorization line if basic auth was
     * set. Each entry is expected in the form "Name: value".
     */
    public final List<String> header;
    public final AstHttpMethod httpMethod;
    public final int timeout;

    /**
     * Create an AstRequest with a {@link Builder}.
     */
    private AstRequest(final Builder builder) {
        // There are no null checks here. build() rejects a null url, header, httpMethod or
        // transferData before it calls this constructor, and the constructor iterates header and
        // copies transferData.
        this.url = builder.url;
        this.timeout = builder.timeout;
        this.httpMethod = builder.httpMethod;

        // Add attributes of the Builder to members of this class
        header = new LinkedList<String>();
        for (final String head : builder.header) {
            header.add(head);
        }
        // The Authorization header is added only when both username and password are set. It is
        // always appended after the caller's headers.
        if (builder.httpAuthPassword != null && builder.httpAuthUsername != null) {
            String auth = builder.httpAuthUsername + ":" + new String(builder.httpAuthPassword);
            // NO_WRAP keeps the Base64 output free of the trailing newline that the default flags
            // append, because build() rejects any header ending in CR or LF. For example, user "u"
            // with password "p" gives "u:p", which becomes "Authorization: Basic dTpw".
            header.add("Authorization: Basic " + new String(Base64.encode(auth.getBytes(), Base64.NO_WRAP)));
        }
        sendData = new byte[builder.transferData.length];
        System.arraycopy(builder.transferData, 0, sendData, 0, builder.transferData.length);
    }

    @Override
    public boolean equals(final Object object) {
        if (!(object instanceof AstRequest)) {
            return false;
        }
        final AstRequest that = (AstRequest)object;
        return this.url.equals(that.url) && (Arrays.equals(this.sendData, that.sendData))
            && this.header.equals(that.header) && this.timeout == that.timeout && this.httpMethod == that.httpMethod;
    }

    /** Returns HTTP header to be used for this AstRequest. */
    public List<String> getHeader() {
        return header;
    }

    /** Convert the header list to a map before return. */
    public Map<String, String> getHeaderMap() {
        final Map<String, String> headerMap = new HashMap<String, String>();
        // Each entry is split at its first ':', and the value is trimmed. For example, "Host:
        // example.com:443" gives "Host" -> "example.com:443". A later entry with the same name
        // overwrites an earlier one. An entry without ':' makes indexOf return -1, so substring
        // throws StringIndexOutOfBoundsException.
        for (final String s : header) {
            headerMap.put(s.substring(0, s.indexOf(':', 0)),
                s.substring(s.indexOf(':', 0) + 1, s.length()).trim());
        }
        return headerMap;
    }

    /** Returns the HTTP method to be used for this AstRequest. */
    public AstHttpMethod getHttpMethod() {
        return httpMethod;
    }

    /** Returns the byte array to send for this AstRequest. */
    public byte[] getSendData() {
        return sendData;
    }

    /** Returns the timeout to be used for this AstRequest. */
    public int getTimeout() {
        return timeout;
    }

    /** Returns the URL to be used for this AstRequest. */
    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields that equals compares, so equal requests get equal hash codes.
        int result = (url.hashCode() + 527) * 31;
        result = 31 * (result + Arrays.hashCode(sendData)) + timeout;
        result = 31 * (31 * result + header.hashCode());
        result = result + httpMethod.hashCode();
        return result;
    }

    /**
     * Builder class for {@link AstRequest}.<br>
     * <br>
     * <b>example:</b> <blockquote>
     * 
     * <pre>
     * AstRequest request = new AstRequest.Builder(&quot;https://example.com&quot;).timeout(5000).header(list)
     *    .transferData(dataBuffer).httpMethod(AstHttpMethod.POST).build();
     * </pre>
     * 
     * </blockquote>
     */
    public static class Builder {

        // mandatory
        public final String url;

        // optional, set some default arguments
        public List<String> header = new LinkedList<String>();
        /**
         * With these defaults, build() gives a GET with no body, no extra headers and a timeout of
         * 0.
         */
        public byte[] transferData = new byte[0];
        public int timeout = 0;
        public AstHttpMethod httpMethod = AstHttpMethod.GET;
        public String httpAuthUsername = null;
        public char[] httpAuthPassword = null;

        /** Create a Builder for the given URL. */
        public Builder(final String url) {
            this.url = url;
        }

        /** Create a Builder with attributes of an AstRequest, except username and password. */
        public Builder(final AstRequest request) {

            if (request == null) {
                String message = "AstRequest must not be null";
                Logger.LOG.tag(TAG).message(message).log();
                throw new NullPointerException(message);
            }
            // Username and password are not copied. If the source request had basic auth, its
            // Authorization line is already in its header list and is carried over. The header
            // list and array taken here belong to the source request, and build() copies them
            // again.
            this.url = request.getUrl();
            this.transferData = request.getSendData();
            this.timeout = request.getTimeout();
            this.header = request.getHeader();
            this.httpMethod = request.getHttpMethod();
        }

        /**
         * Set basic authentication. If not set no basic authentication is used.
         * 
         * @param username user name for basic auth
         * @param password password for user name
         */
        public Builder basicAuth(final String username, final char[] password) {
            this.httpAuthUsername = username;
            this.httpAuthPassword = password;
            return this;
        }

        /**
         * Create a new {@link AstRequest}.<br>
         * <br>
         * 
         * @return the newly created AstRequest object
         * @throws NullPointerException if URL, or send data are <code>null</code>, or header
         * @throws InvalidParameterException if the request is not valid
         */
        public AstRequest build() {

            // These null checks must come before the request is constructed, because the
            // constructor iterates header and copies transferData.
            if (url == null) {
                String message = "URL must not be null";
                Logger.LOG.tag(TAG).message(message).log();
                throw new NullPointerException(message);
            }
            if (header == null) {
                String message = "header must not be null";
                Logger.LOG.tag(TAG).message(message).log();
                throw new NullPointerException(message);
            }
            if (httpMethod == null) {
                String message = "httpMethod must not be null";
                Logger.LOG.tag(TAG).message(message).log();
                throw new NullPointerException(message);
            }
            if (transferData == null) {
                String message = "sendData must not be null";
                Logger.LOG.tag(TAG).message(message).log();
                throw new NullPointerException(message);
            }

            // The checks below run on the constructed copy, so they see exactly the values the
            // returned request holds.
            AstRequest astRequest = new AstRequest(this);

            try {
                String protocol = new URL(astRequest.getUrl()).getProtocol();

                if (!protocol.equals("https")) {
                    String message = "URL protocol must be https";
                    Logger.LOG.tag(TAG).message(message).log();
                    throw new InvalidParameterException(message);
                }
            } catch (MalformedURLException e) {
                String message = "Malformed URL";
                Logger.LOG.tag(TAG).message(message).log();
                throw new InvalidParameterException(message);
            }
            for (String head : astRequest.getHeader()) {
                // The prefix test is case-sensitive.
                if ((head.startsWith("Set-Cookie")) || (head.startsWith("Cookie"))
                    || (head.startsWith("Set-Cookie2"))) {
                    String message = "No cookie header allowed";
                    Logger.LOG.tag(TAG).message(message).log();
                    throw new InvalidParameterException(message);
                }
                if ((head.contains("\n")) || (head.contains("\r"))) {
                    String message = "CR or LF in header ";
                    Logger.LOG.tag(TAG).message(message).value(head).log();
                    throw new InvalidParameterException(
                            "CR or LF in header " + head + "found");
                }
            }
            // An empty body is accepted for GET, and the default transferData is empty.
            if ((astRequest.httpMethod == AstHttpMethod.GET) && (astRequest.getSendData().length != 0)) {
                String message = "GET does not allow to post data";
                Logger.LOG.tag(TAG).message(message).log();
                throw new InvalidParameterException(message);
            }
            return astRequest;
        }

        /**
         * Set HTTP headers.<br>
         * <br>
         * 
         * @param header for example "User-Agent: Mozilla MSIE". Default: empty list.
         */
        public Builder header(final List<String> header) {
            // The list is stored by reference and copied only when build() runs. Passing null
            // makes build() throw NullPointerException.
            this.header = header;
            return this;
        }

        /**
         * Set HTTP headers.<br>
         * <br>
         * 
         * @param header for example "User-Agent: Mozilla MSIE". Default: empty map.
         */
        public Builder headerMap(final Map<String, String> header) {
            if (header == null) {
                this.header = null;
            } else {
                this.header = new LinkedList<String>();

                Set<Map.Entry<String, String>> entrySet = header.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    this.header.add(entry.getKey() + ": " + entry.getValue());
                }
            }
            return this;
        }

        /**
         * Set HTTP method.<br>
         * <br>
         * 
         * @param httpMethod GET or POST method to be used. Note that if the method is set to GET no data must be sent.
         */
        public Builder httpMethod(final AstHttpMethod httpMethod) {
            // build() rejects null, and it also rejects GET combined with non-empty transferData.
            this.httpMethod = httpMethod;
            return this;
        }

        /**
         * Set timeout value.<br>
         * <br>
         * 
         * @param timeout for the AstRequest. Default is 0.
         */
        public Builder timeout(final int timeout) {
            // The value is not range-checked here.
            this.timeout = timeout;
            return this;
        }

        /**
         * Set data buffer.<br>
         * <br>
         * 
         * @param transferData The data buffer is copied to an internal buffer. Modifying the given
         *        buffer therefore will have no effect on the AstRequest once it was created. Default: empty buffer.
         */
        public Builder transferData(final byte[] transferData) {
            // The buffer is stored by reference. The copy described above is made when build()
            // constructs the request.
            this.transferData = transferData;
            return this;
        }

    }

}
