/*
 * Shows the contact screen, with its layout bound to a fragment-scoped TextInputViewModel while
 * the activity-scoped MainViewModel supplies network and SDK request state. Clicks arrive as
 * one-shot events on errorEvent, and close or menu ids navigate back through the hosting
 * ScreenListener. The awaitingResume flag links both paths, so a stop hands off only when no event
 * has been handled.
 */
package app.ui.activation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.event.Event
import app.viewmodel.MainViewModel
import app.viewmodel.TextInputViewModel
import com.selrira.consors.R
import app.ui.binding.HeaderBindingBase
import app.flow.listener.ScreenListener
import app.util.views.enqueueTask
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ContactFragment : Fragment() {

    companion object

    private val contactViewModel: TextInputViewModel by viewModel()

    private val summaryViewModel: MainViewModel by activityViewModel()

    private lateinit var binding: HeaderBindingBase

    private lateinit var listener: ScreenListener

    /**
     * True from onViewCreated until the first onStop or the first handled event; once false,
     * onStop does nothing until the view is created again.
     */
    private var awaitingResume = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.contact_fragment, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Leaving the screen while an SDK request is still pending hands control back to the router once.
    override fun onStop() {
        super.onStop()
        if (awaitingResume && !summaryViewModel.isNetworkDown && summaryViewModel.sdkHandler.hasPendingRequest && !summaryViewModel.sdkHandler.isDone)
            listener.enqueueTask()
        awaitingResume = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.viewModel = contactViewModel
        // The cast throws ClassCastException unless the hosting activity implements
        // ScreenListener; onStop and event handling both depend on this field.
        listener = activity as ScreenListener

        contactViewModel.errorEvent.observe(viewLifecycleOwner, this::onNavigationClicked)

        awaitingResume = true
    }

    private fun onNavigationClicked(it: Event<Int>) {
        it.getContentIfNotHandled()?.let {
            // Any handled id clears the flag, not only close or menu, so a later stop skips the
            // hand-off.
            awaitingResume = false
            when (it) {
                R.id.close_btn, R.id.menu_iv -> {
                    listener.navigateBack()
                }
            }
        }
    }
}
