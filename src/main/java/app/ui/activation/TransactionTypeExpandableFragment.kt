/*
 * Shows one parsed transaction for the user to approve or reject while a shared countdown runs,
 * and reports the answer to the host activity. onCreateView inflates the binding and takes the
 * activity as ScreenListener. onViewCreated parses the display data, flattens its fields into
 * items for a limited adapter, and observes CooldownState.seconds to drive the progress bar and
 * timer text. It also observes the view model's event for accept, decline and the expand toggle.
 * The flags awaitingAnswer, timerFinished and cancelOnPause are shared with onPause, which sends a
 * cancel if the screen is left before an answer or timeout.
 */
package app.ui.activation

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.LimitedTransactionAdapter
import app.barcode.TransactionData
import app.barcode.field.AmountTypeData
import app.barcode.field.HeaderTypeData
import app.barcode.field.TextTypeData
import app.config2.LanguageConfig
import app.flow.model.TransactionItem
import timber.log.Timber
import app.otp.timer.CooldownState
import app.sdk.request.model.DoTransactionSdkModel
import app.transaction.TransactionParser
import app.ui.binding.WaitingBindingBase
import app.viewmodel.DisplayTextViewModel
import com.selrira.consors.R
import app.flow.listener.ScreenListener
import com.selrira.midapp.ast.api.enums.AstConfirmation
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class TransactionTypeExpandableFragment : Fragment() {

    private lateinit var binding: WaitingBindingBase
    private lateinit var listener: ScreenListener
    private lateinit var transactionJson: TransactionData
    private lateinit var transJsonList: ArrayList<TransactionItem>
    /**
     * Set once in onViewCreated and read again by the toggle when it rebuilds the collapsed
     * adapter.
     */
    private var remainingSeconds = 0
    /**
     * Stays false until the first countdown value has been handled, so a zero delivered first is
     * not taken as expiry.
     */
    private var timerStarted: Boolean = false
    /**
     * Once true, onPause no longer sends a cancel.
     */
    private var timerFinished: Boolean = false
    /**
     * Cleared by accept or decline, so onPause does not cancel a transaction already answered.
     */
    private var awaitingAnswer: Boolean = true
    /**
     * Cleared after the first cancel from onPause or after any answer, so onPause sends at most
     * one cancel per instance.
     */
    private var cancelOnPause: Boolean = true

    /**
     * Koin builds the view model with the "display_data" argument, which is null when the fragment
     * has no arguments.
     */
    private val transactionViewModel: DisplayTextViewModel by viewModel {
        parametersOf(arguments?.getString("display_data"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.transaction_type_expandable_fragment,
            container,
            false
        )
        // The host activity must implement ScreenListener, otherwise this cast throws
        // ClassCastException.
        listener = activity as ScreenListener
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()

        // All three conditions must hold: no answer yet, countdown not run out, and no earlier
        // cancel. The cancel is sent with an empty payload.
        if (awaitingAnswer && !timerFinished && cancelOnPause) {
            CooldownState.reset()
            listener.onTransactionAction(DoTransactionSdkModel(AstConfirmation.CANCEL, ""))
            cancelOnPause = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.viewModel = transactionViewModel
        Timber.d("RIM: TransactionTypeExpandableFragment")

        // Taken once at view creation, so later progress values from seconds fill the bar relative
        // to the time left at that moment.
        binding.progressBar.max = CooldownState.remaining
        // Parses with the first configured language; an empty languages list would throw here.
        transactionJson = TransactionParser.parse(transactionViewModel.displayData, LanguageConfig.languages[0])
        // Holds labels.expandableCount, the number of items shown while collapsed; zero means no
        // limit toggle is offered.
        remainingSeconds = transactionJson.labels.expandableCount

        // Each label falls back to its string resource when its parsed text is empty; for example,
        // an empty title shows page_transaction_expandable_title.
        binding.sendTv.text = transactionJson.labels.title.text.takeIf { it != "" }
            ?: context?.resources?.getString(R.string.page_transaction_expandable_title)
        binding.btnFourth.text = transactionJson.labels.accept.text.takeIf { it != "" }
            ?: context?.resources?.getString(R.string.page_transaction_expandable_btn_accept)
        binding.btnSecond.text = transactionJson.labels.cancel.text.takeIf { it != "" }
            ?: context?.resources?.getString(R.string.page_transaction_expandable_btn_cancel)

        // The single transaction is wrapped in a list only so the nested loop can flatten its
        // fields.
        val transList = listOf(transactionJson)

        transJsonList = arrayListOf()

        for (i in transList.indices) {
            for (j in transList[i].fields.indices) {
                // Headers become items with an empty title, text and amount fields keep their
                // parts, and any other field type is skipped.
                when (val trans = transList[i].fields[j]) {
                    is HeaderTypeData -> transJsonList.add(TransactionItem("", trans.title))
                    is TextTypeData -> transJsonList.add(TransactionItem(trans.title, trans.value))
                    is AmountTypeData -> transJsonList.add(
                        TransactionItem(
                            trans.title, trans.value, trans.suffix, trans.prefix
                        )
                    )
                }
            }
        }

        // The toggle appears only when a limit is set and items exceed it: a limit of 3 with 5
        // items shows it, a limit of 5 with 5 items hides it.
        binding.pinTextView.visibility =
            if (remainingSeconds != 0 && remainingSeconds < transJsonList.size) View.VISIBLE else View.GONE

        // The list starts collapsed, limited by the label count.
        val transactionAdapter = LimitedTransactionAdapter(transJsonList, remainingSeconds)
        val layoutManager = LinearLayoutManager(context)
        binding.transList.layoutManager = layoutManager
        binding.transList.adapter = transactionAdapter

        // Runs on every countdown value while the view exists and refreshes the bar, the stamp,
        // the timer text and the colours.
        CooldownState.seconds.observe(viewLifecycleOwner, { it ->
            binding.progressBar.progress = it
            val calendar = Calendar.getInstance()
            val dateStr = calendar.time
            val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
            val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

            // Rebuilt from the current clock on every tick, so the stamp moves with each update.
            binding.pinTv.text = buildString {
                append("Freigegeben am ")
                append(dateFormat.format(dateStr))
                append(" um ")
                append(timeFormat.format(dateStr))
                append(" Uhr")
            }

            // For example, 95 gives minutes 1 and seconds 35 and uses the minutes-and-seconds
            // format, while 45 gives minutes 0 and uses the seconds-only format.
            val minutes = TimeUnit.SECONDS.toMinutes(it.toLong())
            val seconds = it % 60

            val timestr = if (minutes.toInt() != 0) {
                context?.resources?.getString(R.string.remaining_timer_format)?.let { format ->
                    String.format(format, minutes, seconds)
                }
            } else {
                context?.resources?.getString(R.string.remaining_timer_sec_format)?.let { format ->
                    String.format(format, seconds)
                }
            }
            binding.seconds5.text = timestr as String

            // At 30 or below, both the bar and the text turn progressBarRed; 31 still uses
            // colorPrimary.
            if (it <= 30) {
                binding.progressBar.progressTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.progressBarRed
                    )
                )
                binding.secondsText.setTextColor(ContextCompat.getColor(requireContext(), R.color.progressBarRed))
            } else {
                binding.progressBar.progressTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimary
                    )
                )
                binding.secondsText.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            }

            // A zero after the first update means the countdown has run out
            if (it == 0 && timerStarted) {
                binding.secondsText.text = ""
                binding.seconds5.text = ""
                // Stops onPause from cancelling once time is up.
                timerFinished = true
            }
            // Set after the zero check, so only zeros arriving after the first value end the
            // countdown.
            timerStarted = true
        })

        // Each event is handled once through getContentIfNotHandled, and its content is the id of
        // the tapped view.
        transactionViewModel.errorEvent.observe(viewLifecycleOwner, { event ->
            event.getContentIfNotHandled()?.let {
                when (it) {
                    R.id.accept_btn -> {
                        // Both flags are cleared before reporting, so a pause right after the
                        // answer sends no extra cancel.
                        awaitingAnswer = false
                        cancelOnPause = false
                        CooldownState.reset()
                        // Approval carries the raw display data back to the listener.
                        listener.onTransactionAction(
                            DoTransactionSdkModel(
                                AstConfirmation.OK,
                                transactionViewModel.displayData
                            )
                        )
                    }

                    R.id.decline_btn -> {
                        awaitingAnswer = false
                        cancelOnPause = false
                        CooldownState.reset()
                        // This cancel carries the display data, unlike the empty payload sent from
                        // onPause.
                        listener.onTransactionAction(
                            DoTransactionSdkModel(
                                AstConfirmation.CANCEL,
                                transactionViewModel.displayData
                            )
                        )
                    }

                    R.id.moreTextview -> {
                        // The current label tells the state: the more-details text means the list
                        // is collapsed, so this branch expands it.
                        if (binding.pinTextView.text == getString(R.string.page_transaction_expandable_btn_more_details)) {
                            binding.pinTextView.text =
                                getString(R.string.page_transaction_expandable_btn_less_details)
                            binding.pinTextView.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.ic_expand_less,
                                0
                            )
                            (binding.transList.layoutParams as LinearLayout.LayoutParams).apply {
                                // Full height plus an adapter limited to the item count shows
                                // every item. Passing false to swapAdapter keeps the existing
                                // views for reuse.
                                height = LinearLayout.LayoutParams.MATCH_PARENT
                                binding.transList.layoutParams = this
                            }
                            binding.transList.swapAdapter(
                                LimitedTransactionAdapter(transJsonList, transJsonList.size),
                                false
                            )
                        } else {
                            // Collapses the list back to wrap-content height and the original item
                            // limit.
                            binding.pinTextView.text =
                                getString(R.string.page_transaction_expandable_btn_more_details)
                            binding.pinTextView.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.ic_expand_more,
                                0
                            )
                            (binding.transList.layoutParams as LinearLayout.LayoutParams).apply {
                                height = LinearLayout.LayoutParams.WRAP_CONTENT
                                binding.transList.layoutParams = this
                            }
                            binding.transList.swapAdapter(
                                LimitedTransactionAdapter(
                                    transJsonList,
                                    remainingSeconds
                                ), false
                            )
                        }
                    }
                }
            }
        })
    }

    companion object
}
