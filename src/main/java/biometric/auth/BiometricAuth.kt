/*
 * Wraps AndroidX BiometricPrompt around an AndroidKeyStore AES key so that a password is encrypted
 * only after one biometric check and decrypted only after another. For encryption,
 * authenticateToEncrypt shows a prompt with EncryptCallback and an encrypt-mode cipher; on success
 * the callback encrypts the password and gives the caller the pair text as a CharArray. For
 * decryption, showBiometricPrompt reads the IV from that pair text and sets up a decrypt cipher
 * with it before the prompt opens; DecryptCallback then decrypts the ciphertext part. Both paths
 * share the prompt field and report every outcome through AuthCallback. Both also cast the context
 * to MainActivity.
 */
package biometric.auth

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.biometric.BiometricPrompt
import app.event.util.Base64Codec
import app.event.util.EncryptedPair
import app.event.util.KeyStoreCipher
import app.ui.activation.FingerprintBottomSheet
import com.selrira.consors.MainActivity
import com.selrira.consors.R
import com.selrira.consors.datasource.AppDatabase
import androidx.biometric.BiometricManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.io.IOException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.util.concurrent.Executor
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

/**
 * Keeps one AES/CBC/PKCS7 key in AndroidKeyStore under AppDatabase.KEY_NAME. It encrypts a
 * password into a pair text whose left part is the ciphertext and whose right part is the IV. Both
 * parts are read back in that order on decryption.
 */
class BiometricAuth(val context: Context, private val executor: Executor) :
    KeyStoreCipher(context, null, true) {
    /**
     * Holds the prompt from the latest showBiometricPrompt or authenticateToEncrypt call,
     * replacing the previous one; cancelAuthentication acts only on this one.
     */
    private var prompt: BiometricPrompt? = null

    /**
     * Builds an AES/CBC/PKCS7Padding cipher in encrypt mode over the stored key. No IV is passed
     * to init, so the provider generates a random one. EncryptCallback later reads that IV from
     * the authenticated cipher.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun createCipher(): Cipher {
        val cipher: Cipher = Cipher.getInstance(
            KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7
        )

        val alias = AppDatabase.KEY_NAME

        val key: SecretKey = `findOrCreateKey`(alias)
        // Because the key requires user authentication for each use, init can succeed here, but
        // doFinal works only after the cipher has gone through the prompt as a CryptoObject.
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return cipher
    }

    /**
     * Returns the existing key for the alias, or generates and stores a new 256-bit AES/CBC/PKCS7
     * key under it. A generated key is bound to user authentication.
     */
    @Throws(Exception::class)
    private fun `findOrCreateKey`(alias: String): SecretKey {

        val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)

        // Checks for the alias by scanning every entry in the keystore. Creation therefore happens
        // only the first time, or after the entry is gone.
        val exists= keyStore.aliases().asSequence().any { it == alias }

        return if (exists) {
            Log.d("RIM", "findOrCreateKey: true")
            getSecretKey(alias)
        } else {
            Log.d("RIM", "findOrCreateKey: false")
            val keyGenerator: KeyGenerator = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore"
            )

            val temp = KeyGenParameterSpec.Builder(
                alias,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )

            @SuppressLint("InlinedApi")
            val builder = temp
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setUserAuthenticationRequired(true)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)

            // On API 24 and up, enrolling a new biometric invalidates the key. Later cipher init
            // then throws KeyPermanentlyInvalidatedException, which the decrypt path turns into
            // onKeyInvalidated.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                builder.setInvalidatedByBiometricEnrollment(true)

            val keyGenParams = builder
                .setKeySize(256)
                .build()

            // generateKey stores the key in AndroidKeyStore under the alias and returns it. That
            // returned key is the result of this branch.
            keyGenerator.init(keyGenParams)
            keyGenerator.generateKey()
        }
    }

    /**
     * Cancels the running authentication of the current prompt, if there is one.
     */
    @Suppress("unused")
    fun cancelAuthentication() {
        prompt?.let {
            // Throws ClassCastException when the context is not MainActivity.
            val frm: FragmentManager? = (context as MainActivity).supportFragmentManager

            if (frm == null) {
                Log.e(
                    "BiometricPromptCompat",
                    "Unable to start authentication. Client fragment manager was null."
                )
                return@let
            }

            // Cancels only while the androidx library's internal biometric fragment is attached.
            // Otherwise it logs and returns without touching the prompt.
            val fragment = frm.findFragmentByTag("androidx.biometric.BiometricFragment") as Fragment?

            if (fragment == null) {
                Log.e(
                    "BiometricPromptCompat",
                    "Unable to cancel authentication. BiometricFragment not found."
                )
                return@let
            }

            it.cancelAuthentication()
        }
    }

    // 255 = BIOMETRIC_WEAK authenticators, 0 = BIOMETRIC_SUCCESS
    fun canAuthenticate(): Boolean =
        BiometricManager.from(context).canAuthenticate(255) == 0


    /**
     *  This function is used when retrieving password from encrypted string
     * */
    fun showBiometricPrompt(encryptedString: String?, callback: AuthCallback) {
        //  build promptInfo
        val promptInfoBuilder = BiometricPrompt.PromptInfo.Builder()
        promptInfoBuilder.setTitle(
            context.resources.getString(R.string.pop_up_fp_enable_fingerprint_login_title))
        promptInfoBuilder.setSubtitle(context.resources.getString(
            R.string.pop_up_fp_hint_message
        ))
        promptInfoBuilder.setNegativeButtonText(context.resources.getString(R.string.pop_up_fp_skip_button))
        val promptInfo = promptInfoBuilder.build()

        // DecryptCallback receives the whole pair text. It reads the ciphertext part after
        // authentication, while the IV part is parsed below because the cipher must already hold
        // the IV before authenticate is called.
        prompt = BiometricPrompt(
            (context as MainActivity), executor,
            DecryptCallback(callback, encryptedString)
        )

        try {
            // Decodes the right part (the IV) of the pair text. A null string gives null here,
            // which makes the IvParameterSpec step throw, and the catch reports that through
            // onFailure.
            val encryptedData = Base64Codec().let {
                encryptedString?.let { s ->
                    EncryptedPair.parse(it, s).let { response ->
                        response.encoder.decode(response.rightPart)
                    }
                }
            }
            //  cipher
            val cipher = Cipher.getInstance(
                KeyProperties.KEY_ALGORITHM_AES + "/"
                        + KeyProperties.BLOCK_MODE_CBC + "/"
                        + KeyProperties.ENCRYPTION_PADDING_PKCS7
            )

            // If no key exists under the alias, this throws, and the catch reports onFailure.
            val key = getSecretKey(AppDatabase.KEY_NAME)

            val spec = IvParameterSpec(encryptedData)
            // For an invalidated key, this init is where KeyPermanentlyInvalidatedException
            // arises, before any prompt is shown.
            cipher.init(Cipher.DECRYPT_MODE, key, spec)

            prompt?.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))

        } catch (e: Exception) {
            Log.d("RIM", "showBiometricPrompt: " + e.localizedMessage)
            if (e is KeyPermanentlyInvalidatedException) {
                callback.onKeyInvalidated()
            } else {
                callback.onFailure(e.localizedMessage)
            }
        }
    }

    /**
     *  This function is used when encrypting password
     * */
    fun authenticateToEncrypt(
        password: String,
        fpTitle: FingerprintBottomSheet.FpTitle,
        callback: AuthCallback
    ) {
        var title =
            context.resources.getString(R.string.pop_up_fp_enable_fingerprint_login_title)
        var hint =
            context.resources.getString(R.string.pop_up_fp_hint_message)
        // Any FpTitle other than ACTIVATE keeps the login title and hint. The LOGIN branch sets
        // the same strings as the defaults.
        if (fpTitle == FingerprintBottomSheet.FpTitle.ACTIVATE) {
            title =
                context.resources.getString(R.string.pop_up_fp_enable_fingerprint_activate_title)
            hint = context.resources.getString(R.string.pop_up_fp_hint_message_activation)
        } else if (fpTitle == FingerprintBottomSheet.FpTitle.LOGIN) {
            title =
                context.resources.getString(R.string.pop_up_fp_enable_fingerprint_login_title)
            hint =
                context.resources.getString(R.string.pop_up_fp_hint_message)
        }

        val promptInfoBuilder = BiometricPrompt.PromptInfo.Builder()
        promptInfoBuilder.setTitle(title)
        promptInfoBuilder.setSubtitle(hint)
        promptInfoBuilder.setNegativeButtonText(context.resources.getString(R.string.pop_up_fp_skip_button))
        val promptInfo = promptInfoBuilder.build()

        prompt = BiometricPrompt(
            (context as MainActivity), executor,
            EncryptCallback(callback, password)
        )

        // Every exception from getting the cipher or starting authentication goes to onFailure
        // here, including an invalidated key; this path has no onKeyInvalidated branch.
        try {
            (prompt)!!.authenticate(promptInfo, BiometricPrompt.CryptoObject(getCipher()))
        } catch (e: Exception) {
            Log.d("RIM", "Encryption Exception: " + e.localizedMessage)
            callback.onFailure(e.localizedMessage)
        }
    }

    /**
     * retrieving key from KeyStore
     * */
    @Throws(
        KeyStoreException::class,
        CertificateException::class,
        NoSuchAlgorithmException::class,
        IOException::class,
        UnrecoverableKeyException::class
    )
    /**
     * getKey returns null for an unknown alias, so the non-null cast then throws instead of
     * returning.
     */
    fun getSecretKey(alias: String): SecretKey {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        return keyStore.getKey(alias, null) as SecretKey
    }

    /**
     * custom callback with 5 methods
     */
    interface AuthCallback {
        /**
         * called when there is a failure
         * */
        fun onAuthenticationFailed()

        /**
         * called when issue with the key is detected
         * */
        fun onKeyInvalidated()

        /**
         * called when authentication is successful
         * */
        fun onSuccess(credentials: CharArray)

        /**
         * called when exception occurred
         * */
        fun onFailure(errString: String?)

        /**
         * called when error is received
         * */
        fun onError(errorCode: Int, errString: CharSequence?)
    }

    /**
     * Callback for encryption authentication
     */
    private class EncryptCallback(
        private val callback: AuthCallback,
        private val password: String
    ) : BiometricPrompt.AuthenticationCallback() {
        /**
         * Runs only after a successful biometric check, when the CryptoObject cipher is unlocked
         * for one operation.
         */
        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            try {
                val iv = Base64Codec().let {
                    // Encrypts the password's UTF-8 bytes and pairs the ciphertext with the
                    // cipher's generated 16-byte IV. With PKCS7, a 10-byte password gives 16 bytes
                    // of ciphertext and a 16-byte password gives 32, because a full padding block
                    // is added.
                    EncryptedPair(
                        it,
                        result.cryptoObject!!.cipher!!.doFinal(password.toByteArray()),
                        result.cryptoObject!!.cipher!!.iv
                    ).toString()
                }.toCharArray()
                // The value named iv holds the whole pair text. That text must be passed unchanged
                // to showBiometricPrompt later to decrypt.
                callback.onSuccess(iv)
            } catch (e: Exception) {
                Log.d("RIM", "onAuthenticationSucceeded: " + e.localizedMessage)

                if (e is KeyPermanentlyInvalidatedException) {
                    callback.onKeyInvalidated()
                } else {
                    callback.onFailure(e.localizedMessage)
                }
            }

        }

        /**
         * BiometricPrompt calls this for terminal errors, such as cancellation, the skip button or
         * lockout. After it, no further callbacks come for this authentication.
         */
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            callback.onError(errorCode, errString)
            Log.d("RIM", "onAuthenticationError: $errString")
        }

        /**
         * Called for a biometric that doesn't match. The prompt stays open, so this can fire
         * several times before success or an error.
         */
        override fun onAuthenticationFailed() {
            Log.d("RIM", "onAuthenticationFailed: ")
            callback.onAuthenticationFailed()
        }
    }

    /**
     * Callback for decryption authentication
     */
    private class DecryptCallback(
        private val callback: AuthCallback,
        private val password: String?
    ) : BiometricPrompt.AuthenticationCallback() {
        /**
         * The cipher here was already initialized with the IV from the same pair text, so only the
         * ciphertext part is decoded below.
         */
        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            try {
                val encryptedData = Base64Codec().let {
                    password?.let { s ->
                        EncryptedPair.parse(it, s).let { response ->
                            response.encoder.decode(response.leftPart)
                        }
                    }
                }

                // A null pair text fails on the non-null assertion. Ciphertext from another key or
                // altered data usually fails the padding check. Both cases reach onFailure.
                val decrypted: ByteArray? = result.cryptoObject!!.cipher!!.doFinal(encryptedData!!)

                // Decodes as UTF-8, matching the encoding used when EncryptCallback encrypted the
                // password.
                val credentials = decrypted!!.toString(charset = Charsets.UTF_8).toCharArray()
                callback.onSuccess(credentials)
            } catch (e: Exception) {
                Log.d("RIM", "onAuthenticationSucceeded: $e")
                if (e is KeyPermanentlyInvalidatedException) {
                    callback.onKeyInvalidated()
                } else {
                    callback.onFailure(e.localizedMessage)
                }
            }
        }

        /**
         * Forwards terminal prompt errors, such as cancel, skip or lockout, unchanged to the
         * caller.
         */
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            callback.onError(errorCode, errString)
            Log.d("RIM", "onAuthenticationError: $errString")
        }

        /**
         * Forwards a non-matching attempt while the prompt stays open for another try.
         */
        override fun onAuthenticationFailed() {
            Log.d("RIM", "onAuthenticationFailed: ")
            callback.onAuthenticationFailed()
        }
    }
}
