/*
 * Shows a PIN screen for confirming a transaction, with an optional fingerprint sheet that
 * decrypts a stored password instead. A typed PIN arrives through the errorId event of
 * myViewModel, and a fingerprint result arrives through the AuthListener callbacks. Both paths end
 * in listener.onTransactionAction with a DoPinRequiredSdkModel. CooldownState drives the timer
 * text and progress bar. fingerprintShown blocks a second sheet while set and is cleared on PIN
 * entry, skip or pause.
 */
package app.ui.activation

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.event.Event
import app.otp.timer.CooldownState
import app.otp.timer.MaskingTransformation
import app.sdk.request.model.DoPinRequiredSdkModel
import app.ui.binding.PinRequiredBinding
import app.viewmodel.MainViewModel
import app.viewmodel.UserCredentialViewModel
import com.selrira.consors.R
import app.flow.listener.ScreenListener
import com.selrira.midapp.ast.api.enums.AstConfirmation
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PinRequiredFragment : Fragment(), FingerprintBottomSheet.AuthListener {

    /**
     * Scoped to the activity, so fragments of the same activity share this MainViewModel instance.
     */
    private val fingerprintViewModel by sharedViewModel<MainViewModel>(owner = { requireActivity() })

    /**
     * Arguments are passed in the order user id, biometrics flag, encrypted password; with no
     * arguments all three are null.
     */
    private val myViewModel by viewModel<UserCredentialViewModel> {
        parametersOf(
            arguments?.getString(KEY_USER_ID),
            arguments?.getBoolean(KEY_BIOMETRICS_ENABLED_ID),
            arguments?.getString(KEY_ENCRYPTED_PASS)
        )
    }

    private var fingerprintSheet: FingerprintBottomSheet? = null
    private var fingerprintShown = false

    private lateinit var listener: ScreenListener

    private lateinit var binding: PinRequiredBinding

    companion object {
        const val KEY_BIOMETRICS_ENABLED_ID = "key_biometrics_enabled"
        const val KEY_ENCRYPTED_PASS = "key_encrypted_pass"
        const val KEY_USER_ID = "key_user_id"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.transaction_pin_required_fragment,
            container,
            false
        )
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Fingerprint path: closes the sheet and resets the flag so it can open again, then sends the
     * password as an OK confirmation.
     */
    override fun onPinEntered(password: CharArray) {
        fingerprintSheet?.dismiss()
        fingerprintShown = false

        // Set before onTransactionAction so the flag is already in place while the listener
        // handles the request.
        fingerprintViewModel.sdkHandler.moveToSdkHandler = true
        listener.onTransactionAction(DoPinRequiredSdkModel(AstConfirmation.OK, password))
    }

    override fun onSkipped() {
        fingerprintShown = false
    }

    override fun onCancelled() { }

    /**
     * Clears the typed PIN and error text so neither stays on screen after leaving, and closes any
     * open sheet.
     */
    override fun onPause() {
        super.onPause()

        myViewModel.passwordData.value = ""
        myViewModel.passwordErrorId.value = R.string.empty_string

        fingerprintShown = false
        fingerprintSheet?.dismiss()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws ClassCastException unless the host activity implements ScreenListener.
        listener = activity as ScreenListener

        binding.setLifecycleOwner(this)
        binding.viewModel = myViewModel

        binding.pinInput.transformationMethod = MaskingTransformation()

        // The maximum is read once from the current countdown value, and later ticks only move
        // progress.
        binding.progressBar.max = CooldownState.remaining

        CooldownState.seconds.observe(viewLifecycleOwner) { onTimerChanged(it) }
        myViewModel.errorId.observe(viewLifecycleOwner) { onActionClicked(it) }
        myViewModel.passwordErrorId.observe(viewLifecycleOwner) { onStatusChanged(it) }

        // With fingerprints enabled, the sheet opens at once instead of waiting for the button.
        if (myViewModel.useFingerprint) {
            showFingerprintSheet()
        }
    }

    private fun onActionClicked(event: Event<Int>) {
        // A null content does nothing; otherwise the clicked view id picks the action, and
        // unlisted ids are ignored.
        event.getContentIfNotHandled()?.let {
            when (it) {
                R.id.accept_btn -> {
                    // passwordData must be non-null here or !! throws; the field and error text
                    // are cleared afterwards for the next entry.
                    listener.onTransactionAction(DoPinRequiredSdkModel(AstConfirmation.OK,
                        myViewModel.passwordData.value!!.toCharArray())
                    )

                    myViewModel.passwordData.value = ""
                    myViewModel.passwordErrorId.value = R.string.empty_string
                }
                // A cancel sends an empty char array in place of a PIN.
                R.id.cancel_btn -> listener.onTransactionAction(DoPinRequiredSdkModel(AstConfirmation.CANCEL, CharArray(0)))
                R.id.show_fp_button -> showFingerprintSheet()
            }
        }
    }

    private fun onTimerChanged(integer: Int) {
        binding.timerText.text = "$integer Sek"
        binding.progressBar.progress = integer

        val color: Int

        // Above 30 the bar and text use the primary color, and at 30 and below both turn red; for
        // example, 31 stays primary and 30 is red.
        if (integer > 30) {
            color = R.color.colorPrimary

            binding.progressBar.progressTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), color))
        } else {
            color = R.color.progressBarRed

            binding.progressBar.progressTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), color))
        }

        binding.timerText.setTextColor(ContextCompat.getColor(requireContext(), color))
    }

    private fun onStatusChanged(@StringRes stringId: Int) {
        binding.errorText.text = getString(stringId)
    }

    private fun showFingerprintSheet() {
        if (!fingerprintShown) {
            fingerprintShown = true

            val bottomSheet = FingerprintBottomSheet()

            // Not cancelable, so back presses and outside taps don't close it.
            bottomSheet.isCancelable = false
            // Set up in decrypt mode on the stored encrypted password, with this fragment
            // receiving the callbacks.
            bottomSheet.startAuthentication(
                FingerprintBottomSheet.FpTitle.LOGIN,
                FingerprintBottomSheet.FpMode.DECRYPT,
                myViewModel.encryptedPass.toCharArray(),
                this)
            fingerprintSheet = bottomSheet
            // With no fragmentManager the sheet isn't shown, yet fingerprintShown stays true until
            // onSkipped, onPinEntered or onPause clears it.
            fragmentManager?.let { bottomSheet.show(it, "FingerprintBottomSheet") }
        }
    }
}
