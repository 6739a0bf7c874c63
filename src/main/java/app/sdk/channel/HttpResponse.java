/*
 * Holds the result of one channel transfer and is assembled through ResponseBuilder. The builder
 * starts at OK, HTTP 200, an empty body and headers and internal error -1. build() checks for
 * nulls and for a matching status and HTTP code, and the constructor copies the body and drops
 * cookie headers. equals and hashCode cover every field, while toString reports only the body
 * length.
 */
package app.sdk.channel;

import com.selrira.midapp.ast.api.astchannel.AstResponse;
import com.selrira.midapp.ast.api.astchannel.AstTransferStatus;

import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HttpResponse implements AstResponse {

    public final AstTransferStatus status;
    public final byte[] receivedData;
    public final List<String> headers;
    public final int httpCode;
    public final int internalError;

    public byte[] getReceivedData() {
        return receivedData;
    }

    public List<String> getReceivedHeader() {
        return headers;
    }

    public AstTransferStatus getStatus() {
        return status;
    }

    /**
     * Takes its own copies from the builder, so later builder changes do not reach the response:
     * headers go into a new filtered list and the body into a new array.
     */
    public HttpResponse(ResponseBuilder responseBuilder) {
        this.status = responseBuilder.status;
        this.httpCode = responseBuilder.httpCode;
        this.internalError = responseBuilder.internalError;

        List<String> filteredHeaders = new LinkedList<String>();
        for (String header : responseBuilder.headers) {
            // Drops every header starting with Set-Cookie or Cookie and strips CR and LF from the
            // rest, e.g. "Server: x\r\n" becomes "Server: x".
            if (!header.startsWith("Set-Cookie")
                    && !header.startsWith("Cookie")
                    && !header.startsWith("Set-Cookie2")) {
                filteredHeaders.add(header.replaceAll("[\n\r]", ""));
            }
        }
        this.headers = filteredHeaders;

        // copy of the received data
        this.receivedData = new byte[responseBuilder.receivedData.length];
        System.arraycopy(responseBuilder.receivedData, 0, this.receivedData, 0,
                responseBuilder.receivedData.length);
    }

    /**
     * Builder class for {@link HttpResponse}. Create a builder, call the
     * provided set methods and then {@link #build()}.
     */
    public static class ResponseBuilder {

        public AstTransferStatus status = AstTransferStatus.OK;
        public byte[] receivedData = new byte[]{};
        public List<String> headers = new LinkedList<String>();
        public int httpCode = 200;
        /**
         * Stays -1 unless setInternalError() is called, which transfer() does only on its failure
         * paths.
         */
        public int internalError = -1;

        public HttpResponse build() {
            // These checks come before construction because the constructor dereferences headers
            // and receivedData.
            if (receivedData == null) {
                throw new NullPointerException(
                        "receivedData must not be null");
            }

            if (headers == null) {
                throw new NullPointerException("header must not be null");
            }

            if (status == null) {
                throw new NullPointerException("status must not be null");
            }

            HttpResponse r = new HttpResponse(this);

            // OK must pair with 200 and 200 only with OK: OK with 404 fails, and so does
            // CONN_FAILED left at the default 200, which is why callers set -1 for failures
            // without an HTTP status.
            if ((status == AstTransferStatus.OK && httpCode != 200)
                    || (status != AstTransferStatus.OK && httpCode == 200)) {
                throw new InvalidParameterException(
                        "httpCode 200 is only allowed for status OK");
            }

            return r;
        }

        public ResponseBuilder setHttpCode(int httpCode) {
            this.httpCode = httpCode;
            return this;
        }

        public ResponseBuilder setInternalError(int errorCode) {
            this.internalError = errorCode;
            return this;
        }

        public ResponseBuilder setStatus(AstTransferStatus status) {
            this.status = status;
            return this;
        }

        /**
         * The list is kept by reference until build(), whose constructor copies the filtered
         * entries.
         */
        public ResponseBuilder setHeaders(List<String> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * A null array is accepted here but makes build() throw NullPointerException.
         */
        public ResponseBuilder setReceivedData(byte[] receivedData) {
            this.receivedData = receivedData;
            return this;
        }
    }

    @Override
    public boolean equals(Object obj) {

        if (!(obj instanceof HttpResponse)) {
            return false;
        }

        HttpResponse hr = (HttpResponse) obj;

        return this.status.equals(hr.status)
                && Arrays.equals(this.receivedData, hr.receivedData)
                && this.headers.equals(hr.headers)
                && this.httpCode == hr.httpCode
                && this.internalError == hr.internalError;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 17;

        result = prime * result + this.status.hashCode();
        result = prime * result + Arrays.hashCode(this.receivedData);
        result = prime * result + this.headers.hashCode();
        result = prime * result + this.httpCode;
        result = prime * result + this.internalError;

        return result;
    }

    @Override
    public String toString() {
        // Reports only the body size, e.g. "12 bytes.", so logging a response never prints its
        // content or headers.
        StringBuilder s = new StringBuilder();
        s.append(getReceivedData().length).append(" bytes.\n");
        return s.toString();
    }

    @Override
    public Map<String, String> getReceivedHeaderMap() {
        // Splits each header at its first colon and trims the value, e.g. "Content-Type:
        // text/html" maps Content-Type to text/html; lines without a colon are skipped, and a
        // repeated name keeps its last value.
        Map<String, String> headerMap = new HashMap<String, String>();

        for (String header : headers) {
            if (header.indexOf(':', 0) != -1) {
                String name = header.substring(0, header.indexOf(':', 0));
                String value = header.substring(
                        header.indexOf(':', 0) + 1,
                        header.length()).trim();
                headerMap.put(name, value);
            }
        }

        return headerMap;
    }

    @Override
    public int getHttpCode() {
        return httpCode;
    }

    @Override
    public int getInternalError() {
        return internalError;
    }
}
