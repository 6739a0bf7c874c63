// Stand-in for the SDK's native core (the JNI class of the "nb" library), which no registry
// serves. Members are the ones the SDK layer calls. The core does its local work in Java: the user
// store (UserStore: users, PIN verifiers and retries, OTP secrets and counters, properties), PIN
// checks, OTPs, PIN change and user deletion; the bank's server is the plain setting BankServer
// reads (issued activation codes, pending transactions). It answers through the project's own
// callback classes (SdkCallbackDispatcher, OfflineFunctionsListenerWrapper), posted to the main
// looper. HTTP (nb_11, nb_3a, nb_4, nb_12, nb_6a, nb_6b, nb_13) goes over HttpURLConnection.
// Messaging, media and token crypto run on the logged-in user's identity (Messaging); the
// keystorage password is kept like a PIN; the update pages come from the bank-server setting; the
// core's log lines go to the app's log listener; hardware tokens go through HwDevices. After an
// activation it asks for the first login (onLoginBegin) unless the app gave it at once; the WebViews'
// proxy is WebProxy. Members not served yet (PIN unblock, re-activation, transport PIN) do nothing and report
// failure where a status is returned.
package com.selrira.midapp.ast.sdk.sdkapi;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import app.ast.sdkbridge.ContextHolder;
import app.update.UpdateCallbacks;
import ast.messaging.wrapper.MessagingCallbacks;
import keystore.callbacks.KeystorageListenerWrapper;
import keystore.callbacks.OfflineFunctionsListenerWrapper;

public class SdkInterface {

    /** Status the core returns for a call it cannot serve. */
    private static final int FAILED = 50;

    // AstStatus keys the core answers with
    private static final int OK = 0;
    private static final int UPDATE_AVAILABLE = 1;
    private static final int UPDATE_NECESSARY = 11;
    private static final int USER_CANCEL = 4;
    private static final int USER_CONFIRMATION_TIMEOUT = 5;
    private static final int INVALID_PIN = 6;
    private static final int INVALID_ACTIVATION_CODE = 8;
    private static final int UNKNOWN_CERTIFICATE = 13;
    private static final int INTERNAL_ERROR = 14;
    private static final int PROPERTY_NOT_EXISTS = 19;
    private static final int INVALID_STATE = 23;
    private static final int INVALID_PARAMETER = 25;
    private static final int INVALID_USER_ID = 26;
    private static final int USER_ID_ALREADY_EXISTS = 27;
    private static final int NEGATIVE = 31;
    private static final int INVALID_PASSWORD = 35;
    private static final int PASSWORD_BLOCKED = 36;
    private static final int ALREADY_CREATED = 48;
    private static final int INVALID_KEY = 49;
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
    /** Set by an OK activation: the core asks for its first login unless a doLogin comes first. */
    private static boolean loginAwaited;
    /** The WebViews' local proxy (nb_17), started once. */
    private static WebProxy webProxy;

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
        log(call + " failed: " + e, 1);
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
            log("init " + locale + " " + appName + ", users: " + ids.size(), 0);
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
    /** Starts the core's log anew for the listener registerAppLogging set: a first line tells so. */
    public void resetLogging() {
        log("log started", 0);
    }

    /** A line of the core's log to the app's log listener (status 0 LOG, 1 FATAL). */
    private static void log(final String message, final int status) {
        post(() -> SdkCallbackDispatcher.ReceiveLogMessageCallback.invoke(message, status));
    }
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
                    loginAwaited = true;
                    status = OK;
                }
            } catch (Exception e) {
                fail("doActivation", e);
                status = INTERNAL_ERROR;
            }
        }
        final int result = status;
        log("activation " + userId + ": " + status, 0);
        post(() -> SdkCallbackDispatcher.ActivationEndCallback.invoke(deviceType, result));
        if (result == OK) {
            post(() -> askLogin(deviceType));
        }
    }

    /** After an activation: onLoginBegin with the stored users, unless the login was given already. */
    private static void askLogin(int deviceType) {
        final List<String> ids;
        synchronized (CORE) {
            if (!loginAwaited) {
                return;
            }
            loginAwaited = false;
            ids = users().ids();
        }
        SdkCallbackDispatcher.LoginBeginCallback.invoke(deviceType, ids);
    }

    public void doActivation(int deviceType, byte[] pin, String userId, byte[] activationCode, byte[] transportPin) {
        doActivation(deviceType, pin, userId, activationCode);
    }

    public void doReactivation(byte[] pin, String userId, byte[] activationCode) { }

    /**
     * Checks the PIN (retries, then blocked). An enabled ATC resynchronisation lets the bank learn the
     * device's counter (ATC); the counter itself only moves forward, so no OTP comes twice.
     * With the update listener registered and an update in the bank-server setting, a right PIN ends
     * in UPDATE_AVAILABLE (optional) or UPDATE_NECESSARY (mandatory, no session), after the update
     * information (store page, info page, client update).
     * After an OK login a transaction the bank holds for the user is pushed, in a transaction block
     * whose number is the seconds the bank waits for the answer.
     */
    public void doLogin(final int deviceType, byte[] pin, String userId) {
        int status;
        int retries = 0;
        int seconds = 0;
        String pushed = null;
        JSONObject update = null;
        synchronized (CORE) {
            loginAwaited = false;
            try {
                UserStore store = users();
                JSONObject user = store.find(userId);
                if (user == null) {
                    status = INVALID_USER_ID;
                } else {
                    status = UserStore.checkPin(user, pin);
                    update = status == OK && updateIntent != null ? new BankServer(ContextHolder.INSTANCE.getContext()).update() : null;
                    if (update != null && update.optBoolean("mandatory")) {
                        status = UPDATE_NECESSARY; // no session until the new version runs
                    } else if (status == OK) {
                        currentUser = userId;
                        loggedIn = true;
                        lastUser = userId;
                        atcResync = false; // the bank's side takes the counter as it stands
                        BankServer bank = new BankServer(ContextHolder.INSTANCE.getContext());
                        transaction = bank.transaction(userId, user.getInt("transactionsDone"));
                        seconds = bank.confirmationSeconds();
                        transactionPinPending = false;
                        pushed = transaction;
                        status = update == null ? OK : UPDATE_AVAILABLE;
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
        log("login " + userId + ": " + status, 0);
        if (result == UPDATE_AVAILABLE || result == UPDATE_NECESSARY) {
            // the information first; the login's UPDATE_* status then hands it to the update listener
            final String storeUrl = update.optString("storeUrl", "");
            final String infoUrl = update.optString("infoUrl", "");
            post(() -> UpdateCallbacks.InformationAvailableCallback.handleInformationAvailable(deviceType, result, storeUrl, infoUrl, 0, 0));
        }
        post(() -> SdkCallbackDispatcher.LoginEndCallback.invoke(deviceType, result, null, null, left, 0));
        if (pushed != null) {
            final String json = pushed;
            final int timeout = seconds;
            post(() -> SdkCallbackDispatcher.TransactionBlockBeginCallback.invoke(deviceType, timeout));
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
            post(() -> SdkCallbackDispatcher.TransactionBlockEndCallback.invoke(deviceType));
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
            post(() -> SdkCallbackDispatcher.TransactionBlockEndCallback.invoke(deviceType));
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

    // hardware device: through the Bluetooth wrapper table (HwDevices)
    public void doDetectHwDevices() { HwDevices.detect(); }
    public void doConnectHwDevice(String deviceId) { HwDevices.connect(deviceId); }
    public void doDisconnectHwDevice() { HwDevices.disconnect(); }
    public void setBtDevice(Object[][] callbacks) { HwDevices.setTable(callbacks); }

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

    // keystorage: its password verifier and retries (as a user's PIN) in files/sdkcore/keystorage.json
    private static File keystorageFile() {
        return new File(new File(ContextHolder.INSTANCE.getContext().getFilesDir(), "sdkcore"), "keystorage.json");
    }

    /** The keystorage's password record, or null while no password is set. */
    private static JSONObject keystorage() throws IOException, JSONException {
        File file = keystorageFile();
        return file.exists() ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : null;
    }

    private static void saveKeystorage(JSONObject keystorage) throws IOException {
        File file = keystorageFile();
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), keystorage.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Sets the password anew: retries restored, unblocked. */
    private static JSONObject newPassword(JSONObject keystorage, byte[] password) throws JSONException, GeneralSecurityException {
        UserStore.setPin(keystorage, password);
        return keystorage.put("retries", UserStore.MAX_PIN_RETRIES).put("blocked", false);
    }

    /** Checks the password like a PIN: OK, INVALID_PASSWORD with retries left, PASSWORD_BLOCKED at none. */
    private static int checkPassword(JSONObject keystorage, byte[] password) throws JSONException, GeneralSecurityException {
        int status = UserStore.checkPin(keystorage, password);
        return status == INVALID_PIN ? INVALID_PASSWORD : status == PIN_BLOCKED ? PASSWORD_BLOCKED : status;
    }

    /** Tells the listener when no password is set yet. */
    public void registerKeystorage(Object[][] callbacks) {
        synchronized (CORE) {
            try {
                if (keystorage() == null) {
                    post(KeystorageListenerWrapper.PasswordNotSetNotifier::notifyPasswordIsNotSet);
                }
            } catch (IOException | JSONException e) {
                fail("registerKeystorage", e);
            }
        }
    }

    public void doOpenKeystorage(byte[] password) {
        int status;
        int retries = 0;
        synchronized (CORE) {
            try {
                JSONObject keystorage = keystorage();
                if (keystorage == null) {
                    post(KeystorageListenerWrapper.PasswordNotSetNotifier::notifyPasswordIsNotSet);
                    status = INVALID_STATE;
                } else {
                    status = checkPassword(keystorage, password);
                    retries = keystorage.getInt("retries");
                    saveKeystorage(keystorage);
                }
            } catch (Exception e) {
                fail("doOpenKeystorage", e);
                status = INTERNAL_ERROR;
            }
        }
        final int result = status;
        final int left = retries;
        post(() -> KeystorageListenerWrapper.OpenKeystorageNotifier.notifyOpenKeystorageEnd(result, left, UserStore.MAX_PIN_RETRIES));
    }

    /** The first password; ALREADY_CREATED once one is set. */
    public void doSetPassword(byte[] password) {
        int status;
        synchronized (CORE) {
            try {
                if (keystorage() != null) {
                    status = ALREADY_CREATED;
                } else {
                    saveKeystorage(newPassword(new JSONObject(), password));
                    status = OK;
                }
            } catch (Exception e) {
                fail("doSetPassword", e);
                status = INTERNAL_ERROR;
            }
        }
        final int result = status;
        post(() -> KeystorageListenerWrapper.SetPasswordNotifier.notifySetPasswordEnd(result));
    }

    /** Checks the old password like doOpenKeystorage, then sets the new one. */
    public void doChangePassword(byte[] oldPassword, byte[] newPassword) {
        int status;
        int retries = 0;
        synchronized (CORE) {
            try {
                JSONObject keystorage = keystorage();
                if (keystorage == null) {
                    status = INVALID_STATE;
                } else {
                    status = checkPassword(keystorage, oldPassword);
                    if (status == OK) {
                        newPassword(keystorage, newPassword);
                    }
                    retries = keystorage.getInt("retries");
                    saveKeystorage(keystorage);
                }
            } catch (Exception e) {
                fail("doChangePassword", e);
                status = INTERNAL_ERROR;
            }
        }
        final int result = status;
        final int left = retries;
        post(() -> KeystorageListenerWrapper.ChangePasswordNotifier.notifyChangePasswordEnd(result, left, UserStore.MAX_PIN_RETRIES));
    }

    /** Sets a new password without the old one (a blocked keystorage is open again). */
    public void doResetPassword(byte[] password) {
        int status;
        synchronized (CORE) {
            try {
                JSONObject keystorage = keystorage();
                saveKeystorage(newPassword(keystorage == null ? new JSONObject() : keystorage, password));
                status = OK;
            } catch (Exception e) {
                fail("doResetPassword", e);
                status = INTERNAL_ERROR;
            }
        }
        final int result = status;
        post(() -> KeystorageListenerWrapper.ResetPasswordNotifier.notifyResetPasswordEnd(result));
    }

    // update: the bank-server setting's "update" names the store and info pages
    private static Intent updateIntent;

    public void registerUpdate(Object[][] callbacks, Intent viewIntent) {
        updateIntent = viewIntent;
    }

    /** Opens the page named under the key with the VIEW intent registerUpdate gave; INVALID_UPDATER without either. */
    private static int openUpdatePage(String key) {
        String url = new BankServer(ContextHolder.INSTANCE.getContext()).updatePage(key);
        if (updateIntent == null || url == null) {
            return 8; // AstUpdateStatus.INVALID_UPDATER
        }
        ContextHolder.INSTANCE.getContext().startActivity(new Intent(updateIntent).setData(Uri.parse(url)));
        return 0;
    }

    public void doStartUpdate(final int deviceType) {
        final int status = openUpdatePage("storeUrl");
        post(() -> UpdateCallbacks.UpdateBeginCallback.handleUpdateBegin(deviceType, status));
    }

    public void doOpenInfoUrl(final int deviceType) {
        final int status = openUpdatePage("infoUrl");
        post(() -> UpdateCallbacks.OpenInfoUrlEndCallback.handleOpenInfoUrlEnd(deviceType, status));
    }

    // messaging: the logged-in user's identity (Messaging); handles name the running objects
    private static final Map<Long, Object> handles = new ConcurrentHashMap<>();
    private static final AtomicLong nextHandle = new AtomicLong(1);

    private static long handle(Object object) {
        long handle = nextHandle.getAndIncrement();
        handles.put(handle, object);
        return handle;
    }

    /** The logged-in user with an identity, or null. */
    private static JSONObject identity() {
        synchronized (CORE) {
            JSONObject user = loggedInUser(users());
            return Messaging.signPublic(user) == null ? null : user;
        }
    }

    /** Runs a messaging change on the logged-in user and saves it; the status of the change, else LOGIN_REQUIRED. */
    private interface UserChange {
        int apply(JSONObject user) throws Exception;
    }

    private static int change(String call, UserChange change) {
        synchronized (CORE) {
            try {
                UserStore store = users();
                JSONObject user = loggedInUser(store);
                if (user == null) {
                    return LOGIN_REQUIRED;
                }
                int status = change.apply(user);
                store.save();
                return status;
            } catch (Exception e) {
                fail(call, e);
                return INTERNAL_ERROR;
            }
        }
    }

    public void doRegisterMessaging(Object[][] callbacks) { }

    /** Makes the logged-in user's identity; answers with its public keys. */
    public void doCreateIdentity() {
        final JSONObject[] made = new JSONObject[1];
        final int status = change("doCreateIdentity", user -> {
            Messaging.create(user);
            made[0] = user;
            return OK;
        });
        post(() -> MessagingCallbacks.CreateIdentityCallback.invoke(status,
                Messaging.signPublic(made[0]), Messaging.encPublic(made[0])));
    }

    public void doDeleteIdentity() {
        final int status = change("doDeleteIdentity", user -> user.remove("identity") != null ? OK : INVALID_STATE);
        post(() -> MessagingCallbacks.DeleteIdentityCallback.invoke(status));
    }

    /** The identity's signing and encryption public keys (X.509); the core keeps no third. */
    public void doGetCertificates() {
        final JSONObject user = identity();
        final int status = user != null ? OK : INVALID_STATE;
        post(() -> MessagingCallbacks.GetCertificatesCallback.invoke(status,
                Messaging.signPublic(user), Messaging.encPublic(user), null));
    }

    /**
     * The identity sealed with the secret. It is also kept as the user's backup, which doImport
     * reads by user id (the core's own store stands for the server of key mode SERVER).
     */
    public void doExportIdentity(int keyMode, byte[] secret) {
        final byte[][] exported = new byte[1][];
        final int status = change("doExportIdentity", user -> {
            if (Messaging.signPublic(user) == null) {
                return INVALID_STATE;
            }
            exported[0] = Messaging.export(user, secret);
            user.put("identityBackup", UserStore.encode(exported[0]));
            return OK;
        });
        post(() -> MessagingCallbacks.ExportIdentityCallback.invoke(status, exported[0]));
    }

    /** Opens the backup that user userName exported with the secret; it becomes the logged-in user's identity. */
    public void doImport(int keyMode, byte[] userName, byte[] secret) {
        final int status = change("doImport", user -> {
            JSONObject owner = users().find(new String(userName, StandardCharsets.UTF_8));
            String backup = owner == null ? null : owner.optString("identityBackup", null);
            if (backup == null) {
                return INVALID_USER_ID;
            }
            return Messaging.restore(user, UserStore.decode(backup), secret) ? OK : INVALID_PASSWORD;
        });
        post(() -> MessagingCallbacks.ImportCallback.invoke(status));
    }

    public long createNewMessageSecurity() { return handle(new Object()); }
    public void destroyMessageSecurity(long handle) { handles.remove(handle); }

    /** Seals for the certificates given (encryption public keys), or for the own identity when there are none. */
    public int encrypt(long handle, byte[] clear, Object[] certificates, ByteArrayOutputStream out) {
        JSONObject user = identity();
        if (user == null) {
            return INVALID_STATE;
        }
        List<byte[]> recipients = new ArrayList<>();
        for (Object certificate : certificates == null ? new Object[]{Messaging.encPublic(user)} : certificates) {
            recipients.add((byte[]) certificate);
        }
        try {
            out.write(Messaging.encrypt(clear, recipients));
            return OK;
        } catch (GeneralSecurityException e) {
            return UNKNOWN_CERTIFICATE;
        } catch (IOException e) {
            return FAILED;
        }
    }

    public int decrypt(long handle, byte[] encrypted, ByteArrayOutputStream out) {
        JSONObject user = identity();
        if (user == null) {
            return INVALID_STATE;
        }
        try {
            byte[] clear = Messaging.decrypt(user, encrypted);
            if (clear == null) {
                return INVALID_KEY;
            }
            out.write(clear);
            return OK;
        } catch (GeneralSecurityException | IOException e) {
            return FAILED;
        }
    }

    /** The message with the signer's public key and an ECDSA signature over it. */
    public int sign(long handle, byte[] clear, ByteArrayOutputStream out) {
        JSONObject user = identity();
        if (user == null) {
            return INVALID_STATE;
        }
        try {
            Signature signer = Messaging.signer(user);
            signer.update(clear);
            out.write(Messaging.signed(user, clear, signer.sign()));
            return OK;
        } catch (GeneralSecurityException | IOException e) {
            return FAILED;
        }
    }

    /** Checks a signed message; gives the message and the signer's public key, or NEGATIVE. */
    public int verify(long handle, byte[] signature, ByteArrayOutputStream clear, ByteArrayOutputStream sender) {
        try {
            byte[][] parts = Messaging.readSigned(signature, 3);
            Signature verifier = Messaging.verifier(parts[0]);
            verifier.update(parts[1]);
            if (!verifier.verify(parts[2])) {
                return NEGATIVE;
            }
            clear.write(parts[1]);
            sender.write(parts[0]);
            return OK;
        } catch (GeneralSecurityException | IOException e) {
            return FAILED;
        }
    }

    public long createNewAccessTokenSecurity() { return handle(new Object()); }
    public void destroyAccessTokenSecurity(long handle) { handles.remove(handle); }

    /** The identity's signature over the span. */
    public int generateAccessToken(long handle, byte[] span, ByteArrayOutputStream out) {
        JSONObject user = identity();
        if (user == null) {
            return INVALID_STATE;
        }
        try {
            Signature signer = Messaging.signer(user);
            signer.update(span);
            out.write(signer.sign());
            return OK;
        } catch (GeneralSecurityException | IOException e) {
            return FAILED;
        }
    }

    public int verifyAccessToken(long handle, byte[] span, byte[] token) {
        JSONObject user = identity();
        if (user == null) {
            return INVALID_STATE;
        }
        try {
            Signature verifier = Messaging.verifier(Messaging.signPublic(user));
            verifier.update(span);
            return verifier.verify(token) ? OK : NEGATIVE;
        } catch (GeneralSecurityException e) {
            return NEGATIVE;
        }
    }

    public long createNewMediaEncrypt() { return handle(new Object()); }
    public long createNewMediaDecrypt() { return handle(new Object()); }
    public long createNewMediaSign() { return handle(new Messaging.MediaSignature()); }
    public long createNewMediaVerify() { return handle(new Messaging.MediaSignature()); }
    public void destroyMediaEncrypt(long handle) { handles.remove(handle); }
    public void destroyMediaDecrypt(long handle) { handles.remove(handle); }
    public void destroyMediaSign(long handle) { handles.remove(handle); }
    public void destroyMediaVerify(long handle) { handles.remove(handle); }

    /** A fresh media key and IV. */
    public int initMediaEncrypt(long handle) {
        if (identity() == null) {
            return INVALID_STATE;
        }
        try {
            handles.put(handle, new Messaging.MediaCipher(Messaging.random(48), Cipher.ENCRYPT_MODE));
            return OK;
        } catch (GeneralSecurityException e) {
            return FAILED;
        }
    }

    /** The key that finalMediaEncrypt gave, opened with the own identity. */
    public int initMediaDecrypt(long handle, byte[] key) {
        JSONObject user = identity();
        if (user == null) {
            return INVALID_STATE;
        }
        try {
            byte[] keyAndIv = Messaging.decrypt(user, key);
            if (keyAndIv == null) {
                return INVALID_KEY;
            }
            handles.put(handle, new Messaging.MediaCipher(keyAndIv, Cipher.DECRYPT_MODE));
            return OK;
        } catch (GeneralSecurityException | IOException e) {
            return INVALID_KEY;
        }
    }

    private static int media(long handle, byte[] data, ByteArrayOutputStream out) {
        Object cipher = handles.get(handle);
        if (!(cipher instanceof Messaging.MediaCipher)) {
            return INVALID_STATE;
        }
        byte[] result = ((Messaging.MediaCipher) cipher).cipher.update(data);
        if (result != null) {
            out.write(result, 0, result.length);
        }
        return OK;
    }

    public int updateMediaEncrypt(long handle, byte[] data, ByteArrayOutputStream out) { return media(handle, data, out); }
    public int updateMediaDecrypt(long handle, byte[] data, ByteArrayOutputStream out) { return media(handle, data, out); }

    /** Ends the stream; out receives the media key and IV sealed for the own identity. */
    public int finalMediaEncrypt(long handle, ByteArrayOutputStream out) {
        Object cipher = handles.get(handle);
        JSONObject user = identity();
        if (!(cipher instanceof Messaging.MediaCipher) || user == null) {
            return INVALID_STATE;
        }
        Messaging.MediaCipher media = (Messaging.MediaCipher) cipher;
        try {
            byte[] keyAndIv = Arrays.copyOf(media.key, 48);
            System.arraycopy(media.iv, 0, keyAndIv, 32, 16);
            List<byte[]> own = new ArrayList<>();
            own.add(Messaging.encPublic(user));
            out.write(Messaging.encrypt(keyAndIv, own));
            handles.put(handle, new Object());
            return OK;
        } catch (GeneralSecurityException | IOException e) {
            return FAILED;
        }
    }

    public int finalMediaDecrypt(long handle) {
        if (!(handles.get(handle) instanceof Messaging.MediaCipher)) {
            return INVALID_STATE;
        }
        handles.put(handle, new Object());
        return OK;
    }

    public int initMediaSign(long handle) {
        Messaging.MediaSignature media = (Messaging.MediaSignature) handles.get(handle);
        JSONObject user = identity();
        if (media == null || user == null) {
            return INVALID_STATE;
        }
        try {
            media.signature = Messaging.signer(user);
            media.signerKey = Messaging.signPublic(user);
            return OK;
        } catch (GeneralSecurityException e) {
            return FAILED;
        }
    }

    /** The signature as sign gives it with no message: the signer's public key, then the signature. */
    public int initMediaVerify(long handle, byte[] signature) {
        Messaging.MediaSignature media = (Messaging.MediaSignature) handles.get(handle);
        if (media == null) {
            return INVALID_STATE;
        }
        try {
            byte[][] parts = Messaging.readSigned(signature, 2);
            media.signerKey = parts[0];
            media.expected = parts[1];
            media.signature = Messaging.verifier(parts[0]);
            return OK;
        } catch (GeneralSecurityException | IOException e) {
            return INVALID_PARAMETER;
        }
    }

    private static int mediaUpdate(long handle, byte[] data) {
        Messaging.MediaSignature media = (Messaging.MediaSignature) handles.get(handle);
        if (media == null || media.signature == null) {
            return INVALID_STATE;
        }
        try {
            media.signature.update(data);
            return OK;
        } catch (GeneralSecurityException e) {
            return FAILED;
        }
    }

    public int updateMediaSign(long handle, byte[] data) { return mediaUpdate(handle, data); }
    public int updateMediaVerify(long handle, byte[] data) { return mediaUpdate(handle, data); }

    public int finalMediaSign(long handle, ByteArrayOutputStream out) {
        Messaging.MediaSignature media = (Messaging.MediaSignature) handles.get(handle);
        if (media == null || media.signature == null) {
            return INVALID_STATE;
        }
        try {
            out.write(Messaging.signed(identity(), null, media.signature.sign()));
            media.signature = null;
            return OK;
        } catch (GeneralSecurityException | IOException e) {
            return FAILED;
        }
    }

    /** OK with the signer's public key in out when the data matches the signature, else NEGATIVE. */
    public int finalMediaVerify(long handle, ByteArrayOutputStream out) {
        Messaging.MediaSignature media = (Messaging.MediaSignature) handles.get(handle);
        if (media == null || media.signature == null) {
            return INVALID_STATE;
        }
        try {
            boolean valid = media.signature.verify(media.expected);
            media.signature = null;
            if (!valid) {
                return NEGATIVE;
            }
            out.write(media.signerKey, 0, media.signerKey.length);
            return OK;
        } catch (GeneralSecurityException e) {
            return NEGATIVE;
        }
    }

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
    /** Starts the WebViews' proxy on this machine, once; its port, or -1 when it cannot listen. */
    public int nb_17(byte[] trustedCertsPem) {
        synchronized (CORE) {
            try {
                if (webProxy == null) {
                    webProxy = new WebProxy();
                }
                return webProxy.port();
            } catch (IOException e) {
                fail("nb_17", e);
                return -1;
            }
        }
    }
    public boolean nb_18(String host) { return false; }
    public void nb_19(WebView webView) { }
    public void nb_20(WebView webView) { }
    /** Stops the proxy; the next nb_17 starts a new one. */
    public void nb_22() {
        synchronized (CORE) {
            if (webProxy != null) {
                webProxy.stop();
                webProxy = null;
            }
        }
    }
    public byte[] getProxyPublicKey() { return new byte[0]; }
}
