/*
 * Shows the first activation screen and routes its buttons to other screens through the host
 * activity's ScreenListener. Clicked ids arrive from settingsViewModel.errorEvent and are mapped
 * in handleMenuEvent to QR activation, manual activation, a login, a count change or the menu.
 * canNavigate makes onResume advance automatically at most once per created view. That only
 * happens while the shared MainViewModel reports the network up and the SDK handler ready and not
 * busy, and no button has been handled yet.
 */
package app.ui.activation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.event.Event
import app.flow.listener.ScreenListener
import app.util.views.enqueueTask
import app.flow.model.screen.MenuFragmentModel
import app.ui.fragment.model.activation.ActivationManualUserIdFragmentModel
import app.ui.fragment.model.activation.ActivationQrFragmentModel
import app.model.fragment.custom.CustomLoginFragmentModel
import app.screen.AppPhase
import app.screen.LoginPurpose
import app.viewmodel.FlagViewModel
import app.viewmodel.MainViewModel
import com.selrira.consors.R
import app.ui.binding.ActionButtonsBaseBinding
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SplashFragment : Fragment() {

    companion object

    private lateinit var listener: ScreenListener
    private lateinit var binding: ActionButtonsBaseBinding
    private val routerViewModel: MainViewModel by activityViewModel()
    /**
     * The flag from key_show_back comes back as isEnabled and decides which menu phase is opened.
     */
    val settingsViewModel by viewModel<FlagViewModel> {
        parametersOf(
            arguments?.getBoolean("key_show_back")
        )
    }
    /**
     * Set to true in onViewCreated and cleared by onResume or by any handled button, so the
     * automatic step cannot run again after the user has navigated.
     */
    private var canNavigate = true

    private fun handleMenuEvent(eventData: Event<Int>) {
        eventData.getContentIfNotHandled()?.let { eventID ->
            canNavigate = false
            when (eventID) {
                R.id.btn_qr_activation -> {
                    listener.onScreenModel(ActivationQrFragmentModel())
                }
                R.id.btn_manual_activation -> {
                    listener.onScreenModel(ActivationManualUserIdFragmentModel())
                }
                R.id.close_btn -> {
                    // When the SDK handler is in transaction login, close goes to a transaction
                    // login screen. Otherwise it reports a count change to the listener.
                    val showTransactionIntro = routerViewModel.sdkHandler.isTransactionLogin
                    if (showTransactionIntro) {
                        listener.onScreenModel(
                            CustomLoginFragmentModel(
                                LoginPurpose.LOGIN_FOR_TRANSACTION,
                                false
                            )
                        )
                    } else {
                        listener.onCountChanged(2)
                    }
                }
                R.id.menu_btn -> {
                    val showBack = settingsViewModel.isEnabled
                    if (showBack) {
                        listener.onScreenModel(MenuFragmentModel(AppPhase.PRE_LOGIN_ONLINE_ADD_USER_SCREEN))
                    } else {
                        listener.onScreenModel(MenuFragmentModel(AppPhase.PRE_REGISTRATION))
                    }

                }
            }
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.splash_fragment, container, false)
        // Assigned during view creation so it is set before onResume and before any event reaches
        // handleMenuEvent.
        listener = activity as ScreenListener
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (canNavigate) {
            // All four conditions must hold for the automatic step. If any one fails, this resume
            // passes without navigating, and the flag is still cleared below.
            if (!routerViewModel.isNetworkDown) {
                if (routerViewModel.sdkHandler.isReady) {
                    if (!routerViewModel.sdkHandler.isBusy) {
                        listener.enqueueTask()
                    }
                }
            }
        }
        // Cleared unconditionally, so a later resume of the same view never auto-advances.
        canNavigate = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.viewModel = settingsViewModel
        // Resets the shared network flag each time the view is created, so the onResume check
        // starts from a network-up state.
        routerViewModel.isNetworkDown = false
        // scale the logo starting from the top
        binding.unlockIcon.scaleType = ImageView.ScaleType.FIT_START
        settingsViewModel.errorEvent.observe(viewLifecycleOwner, Observer { event ->
            handleMenuEvent(event)
        })
        canNavigate = true
    }
}
