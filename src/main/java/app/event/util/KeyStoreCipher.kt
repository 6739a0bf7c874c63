package app.event.util

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.security.keystore.KeyPermanentlyInvalidatedException
import com.selrira.consors.datasource.AppDatabase
import java.security.KeyStore
import javax.crypto.Cipher

/**
 * Base class for ciphers whose key is kept in the Android Key Store.
 */
abstract class KeyStoreCipher(context: Context, keystoreAlias: String?, userAuthenticationRequired: Boolean) {

    /** Alias for our key in the Android Key Store  */
    var keyAlias: String

    /** The Android Key Store, loaded on construction */
    val keyStore: KeyStore

    /**
     * The alias is always read from AppDatabase.KEY_NAME when the object is built.
     */
    init {
        keyAlias = AppDatabase.KEY_NAME
        keyStore = KeyStore.getInstance("AndroidKeyStore")
        // The Android Key Store must be loaded before it can be queried; it takes no stream or
        // password.
        keyStore.load(null)
    }

    /**
     * Creates a configured Cipher.
     * @return A configured Cipher
     */
    abstract fun createCipher(): Cipher

    @TargetApi(Build.VERSION_CODES.M)
    fun getCipher(): Cipher {
        // If the key was permanently invalidated, delete it and create the cipher again
        return try {
            // A KeyPermanentlyInvalidatedException means the stored key can no longer be used, so
            // it is removed and the cipher built again.
            createCipher()
        } catch (e: KeyPermanentlyInvalidatedException) {
            val keyAlias = keyAlias

            // open the Android Key Store
            val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)


            // retrieve all aliases of available keys
            val aliases = keyStore.aliases()

            // loop through all aliases to check whether our key exists
            var counter = false

            // Deletion happens only when the alias is actually present in the store.
            for (alias in aliases) {
                if (keyAlias == alias) {
                    counter = true
                    break
                }
            }

            if (counter) {

                // delete the invalidated key from the key store
                val ks: KeyStore = KeyStore.getInstance("AndroidKeyStore")
                ks.load(null)
                ks.deleteEntry(keyAlias)

            }

            // One retry only: if this throws again, the exception reaches the caller.
            createCipher()
        }
    }

    companion object
}
