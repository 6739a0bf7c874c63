/*
 * Shows a login-type choice screen and turns clicks reported by the view model into an OTP
 * transaction, a camera-gated QR screen or a menu screen, all sent through the hosting activity's
 * ScreenListener. The flags isActive, networkDown and backPressed are shared by the lifecycle
 * callbacks, the click handler and the network observer, and they decide whether leaving the
 * screen sends a logout. onViewCreated sets isActive and networkDown to true, click branches clear
 * them before navigating, and onPause logs out only if the screen is still active, then resets all
 * three flags.
 */
package app.ui.activation

import android.Manifest
import android.app.AlertDialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.selrira.consors.MainActivity
import com.selrira.consors.R
import app.flow.listener.ScreenListener
import com.selrira.consors.utils.InfoUtil
import app.event.Event
import app.flow.model.screen.MenuFragmentModel
import app.flow.model.screen.SecOpticQrFragmentModel
import app.otp.timer.MessageType
import app.otp.timer.PopupEvent
import app.screen.AppPhase
import app.screen.LoginMode
import app.sdk.request.model.DoCustomOtpSdkModel
import app.sdk.request.model.DoLogoutSdkModel
import app.ui.binding.NetworkStatusBinding
import app.viewmodel.LoginTypeViewModel
import app.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class LoginSelectionFragment : Fragment() {
    private lateinit var binding: NetworkStatusBinding
    private lateinit var listener: ScreenListener
    private var networkDown = false
    private var isActive = true
    private var backPressed = true
    /**
     * The login mode is read from the fragment arguments under "key_login_type" and handed to the
     * view model when it is created. If the argument is missing, null is passed.
     */
    private val selectionViewModel: LoginTypeViewModel by viewModel {
        parametersOf(
            // The typed getSerializable overload exists only from API 33 on
            if (Build.VERSION.SDK_INT >= 33) {
                arguments?.getSerializable("key_login_type", LoginMode::class.java)
            } else {
                arguments?.getSerializable("key_login_type")
            }
        )
    }
    private val mainViewModel: MainViewModel by activityViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.login_selection_fragment, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        timber.log.Timber.i("onPause LogSel $isActive transStat ${mainViewModel.sdkHandler.transactionStatus} netwrokDown $networkDown isBackPressed ${mainViewModel.isNetworkDown}")
        // The first branch logs out when no transaction is running and the activity-wide network
        // flag is false. The second branch covers the remaining cases through the local flag. For
        // example, with isActive true, transactionStatus true and networkDown true, the second
        // branch still logs out.
        if (isActive && !mainViewModel.sdkHandler.transactionStatus && !mainViewModel.isNetworkDown) {
            listener.onTransactionAction(DoLogoutSdkModel())
        } else if (networkDown && isActive) {
            listener.onTransactionAction(DoLogoutSdkModel())
        }
        // These resets make the next onViewCreated start clean. backPressed goes back to true, so
        // the next false network value only hides the layout instead of logging out.
        isActive = false
        networkDown = false
        backPressed = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.lifecycleOwner = this
        binding.setViewModel(selectionViewModel)
        // The hosting activity must implement ScreenListener, or this cast throws a
        // ClassCastException.
        listener = activity as ScreenListener
        // loadState carries Event wrappers, so each click is acted on once even if the observer is
        // attached again.
        selectionViewModel.loadState.observe(viewLifecycleOwner, ::handleViewClick)
        timber.log.Timber.i("Offline pop up ${mainViewModel.sdkHandler.offlineMode} $backPressed")
        // The offline info popup needs offline mode, the SDK's showOfflineOtpInfo flag, and
        // backPressed still true. backPressed turns false after the first false network value and
        // is set back only in onPause.
        if (mainViewModel.sdkHandler.offlineMode && backPressed && mainViewModel.sdkHandler.showOfflineOtpInfo)
            InfoUtil.INSTANCE.show(
                requireContext(),
                PopupEvent.ShowPopup(
                    resources.getString(R.string.pop_up_generate_offline_otp_info_title),
                    resources.getString(R.string.pop_up_generate_offline_otp_info_content),
                    MessageType.INFO,
                    context!!.resources.getString(R.string.pop_up_info_positive_button),
                    positiveCallback = { dialog: AlertDialog, _: Int ->
                        dialog.dismiss()
                    }
                )
            )
        mainViewModel.networkDownState.observe(viewLifecycleOwner, ::handleNetworkState)
        binding.imageView13.scaleType = ImageView.ScaleType.FIT_START

        // networkDown set to true lets onPause log out even when its first condition fails. The
        // activity-wide flag is cleared for this screen.
        networkDown = true
        isActive = true
        mainViewModel.isNetworkDown = false
    }

    private fun handleViewClick(event: Event<Int>) {
        // An event that was already handled yields null, which matches no branch.
        when (event.getContentIfNotHandled()) {
            R.id.otp_btn -> {
                if (mainViewModel.sdkHandler.isNetworkUnavailable) {
                    showNoNetworkDialog()
                } else {
                    listener.onTransactionAction(
                        DoCustomOtpSdkModel(
                            "",
                            "".toCharArray(),
                            false,
                            false
                        )
                    )
                }
                // Both flags are cleared in both branches, so the pause caused by navigating away
                // sends no logout. The no-network dialog's negative button sets them again.
                isActive = false
                networkDown = false
            }
            R.id.secoptic_btn -> {
                if (mainViewModel.sdkHandler.isNetworkUnavailable) {
                    showNoNetworkDialog()
                } else {
                    (activity as MainActivity).requestPermission(Manifest.permission.CAMERA) {
                        isActive = false
                        listener.onScreenModel(SecOpticQrFragmentModel(false))
                    }
                }
                isActive = false
                networkDown = false
            }
            R.id.menu_iv -> {
                isActive = false
                networkDown = false
                // A null networkDownState value counts as online. For example, offlineMode false
                // with a null value gives POST_LOGIN_ONLINE.
                val flowState: AppPhase =
                    if (mainViewModel.sdkHandler.offlineMode || mainViewModel.networkDownState.value == true) {
                        AppPhase.POST_LOGIN_OFFLINE
                    } else {
                        AppPhase.POST_LOGIN_ONLINE
                    }
                listener.onScreenModel(MenuFragmentModel(flowState))
            }
        }
    }


    private fun handleNetworkState(up: Boolean) {
        // A true value shows the network layout and sets networkDown, so a later onPause logs out.
        if (up) {
            binding.networkLayout.visibility = View.VISIBLE
            networkDown = true
        } else {
            networkDown = false
            // Not after a back press and not offline: log out.
            // After a back press and not offline: only hide the network view.
            if (!backPressed && !mainViewModel.sdkHandler.offlineMode) {
                isActive = false
                listener.onTransactionAction(DoLogoutSdkModel())
            } else if (backPressed && !mainViewModel.sdkHandler.offlineMode) {
                binding.networkLayout.visibility = View.GONE
            }
            backPressed = false
        }
    }

    /**
     * The positive button logs out. The negative button dismisses the dialog and restores the
     * flags that the click branch cleared, so leaving the screen later still logs out.
     */
    private fun showNoNetworkDialog() {
        InfoUtil.INSTANCE.show(
            requireContext(),
            PopupEvent.ShowPopup(
                getString(R.string.pop_up_common_error_title),
                getString(R.string.pop_up_error_message_no_network),
                MessageType.INFO,
                context!!.resources.getString(R.string.pop_up_error_positive_button),
                positiveCallback = { dialog: AlertDialog, _: Int ->
                    dialog.dismiss()
                    listener.onTransactionAction(DoLogoutSdkModel())
                },
                context!!.resources.getString(R.string.pop_up_info_negative_button),
                { dialog: AlertDialog, _: Int ->
                    dialog.dismiss()
                    isActive = true
                    networkDown = true
                }
            )
        )
    }

    companion object
}
