/*
 * Runs a fingerprint prompt that encrypts or decrypts a password through an injected FpUtil and
 * reports the outcome to an AuthListener. A caller invokes startAuthentication, which makes this
 * sheet FpUtil's callback. FpUtil then answers through onStatusChanged, onSuccess,
 * onKeyInvalidated and onCancelled. Status changes show a temporary hint and icon through
 * showFeedback, whose CountDownTimer restores the default prompt and, after a temporary lockout,
 * restarts authentication with the stored title, mode and password. Skip, cancel, pause and
 * success each stop the timer and dismiss the sheet.
 */
package app.ui.activation

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.FingerprintBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selrira.consors.R
import com.selrira.consors.utils.FpUtil
import com.selrira.consors.utils.FpUtil.FingerprintStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import org.koin.android.ext.android.inject
import java.util.concurrent.TimeUnit

class FingerprintBottomSheet : BottomSheetDialogFragment(),
    FpUtil.FingerprintCallback {


    /**
     * Stores the listener and registers this sheet as the callback before encrypt or decrypt
     * starts, so status changes land here. Any exception from either call is caught, logged and
     * reported to the listener as a cancel.
     */
    fun startAuthentication(
        fpPopupTitle: FpTitle, fpReason: FpMode,
        password: CharArray, authListener: AuthListener
    ) {
        this.authListener = authListener
        fpUtil.callback = this
        try {
            fpTitle = fpPopupTitle
            mode = fpReason
            tempPassword = password
            if (fpReason == FpMode.ENCRYPT) {
                fpUtil.encrypt(password)
            } else {
                fpUtil.decrypt(password)
            }
        } catch (e: Exception) {
            Timber.d(e)
            authListener.onCancelled()
        }

    }

    /**
     * Picks the title and hint from fpTitle; callers read titleText and fpHintText right after
     * calling this, so it must run before those reads.
     */
    fun loadPromptTexts() {
        if (fpTitle == FpTitle.ACTIVATE) {
            titleText =
                requireContext().resources.getString(R.string.pop_up_fp_enable_fingerprint_activate_title)
            fpHintText =
                requireContext().resources.getString(R.string.pop_up_fp_hint_message_activation)
        } else {
            Timber.d("FP_PAGE : Login")
            titleText =
                requireContext().resources.getString(R.string.pop_up_fp_enable_fingerprint_login_title)
            fpHintText = requireContext().resources.getString(R.string.pop_up_fp_hint_message)
        }
    }

    /**
     * Defaults to ACTIVATE, so the activation strings are shown until startAuthentication supplies
     * another title.
     */
    private var fpTitle = FpTitle.ACTIVATE
    private var authListener: AuthListener? = null
    private lateinit var binding: FingerprintBottomSheetBinding
    private lateinit var titleText: String
    private lateinit var negativeButtonText: String
    private lateinit var fpHintText: String
    private lateinit var fpNotRecognizedText: String
    private lateinit var fpRecognizedText: String
    private lateinit var fpTempLocked: String
    /**
     * Kept together with mode and fpTitle so a lockout restart can replay the same request; these
     * lateinit fields are set only by startAuthentication, so the restart path depends on it
     * having run first.
     */
    private lateinit var tempPassword: CharArray
    private lateinit var mode: FpMode
    private val fpUtil: FpUtil by inject()
    private val viewCache = mutableMapOf<Int, View?>()
    private var countDownTimer: CountDownTimer? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            FingerprintBottomSheetBinding.inflate(inflater, container, false)
        // Registers fpUtil as an observer of this sheet's lifecycle, so it receives the sheet's
        // lifecycle events from creation of the view onward.
        lifecycle.addObserver(fpUtil)
        return binding.root
    }

    enum class FpMode {
        ENCRYPT, DECRYPT
    }

    enum class FpTitle {
        ACTIVATE, LOGIN
    }

    /**
     * Cancels any running timer first, so only one countdown writes to tvHint at a time. For
     * example, LOCKED_TEMP runs 30000 ms with 1000 ms ticks, while other statuses run 2000 ms;
     * when the timer ends, onFinish puts back the default hint and icon.
     */
    private fun showFeedback(text: String, iconRes: Int, status: FingerprintStatus) {
        try {
            countDownTimer?.cancel()
            binding.tvHint.text = text
            binding.ivFingerprint.setImageDrawable(requireActivity().getDrawable(iconRes))

            val duration = if (status == FingerprintStatus.LOCKED_TEMP) {
                30000L // 30 seconds
            } else {
                2000L // 2 seconds
            }
            val intervalMs = 1000L

            countDownTimer = object : CountDownTimer(duration, intervalMs) {

                override fun onFinish() {

                    loadPromptTexts()
                    binding.tvHint.text = fpHintText
                    binding.ivFingerprint.setImageDrawable(requireActivity().getDrawable(R.drawable.ic_fingerprint))

                    // Only a temporary lockout restarts authentication; for other statuses the
                    // timer just resets the prompt.
                    if (status == FingerprintStatus.LOCKED_TEMP) {
                        startAuthentication(
                            fpTitle, mode, tempPassword,
                            authListener!!
                        )
                    }
                }

                override fun onTick(millisUntilFinished: Long) {
                    // toSeconds truncates, so the first tick at about 29999 ms gives 29 and the +1
                    // shows 30; the last tick near 900 ms shows 1.
                    val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1
                    // the message shows "30" as the countdown value; swap in the seconds left
                    val updatedText = text.replace("30", seconds.toString())
                    binding.tvHint.text = updatedText
                }
            }.start()

        } catch (e: Exception) {
            // If a view or drawable update fails, the current timer is cancelled so no countdown
            // keeps writing to the hint.
            countDownTimer?.cancel()
            // hand the exception to every planted log tree
            for (tree in Timber.forest()) {
                tree.d(e)
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }


    /**
     * Reloads the prompt and error strings on every status, then maps NOT_RECOGNIZED, RECOGNIZED
     * and LOCKED_TEMP to feedback; other statuses change nothing. fpRecognizedText is only loaded
     * in onViewCreated, so a RECOGNIZED status before that throws, and the catch below logs it.
     */
    override fun onStatusChanged(fpState: FingerprintStatus) {
        try {
            Timber.d("FP_STATE $fpState")
            loadPromptTexts()

            fpNotRecognizedText =
                requireContext().resources.getString(R.string.pop_up_error_message_fp_auth_error)
            fpTempLocked =
                requireContext().resources.getString(R.string.pop_up_error_message_fp_toomany_wrong_attempts)


            when (fpState) {
                FingerprintStatus.NOT_RECOGNIZED -> showFeedback(
                    fpNotRecognizedText,
                    R.drawable.ic_fingerprint_error, fpState
                )

                FingerprintStatus.RECOGNIZED -> showFeedback(
                    fpRecognizedText,
                    R.drawable.ic_fingerprint_success, fpState
                )

                FingerprintStatus.LOCKED_TEMP -> showFeedback(
                    fpTempLocked,
                    R.drawable.ic_fingerprint_error, fpState
                )

                else -> {}
            }
        }catch (e:Exception){
            Timber.d("Fp Catch block $e")
        }
    }


    /**
     * Pausing stops the fingerprint operation and the timer, then dismisses the sheet, so a scan
     * does not stay pending while the sheet is in the background.
     */
    override fun onPause() {
        fpUtil.cancel()
        countDownTimer?.cancel()
        super.onPause()
        dismiss()
    }

    /**
     * Fills the title, hint and button texts, and loads fpRecognizedText, which onStatusChanged
     * reads later.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val errorTitle =
            requireContext().resources.getString(R.string.pop_up_error_fp_modified)
        loadPromptTexts()
        negativeButtonText = requireContext().resources.getString(R.string.pop_up_fp_skip_button)
        fpRecognizedText = requireContext().resources.getString(R.string.fingerprint_recognized)

        binding.tvTitle.text = titleText
        binding.tvHint.text = fpHintText
        binding.tvSkip.text = negativeButtonText
        binding.tvSkip.setOnClickListener { onSkipClicked(it) }
        binding.cancelButton.setOnClickListener { onNegativeClicked(it) }
    }

    /**
     * Reports a skip, which is distinct from the cancel reported by the cancel button.
     */
    private fun onSkipClicked(view: View) {
        countDownTimer?.cancel()
        authListener?.onSkipped()
        dismiss()
    }

    /**
     * Reports a cancel, stopping the timer before the sheet is dismissed.
     */
    private fun onNegativeClicked(view: View) {
        countDownTimer?.cancel()
        authListener?.onCancelled()
        dismiss()
    }

    /**
     * Only onPinEntered must be implemented; the other callbacks default to doing nothing.
     */
    interface AuthListener {
        fun onPinEntered(pin: CharArray)
        fun onCancelled() {}
        fun onSkipped() {}
        fun onDismissed() {}
        fun onBiometricsDisabled() {}
    }

    /**
     * Stops the countdown and dismisses the sheet before handing the pin to the listener.
     */
    override fun onSuccess(pin: CharArray) {
        countDownTimer?.cancel()
        dismiss()
        authListener?.onPinEntered(pin)
    }

    /**
     * Reports a cancel at once, then after a one-second delay on the main thread swaps the
     * fingerprint panel for an error panel. If the sheet has no context by then, both error texts
     * are set to null.
     */
    override fun onKeyInvalidated() {
        authListener?.onCancelled()

        GlobalScope.launch(Dispatchers.Main) {
            delay(1000)
            binding.fingerprintContent.visibility = View.GONE
            binding.errorContent.visibility = View.VISIBLE
            binding.tvErrorTitle.text =
                context?.resources?.getString(R.string.pop_up_common_error_title)
            binding.tvErrorMessage.text =
                context?.resources?.getString(R.string.pop_up_error_fp_modified)
        }


    }

    /**
     * Only the CANCELLED status counts as a skip; any other status passed here is ignored.
     */
    override fun onCancelled(fpState: FingerprintStatus) {
        if (fpState == FingerprintStatus.CANCELLED) {
            countDownTimer?.cancel()
            authListener?.onSkipped()
            dismiss()
        }
    }

    companion object
}
