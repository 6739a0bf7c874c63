/*
 * Shows a display-data confirmation screen whose text comes from the "display_data" argument
 * through the view model. The shared CooldownState countdown updates the progress bar, the
 * remaining-time text, the warning colour and a date line on each emission. The view model's
 * resultData delivers the pressed button's id, which is forwarded to the hosting activity's
 * ScreenListener as an OK or CANCEL DoTransactionSdkModel carrying the display data. onPause
 * closes the transaction only while it is still unanswered and unexpired, and onCreateView must
 * first assign the binding and listener.
 */
package app.ui.activation

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat
import com.selrira.consors.R
import com.selrira.midapp.ast.api.enums.AstConfirmation
import app.ui.binding.ProgressButtonBinding
import app.sdk.request.model.DoTransactionSdkModel
import app.flow.listener.ScreenListener
import app.otp.timer.CooldownState
import app.viewmodel.DisplayDataViewModel2
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class TransactionTypeTextFragment : Fragment() {

    /**
     * Taken from the hosting activity in onCreateView; the cast throws ClassCastException if the
     * activity does not implement ScreenListener.
     */
    private lateinit var listener: ScreenListener
    private var isActive: Boolean = true
    private lateinit var binding: ProgressButtonBinding
    /**
     * Cleared by an answer or by the close in onPause and never set again, so closeTransaction
     * runs at most once per instance.
     */
    private var isPendingConfirmation: Boolean = true
    /**
     * Keeps a 0 received as the first emission from counting as expiry.
     */
    private var hasTicked: Boolean = false
    private var timerExpired: Boolean = false

    private val viewModel: DisplayDataViewModel2 by viewModel {
        // A missing "display_data" argument passes null to the view model.
        parametersOf(arguments?.getString("display_data"))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.transaction_type_text_fragment,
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

        // The bar's maximum is the count remaining when the view is built, and each emission sets
        // progress against it.
        binding.progressBar.max = CooldownState.remaining

        CooldownState.seconds.observe(viewLifecycleOwner) { seconds ->
            binding.progressBar.progress = seconds
            val currentTime = Calendar.getInstance().time
            // The formatters use the device's default locale and are rebuilt on every tick.
            val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
            val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

            // The date and time are rewritten on every emission from the current device clock, so
            // they show the latest tick, not the moment the screen opened.
            binding.dateText.text = "Freigegeben am ${dateFormat.format(currentTime)} um ${timeFormat.format(currentTime)} Uhr"

            // For example, 125 seconds gives mins = 2 and secs = 5 with the minutes format, and 20
            // seconds gives mins = 0 with the seconds-only format.
            val mins: Long = TimeUnit.SECONDS.toMinutes(seconds.toLong())
            val secs: Int = seconds % 60
            val formattedText = if(mins.toInt() != 0) context?.resources?.getString(R.string.remaining_timer_format)?.let { String.format(it, mins, secs) } else context?.resources?.getString(R.string.remaining_timer_sec_format)?.let { String.format(it,secs) }
            binding.secondsText.text = formattedText as String
            val redColor = R.color.progressBarRed;
            val primaryColor = R.color.colorPrimary;
            // At 30 seconds or less the bar and the remaining text turn red; above that they use
            // the primary colour.
            if (seconds <= 30) {
                binding.progressBar.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), redColor))
                binding.remainingText.setTextColor(ContextCompat.getColorStateList(requireContext(), redColor))
            } else {
                binding.progressBar.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), primaryColor))
                binding.remainingText.setTextColor(ContextCompat.getColorStateList(requireContext(), primaryColor))
            }

            // Blanks both time texts at expiry and sets timerExpired so onPause no longer closes
            // the transaction.
            if (seconds == 0 && hasTicked) {
                binding.secondsText.text = ""
                binding.remainingText.text = ""
                timerExpired = true
            }
            hasTicked = true
        }

        viewModel.resultData.observe(viewLifecycleOwner) { booleanEvent ->
            booleanEvent.getContentIfNotHandled()?.let { result ->
                when (result) {
                    R.id.accept_btn -> {
                        // Both flags are cleared before the listener call, so an onPause triggered
                        // by that call does not also close the transaction.
                        isActive = false
                        isPendingConfirmation = false
                        CooldownState.reset()
                        listener.onTransactionAction(
                            DoTransactionSdkModel(
                                AstConfirmation.OK,
                                viewModel.displayData
                            )
                        )
                    }
                    // Same as accept, but reports CANCEL with the same display data.
                    R.id.decline_btn -> {
                        isActive = false
                        isPendingConfirmation = false
                        CooldownState.reset()
                        listener.onTransactionAction(
                            DoTransactionSdkModel(AstConfirmation.CANCEL, viewModel.displayData)
                        )
                    }
                }
            }
        }
    }


    companion object {
    }
}
