/*
 * Shows the form for entering a user id and activation code by hand, and binds
 * ActivationInputViewModel to the layout. Events from that view model drive the screen: a button
 * id either hands a ChangeNameFragmentModel to the host activity or closes the screen, and string
 * resource ids replace the title and label text. The host activity must implement ScreenListener.
 * shouldEnqueueOnPause is set in onResume and cleared once a task is enqueued or a navigation
 * event is handled, so a task is queued only when the fragment is paused without navigating away.
 */
package app.ui.activation

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.event.Event
import app.flow.listener.ScreenListener
import app.util.views.enqueueTask
import app.flow.model.screen.ChangeNameFragmentModel
import app.screen.EntrySource
import app.ui.binding.LoginFormBaseBinding
import app.viewmodel.ActivationInputViewModel
import app.viewmodel.MainViewModel
import com.selrira.consors.R
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class ManualUserIdFragment : Fragment() {

    /**
     * Scoped to this fragment, so the form's input state does not outlive it.
     */
    private val manualUserIdViewModel by viewModel<ActivationInputViewModel>()
    private lateinit var binding: LoginFormBaseBinding
    private lateinit var listener: ScreenListener
    /**
     * Activity-scoped and shared with other screens; onPause reads its isNetworkDown flag and
     * sdkHandler state.
     */
    val activationViewModel by activityViewModel<MainViewModel>()
    /**
     * Decides whether onPause enqueues a task; onResume sets it, and an enqueue or a handled
     * navigation event clears it.
     */
    var shouldEnqueueOnPause = true


    companion object {}


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.activation_manual_user_id_fragment,
            container,
            false
        )

        // The cast throws if the host activity does not implement ScreenListener, and onPause and
        // the event handlers use this listener.
        listener = activity as ScreenListener

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // reset is also called in onResume, so each visible period starts from the same view model
        // state.
        manualUserIdViewModel.reset()
        // enqueue only while the SDK is active, the flag is set and the network is available
        Timber.d("manual act onpause $shouldEnqueueOnPause ${activationViewModel.isNetworkDown} ${activationViewModel.sdkHandler.sdkActive} ")
        // All three conditions must hold, for example SDK active, flag set and network up.
        if (activationViewModel.sdkHandler.sdkActive && shouldEnqueueOnPause && !activationViewModel.isNetworkDown) {
            listener.enqueueTask()
            // Cleared so that a second pause before the next resume does not enqueue again.
            shouldEnqueueOnPause = false
        }
    }

    override fun onResume() {

        manualUserIdViewModel.reset()
        super.onResume()
        // Re-armed on every resume, so each visible period can enqueue at most once.
        shouldEnqueueOnPause = true

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a lifecycle owner, LiveData expressions in the layout would not refresh.
        binding.lifecycleOwner = this
        binding.viewModel = manualUserIdViewModel
        // Observers are bound to the view lifecycle and are removed when the view is destroyed.
        manualUserIdViewModel.errorEvent.observe(viewLifecycleOwner) {
            handleNavigationEvent(it)
        }
        manualUserIdViewModel.activationCodeErrorId.observe(viewLifecycleOwner) {
            applyTitle(it)
        }
        manualUserIdViewModel.userIdErrorId.observe(viewLifecycleOwner) {
            applyMessage(it)
        }
        // Starts each new view with the network treated as up for the onPause check.
        activationViewModel.isNetworkDown = false

        // input filtering applies only to certain brand builds
        if (("Harbor" == "Alder") ||
            ("Harbor" == "Birch") ||
            ("Harbor" == "Cedar")
        ) {


            binding.actCodeInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    val charAllowed = Regex("^[a-zA-Z0-9-_]+$")
                    if (s.toString().matches(regex = charAllowed)) Timber.d("isCharAllowed true")
                    else {
                        Timber.d("isCharAllowed false")
                        if (s.isNotEmpty()) {
                            binding.actCodeInput.setText(s.toString().dropLast(1))
                            binding.actCodeInput.setSelection(binding.actCodeInput.text!!.length)
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })
        }

    }

    private fun handleNavigationEvent(event: Event<Int>) {
        // The block runs only when the event still returns its content, so a re-delivered event
        // does nothing.
        event.getContentIfNotHandled()?.let { id ->
            shouldEnqueueOnPause = false
            when (id) {
                R.id.continue_btn -> {
                    // The user id fills both of the first two arguments, and the !! reads need
                    // both LiveData values to be set when continue fires.
                    listener.onScreenModel(
                        ChangeNameFragmentModel(
                            manualUserIdViewModel.userIdData.value!!,
                            manualUserIdViewModel.userIdData.value!!,
                            manualUserIdViewModel.activationCodeData.value!!,

                            EntrySource.FROM_PRE_ACTIVATION
                        )
                    )
                }
                // The close icon reports to the host through onCountChanged instead of opening a
                // new screen.
                R.id.close_iv -> listener.onCountChanged()
            }
        }
    }

    /**
     * The argument is a string resource id and is resolved with getString.
     */
    private fun applyTitle(title: Int) {
        binding.run {
            titleText.text = getString(title)
        }
    }

    /**
     * Like applyTitle, but it writes to the activation code label.
     */
    private fun applyMessage(message: Int) {
        binding.run {
            actCodeLabel.text = getString(message)
        }
    }
}
