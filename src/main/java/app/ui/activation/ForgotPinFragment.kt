/*
 * Shows a forgot-PIN screen. Its button clicks arrive as one-shot events from a
 * ForgotPinViewModel, which is built from a LoginSource read from the fragment arguments. A
 * MainViewModel shared with the activity supplies activation, network and mode state. A reset
 * click opens a URL from resources in an external app. A close click navigates back and then asks
 * the host, through ScreenListener, for either a login pop-up or a custom login screen. The
 * isResumed flag links onPause, onResume and the clicks, so a pause during activation enqueues a
 * task at most once per resume.
 */
package app.ui.activation

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.flow.listener.ScreenListener
import app.util.views.enqueueTask
import app.model.fragment.custom.CustomLoginFragmentModel
import app.flow.model.screen.LoginPopUpFragmentModel
import app.screen.LoginMode
import app.screen.LoginPurpose
import app.screen.LoginSource
import app.ui.binding.ForgotPinFragmentBinding
import app.viewmodel.ForgotPinViewModel
import app.viewmodel.MainViewModel
import com.selrira.consors.R
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import timber.log.Timber

class ForgotPinFragment : Fragment() {
    /**
     * The typed getSerializable overload exists only from Android 13 (TIRAMISU), hence the branch.
     * Either form yields null when arguments or the key are missing, and that null is passed on as
     * the view model parameter.
     */
    private val typeViewModel: ForgotPinViewModel by viewModel {
        parametersOf(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                arguments?.getSerializable("key_forgot_pin_type", LoginSource::class.java)
            else arguments?.getSerializable("key_forgot_pin_type")
        )
    }
    private val viewModel: MainViewModel by activityViewModel()
    /**
     * Set in onViewCreated by casting the activity, so the host must implement ScreenListener or
     * the cast throws.
     */
    private lateinit var listener: ScreenListener

    private lateinit var binding: ForgotPinFragmentBinding
    /**
     * Starts true so the first pause can enqueue. It is cleared after enqueueing or when a click
     * is handled, and set again in onResume.
     */
    private var isResumed = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.forgot_pin_fragment, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        Timber.d("manual existpass onpause $isResumed ${viewModel.isNetworkDown} ${viewModel.sdkHandler.activationInProgress} ")
        // Enqueues only while activation runs, the network is not flagged down, and nothing has
        // cleared isResumed since the last resume. For example, pausing twice without a resume in
        // between enqueues once.
        if (viewModel.sdkHandler.activationInProgress)
            if (isResumed && !viewModel.isNetworkDown) {
                listener.enqueueTask()
                isResumed = false
            }
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            lifecycleOwner = this@ForgotPinFragment
            viewModel = typeViewModel
        }
        listener = activity as ScreenListener
        // Stores the type's text form in the shared SDK handler; a missing type gives the text
        // "null".
        viewModel.sdkHandler.serialNumber = typeViewModel.forgotPinType.toString()

        typeViewModel.resultData.observe(viewLifecycleOwner) { event ->
            (event.getContentIfNotHandled() ?: return@observe).let {
                // Cleared first because both actions can pause this fragment, through the external
                // app or navigation, and that pause must not enqueue.
                isResumed = false
                when (it) {
                    R.id.reset_pin_btn -> {
                        val forgotPinUrl = resources.getString(R.string.forgot_pin_reset_url)
                        // A resource value that is not a valid URL makes the click do nothing.
                        if (URLUtil.isValidUrl(forgotPinUrl)) {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(forgotPinUrl))
                            startActivity(intent)

                            if (viewModel.sdkHandler.activationInProgress) {
                                viewModel.isBiometricsAllowed = true
                            }
                        }
                    }

                    R.id.close_btn -> {
                        listener.navigateBack()
                        // The count is read after navigateBack is called. With no activity, null
                        // != 1 holds, so the pop-up branch runs.
                        if (activity?.supportFragmentManager?.backStackEntryCount != 1) {
                            listener.onCountChanged(1)
                            // Any formattedData other than these four strings requests no screen
                            // after the count change.
                            when (viewModel.formattedData) {

                                "CHANGE_PIN" -> {
                                    // The pop-up is requested only if the stored string is also
                                    // the name of a LoginMode constant.
                                    if (LoginMode.values().map { loginMode -> loginMode.name }.contains(viewModel.formattedData)) {
                                        listener.onScreenModel(
                                            LoginPopUpFragmentModel(
                                                loginDetail = LoginMode.CHANGE_PIN
                                            )
                                        )
                                    }
                                }

                                "DELETE_USER" -> {
                                    if (LoginMode.values().map { loginMode -> loginMode.name }
                                            .contains(viewModel.formattedData)) {
                                        listener.onScreenModel(
                                            LoginPopUpFragmentModel(
                                                loginDetail = LoginMode.DELETE_USER
                                            )
                                        )
                                    }
                                }

                                "CHANGE_NAME" -> {
                                    if (LoginMode.values().map { loginMode -> loginMode.name }
                                            .contains(viewModel.formattedData)) {
                                        listener.onScreenModel(
                                            LoginPopUpFragmentModel(
                                                loginDetail = LoginMode.CHANGE_NAME
                                            )
                                        )

                                    }
                                }

                                "OTP" -> {
                                    if (LoginMode.values().map { loginMode -> loginMode.name }
                                            .contains(viewModel.formattedData)) {
                                        listener.onScreenModel(
                                            LoginPopUpFragmentModel(
                                                loginDetail = LoginMode.OTP
                                            )
                                        )
                                    }
                                }
                            }
                        } else listener.onScreenModel(
                            CustomLoginFragmentModel(
                                if (viewModel.flickerPayload.isEmpty()) LoginPurpose.LOGIN_FOR_APP_TO_APP_OTP_WITHOUT_DATA else LoginPurpose.LOGIN_FOR_APP_TO_APP_OTP_WITH_DATA,
                                false,
                                hashMapOf()
                            )
                        )
                    }
                }
            }
        }
        // Resets the shared flag whenever the view is created, so a stale value cannot block the
        // enqueue in onPause.
        viewModel.isNetworkDown = false
    }

    companion object
}
