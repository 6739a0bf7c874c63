// Stand-in for the user store of the SDK's native core (the "nb" library, which no registry
// serves). Users live in the app's private files (sdkcore/users.json) and survive an SDK restart:
// user id, PIN verifier (PBKDF2 with a random salt; the PIN itself is never kept), the OTP secret
// made at activation, the counter (ATC), PIN retries left, the blocked state and the properties.
package com.selrira.midapp.ast.sdk.sdkapi;

import android.content.Context;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

final class UserStore {

    static final int MAX_PIN_RETRIES = 3;
    private static final int PBKDF2_ITERATIONS = 10000;
    private static final int OTP_DIGITS = 6;

    private final File file;
    private final JSONArray users;

    UserStore(Context context) {
        this.file = new File(new File(context.getFilesDir(), "sdkcore"), "users.json");
        JSONArray loaded = new JSONArray();
        if (file.exists()) {
            try {
                loaded = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("user store unreadable: " + file, e);
            }
        }
        this.users = loaded;
    }

    List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < users.length(); i++) {
            ids.add(users.optJSONObject(i).optString("id"));
        }
        return ids;
    }

    JSONObject find(String userId) {
        for (int i = 0; i < users.length(); i++) {
            if (users.optJSONObject(i).optString("id").equals(userId)) {
                return users.optJSONObject(i);
            }
        }
        return null;
    }

    void add(String userId, byte[] pin) throws JSONException, GeneralSecurityException {
        SecureRandom random = new SecureRandom();
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        byte[] secret = new byte[20];
        random.nextBytes(secret);
        JSONObject user = new JSONObject()
                .put("id", userId)
                .put("salt", encode(salt))
                .put("verifier", encode(verifier(pin, salt)))
                .put("secret", encode(secret))
                .put("atc", 0)
                .put("retries", MAX_PIN_RETRIES)
                .put("blocked", false)
                .put("transactionsDone", 0)
                .put("properties", new JSONObject());
        users.put(user);
    }

    /** Removes the user, or every user for null; false when the id is not stored. */
    boolean remove(String userId) {
        if (userId == null) {
            while (users.length() > 0) {
                users.remove(0);
            }
            return true;
        }
        for (int i = 0; i < users.length(); i++) {
            if (users.optJSONObject(i).optString("id").equals(userId)) {
                users.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the PIN against the verifier and counts the retries: a right PIN restores them, a
     * wrong one takes one off and blocks the user at zero. Returns the AstStatus key.
     */
    static int checkPin(JSONObject user, byte[] pin) throws JSONException, GeneralSecurityException {
        if (user.getBoolean("blocked")) {
            return 40; // PIN_BLOCKED
        }
        byte[] expected = decode(user.getString("verifier"));
        if (MessageDigest.isEqual(expected, verifier(pin, decode(user.getString("salt"))))) {
            user.put("retries", MAX_PIN_RETRIES);
            return 0; // OK
        }
        int left = user.getInt("retries") - 1;
        user.put("retries", left);
        if (left <= 0) {
            user.put("blocked", true);
            return 40; // PIN_BLOCKED
        }
        return 6; // INVALID_PIN
    }

    static void setPin(JSONObject user, byte[] pin) throws JSONException, GeneralSecurityException {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        user.put("salt", encode(salt)).put("verifier", encode(verifier(pin, salt)));
    }

    /**
     * The next one-time password; the counter (ATC) moves on. Without a challenge it is HOTP
     * (RFC 4226) over the counter; with one, the HMAC runs over the counter followed by the
     * challenge (OCRA-style, RFC 6287), with the same truncation.
     */
    static String nextOtp(JSONObject user, byte[] challenge) throws JSONException, GeneralSecurityException {
        long counter = user.getLong("atc");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(decode(user.getString("secret")), "HmacSHA1"));
        mac.update(ByteBuffer.allocate(8).putLong(counter).array());
        if (challenge != null) {
            mac.update(challenge);
        }
        byte[] hash = mac.doFinal();
        int offset = hash[hash.length - 1] & 0x0f;
        int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
        user.put("atc", counter + 1);
        StringBuilder otp = new StringBuilder(Integer.toString(binary % 1000000));
        while (otp.length() < OTP_DIGITS) {
            otp.insert(0, '0');
        }
        return otp.toString();
    }

    void save() throws IOException {
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File tmp = new File(dir, file.getName() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(users.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (!tmp.renameTo(file)) {
            throw new IOException("cannot write " + file);
        }
    }

    private static byte[] verifier(byte[] pin, byte[] salt) throws GeneralSecurityException {
        char[] chars = new String(pin, StandardCharsets.UTF_8).toCharArray();
        PBEKeySpec spec = new PBEKeySpec(chars, salt, PBKDF2_ITERATIONS, 256);
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } finally {
            spec.clearPassword();
            Arrays.fill(chars, '\0');
        }
    }

    static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    static byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
