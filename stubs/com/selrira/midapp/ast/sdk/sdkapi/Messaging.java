// Stand-in for the messaging crypto of the SDK's native core (the "nb" library, which no registry
// serves), with JDK crypto. A user's identity is two EC P-256 key pairs (signing, encryption) kept
// with the user in UserStore; its "certificates" are the X.509-encoded public keys. Encryption is
// hybrid: a random AES-256 content key, AES-GCM over the message, the content key wrapped for each
// recipient with AES-GCM under SHA-256 of an ECDH secret with one ephemeral key. A signed message
// and a signature carry the signer's public key. An exported identity is the private keys under
// AES-GCM with a key derived from the secret (PBKDF2). Media streams: AES-CTR with a key that is
// sealed for the own identity at the end; ECDSA over the data.
package com.selrira.midapp.ast.sdk.sdkapi;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

final class Messaging {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] KEYS = {"signPrivate", "signPublic", "encPrivate", "encPublic"};

    private Messaging() {
    }

    /** Makes the user's identity (replacing one held before). */
    static void create(JSONObject user) throws GeneralSecurityException, JSONException {
        KeyPair sign = keyPair();
        KeyPair enc = keyPair();
        user.put("identity", new JSONObject()
                .put(KEYS[0], UserStore.encode(sign.getPrivate().getEncoded()))
                .put(KEYS[1], UserStore.encode(sign.getPublic().getEncoded()))
                .put(KEYS[2], UserStore.encode(enc.getPrivate().getEncoded()))
                .put(KEYS[3], UserStore.encode(enc.getPublic().getEncoded())));
    }

    static byte[] key(JSONObject user, String name) {
        JSONObject identity = user == null ? null : user.optJSONObject("identity");
        return identity == null ? null : UserStore.decode(identity.optString(name));
    }

    static byte[] signPublic(JSONObject user) {
        return key(user, "signPublic");
    }

    static byte[] encPublic(JSONObject user) {
        return key(user, "encPublic");
    }

    /** The identity's keys under a key derived from the secret: salt, then AES-GCM. */
    static byte[] export(JSONObject user, byte[] secret) throws GeneralSecurityException, IOException {
        byte[] salt = random(16);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.write(salt);
        ByteArrayOutputStream keys = new ByteArrayOutputStream();
        for (String name : KEYS) {
            block(new DataOutputStream(keys), key(user, name));
        }
        block(data, gcm(Cipher.ENCRYPT_MODE, derive(secret, salt), keys.toByteArray()));
        return out.toByteArray();
    }

    /** Puts the exported identity back with the user; false when the secret does not open it. */
    static boolean restore(JSONObject user, byte[] exported, byte[] secret) throws IOException, JSONException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(exported));
        byte[] salt = new byte[16];
        in.readFully(salt);
        byte[] keys;
        try {
            keys = gcm(Cipher.DECRYPT_MODE, derive(secret, salt), block(in));
        } catch (GeneralSecurityException e) {
            return false;
        }
        DataInputStream read = new DataInputStream(new ByteArrayInputStream(keys));
        JSONObject identity = new JSONObject();
        for (String name : KEYS) {
            identity.put(name, UserStore.encode(block(read)));
        }
        user.put("identity", identity);
        return true;
    }

    /** Seals the message for each recipient's encryption key. */
    static byte[] encrypt(byte[] clear, List<byte[]> recipients) throws GeneralSecurityException, IOException {
        KeyPair ephemeral = keyPair();
        byte[] contentKey = random(32);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        block(data, ephemeral.getPublic().getEncoded());
        data.writeInt(recipients.size());
        for (byte[] recipient : recipients) {
            block(data, gcm(Cipher.ENCRYPT_MODE, agree(ephemeral.getPrivate(), recipient), contentKey));
        }
        block(data, gcm(Cipher.ENCRYPT_MODE, contentKey, clear));
        return out.toByteArray();
    }

    /** Opens a sealed message with the user's encryption key; null when it is not sealed for it. */
    static byte[] decrypt(JSONObject user, byte[] sealed) throws GeneralSecurityException, IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(sealed));
        byte[] wrapKey = agree(privateKey(key(user, "encPrivate")), block(in));
        byte[] contentKey = null;
        for (int n = in.readInt(); n > 0; n--) {
            byte[] wrapped = block(in);
            try {
                contentKey = contentKey != null ? contentKey : gcm(Cipher.DECRYPT_MODE, wrapKey, wrapped);
            } catch (GeneralSecurityException e) {
                // sealed for another recipient
            }
        }
        return contentKey == null ? null : gcm(Cipher.DECRYPT_MODE, contentKey, block(in));
    }

    /** The signer's public key and the signature; with the clear data between them for a message. */
    static byte[] signed(JSONObject user, byte[] clear, byte[] signature) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        block(data, signPublic(user));
        if (clear != null) {
            block(data, clear);
        }
        block(data, signature);
        return out.toByteArray();
    }

    static Signature signer(JSONObject user) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(privateKey(key(user, "signPrivate")));
        return signature;
    }

    static Signature verifier(byte[] signerKey) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initVerify(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(signerKey)));
        return signature;
    }

    /** AES-CTR over a media stream; its key and IV are sealed for the own identity at the end. */
    static final class MediaCipher {
        final byte[] key;
        final byte[] iv;
        final Cipher cipher;

        MediaCipher(byte[] keyAndIv, int mode) throws GeneralSecurityException {
            key = Arrays.copyOf(keyAndIv, 32);
            iv = Arrays.copyOfRange(keyAndIv, 32, 48);
            cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        }
    }

    /** A running media signature, and for a verification the signer's key and the signature. */
    static final class MediaSignature {
        Signature signature;
        byte[] signerKey;
        byte[] expected;
    }

    static byte[][] readSigned(byte[] data, int parts) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        byte[][] read = new byte[parts][];
        for (int i = 0; i < parts; i++) {
            read[i] = block(in);
        }
        return read;
    }

    static byte[] random(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    private static KeyPair keyPair() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"), RANDOM);
        return generator.generateKeyPair();
    }

    private static PrivateKey privateKey(byte[] encoded) throws GeneralSecurityException {
        return KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(encoded));
    }

    private static byte[] agree(PrivateKey own, byte[] otherPublic) throws GeneralSecurityException {
        PublicKey other = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(otherPublic));
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(own);
        agreement.doPhase(other, true);
        return MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
    }

    private static byte[] derive(byte[] secret, byte[] salt) throws GeneralSecurityException {
        char[] chars = new String(secret, StandardCharsets.UTF_8).toCharArray();
        PBEKeySpec spec = new PBEKeySpec(chars, salt, 10000, 256);
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } finally {
            spec.clearPassword();
        }
    }

    /** AES-GCM; the 12-byte IV leads the encrypted form. */
    private static byte[] gcm(int mode, byte[] key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        byte[] iv = mode == Cipher.ENCRYPT_MODE ? random(12) : Arrays.copyOf(data, 12);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        if (mode == Cipher.DECRYPT_MODE) {
            return cipher.doFinal(data, 12, data.length - 12);
        }
        byte[] sealed = cipher.doFinal(data);
        byte[] out = Arrays.copyOf(iv, 12 + sealed.length);
        System.arraycopy(sealed, 0, out, 12, sealed.length);
        return out;
    }

    private static void block(DataOutputStream out, byte[] data) throws IOException {
        out.writeInt(data.length);
        out.write(data);
    }

    private static byte[] block(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0 || length > in.available()) {
            throw new IOException("bad length " + length);
        }
        byte[] data = new byte[length];
        in.readFully(data);
        return data;
    }
}
