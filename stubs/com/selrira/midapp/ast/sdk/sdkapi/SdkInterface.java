// Stand-in for the SDK's native core (the JNI class of the "nb" library), which no registry
// serves. Members are the ones the SDK layer calls. The core does its local work in Java: the user
// store (UserStore: users, PIN verifiers and retries, OTP secrets and counters, properties), PIN
// checks, OTPs, PIN change and user deletion; the bank's server is the plain setting BankServer
// reads (issued activation codes, pending transactions). It answers through the project's own
// callback classes (SdkCallbackDispatcher, OfflineFunctionsListenerWrapper), posted to the main
// looper. HTTP (nb_11, nb_3a, nb_4, nb_12, nb_6a, nb_6b, nb_13) goes over HttpURLConnection.
// Members the app does not use (keystorage, messaging, media and token crypto, hardware devices,
// update, WebView proxy, PIN unblock, re-activation, transport PIN) do nothing and report failure
// where a status is returned.
package com.selrira.midapp.ast.sdk.sdkapi;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import app.ast.sdkbridge.ContextHolder;
import keystore.callbacks.OfflineFunctionsListenerWrapper;

public class SdkInterface {

    /** Status the core returns for a call it cannot serve. */
    private static final int FAILED = 50;

    // AstStatus keys the core answers with
    private static final int OK = 0;
    private static final int USER_CANCEL = 4;
    private static final int USER_CONFIRMATION_TIMEOUT = 5;
    private static final int INVALID_PIN = 6;
    private static final int INVALID_ACTIVATION_CODE = 8;
    private static final int INTERNAL_ERROR = 14;
    private static final int PROPERTY_NOT_EXISTS = 19;
    private static final int INVALID_STATE = 23;
    private static final int INVALID_USER_ID = 26;
    private static final int USER_ID_ALREADY_EXISTS = 27;
    private static final int PIN_BLOCKED = 40;
    private static final int LOGIN_REQUIRED = 51;
    // AstConfirmation keys
    private static final int CONFIRM_OK = 0;
    private static final int CONFIRM_TIMEOUT = 2;
    private static final int VIRTUALDEVICE = 1;
    private static final int REACHABLE = 17;
    private static final int PIN_REASON_TRANSACTION = 1;
    private static final int CONFIRMATION_REQUIRED = 1;
    private static final int PROPERTY_TYPE_INVALID = -1;

    /**
     * The core's state is one per process, as in the native library; the SDK layer makes several
     * SdkInterface objects. Guarded by CORE.
     */
    private static final Object CORE = new Object();
    private static String currentUser;
    private static boolean loggedIn;
    /** The user of the last session; outside a session a PIN change is for this user. */
    private static String lastUser;
    private static boolean atcResync;
    private static boolean otpPending;
    private static byte[] otpChallenge;
    private static String transaction;
    private static boolean transactionPinPending;

    private static final Map<Long, HttpSession> sessions = new ConcurrentHashMap<>();

    private static final class HttpSession {
        SSLSocketFactory sslSocketFactory;
        volatile HttpURLConnection connection;
        volatile boolean cancelled;
        byte[] body = new byte[0];
        String[] headers = new String[0];
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    private static UserStore users() {
        return new UserStore(ContextHolder.INSTANCE.getContext());
    }

    private static JSONObject loggedInUser(UserStore store) {
        return loggedIn && currentUser != null ? store.find(currentUser) : null;
    }

    /** In a session its user; else, while a login is awaited, the last session's user if still stored. */
    private static JSONObject pinChangeUser(UserStore store) {
        JSONObject user = loggedInUser(store);
        return user != null || lastUser == null ? user : store.find(lastUser);
    }

    private static void fail(String call, Exception e) {
        Log.e("SdkInterface", call + " failed", e);
    }

    public static void initClass() {
    }

    // lifecycle
    public int createSdk(Object[][] callbacks, Context context, AssetManager assets, Intent intent) { return OK; }
    public void setJavaWrapperCallbacks(Object[][] callbacks) { }

    /** Reports the server connection, then asks for an activation or, with users stored, a login. */
    public int init(String locale, byte[] version, String appName) {
        synchronized (CORE) {
            final List<String> ids = users().ids();
            post(() -> SdkCallbackDispatcher.ServerConnectionCallback.invoke(VIRTUALDEVICE, REACHABLE));
            if (ids.isEmpty()) {
                post(() -> SdkCallbackDispatcher.ActivationBeginCallback.invoke(VIRTUALDEVICE));
            } else {
                post(() -> SdkCallbackDispatcher.LoginBeginCallback.invoke(VIRTUALDEVICE, ids));
            }
            return OK;
        }
    }

    public int resume() { return OK; }
    public void suspend() { }

    /** Ends the session: the login, a pending OTP and a pending transaction are dropped. */
    public void exit(int code) {
        synchronized (CORE) {
            currentUser = null;
            loggedIn = false;
            otpPending = false;
            otpChallenge = null;
            transaction = null;
            transactionPinPending = false;
        }
    }
    public void resetLogging() { }
    /** 1 for the release library. */
    public int nb_15() { return 1; }
    public boolean nb_21() { return true; }

    /** The response headers of the session's last request, "Name: value" each. */
    public String[] nb_12(long id) {
        HttpSession session = sessions.get(id);
        return session == null ? new String[0] : session.headers;
    }
    public void doAlert(int deviceType, int major, int minor) { }
    public void setBtDeviceAlert(int code) { }

    // user functions
    /**
     * The bank-server setting decides: an id it does not list is INVALID_USER_ID, a code it did
     * not issue for the id INVALID_ACTIVATION_CODE; an id stored already is USER_ID_ALREADY_EXISTS.
     */
    public void doActivation(final int deviceType, byte[] pin, String userId, byte[] activationCode) {
        int status;
        synchronized (CORE) {
            try {
                UserStore store = users();
                BankServer bank = new BankServer(ContextHolder.INSTANCE.getContext());
                if (store.find(userId) != null) {
                    status = USER_ID_ALREADY_EXISTS;
                } else if (!bank.knowsUser(userId)) {
                    status = INVALID_USER_ID;
                } else if (!bank.issued(userId, new String(activationCode, StandardCharsets.ISO_8859_1))) {
                    status = INVALID_ACTIVATION_CODE;
                } else {
                    store.add(userId, pin);
                    store.save();
                    status = OK;
                }
            } catch (Exception e) {
                fail("doActivation", e);
                status = INTERNAL_ERROR;
            }
        }
        final int result = status;
        post(() -> SdkCallbackDispatcher.ActivationEndCallback.invoke(deviceType, result));
    }

    public void doActivation(int deviceType, byte[] pin, String userId, byte[] activationCode, byte[] transportPin) {
        doActivation(deviceType, pin, userId, activationCode);
    }

    public void doReactivation(byte[] pin, String userId, byte[] activationCode) { }

    /**
     * Checks the PIN (retries, then blocked); an enabled ATC resynchronisation restarts the counter.
     * After an OK login a transaction the bank holds for the user is pushed.
     */
    public void doLogin(final int deviceType, byte[] pin, String userId) {
        int status;
        int retries = 0;
        String pushed = null;
        synchronized (CORE) {
            try {
                UserStore store = users();
                JSONObject user = store.find(userId);
                if (user == null) {
                    status = INVALID_USER_ID;
                } else {
                    status = UserStore.checkPin(user, pin);
                    if (status == OK) {
                        currentUser = userId;
                        loggedIn = true;
                        lastUser = userId;
                        if (atcResync) {
                            user.put("atc", 0);
                            atcResync = false;
                        }
                        transaction = new BankServer(ContextHolder.INSTANCE.getContext())
                                .transaction(userId, user.getInt("transactionsDone"));
                        transactionPinPending = false;
                        pushed = transaction;
                    } else if (status == INVALID_PIN) {
                        retries = user.getInt("retries");
                    }
                    store.save();
                }
            } catch (Exception e) {
                fail("doLogin", e);
                status = INTERNAL_ERROR;
            }
        }
        final int result = status;
        final int left = retries;
        post(() -> SdkCallbackDispatcher.LoginEndCallback.invoke(deviceType, result, null, null, left, 0));
        if (pushed != null) {
            final String json = pushed;
            post(() -> SdkCallbackDispatcher.TransactionBeginCallback.invoke(deviceType, json, CONFIRMATION_REQUIRED));
        }
    }

    public void doDeactivate(String userId) {
        int status;
        List<String> remaining = new ArrayList<>();
        synchronized (CORE) {
            try {
                UserStore store = users();
                status = store.remove(userId) ? OK : INVALID_USER_ID;
                store.save();
                remaining = store.ids();
                if (currentUser != null && !remaining.contains(currentUser)) {
                    exit(0);
                }
            } catch (Exception e) {
                fail("doDeactivate", e);
                status = INTERNAL_ERROR;
            }
        }
        final int result = status;
        final List<String> ids = remaining;
        post(() -> SdkCallbackDispatcher.DeactivateEndCallback.invoke(result, ids));
    }

    /** Selects the user for the offline functions. */
    public void doSetUserId(String userId) {
        final int status;
        synchronized (CORE) {
            if (users().find(userId) == null) {
                status = INVALID_USER_ID;
            } else {
                loggedIn = loggedIn && userId.equals(currentUser);
                currentUser = userId;
                status = OK;
            }
        }
        post(() -> SdkCallbackDispatcher.SetUserIdEndCallback.invoke(status));
    }

    public void enableAtcResynchronizationDuringNextLogin() {
        synchronized (CORE) {
            atcResync = true;
        }
    }

    public void doPinChangeRequest(final int deviceType) {
        final int status;
        synchronized (CORE) {
            status = pinChangeUser(users()) != null ? OK : LOGIN_REQUIRED;
        }
        post(() -> SdkCallbackDispatcher.PinChangeBeginCallback.invoke(deviceType, status));
    }

    /** Checks the old PIN like a login and stores the new one's verifier. */
    public void doPinChange(final int deviceType, int confirmation, byte[] oldPin, byte[] newPin) {
        int status;
        int retries = 0;
        synchronized (CORE) {
            try {
                UserStore store = users();
                JSONObject user = pinChangeUser(store);
                if (user == null) {
                    status = LOGIN_REQUIRED;
                } else if (confirmation != CONFIRM_OK) {
                    status = USER_CANCEL;
                } else {
                    status = UserStore.checkPin(user, oldPin);
                    if (status == OK) {
                        UserStore.setPin(user, newPin);
                    } else if (status == PIN_BLOCKED) {
                        loggedIn = false;
                    }
                    retries = user.getInt("retries");
                    store.save();
                }
            } catch (Exception e) {
                fail("doPinChange", e);
                status = INTERNAL_ERROR;
            }
        }
        final int result = status;
        final int left = retries;
        post(() -> SdkCallbackDispatcher.PinChangeEndCallback.invoke(deviceType, result, left));
    }

    /** The PIN that confirms the transaction pushed after the login. */
    public void doPinRequired(final int deviceType, int confirmation, byte[] pin) {
        int status;
        int retries = 0;
        int end = -1;
        synchronized (CORE) {
            try {
                UserStore store = users();
                JSONObject user = loggedInUser(store);
                if (user == null || !transactionPinPending) {
                    status = INVALID_STATE;
                } else if (confirmation != CONFIRM_OK) {
                    status = USER_CANCEL;
                    end = confirmation == CONFIRM_TIMEOUT ? USER_CONFIRMATION_TIMEOUT : USER_CANCEL;
                } else {
                    status = UserStore.checkPin(user, pin);
                    if (status == INVALID_PIN) {
                        retries = user.getInt("retries");
                    } else {
                        end = status;
                        loggedIn = status == OK;
                    }
                }
                if (end != -1) {
                    user.put("transactionsDone", user.getInt("transactionsDone") + 1);
                    transaction = null;
                    transactionPinPending = false;
                }
                store.save();
            } catch (Exception e) {
                fail("doPinRequired", e);
                status = INTERNAL_ERROR;
            }
        }
        final int result = status;
        final int left = retries;
        final int transactionStatus = end;
        post(() -> SdkCallbackDispatcher.PinRequiredEndCallback.invoke(deviceType, result, left));
        if (transactionStatus != -1) {
            post(() -> SdkCallbackDispatcher.TransactionEndCallback.invoke(deviceType, transactionStatus));
        }
    }

    public void doPinUnblock(byte[] puk, byte[] newPin) { }
    public void doTransportPin(byte[] transportPin, byte[] newPin) { }

    /**
     * The answer to the pushed transaction: OK asks for the PIN (onPinRequiredBegin), CANCEL and
     * TIMEOUT end it.
     */
    public void doTransaction(final int deviceType, int confirmation, String data) {
        int end = -1;
        synchronized (CORE) {
            try {
                UserStore store = users();
                JSONObject user = loggedInUser(store);
                if (user == null || transaction == null) {
                    end = INVALID_STATE;
                } else if (confirmation == CONFIRM_OK) {
                    transactionPinPending = true;
                } else {
                    end = confirmation == CONFIRM_TIMEOUT ? USER_CONFIRMATION_TIMEOUT : USER_CANCEL;
                    user.put("transactionsDone", user.getInt("transactionsDone") + 1);
                    transaction = null;
                    store.save();
                }
            } catch (Exception e) {
                fail("doTransaction", e);
                end = INTERNAL_ERROR;
            }
        }
        final int status = end;
        if (status == -1) {
            post(() -> SdkCallbackDispatcher.PinRequiredBeginCallback.invoke(deviceType, PIN_REASON_TRANSACTION));
        } else {
            post(() -> SdkCallbackDispatcher.TransactionEndCallback.invoke(deviceType, status));
        }
    }

    public void doGetPropertyRequest(final int deviceType) {
        final int status;
        synchronized (CORE) {
            status = loggedInUser(users()) != null ? OK : LOGIN_REQUIRED;
        }
        post(() -> SdkCallbackDispatcher.GetPropertyBeginCallback.invoke(deviceType, status));
    }

    public void doGetProperty(final int deviceType, byte[] name, int owner) {
        int status;
        byte[] value = new byte[0];
        int type = PROPERTY_TYPE_INVALID;
        synchronized (CORE) {
            JSONObject user = loggedInUser(users());
            JSONObject property = user == null ? null
                    : user.optJSONObject("properties").optJSONObject(new String(name, StandardCharsets.US_ASCII));
            if (user == null) {
                status = LOGIN_REQUIRED;
            } else if (property == null) {
                status = PROPERTY_NOT_EXISTS;
            } else {
                status = OK;
                value = UserStore.decode(property.optString("value"));
                type = property.optInt("type");
            }
        }
        final int result = status;
        final byte[] data = value;
        final int dataType = type;
        post(() -> SdkCallbackDispatcher.GetPropertyEndCallback.invoke(deviceType, result, data, dataType, 0, data.length));
    }

    public void doSetPropertyRequest(final int deviceType) {
        final int status;
        synchronized (CORE) {
            status = loggedInUser(users()) != null ? OK : LOGIN_REQUIRED;
        }
        post(() -> SdkCallbackDispatcher.SetPropertyBeginCallback.invoke(deviceType, status));
    }

    public void doSetProperty(final int deviceType, byte[] name, byte[] value, int type, int owner, int totalLength, int bytesLeft) {
        int status;
        synchronized (CORE) {
            try {
                UserStore store = users();
                JSONObject user = loggedInUser(store);
                if (user == null) {
                    status = LOGIN_REQUIRED;
                } else {
                    user.getJSONObject("properties").put(new String(name, StandardCharsets.US_ASCII),
                            new JSONObject().put("value", UserStore.encode(value)).put("type", type).put("owner", owner));
                    store.save();
                    status = OK;
                }
            } catch (Exception e) {
                fail("doSetProperty", e);
                status = INTERNAL_ERROR;
            }
        }
        final int result = status;
        post(() -> SdkCallbackDispatcher.SetPropertyEndCallback.invoke(deviceType, result, 0, 0));
    }

    public void doCheckServerReachable() { }
    public void setAttribute(int attribute, byte[] value) { }

    // hardware device
    public void doDetectHwDevices() { }
    public void doConnectHwDevice(String deviceId) { }
    public void doDisconnectHwDevice() { }
    public void setBtDevice(Object[][] callbacks) { }

    // offline functions
    /** OK once a user is selected (login or doSetUserId). */
    public void doRegisterOfflineFunctions(Object[][] callbacks) {
        final int status;
        synchronized (CORE) {
            status = currentUser != null ? OK : INVALID_STATE;
        }
        post(() -> SdkCallbackDispatcher.RegisterOfflineFunctionsEndCallback.invoke(status));
    }

    /** Asks for the PIN (onProvidePinBegin); doProvidePin then makes the OTP. */
    public void doGenerateOtp(byte[] challenge) {
        synchronized (CORE) {
            if (currentUser == null) {
                post(() -> OfflineFunctionsListenerWrapper.OtpNotifier.notifyGenerateOtpEnd(INVALID_STATE, null));
                return;
            }
            otpPending = true;
            otpChallenge = challenge == null ? null : challenge.clone();
        }
        post(OfflineFunctionsListenerWrapper.ProvidePinBeginNotifier::notifyProvidePinBegin);
    }

    public void doGenerateSecureSequence(byte[] sequence) { }

    /** The next OTP without a challenge and the PIN retry maximum; no PIN is asked. */
    public void doGetReSynchronizationData() {
        int status;
        String otp = null;
        synchronized (CORE) {
            try {
                UserStore store = users();
                JSONObject user = currentUser == null ? null : store.find(currentUser);
                if (user == null) {
                    status = INVALID_STATE;
                } else {
                    otp = UserStore.nextOtp(user, null);
                    store.save();
                    status = OK;
                }
            } catch (Exception e) {
                fail("doGetReSynchronizationData", e);
                status = INTERNAL_ERROR;
            }
        }
        final int result = status;
        final String value = otp;
        post(() -> OfflineFunctionsListenerWrapper.ReSynchronizationDataNotifier.notifyGetReSynchronizationDataEnd(
                result, value, UserStore.MAX_PIN_RETRIES));
    }

    /**
     * Checks the selected user's PIN (onProvidePinEnd with the retries left); with an OTP pending,
     * a right PIN makes it (onGenerateOtpEnd). A wrong PIN leaves the OTP pending for another try.
     */
    public void doProvidePin(int confirmation, byte[] pin) {
        int status;
        int retries = 0;
        String otp = null;
        synchronized (CORE) {
            try {
                UserStore store = users();
                JSONObject user = currentUser == null ? null : store.find(currentUser);
                if (user == null) {
                    status = INVALID_STATE;
                } else if (confirmation != CONFIRM_OK) {
                    status = USER_CANCEL;
                    otpPending = false;
                } else {
                    status = UserStore.checkPin(user, pin);
                    if (status == OK && otpPending) {
                        otp = UserStore.nextOtp(user, otpChallenge);
                    }
                    if (status != INVALID_PIN) {
                        otpPending = false;
                        otpChallenge = null;
                    }
                    store.save();
                }
                retries = user == null ? 0 : user.getInt("retries");
            } catch (Exception e) {
                fail("doProvidePin", e);
                status = INTERNAL_ERROR;
            }
        }
        final int result = status;
        final int left = retries;
        post(() -> OfflineFunctionsListenerWrapper.ProvidePinNotifier.notifyProvidePinEnd(result, left, UserStore.MAX_PIN_RETRIES));
        if (otp != null) {
            final String value = otp;
            post(() -> OfflineFunctionsListenerWrapper.OtpNotifier.notifyGenerateOtpEnd(OK, value));
        }
    }

    // keystorage
    public void registerKeystorage(Object[][] callbacks) { }
    public void doOpenKeystorage(byte[] password) { }
    public void doSetPassword(byte[] password) { }
    public void doChangePassword(byte[] oldPassword, byte[] newPassword) { }
    public void doResetPassword(byte[] password) { }

    // update
    public void registerUpdate(Object[][] callbacks, Intent viewIntent) { }
    public void doStartUpdate(int deviceType) { }
    public void doOpenInfoUrl(int deviceType) { }

    // messaging
    public void doRegisterMessaging(Object[][] callbacks) { }
    public void doCreateIdentity() { }
    public void doDeleteIdentity() { }
    public void doGetCertificates() { }
    public void doExportIdentity(int keyMode, byte[] secret) { }
    public void doImport(int keyMode, byte[] identity, byte[] secret) { }
    public long createNewMessageSecurity() { return 0; }
    public void destroyMessageSecurity(long handle) { }
    public int encrypt(long handle, byte[] clear, Object[] certificates, ByteArrayOutputStream out) { return FAILED; }
    public int decrypt(long handle, byte[] encrypted, ByteArrayOutputStream out) { return FAILED; }
    public int sign(long handle, byte[] clear, ByteArrayOutputStream out) { return FAILED; }
    public int verify(long handle, byte[] signature, ByteArrayOutputStream clear, ByteArrayOutputStream sender) { return FAILED; }
    public long createNewAccessTokenSecurity() { return 0; }
    public void destroyAccessTokenSecurity(long handle) { }
    public int generateAccessToken(long handle, byte[] span, ByteArrayOutputStream out) { return FAILED; }
    public int verifyAccessToken(long handle, byte[] span, byte[] token) { return FAILED; }
    public long createNewMediaEncrypt() { return 0; }
    public long createNewMediaDecrypt() { return 0; }
    public long createNewMediaSign() { return 0; }
    public long createNewMediaVerify() { return 0; }
    public void destroyMediaEncrypt(long handle) { }
    public void destroyMediaDecrypt(long handle) { }
    public void destroyMediaSign(long handle) { }
    public void destroyMediaVerify(long handle) { }
    public int initMediaEncrypt(long handle) { return FAILED; }
    public int initMediaDecrypt(long handle, byte[] key) { return FAILED; }
    public int initMediaSign(long handle) { return FAILED; }
    public int initMediaVerify(long handle, byte[] signature) { return FAILED; }
    public int updateMediaEncrypt(long handle, byte[] data, ByteArrayOutputStream out) { return FAILED; }
    public int updateMediaDecrypt(long handle, byte[] data, ByteArrayOutputStream out) { return FAILED; }
    public int updateMediaSign(long handle, byte[] data) { return FAILED; }
    public int updateMediaVerify(long handle, byte[] data) { return FAILED; }
    public int finalMediaEncrypt(long handle, ByteArrayOutputStream out) { return FAILED; }
    public int finalMediaDecrypt(long handle) { return FAILED; }
    public int finalMediaSign(long handle, ByteArrayOutputStream out) { return FAILED; }
    public int finalMediaVerify(long handle, ByteArrayOutputStream out) { return FAILED; }

    // HTTP channel, one session per thread id
    /** Trusts only the PEM certificates given for the session's TLS connections. */
    public int nb_11(long threadId, byte[] trustedCertsPem) {
        try {
            Collection<? extends Certificate> certificates = trustedCertsPem == null ? new ArrayList<Certificate>()
                    : CertificateFactory.getInstance("X.509").generateCertificates(new ByteArrayInputStream(trustedCertsPem));
            if (certificates.isEmpty()) {
                return 1;
            }
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            int i = 0;
            for (Certificate certificate : certificates) {
                keyStore.setCertificateEntry("trusted" + i++, certificate);
            }
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keyStore);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(null, trust.getTrustManagers(), null);
            session(threadId).sslSocketFactory = tls.getSocketFactory();
            return 0;
        } catch (CertificateException e) {
            return 1;
        } catch (GeneralSecurityException | IOException e) {
            return 15;
        }
    }

    /**
     * Sends the request; the timeout is in seconds, headers are "Name: value". Returns 0 for a 2xx
     * answer, 1000 + the HTTP status for another, else 128 timeout, 151 TLS, 142 cancelled, 106.
     */
    public int nb_3a(long threadId, byte[] url, byte[] body, int timeout, boolean post, String[] headers) {
        HttpSession session = session(threadId);
        session.cancelled = false;
        session.body = new byte[0];
        session.headers = new String[0];
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(new String(url, StandardCharsets.UTF_8)).openConnection();
            session.connection = connection;
            if (connection instanceof HttpsURLConnection && session.sslSocketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(session.sslSocketFactory);
            }
            if (timeout > 0) {
                connection.setConnectTimeout(timeout * 1000);
                connection.setReadTimeout(timeout * 1000);
            }
            connection.setRequestMethod(post ? "POST" : "GET");
            for (String header : headers == null ? new String[0] : headers) {
                int colon = header.indexOf(':');
                if (colon > 0) {
                    connection.addRequestProperty(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
                }
            }
            if (post) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body == null ? new byte[0] : body);
                }
            }
            int code = connection.getResponseCode();
            List<String> received = new ArrayList<>();
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                for (String value : field.getKey() == null ? new ArrayList<String>() : field.getValue()) {
                    received.add(field.getKey() + ": " + value);
                }
            }
            session.headers = received.toArray(new String[0]);
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) != -1; ) {
                        data.write(buffer, 0, n);
                    }
                    session.body = data.toByteArray();
                }
            }
            return code / 100 == 2 ? 0 : 1000 + code;
        } catch (SocketTimeoutException e) {
            return 128;
        } catch (SSLException e) {
            return 151;
        } catch (IOException | RuntimeException e) {
            return session.cancelled ? 142 : 106;
        } finally {
            session.connection = null;
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public byte[] nb_4(long threadId) {
        HttpSession session = sessions.get(threadId);
        return session == null ? new byte[0] : session.body;
    }

    /** Cancels the session's running request. */
    public void nb_6a(long threadId) {
        HttpSession session = sessions.get(threadId);
        if (session != null) {
            session.cancelled = true;
            HttpURLConnection connection = session.connection;
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Closes the session. */
    public void nb_6b(long threadId) {
        nb_6a(threadId);
        sessions.remove(threadId);
    }

    /** HttpChannel sends and stores the cookies itself; the connections keep none. */
    public void nb_13(boolean cookiesEnabled) { }

    private static HttpSession session(long threadId) {
        HttpSession session = sessions.get(threadId);
        if (session == null) {
            session = new HttpSession();
            sessions.put(threadId, session);
        }
        return session;
    }

    // WebView proxy
    public int nb_17(byte[] trustedCertsPem) { return -1; }
    public boolean nb_18(String host) { return false; }
    public void nb_19(WebView webView) { }
    public void nb_20(WebView webView) { }
    public void nb_22() { }
    public byte[] getProxyPublicKey() { return new byte[0]; }
}
