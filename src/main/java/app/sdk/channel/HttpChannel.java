/*
 * Sends HTTP requests through native SDK calls keyed by the id of the thread that created the
 * channel, and shares Android's cookie store with them. transfer() checks state and thread, sets
 * up the native session with the trusted certificate PEM on first use, puts the store's cookies in
 * the request headers, runs the request and maps the native result code to a status. It then
 * collects the body and headers and writes any Set-Cookie values back to the store. A
 * ReentrantLock marks a running transfer and, with the object monitor, lets release() either close
 * an idle session or cancel a running one.
 */
package app.sdk.channel;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.selrira.midapp.ast.api.astchannel.AstChannel;
import com.selrira.midapp.ast.api.astchannel.AstHttpMethod;
import com.selrira.midapp.ast.api.astchannel.AstRequest;
import com.selrira.midapp.ast.api.astchannel.AstResponse;
import com.selrira.midapp.ast.api.astchannel.AstTransferStatus;
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface;

import app.sdk.util.ByteUtils;

import app.ast.sdkbridge.ContextHolder;
import app.ast.sdkbridge.ErrorCode;
import app.ast.sdkbridge.LogWriter;
import app.ast.sdkbridge.Logger;
import app.ast.sdkbridge.TrustedCerts;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import static app.ast.sdkbridge.Logger.LOG;

public class HttpChannel implements AstChannel {

    public static final String logTag = Logger.tagFor(HttpChannel.class);
    /**
     * Set only after nb_11 succeeds; while it is false, each transfer first retries session setup.
     */
    public boolean initialized;
    /**
     * Cleared by closeConnection() or release(); once it is false, transfer() returns CONN_CLOSED
     * without calling the native side.
     */
    public Boolean open = true;
    /**
     * Native calls are keyed by this id, and transfer() and closeConnection() reject calls from
     * any other thread.
     */
    public long threadId;
    /**
     * The caller supplies this map; closeConnection() removes this channel's entry while holding
     * the map's monitor.
     */
    public HashMap<Long, AstChannel> channelsByThread;

    public static boolean cookiesEnabled = true;
    public static final String SET_COOKIE_HEADER = "Set-Cookie:";

    public static SdkInterface sdk = new SdkInterface();

    /**
     * Held for the whole of transfer(); release() probes it with tryLock to learn whether a
     * transfer is running.
     */
    public ReentrantLock lock = new ReentrantLock();

    /**
     * Carries the status, the native error code and, for HTTP errors, the HTTP status out of
     * initSession() and executeRequest() to transfer(), which copies them into the response.
     */
    public class TransferException extends Exception {

        public static final long serialVersionUID = 4543869596318325148L;

        public AstTransferStatus status;
        public int errorCode;
        public int httpCode;

        public TransferException(AstTransferStatus status, int sdkError) {
            this.status = status;
            this.errorCode = sdkError;
            this.httpCode = -1;
        }

        public TransferException(AstTransferStatus status, int sdkError,
                                 int httpCode) {
            this.status = status;
            this.errorCode = sdkError;
            this.httpCode = httpCode;
        }
    }

    public HttpChannel(HashMap<Long, AstChannel> channelsByThread) {
        this.threadId = Thread.currentThread().getId();
        this.channelsByThread = channelsByThread;
        this.initialized = false;
        this.open = true;
    }

    /**
     * Method for pre-transfer
     */
    private List<String> prepareHeaders(AstRequest request) {

        // Works on the list from getHeader(): every Cookie: line is dropped and, when the store
        // holds cookies for the URL, one Cookie: line carrying them is appended.
        List<String> headers = request.getHeader();
        if (cookiesEnabled) {
            CookieSyncManager csm = CookieSyncManager
                    .createInstance(ContextHolder.INSTANCE.getContext());

            CookieManager cm = getCookieManager();

            csm.sync();

            String cookie = cm.getCookie(request.getUrl());

            // set cookies in header
            for (String header : new ArrayList<>(headers)) {
                if (header.startsWith("Cookie:")) {
                    headers.remove(header);
                }
            }
            if (cookie != null) {
                String cookiesHeader = "Cookie";
                cookie = cookiesHeader + ": " + cookie;
                LOG.tag(logTag)
                        .message("CookieManager provided a cookie for transfer on ")
                        .url(request.getUrl()).log();
                headers.add(cookie);
            }

        }

        return headers;
    }

    public static void resetCookies() {
        applyCookieSetting();
        clearCookies();
    }

    private void storeCookies(AstRequest request, List<String> headers) {
        CookieSyncManager csm = CookieSyncManager.createInstance(ContextHolder.INSTANCE.getContext());
        CookieManager cm = getCookieManager();
        for (String header : headers) {
            if (header.startsWith(SET_COOKIE_HEADER)) {
                // The Set-Cookie: prefix is cut off and the rest trimmed, e.g. "Set-Cookie: a=1;
                // Path=/" becomes "a=1; Path=/", which is stored for the request URL.
                String cookie = header.substring(SET_COOKIE_HEADER.length()).trim();
                LOG.tag(logTag).message("update CookieStore").log();
                cm.setCookie(request.getUrl(), cookie);
            }
        }
        csm.sync();

    }

    /**
     * convenient method to toggle the cookie setting
     */
    public static void setCookiesEnabled(boolean cookiesAllowed) {
        // Cookies are cleared and the old setting sent again before the new flag is stored and
        // sent, so no cookies from the previous mode remain in the store.
        resetCookies();
        cookiesEnabled = cookiesAllowed;
        sdk.nb_13(cookiesAllowed);
    }

    public static void applyCookieSetting() {
        sdk.nb_13(cookiesEnabled);
    }

    private void executeRequest(AstRequest request) throws TransferException {
        boolean isPost = (request.getHttpMethod() == AstHttpMethod.POST);
        List<String> headers = prepareHeaders(request);

        // The URL goes to the native side as bytes from ByteUtils.encode and the headers as an
        // array; the return code is then mapped to a status below.
        final int sdkResult = sdk.nb_3a(threadId,
                ByteUtils.encode(request.getUrl()), request.getSendData(),
                request.getTimeout(), isPost,
                headers.toArray(new String[headers.size()]));

        // Zero is success and leaves the builder at OK with 200; the listed codes map to their
        // statuses, anything above 1000 is an HTTP status offset by 1000 (1404 gives HTTP_STATUS
        // with httpCode 404), and any other non-zero code is INTERNAL_ERROR.
        if (sdkResult == 151 || sdkResult == 158 || sdkResult == 159
                || sdkResult == 160 || sdkResult == 183) {
            LOG.tag(logTag).message("nb_3 returned SSL error ").intValue(sdkResult).log();
            throw new TransferException(AstTransferStatus.SSL_ERROR, sdkResult);
        } else if (sdkResult == 128) {
            LOG.tag(logTag).message("nb_3 returned connection error ").intValue(sdkResult).log();
            throw new TransferException(AstTransferStatus.CONN_TIMEOUT, sdkResult);
        } else if (sdkResult == 106) {
            LOG.tag(logTag).message("nb_3 returned connection error ").intValue(sdkResult).log();
            throw new TransferException(AstTransferStatus.CONN_FAILED, sdkResult);
        } else if (sdkResult == 142) {
            LOG.tag(logTag).message("nb_3 returned connection aborted ").intValue(sdkResult).log();
            throw new TransferException(AstTransferStatus.CONN_ABORTED, sdkResult);
        } else if (sdkResult == 2) { // 2 = ERROR_NOT_INITIALIZED
            LOG.tag(logTag).message("nb_3 returned ERROR_NOT_INITIALIZED ").intValue(sdkResult).log();
            throw new TransferException(AstTransferStatus.CONN_CLOSED, sdkResult);
        } else if (sdkResult > 1000) {
            LOG.tag(logTag).message("nb_3 returned http error ").intValue(sdkResult).log();
            throw new TransferException(AstTransferStatus.HTTP_STATUS, sdkResult, sdkResult - 1000);
        } else if (sdkResult != 0) {
            LOG.tag(logTag).message("nb_3 returned internal error ").intValue(sdkResult).log();
            throw new TransferException(AstTransferStatus.INTERNAL_ERROR, sdkResult);
        }
    }

    /**
     * Removes all the cookies stored for the application from the device
     */
    public static void clearCookies() {

        CookieSyncManager csm = CookieSyncManager.createInstance(ContextHolder.INSTANCE.getContext());
        CookieManager cm;

        // If no CookieManager can be obtained, the method returns silently; otherwise it waits 200
        // ms after syncing, then repeats removeAllCookie, sync and a 100 ms wait until
        // hasCookies() reports none, with no limit on rounds.
        try {
            cm = getCookieManager();
        } catch (RuntimeException e) {
            return;
        }

        csm.sync();

        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            LogWriter.write(LOG, logTag, "Failed to sleep");
        }

        while (true) {
            if (cm.hasCookies()) {
                cm.removeAllCookie();
                csm.sync();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    LogWriter.write(LOG, logTag, "Failed to sleep");
                }
            } else {
                break;
            }
        }
    }

    /**
     * get instance of {@link CookieManager} while catching any possible
     * RuntimeExceptions.
     * <p/>
     * Retries up to five times with 200ms pauses, then logs and rethrows
     * the exception.
     **/
    public static CookieManager getCookieManager() {
        // Counts retries after the first failure: with attempts at 0 to 4 the method sleeps 200 ms
        // and tries again, so the sixth failed call is logged and rethrown; an interrupted sleep
        // still counts as an attempt.
        int attempts = 0;
        while (true) {
            try {
                return CookieManager.getInstance();
            } catch (RuntimeException e) {
                if (attempts < 5) {
                    LOG.tag(logTag)
                            .message("Failed to get a CookieManager instance, try again in 200ms")
                            .exception(e).log();

                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException iee) {
                    } finally {
                        attempts++;
                        continue;
                    }
                } else {
                    LOG.tag(logTag)
                            .message("Failed to get a CookieManager instance and failed to recover")
                            .exception(e).log();
                    throw e;
                }
            }
        }
    }

    private void initSession() throws TransferException {

        byte[] certBytes;
        try {
            // A PEM read failure becomes NOT_AVAILABLE with the TRUSTED_CERTS_PEM_READ_ERROR code,
            // and the bytes are otherwise handed to nb_11 for this thread.
            certBytes = TrustedCerts.INSTANCE.readPem();
        } catch (IOException e) {
            LOG.tag(logTag).detail(ErrorCode.TRUSTED_CERTS_PEM_READ_ERROR.toString()).log();
            throw new TransferException(AstTransferStatus.NOT_AVAILABLE,
                    ErrorCode.TRUSTED_CERTS_PEM_READ_ERROR.code);
        }

        int res = sdk.nb_11(threadId, certBytes);
        LOG.tag(logTag).message("nb_11 returned ").intValue(res).log();

        // Result 15 maps to INTERNAL_ERROR and any other non-zero result to INVALID_PARAMETER;
        // initialized then stays false, so the next transfer tries setup again.
        if (res == 15) {
            throw new TransferException(AstTransferStatus.INTERNAL_ERROR, res);
        } else if (res != 0) {
            throw new TransferException(AstTransferStatus.INVALID_PARAMETER,
                    res);
        }
        this.initialized = true;
    }

    public void cancelTransfer() {

        sdk.nb_6a(threadId);

    }

    public AstResponse transfer(AstRequest request) {

        LogWriter.write(LOG, logTag, "-> transfer()");

        // Each early return below unlocks before it returns; after that point, the outer finally
        // releases the lock.
        lock.lock();

        HttpResponse.ResponseBuilder builder = new HttpResponse.ResponseBuilder();

        if (!open) {
            LOG.tag(logTag).status(AstTransferStatus.CONN_CLOSED).message(" ").longValue(threadId)
                    .log();
            // httpCode is set to -1 because build() rejects a non-OK status paired with the
            // default code 200.
            builder.setStatus(AstTransferStatus.CONN_CLOSED).setHttpCode(-1)
                    .setInternalError(2); // 2 == ERROR_NOT_INITIALIZED, this is the SDK error code
            lock.unlock();
            return builder.build();
        } else if (Thread.currentThread().getId() != threadId) {
            LOG.tag(logTag).status(AstTransferStatus.WRONG_THREAD).message(" ").longValue(threadId)
                    .log();
            builder.setStatus(AstTransferStatus.WRONG_THREAD).setHttpCode(-1);
            lock.unlock();
            return builder.build();
        } else if (request == null) {
            LOG.tag(logTag).status(AstTransferStatus.INVALID_PARAMETER).message(": request is null").log();

            builder.setStatus(AstTransferStatus.INVALID_PARAMETER).setHttpCode(-1);
            lock.unlock();
            return builder.build();
        }

        AstResponse result;
        try {
            try {
                if (!initialized) {
                    initSession();
                }
                executeRequest(request);
            } catch (TransferException e) {
                // The response built here is not used; the builder keeps the error values for the
                // final build after the finally block.
                builder.setStatus(e.status).setInternalError(e.errorCode).setHttpCode(e.httpCode).build();
            } finally {

                // Runs whether or not the request failed, so error responses still carry the body
                // and headers that nb_4 and nb_12 return for this thread; a null body leaves the
                // builder's empty array.
                byte[] receivedData = sdk.nb_4(threadId);
                if (receivedData != null) {
                    builder.setReceivedData(receivedData);
                }
                List<String> headers = Arrays.asList(sdk.nb_12(threadId));
                builder.setHeaders(headers);

                // Set-Cookie headers are written to the store only while the channel is still
                // open; HttpResponse later filters cookie headers out of the returned list.
                if (cookiesEnabled && open) {
                    storeCookies(request, headers);
                }
            }

            result = builder.build();

            LOG.tag(logTag).message("Received:\n").detail(result.toString()).log();
        } finally {
            boolean closeSession;
            // open is read and the lock released under the same monitor that release() uses.
            synchronized (this) {
                closeSession = !open;
                lock.unlock();
            }

            // If release() ran first, it saw the lock held and only cancelled with nb_6a, so this
            // side sees open as false and closes with nb_6b; if this side unlocked first,
            // release() takes the lock and closes the session itself.
            if (closeSession) {
                sdk.nb_6b(threadId);
            }
        }

        LogWriter.write(LOG, logTag, "<- transfer()");

        return result;
    }

    public AstTransferStatus closeConnection() {

        long currentThreadId = Thread.currentThread().getId();
        if (currentThreadId != threadId) {
            LOG.tag(logTag).detail(AstTransferStatus.WRONG_THREAD.name()).message(" ")
                    .longValue(threadId).log();
            return AstTransferStatus.WRONG_THREAD;
        } else {

            open = false;
            sdk.nb_6b(threadId);
            synchronized (channelsByThread) {
                channelsByThread.remove(Long.valueOf(threadId));
            }

            return AstTransferStatus.OK;
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void release() {
        boolean idle;
        synchronized (this) {
            open = false;
            // tryLock fails only while another thread holds the lock; taking it inside the monitor
            // pairs it with the open check in transfer()'s finally block.
            idle = lock.tryLock();
        }
        if (!idle) {
            // A transfer is running, so this only cancels it and leaves the session close to that
            // transfer's finally block, which now sees open as false.
            sdk.nb_6a(threadId);
        } else {
            sdk.nb_6b(threadId);
            lock.unlock();
        }
    }

}
