/*
 * Shows a transaction awaiting confirmation and lets the user accept or decline it before a shared
 * countdown ends. The display string from the arguments is parsed as MenuData JSON. If parsing
 * succeeds, the content appears as a subtitle plus a list; if it fails, the raw text is shown.
 * Accept and decline both reset CooldownState and return the unchanged display string to the host
 * activity through ScreenListener with OK or CANCEL. The timer text and loading bar follow
 * CooldownState.seconds.
 */
package app.ui.activation

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.TransactionAdapter
import app.event.Event
import app.flow.model.MenuData
import app.flow.model.TransactionItem
import app.otp.timer.CooldownState
import app.sdk.request.model.DoTransactionSdkModel
import app.ui.binding.ListBaseBinding
import app.viewmodel.DisplayDataViewModel
import com.selrira.consors.R
import app.flow.listener.ScreenListener
import com.selrira.midapp.ast.api.enums.AstConfirmation
import com.squareup.moshi.Moshi
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import timber.log.Timber

class TransactionDisplayFragment : Fragment() {

    /**
     * Receives the raw display string, or null when no arguments were set.
     */
    private val viewModel by viewModel<DisplayDataViewModel> {
        parametersOf(arguments?.getString(EXTRA_DISPLAY_DATA))
    }

    private lateinit var listener: ScreenListener

    private lateinit var binding: ListBaseBinding

    companion object {
        const val EXTRA_DISPLAY_DATA = "display_data"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.transaction_display_fragment,
            container,
            false
        )

        // The hosting activity must implement ScreenListener, or this cast throws
        // ClassCastException.
        listener = activity as ScreenListener

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.viewModel = viewModel

        Timber.d("RIM: TransactionDisplayFragment")

        // Taken once from the current countdown value; later ticks only change progress.
        binding.loadingBar.max = CooldownState.remaining

        // Clean data
        val json = viewModel.displayData.trim()

        // Parse JSON
        var items: MutableList<TransactionItem>?
        try {
            // Moshi returns null for a JSON null and throws on malformed input, and through !!
            // both cases reach the catch below.
            val menuData = Moshi.Builder().build().adapter(MenuData::class.java).fromJson(json)!!
            items = ArrayList()

            // Every entry of the parsed lists has to be present
            menuData.authorizationDataEn?.forEach { requireNotNull(it) }
            menuData.dataSummaryEn?.forEach { requireNotNull(it) }
            menuData.authorizationDataDe?.forEach { requireNotNull(it) }
            menuData.dataSummaryDe?.forEach { requireNotNull(it) }
        } catch (e: Exception) {
            // Any exception from parsing or the null checks leaves items null, which selects the
            // raw-text branch.
            Timber.d(e.message)
            e.printStackTrace()
            items = null
        }

        // JSON successfully parsed?
        // Otherwise I'll just attempt to display the raw message
        if (items != null) {
            binding.emptyText.visibility = View.GONE

            // The first item's content becomes the subtitle and is removed, so the adapter lists
            // only the rest.
            binding.subtitleText.text = items[0].content

            items.removeAt(0)

            val adapter = TransactionAdapter(items)
            val layoutManager = LinearLayoutManager(context)

            binding.itemList.layoutManager = layoutManager
            binding.itemList.adapter = adapter
        } else {
            // The fallback hides the list and shows the untrimmed display string instead.
            binding.itemList.visibility = View.GONE

            binding.emptyText.text = viewModel.displayData
        }

        // Observers are bound to the view lifecycle, so they stop when the view is destroyed.
        CooldownState.seconds.observe(viewLifecycleOwner) { onTimerChanged(it) }
        viewModel.errorEvent.observe(viewLifecycleOwner) { onActionClicked(it) }
    }

    private fun onActionClicked(event: Event<Int>) {
        // A null content does nothing, and ids other than accept and decline are ignored.
        event.getContentIfNotHandled()?.let {
            when (it) {
                R.id.accept_btn -> {
                    // The countdown is reset before the listener is called, and the untrimmed
                    // display data is sent back.
                    CooldownState.reset()
                    listener.onTransactionAction(
                        DoTransactionSdkModel(AstConfirmation.OK, viewModel.displayData)
                    )
                }
                R.id.decline_btn -> {
                    CooldownState.reset()
                    listener.onTransactionAction(
                        DoTransactionSdkModel(AstConfirmation.CANCEL, viewModel.displayData)
                    )

                }
            }
        }
    }

    private fun onTimerChanged(integer: Int) {
        binding.titleText.text = "$integer Sek"
        binding.loadingBar.progress = integer

        val color: Int

        // Above 30 the bar and title use the primary color, and at 30 and below both turn red.
        if (integer > 30) {
            color = R.color.colorPrimary

            binding.loadingBar.progressTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), color))
        } else {
            color = R.color.progressBarRed

            binding.loadingBar.progressTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), color))
        }

        binding.titleText.setTextColor(ContextCompat.getColor(requireContext(), color))
    }
}
