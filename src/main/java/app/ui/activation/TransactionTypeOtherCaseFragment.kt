/*
 * Shows a transaction confirmation screen whose title and button labels come from the parsed
 * transaction payload, falling back to string resources when a payload label is empty. The shared
 * CooldownState countdown drives the progress bar, the remaining-time text and the warning colour.
 * The view model's resultData emits the id of the pressed button, which is forwarded to the
 * hosting activity's ScreenListener as an OK or CANCEL DoTransactionSdkModel. The flags isActive,
 * isPendingConfirmation and timerExpired decide whether leaving the screen in onPause closes the
 * transaction. onCreateView must run first, because it assigns the binding and listener that the
 * later callbacks use.
 */
package app.ui.activation

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.selrira.consors.R
import com.selrira.midapp.ast.api.enums.AstConfirmation
import app.ui.binding.AcceptRequestBindingBase
import app.sdk.request.model.DoTransactionSdkModel
import app.transaction.TransactionParser
import app.viewmodel.TransactionHeaderViewModel
import app.config2.LanguageConfig
import app.otp.timer.CooldownState
import app.flow.listener.ScreenListener
import app.barcode.TransactionData
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.util.concurrent.TimeUnit

class TransactionTypeOtherCaseFragment : Fragment() {

    /**
     * The hosting activity itself; the cast in onCreateView throws ClassCastException if the
     * activity does not implement ScreenListener.
     */
    private lateinit var listener: ScreenListener
    /**
     * Cleared once the user accepts or declines, so a later onPause does not close the answered
     * transaction.
     */
    private var isActive: Boolean = true
    /**
     * Cleared by an answer or by the close in onPause and never set back, so closeTransaction runs
     * at most once per fragment instance.
     */
    private var isPendingConfirmation: Boolean = true
    private lateinit var binding: AcceptRequestBindingBase
    private lateinit var transactionJson: TransactionData
    /**
     * Makes a 0 count mean expiry only after an earlier emission, so a 0 delivered as the very
     * first value does not mark the timer expired.
     */
    private var hasTicked = false
    /**
     * Once set, onPause leaves the transaction alone.
     */
    private var timerExpired: Boolean = false

    private val viewModel: TransactionHeaderViewModel by viewModel {
        // The raw transaction string comes from the fragment arguments; without that argument the
        // view model receives null.
        parametersOf(arguments?.getString("key_transaction_data"))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.transaction_type_other_case_fragment,
            container,
            false
        )
        listener = activity as ScreenListener
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Screen left while the transaction was still waiting for an answer
        if (isActive && !timerExpired && isPendingConfirmation) {
            CooldownState.reset()
            listener.closeTransaction()
            isPendingConfirmation = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.viewModel = viewModel
        timber.log.Timber.d("RIM: TransactionTypeOtherCaseFragment Frag")

        // progress is later set to the live count, so the bar shows the current count against the
        // count remaining when the view was built.
        binding.progressBar.max = CooldownState.remaining

        val transactionRaw = viewModel.transactionData

        // Labels are parsed in the first language of LanguageConfig.languages.
        transactionJson = TransactionParser.parse(transactionRaw, LanguageConfig.languages[0])

        // Each of the three labels falls back to its bundled string when the payload text is
        // empty.
        if (transactionJson.labels.title.text != "") {
            binding.titleText.text = transactionJson.labels.title.text
        } else {
            binding.titleText.text = context?.resources?.getString(R.string.page_transaction_type_other_case_title)
        }

        if (transactionJson.labels.accept.text != "") {
            binding.acceptButton.text = transactionJson.labels.accept.text
        } else {
            binding.acceptButton.text = context?.resources?.getString(R.string.page_transaction_type_other_case_btn_accept)
        }

        if (transactionJson.labels.cancel.text != "") {
            binding.declineButton.text = transactionJson.labels.cancel.text
        } else {
            binding.declineButton.text = context?.resources?.getString(R.string.page_transaction_type_other_case_btn_cancel)
        }

        CooldownState.seconds.observe(viewLifecycleOwner) { seconds ->
            binding.progressBar.progress = seconds
            // For seconds = 95, mins = 1 and secs = 35, so both are formatted; for seconds = 45,
            // mins = 0 and only 45 goes into the seconds-only format.
            val mins: Long = TimeUnit.SECONDS.toMinutes(seconds.toLong())
            val secs: Int = seconds % 60
            val formattedText = if(mins.toInt() != 0) context?.resources?.getString(R.string.remaining_timer_format)?.let { String.format(it, mins, secs) } else context?.resources?.getString(R.string.remaining_timer_sec_format)?.let { String.format(it,secs) }
            binding.secondsText.text = formattedText as String

            val redColor = R.color.progressBarRed;
            val primaryColor = R.color.colorPrimary;

            // The colour is chosen again on every emission, so a count of 30 or less turns the bar
            // and the time text red, and any higher count sets them back to the primary colour.
            if (seconds <= 30) {
                binding.progressBar.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), redColor))
                binding.acceptedTimeText.setTextColor(ContextCompat.getColorStateList(requireContext(), redColor))
            } else {
                binding.progressBar.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), primaryColor))
                binding.acceptedTimeText.setTextColor(ContextCompat.getColorStateList(requireContext(), primaryColor))
            }
            // Blanks both time texts at expiry and blocks the close in onPause.
            if (seconds == 0 && hasTicked) {
                binding.secondsText.text = ""
                binding.acceptedTimeText.text = ""
                timerExpired = true
            }
            hasTicked = true
        }

        // Only a non-null button id returned by getContentIfNotHandled is acted on.
        viewModel.resultData.observe(viewLifecycleOwner) { booleanEvent ->
            booleanEvent.getContentIfNotHandled()?.let { result ->
                when (result) {
                    R.id.accept_btn -> {
                        // The flags are cleared before the listener call, so if that call leaves
                        // the screen, the resulting onPause does not also close the transaction.
                        isActive = false
                        isPendingConfirmation = false
                        CooldownState.reset()
                        listener.onTransactionAction(DoTransactionSdkModel(AstConfirmation.OK, viewModel.transactionData))
                    }
                    // Handled the same way as accept, but reports CANCEL.
                    R.id.decline_btn -> {
                        isActive = false
                        isPendingConfirmation = false
                        CooldownState.reset()
                        listener.onTransactionAction(DoTransactionSdkModel(AstConfirmation.CANCEL, viewModel.transactionData))
                    }
                }
            }
        }

    }

    companion object {
    }
}
