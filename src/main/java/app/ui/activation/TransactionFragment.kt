/*
 * Shows a pending transaction for confirmation with a countdown, and reports the user's answer to
 * the hosting activity. onCreateView parses the view model's transaction data into title and
 * button labels and a flat list of rows for the RecyclerView, then takes the listener from the
 * activity. onViewCreated then connects the shared CooldownState countdown to onTimerTick and the
 * view model's button events to onActionResult. Accept and decline send a DoTransactionSdkModel
 * with OK or CANCEL. Close, or the fragment stopping while still unanswered, enqueues a task
 * through ViewHelpers instead. Four boolean flags shared by these callbacks decide whether onStop
 * still has to act.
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
import androidx.recyclerview.widget.LinearLayoutManager
import app.barcode.TransactionData
import app.barcode.field.AmountTypeData
import app.barcode.field.HeaderTypeData
import app.barcode.field.TextTypeData
import app.transaction.TransactionParser
import app.util.ViewModelUtils
import app.util.views.ViewHelpers
import com.selrira.consors.R
import app.adapters.LimitedTransactionAdapter
import app.config2.LanguageConfig
import app.event.Event
import app.flow.model.TransactionItem
import app.sdk.request.model.DoTransactionSdkModel
import app.flow.listener.ScreenListener
import app.otp.timer.CooldownState
import app.ui.binding.TransactionFragmentBinding
import app.viewmodel.TransactionDataViewModel
import com.selrira.midapp.ast.api.enums.AstConfirmation
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.util.concurrent.TimeUnit

class TransactionFragment : Fragment() {

    private lateinit var binding: TransactionFragmentBinding
    private lateinit var listener: ScreenListener
    private lateinit var transactionJson: TransactionData
    private lateinit var transJsonList: ArrayList<TransactionItem>
    /**
     * Koin builds the view model with the raw transaction string stored in the arguments under
     * TRANSACTION_KEY; if that argument is absent the parameter is null.
     */
    private val viewModel: TransactionDataViewModel by viewModel {
        parametersOf(arguments?.getString(TRANSACTION_KEY))
    }
    /**
     * Set after the first tick, so a zero delivered as the very first value does not count as the
     * timer running out.
     */
    private var timerStarted = false
    /**
     * Becomes true once the countdown has reached zero after an earlier tick; onStop then leaves
     * the task alone.
     */
    private var timeUp = false
    /**
     * Cleared only by accept or decline; close keeps it true and relies on clearing awaitingResult
     * instead.
     */
    private var canAutoCancel = true
    /**
     * Every path that answers or enqueues a task clears this, so onStop does nothing after any of
     * them.
     */
    private var awaitingResult = true

    companion object {
        private const val TRANSACTION_KEY = "key_transaction_data"
    }

    private fun onActionResult(event: Event<Int>) {
        // A null content matches no branch, so nothing is sent.
        when (event.contentIfNotHandled) {
            R.id.accept_btn -> {
                // Both flags are cleared before the listener call, so a later onStop cannot also
                // enqueue a task.
                canAutoCancel = false
                awaitingResult = false
                CooldownState.reset()
                listener.onTransactionAction(DoTransactionSdkModel(AstConfirmation.OK, viewModel.transactionData))
            }
            R.id.decline_btn -> {
                canAutoCancel = false
                awaitingResult = false
                CooldownState.reset()
                listener.onTransactionAction(DoTransactionSdkModel(AstConfirmation.CANCEL, viewModel.transactionData))
            }
            // Close sends no answer; it enqueues a task and clears awaitingResult so the following
            // onStop does not enqueue a second one.
            R.id.close_btn -> {
                awaitingResult = false
                ViewHelpers.enqueueTask(listener = listener)
            }
        }
    }

    /**
     * Called for each CooldownState value, which is the time left and also the bar's progress,
     * measured against the maximum fixed in onCreateView.
     */
    private fun onTimerTick(seconds: Int) {
        binding.progressBar.progress = seconds
        // For 95 seconds, minutes is 1 and remainingSeconds is 35, so the minutes-and-seconds
        // format is used; for 45 seconds, minutes is 0 and only the seconds format is filled with
        // 45.
        val minutes = TimeUnit.SECONDS.toMinutes(seconds.toLong())
        val remainingSeconds = seconds % 60
        val timeRemainingString = if (minutes.toInt() != 0) {
            context?.resources?.getString(R.string.remaining_timer_format)?.format(minutes, remainingSeconds)
        } else {
            context?.resources?.getString(R.string.remaining_timer_sec_format)?.format(remainingSeconds)
        }
        binding.timerText.text = timeRemainingString as String
        // At 30 seconds or less the bar and text turn red; above that they use the primary colour,
        // so the colour switches back if the value rises again.
        when {
            seconds <= 30 -> {
                binding.progressBar.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.progressBarRed))
                binding.timerText.setTextColor(ContextCompat.getColor(requireContext(), R.color.progressBarRed))
            }
            else -> {
                binding.progressBar.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                binding.timerText.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            }
        }
        // Only a zero that follows an earlier tick marks the time as up, and it blanks the text
        // just set above.
        if (seconds == 0 && timerStarted) {
            binding.timerText.text = ""
            timeUp = true
        }
        timerStarted = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.transaction_type_transaction_fragment, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        // The maximum is read only once, so the bar shows the share left of whatever remained when
        // the view was created.
        binding.progressBar.max = CooldownState.remaining
        // Labels and fields are parsed for the first configured language only.
        transactionJson = TransactionParser.parse(viewModel.transactionData, LanguageConfig.languages[0])
        // Each label falls back to the app's own string resource when the transaction supplies no
        // text for it.
        binding.titleText.text = if (transactionJson.labels.title.text != "") {
            transactionJson.labels.title.text
        } else {
            context?.resources?.getString(R.string.page_transaction_title)
        }
        binding.acceptBtn.text = if (transactionJson.labels.accept.text != "") {
            transactionJson.labels.accept.text
        } else {
            context?.resources?.getString(R.string.page_transaction_btn_accept)
        }
        binding.declineBtn.text = if (transactionJson.labels.cancel.text != "") {
            transactionJson.labels.cancel.text
        } else {
            context?.resources?.getString(R.string.page_transaction_btn_cancel)
        }

        // Rows are flattened in order across all parts. A header becomes a row with an empty
        // title. Text and amount fields keep their title and value, and amounts also keep suffix
        // and prefix. Any other field type is dropped.
        val transaction = ViewModelUtils.splitTransactions(transactionJson)
        transJsonList = ArrayList()
        for (i in transaction.indices) {
            for (j in transaction[i].fields.indices) {
                val field = transaction[i].fields[j]
                when (field) {
                    is HeaderTypeData -> transJsonList.add(TransactionItem("", field.title))
                    is TextTypeData -> transJsonList.add(TransactionItem(field.title, field.value))
                    is AmountTypeData -> transJsonList.add(TransactionItem(field.title, field.value, field.suffix, field.prefix))
                }
            }
        }
        // The adapter's second argument is the full row count.
        val transactionsAdapter = LimitedTransactionAdapter(transJsonList, transJsonList.size)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = transactionsAdapter
        // The hosting activity must implement ScreenListener. onStop relies on this having been
        // set first.
        listener = activity as ScreenListener
        return binding.root
    }

    /**
     * Only defers to the superclass; the binding is not released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        // Stopped while the transaction is still unanswered and the timer has not run out
        if (canAutoCancel && !timeUp && awaitingResult) {
            CooldownState.reset()
            ViewHelpers.enqueueTask(listener = listener)
            awaitingResult = false
        }
    }

    /**
     * Both observers follow the view lifecycle, so they stop with the view and are attached again
     * if the view is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CooldownState.seconds.observe(viewLifecycleOwner) {
            onTimerTick(it)
        }
        viewModel.resultData.observe(viewLifecycleOwner) {
            onActionResult(it)
        }
    }

}
