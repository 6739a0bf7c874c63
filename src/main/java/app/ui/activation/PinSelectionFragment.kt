/*
 * Offers a user who is activating a choice between creating a new PIN, reusing an existing one, or
 * closing. The user id, alias and activation code from the arguments go into
 * UserActivationViewModel, which the layout binds to; its result events carry the id of the tapped
 * button. Each choice goes to the host activity through ScreenListener, either as a model for the
 * next screen or, for close, as a transaction action. awaitingResult makes leaving the screen
 * without a choice also send that transaction action, but only while the shared sdkHandler is
 * running and the network is not marked down.
 */
package app.ui.activation

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.selrira.consors.R
import app.flow.listener.ScreenListener
import app.ui.binding.PinSelectionFragmentBinding
import app.ui.fragment.model.activation.ActivationManualPasswordFragmentModel
import app.ui.fragment.model.activation.ActivationUseExistingPasswordFragmentModel
import app.viewmodel.MainViewModel
import app.viewmodel.UserActivationViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PinSelectionFragment : Fragment() {
    lateinit var binding: PinSelectionFragmentBinding
    /**
     * The parameters are read from arguments when the view model is first created, so a missing
     * key yields null.
     */
    private val selectionViewModel by viewModel<UserActivationViewModel> {
        parametersOf(
            arguments?.getString("user_id"),
            arguments?.getString("user_alias"),
            arguments?.getString("activation_code")
        )
    }

    /**
     * Shared with the activity, so isNetworkDown and sdkHandler are seen and changed by other
     * screens too.
     */
    private val pinViewModel by activityViewModel<MainViewModel>()
    lateinit var listener: ScreenListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.pin_selection_fragment, container, false)
        return binding.root
    }

    /**
     * Set again on each resume and cleared once a choice or cancel is sent, so one visit sends at
     * most one cancel from onPause.
     */
    private var awaitingResult = true

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        timber.log.Timber.i("pinselection onpause $awaitingResult ${pinViewModel.isNetworkDown} ${pinViewModel.sdkHandler.isRunning} ")
        // Leaving the screen without a choice cancels the flow
        if (pinViewModel.sdkHandler.isRunning && awaitingResult && !pinViewModel.isNetworkDown) {
            listener.onTransactionAction()
            awaitingResult = false
        }
    }

    override fun onResume() {
        super.onResume()
        awaitingResult = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.lifecycleOwner = this
        binding.viewModel = selectionViewModel
        binding.titleText.typeface = Typeface.DEFAULT_BOLD

        // Throws ClassCastException if the host does not implement ScreenListener; it must be set
        // before the observer below can fire.
        listener = activity as ScreenListener

        selectionViewModel.result.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { id ->
                awaitingResult = false
                when (id) {
                    R.id.create_new_pin_btn -> {
                        listener.onScreenModel(
                            ActivationManualPasswordFragmentModel(
                                selectionViewModel.userId,
                                selectionViewModel.userAlias,
                                selectionViewModel.activationCode
                            )
                        )
                    }
                    R.id.use_existing_pin_btn -> {
                        listener.onScreenModel(
                            ActivationUseExistingPasswordFragmentModel(
                                selectionViewModel.userId,
                                selectionViewModel.userAlias,
                                selectionViewModel.activationCode
                            )
                        )
                    }
                    R.id.close_btn -> {
                        listener.onTransactionAction()
                    }
                }
            }
        }

        // Resets the shared flag so that a later pause of this screen can cancel again.
        pinViewModel.isNetworkDown = false
    }

    companion object
}
