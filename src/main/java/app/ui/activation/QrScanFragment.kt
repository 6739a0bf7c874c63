/*
 * Runs a camera QR scanner for activation. Each non-null barcode is passed to a new
 * ActivationQrCallback that holds this fragment. The results that come back through
 * qrScanViewModel.resultData decide what happens next: Success pauses the scanner and sends a
 * ChangeNameFragmentModel to the host, and Idle pauses it and shows an error popup whose button
 * resumes scanning. The decoder is paused and resumed together with the fragment.
 * shouldEnqueueOnPause is cleared while camera permission is requested and set again only by the
 * permission callback. It is also cleared when a handled event navigates away, so onPause enqueues
 * a task only when the fragment is paused without navigating.
 */
package app.ui.activation

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.event.Event
import app.flow.listener.ScreenListener
import app.util.views.enqueueTask
import app.flow.model.screen.ChangeNameFragmentModel
import app.flow.model.screen.MenuFragmentModel
import app.otp.timer.MessageType
import app.otp.timer.PopupEvent
import app.screen.AppPhase
import app.screen.EntrySource
import app.ui.binding.ScannerBaseBinding
import app.viewmodel.ActivationResultViewModel
import app.viewmodel.MainViewModel
import app.viewmodel.UserResult
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import com.selrira.consors.MainActivity
import com.selrira.consors.R
import com.selrira.consors.utils.InfoUtil
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class QrScanFragment : Fragment() {

    private lateinit var binding: ScannerBaseBinding

    /**
     * Fragment-scoped; it supplies resultData and errorEvent, which drive navigation.
     */
    val qrScanViewModel by viewModel<ActivationResultViewModel>()
    /**
     * Activity-scoped; onPause reads its network flag and SDK state.
     */
    val activationViewModel by activityViewModel<MainViewModel>()
    private lateinit var listener: ScreenListener
    /**
     * Passed to the decoder factory so that only QR codes are decoded.
     */
    private val supportedFormats = listOf(BarcodeFormat.QR_CODE)
    /**
     * Unlike on the manual entry screen, onResume does not set this flag; only the camera
     * permission callback does.
     */
    var shouldEnqueueOnPause = true

    companion object {}


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate(inflater, R.layout.activation_qr_fragment, container, false)
        // The cast throws if the host activity does not implement ScreenListener.
        listener = activity as ScreenListener

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Stops decoding while the fragment is paused, and onResume starts it again.
        requireView().requireViewById<DecoratedBarcodeView>(R.id.qr_scanner).barcodeView.pause()
        Timber.d("qract onpause $shouldEnqueueOnPause ${activationViewModel.isNetworkDown} ${activationViewModel.sdkHandler.sdkActive} ")
        // Enqueues at most once, and only when the SDK is active, the flag is set and the network
        // is not down.
        if (activationViewModel.sdkHandler.sdkActive && shouldEnqueueOnPause && !activationViewModel.isNetworkDown) {
            listener.enqueueTask()
            shouldEnqueueOnPause = false
        }
    }

    override fun onResume() {
        super.onResume()

        requireView().requireViewById<DecoratedBarcodeView>(R.id.qr_scanner).barcodeView.resume()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.viewModel = qrScanViewModel
        // Cleared before the permission request, so a pause while that request is pending does not
        // enqueue; the callback sets it again.
        shouldEnqueueOnPause = false
        (activity as MainActivity).requestPermission(Manifest.permission.CAMERA) {
            shouldEnqueueOnPause = true
        }
        val barcodeScannerView = requireView().requireViewById<DecoratedBarcodeView>(R.id.qr_scanner)
        barcodeScannerView.run {
            // Limits decoding to supportedFormats, which here means QR codes only.
            barcodeView.decoderFactory = DefaultDecoderFactory(supportedFormats)
            setStatusText("")
            barcodeView.also {
                val callback = object : BarcodeCallback {
                    override fun barcodeResult(result: BarcodeResult?) {
                        // Null results are ignored, and each scanned code gets its own callback
                        // object.
                        if (result != null) {
                            ActivationQrCallback(this@QrScanFragment).barcodeResult(result)
                        }
                    }
                }
                // decodeContinuous reports every decoded barcode until the view is paused, so a
                // code can be reported again unless decoding is paused.
                it.decodeContinuous(callback)
            }

            }
        // Menu and close button events arrive as one-shot Event<Int> values that hold view ids.
        qrScanViewModel.errorEvent.observe(viewLifecycleOwner) {
            handleMenuEvent(it)
        }

        qrScanViewModel.resultData.observe(viewLifecycleOwner) {
            handleQrResult(it)
        }
        // Starts each new view with the network treated as up for the onPause check.
        activationViewModel.isNetworkDown =false
    }

    private fun handleQrResult(event: Event<UserResult>) {

        // Only a result that has not yet been handled takes effect, and it first stops onPause
        // from enqueuing.
        event.getContentIfNotHandled()?.let { btnResult ->
            shouldEnqueueOnPause = false
                when (btnResult) {
                    is UserResult.Success -> {
                        // Paused first so that no further codes are reported while the next screen
                        // opens.
                        requireView().requireViewById<DecoratedBarcodeView>(R.id.qr_scanner)
                            .barcodeView.pause()
                        listener.onScreenModel(
                                ChangeNameFragmentModel(
                                    btnResult.userId,
                                    btnResult.userId,
                                    btnResult.activationCode,
                                    EntrySource.FROM_PRE_ACTIVATION
                                )
                            )
                    }

                    is UserResult.Idle->{
                        // Paused while the popup is shown; the popup's positive button resumes
                        // scanning after it closes the dialog.
                        requireView().requireViewById<DecoratedBarcodeView>(R.id.qr_scanner)
                            .barcodeView.pause()

                        InfoUtil.INSTANCE.show(
                            requireContext(), PopupEvent.ShowPopup(
                                message = context!!.resources.getString(R.string.pop_up_error_message_invalid_qr_scanned),
                                alertType = MessageType.ERROR,
                                positiveText = context!!.resources.getString(R.string.pop_up_error_positive_button),
                                positiveCallback = { dialog, _ ->
                                    dialog.dismiss()
                                    requireView().requireViewById<DecoratedBarcodeView>(R.id.qr_scanner)
                                        .barcodeView.resume()
                                },
                                title = context!!.resources.getString(R.string.pop_up_common_error_title),
                            )
                        )
                    }
                }

            }
        }


    /**
     * Handles menu and close button events; both clear shouldEnqueueOnPause before the host is
     * called.
     */
    private fun handleMenuEvent(event: Event<Int>) {
        event.getContentIfNotHandled()?.let { id ->
            shouldEnqueueOnPause = false
            when (id) {
                // Opens the menu in the PRE_REGISTRATION phase.
                R.id.menu_iv -> listener.onScreenModel(MenuFragmentModel(AppPhase.PRE_REGISTRATION))
                // Close reports to the host through onCountChanged, as on the manual entry screen.
                R.id.close_btn -> listener.onCountChanged()
            }
        }
    }

}
