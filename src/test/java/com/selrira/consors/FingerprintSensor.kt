package com.selrira.consors

import android.hardware.biometrics.BiometricPrompt
import android.os.CancellationSignal
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.util.concurrent.Executor

/**
 * The device's fingerprint sensor behind the biometric prompt, for the tests and the start command: a recognised
 * finger hands the prompt's cipher back, as a device does (Robolectric's own shadow drops it); the fifth
 * unrecognised one in a row ends the prompt with ERROR_LOCKOUT, as a device's sensor does.
 */
@Implements(BiometricPrompt::class)
class FingerprintSensor {
    @Implementation
    protected fun authenticate(crypto: BiometricPrompt.CryptoObject, cancel: CancellationSignal, executor: Executor, callback: BiometricPrompt.AuthenticationCallback) {
        open = { recognised, error ->
            executor.execute {
                when {
                    error != null -> callback.onAuthenticationError(error, "")
                    recognised -> callback.onAuthenticationSucceeded(ReflectionHelpers.callConstructor(BiometricPrompt.AuthenticationResult::class.java,
                        ClassParameter.from(BiometricPrompt.CryptoObject::class.java, crypto), ClassParameter.from(Int::class.javaPrimitiveType, 2)))
                    else -> callback.onAuthenticationFailed()
                }
            }
        }
    }

    companion object {
        private var open: ((Boolean, Int?) -> Unit)? = null
        private var failures = 0

        /** A finger on the open prompt's sensor; false when no prompt is open. */
        @JvmStatic
        fun touch(recognised: Boolean): Boolean {
            val prompt = open ?: return false
            prompt(recognised, null)
            failures = if (recognised) 0 else failures + 1
            if (recognised) open = null
            if (failures == 5) error(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT)
            return true
        }

        /** The sensor ends the open prompt with an error code of BiometricPrompt; false when no prompt is open. */
        @JvmStatic
        fun error(code: Int): Boolean {
            val prompt = open ?: return false
            prompt(false, code)
            open = null
            failures = 0
            return true
        }

        @JvmStatic
        fun reset() {
            open = null
            failures = 0
        }
    }
}
