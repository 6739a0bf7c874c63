/*
 * Shows a login-type transaction for the user to accept or decline while a shared cooldown counts
 * down. The view model is built from a transaction string passed in the fragment arguments, and
 * TransactionParser turns that string into the title and button labels. CooldownState.seconds
 * drives updateProgress, which redraws the bar and timer text and flags a timeout at zero. Click
 * events from the view model send a DoTransactionSdkModel to the hosting ScreenListener. The flags
 * those events clear decide whether onStop still resets the cooldown and hands off.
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
import app.barcode.TransactionData
import app.config2.LanguageConfig
import app.event.Event
import timber.log.Timber
import app.otp.timer.CooldownState
import app.sdk.request.model.DoTransactionSdkModel
import app.transaction.TransactionParser
import app.viewmodel.TransactionViewModel
import com.selrira.consors.R
import app.ui.binding.OtpBindingBase
import app.flow.listener.ScreenListener
import app.util.views.enqueueTask
import com.selrira.midapp.ast.api.enums.AstConfirmation
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.util.concurrent.TimeUnit

class TransactionTypeLoginFragment : Fragment() {

    companion object

    /**
     * Koin passes the argument string stored under key_transaction_data to the view model's
     * constructor, or null when the arguments or the key are missing.
     */
    private val viewModel: TransactionViewModel by viewModel {
        parametersOf(arguments?.getString("key_transaction_data"))
    }

    private lateinit var binding: OtpBindingBase

    private lateinit var listener: ScreenListener

    /**
     * Set after the first progress update, so an initial zero is not taken as a timeout.
     */
    private var hasStarted = false
    private var timedOut = false

    private lateinit var transactionJson: TransactionData

    /**
     * awaitingResult stays true until accept or decline. notifyOnStop is cleared by a decision or
     * after the first stop-time hand-off, so onStop acts at most once.
     */
    private var awaitingResult = true
    private var notifyOnStop = true

    override fun onCreateView(
        inf: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inf,
            R.layout.transaction_type_login_fragment,
            container,
            false
        )
        listener = activity as ScreenListener
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Leaving the screen while the transaction is still open and not timed out
    // resets the cooldown and hands control back to the router once.
    override fun onStop() {
        super.onStop()
        if (awaitingResult && !timedOut && notifyOnStop) {
            CooldownState.reset()
            listener.enqueueTask()
            notifyOnStop = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.viewModel = viewModel

        Timber.d("RIM: TransactionTypeLoginFragment Frag")

        // Values from CooldownState.seconds are drawn against this maximum, taken from the
        // cooldown remaining when the view is created.
        binding.progressBar.max = CooldownState.remaining

        // Labels come from the first configured language. Each empty label text falls back to a
        // bundled string resource, and the three checks below do this for the title, accept and
        // cancel.
        transactionJson = TransactionParser.parse(
            viewModel.transactionData,
            LanguageConfig
                .languages[0]
        )

        if (transactionJson.labels.title.text != "") {
            binding.otpLabel.text = transactionJson.labels.title.text
        } else {
            binding.otpLabel.text =
                context?.resources?.getString(R.string.page_transaction_title)
        }

        if (transactionJson.labels.accept.text != "") {
            binding.acceptButton.text = transactionJson.labels.accept.text
        } else {
            binding.acceptButton.text =
                context?.resources?.getString(R.string.page_transaction_type_login_btn_accept)
        }

        if (transactionJson.labels.cancel.text != "") {
            binding.cancelButton.text = transactionJson.labels.cancel.text
        } else {
            binding.cancelButton.text =
                context?.resources?.getString(R.string.page_transaction_type_login_btn_cancel)
        }

        CooldownState.seconds.observe(viewLifecycleOwner, this::updateProgress)

        viewModel.errorEvent.observe(viewLifecycleOwner, this::onConfirmationClicked)
    }

    private fun onConfirmationClicked(value: Event<Int>) {
        value.getContentIfNotHandled()?.let {
            when (it) {
                // Both decisions clear the flags and reset the cooldown before handing the choice
                // to the activity, so the following onStop skips its own hand-off.
                R.id.accept_btn -> {
                    awaitingResult = false
                    notifyOnStop = false
                    CooldownState.reset()
                    listener.onTransactionAction(
                        DoTransactionSdkModel(
                            AstConfirmation.OK,
                            viewModel.transactionData
                        )
                    )
                }
                R.id.decline_btn -> {
                    awaitingResult = false
                    notifyOnStop = false
                    CooldownState.reset()
                    listener.onTransactionAction(
                        DoTransactionSdkModel(
                            AstConfirmation.CANCEL,
                            viewModel.transactionData
                        )
                    )
                }
            }
        }
    }

    private fun updateProgress(integer: Int) {
        binding.progressBar.progress = integer

        // For 95 seconds, mins is 1 and secs is 35, giving the minutes format; for 45 seconds,
        // mins is 0 and only the seconds format is used.
        val mins = TimeUnit.SECONDS.toMinutes(integer.toLong())
        val secs = integer % 60

        val string = if (mins.toInt() != 0)
            context?.resources?.getString(R.string.remaining_timer_format)?.let {
                String.format(it, mins, secs)
            }
        else
            context?.resources?.getString(R.string.remaining_timer_sec_format)?.let {
                String.format(it, secs)
            }

        binding.timerLabel.text = string as String

        // At 30 seconds or fewer, the bar and label turn progressBarRed; above that, they use
        // colorPrimary.
        if (integer <= 30) {

            binding.progressBar.progressTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.progressBarRed))

            binding.timerLabel.setTextColor(
                ContextCompat.getColorStateList(
                requireContext(),
                    R.color.progressBarRed
                )
            )
        } else {
            binding.progressBar.progressTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorPrimary))

            binding.timerLabel.setTextColor( ContextCompat.getColorStateList(
                requireContext(),
                R.color.colorPrimary
            ))
        }

        // A zero after the first update marks the timeout, which blanks the label and keeps onStop
        // from handing off.
        if (integer == 0 && hasStarted) {
            binding.timerLabel.text = ""
            timedOut = true
        }

        hasStarted = true
    }

}
