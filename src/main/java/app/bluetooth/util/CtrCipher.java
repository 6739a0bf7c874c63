/*
 * Both public methods call apply, which differs between them only in the cipher mode. Each call
 * builds and initialises its own Cipher, so calls share no state and may run on different threads.
 * The key size picks the AES variant, and the same key and IV must be used on both sides of the
 * channel.
 */
package app.bluetooth.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.ast.sdkbridge.CodeException;
import app.ast.sdkbridge.ErrorCode2;
import app.sdk.util.DeviceType;

/**
 * AES in counter mode for the hardware token's channel. Encrypting and decrypting are the same
 * operation in CTR mode. A cipher failure becomes a CodeException with its CRYPTOGUARD code.
 */
public final class CtrCipher {

    public static byte[] encrypt(byte[] key, byte[] iv, byte[] data) throws CodeException {
        return apply(Cipher.ENCRYPT_MODE, key, iv, data);
    }

    public static byte[] decrypt(byte[] key, byte[] iv, byte[] data) throws CodeException {
        return apply(Cipher.DECRYPT_MODE, key, iv, data);
    }

    /**
     * Returns the whole transformed input in one doFinal call; on failure, apply turns the JCE
     * exception into an ErrorCode2.
     */
    private static byte[] apply(int mode, byte[] key, byte[] iv, byte[] data) throws CodeException {
        // Each catch assigns error, so it is always set when the throw below is reached.
        ErrorCode2 error;
        try {
            // CTR with NoPadding keeps the length the same: 5 input bytes give 5 output bytes, and
            // no length has to be a multiple of 16.
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            // The key must be 16, 24 or 32 bytes and the IV 16 bytes; other lengths raise
            // InvalidKeyException or InvalidAlgorithmParameterException.
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (InvalidKeyException e) {
            error = ErrorCode2.ERROR_CRYPTOGUARD_FAILED_INVALID_KEY;
        } catch (NoSuchAlgorithmException e) {
            error = ErrorCode2.ERROR_CRYPTOGUARD_FAILED_NO_SUCH_ALGORITHM;
        } catch (NoSuchPaddingException e) {
            error = ErrorCode2.ERROR_CRYPTOGUARD_FAILED_NO_SUCH_PADDING;
        } catch (InvalidAlgorithmParameterException e) {
            error = ErrorCode2.ERROR_CRYPTOGUARD_FAILED_INVALID_ALGORITHM_PARAMETER;
        } catch (IllegalBlockSizeException e) {
            error = ErrorCode2.ERROR_CRYPTOGUARD_ILLEGAL_BLOCK_SIZE;
        } catch (BadPaddingException e) {
            error = ErrorCode2.ERROR_CRYPTOGUARD_BAD_PADDING;
        }
        // Reached only from a catch; the code goes out under the HARDWARE_DEVICE major code.
        throw new CodeException(DeviceType.HARDWARE_DEVICE, error.errorCode);
    }
}
