/*
 * Hosts a continuous QR-only camera scanner and routes its outcome to the hosting activity through
 * ScreenListener. Frames go to ScanResultHandler, and the fragment-scoped ActivationDataViewModel
 * answers through dataEvent (scan results) and errorEvent (button ids). The activity-scoped
 * MainViewModel supplies offline flags and a network-down LiveData that can show, hide or leave
 * the scanner. The scanPending and offlineInfoShown flags are shared by onPause, the network
 * observer and the result handlers to decide whether leaving the screen must trigger navigation.
 */
package app.ui.activation

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import com.selrira.consors.MainActivity
import com.selrira.consors.R
import com.selrira.consors.utils.InfoUtil
import app.config2.HomePageConfig
import app.flow.listener.ScreenListener
import app.flow.model.screen.MenuFragmentModel
import app.otp.timer.MessageType
import app.otp.timer.PopupEvent
import app.screen.AppPhase
import app.screen.HomePage
import app.sdk.request.model.DoCustomSecopticSdkModel
import app.event.Event
import app.ui.binding.ScannerBinding
import app.viewmodel.ActivationDataViewModel
import app.viewmodel.FlickerResult
import app.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf

internal class QrScannerFragment : Fragment() {
    /**
     * Only QR codes are decoded; this list becomes the DefaultDecoderFactory in onViewCreated.
     */
    private val formats: List<BarcodeFormat> = listOf(BarcodeFormat.QR_CODE)
    /**
     * The Boolean under "key_is_online" is passed to the view model; it is null when arguments are
     * absent.
     */
    val captureViewModel by viewModel<ActivationDataViewModel>{parametersOf(arguments?.getBoolean("key_is_online"))}
    /**
     * Scoped to the activity, so the sdkHandler flags and network state are the same instance
     * other screens use.
     */
    private val scanViewModel by activityViewModel<MainViewModel>()
    lateinit var binding: ScannerBinding
    /**
     * When true, onPause asks the listener for the next screen; every path that navigates by
     * itself clears it first so pausing does not navigate a second time.
     */
    private var scanPending = true
    /**
     * Stays true until the first network-state callback, which only adjusts visibility; onPause
     * sets it back to true.
     */
    private var offlineInfoShown = true
    lateinit var listener: ScreenListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.sec_optic_qr_fragment, container, false)
        binding.viewModel = captureViewModel
        // Throws ClassCastException if the hosting activity does not implement ScreenListener.
        listener = activity as ScreenListener
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        (findCachedViewById(R.id.qr_scanner) as DecoratedBarcodeView).barcodeView.resume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy; clearing makes lookups after recreation
        // find the new views.
        _viewCache.clear()
    }

    override fun onPause() {
        super.onPause()
        (findCachedViewById(R.id.qr_scanner) as DecoratedBarcodeView).barcodeView.pause()
        // Navigation on pause is skipped when sdkHandler asks for it or the network is down.
        if (scanPending && scanViewModel.sdkHandler.skipBackOnPause.not() && !scanViewModel.isNetworkDown) {
            listener.onScreenModel()
        }
        scanPending = false
        offlineInfoShown = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        scanPending = true
        scanViewModel.networkDownState.observe(viewLifecycleOwner) { onScannerStateChanged(it) }
        binding.barcodeView.barcodeView.decoderFactory = DefaultDecoderFactory(formats)
        binding.barcodeView.setStatusText("")
        // Decoding keeps running on every frame until the barcode view is paused.
        binding.barcodeView.barcodeView.decodeContinuous(ScanResultHandler(this))
        captureViewModel.errorEvent.observe(viewLifecycleOwner) { onButtonClick(it) }
        captureViewModel.dataEvent.observe(viewLifecycleOwner) { onScanResult(it) }
        binding.scannerLayout.visibility = if (HomePageConfig.homePage == HomePage.QR_SCANNER_PAGE) View.VISIBLE else View.GONE
        // Scanning counts as pending only once requestPermission invokes its callback.
        scanPending = false
        (activity as MainActivity).requestPermission(Manifest.permission.CAMERA) { scanPending = true }
        // The offline OTP popup needs offline mode, the flag still set and showOfflineOtpInfo, and
        // then only on the QR scanner home page.
        if (scanViewModel.sdkHandler.offlineMode && offlineInfoShown && scanViewModel.sdkHandler.showOfflineOtpInfo) {
            if (HomePageConfig.homePage == HomePage.QR_SCANNER_PAGE) {
                InfoUtil.INSTANCE.show(requireContext(), PopupEvent.ShowPopup(
                        title = resources.getString(R.string.pop_up_generate_offline_otp_info_title),
                        message = resources.getString(R.string.pop_up_generate_offline_otp_info_content),
                        alertType = MessageType.INFO,
                        positiveText = context!!.resources.getString(R.string.pop_up_info_positive_button),
                        positiveCallback = DismissDialogAction(this)))
            }
        }
    }

    /**
     * Example: first emission false while online hides the layout and clears offlineInfoShown; a
     * later false while online pauses the camera and leaves the screen.
     */
    private fun onScannerStateChanged(slow: Boolean) {
        if (slow) {
            if (HomePageConfig.homePage == HomePage.QR_SCANNER_PAGE) {
                binding.scannerLayout.visibility = View.VISIBLE
            }
        } else if (offlineInfoShown || scanViewModel.sdkHandler.offlineMode) {
            if (offlineInfoShown && !scanViewModel.sdkHandler.offlineMode) {
                binding.scannerLayout.visibility = View.GONE
            }
        } else {
            scanPending = false
            (findCachedViewById(R.id.qr_scanner) as DecoratedBarcodeView).barcodeView.pause()
            listener.onScreenModel()
        }
        offlineInfoShown = false
    }

    private fun onButtonClick(event: Event<Int>) {
        event.getContentIfNotHandled()?.let { id ->
            scanPending = false
            when (id) {
                R.id.close_btn -> listener.navigateBack()
                R.id.menu_btn -> {
                    scanPending = false
                    // A null networkDownState value counts as online because only true selects the
                    // offline phase.
                    val phase = if (scanViewModel.sdkHandler.offlineMode || scanViewModel.networkDownState.value == true) AppPhase.POST_LOGIN_OFFLINE else AppPhase.POST_LOGIN_ONLINE
                    listener.onScreenModel(MenuFragmentModel(phase))
                }
            }
        }
    }

    private fun onScanResult(event: Event<FlickerResult>) {
        event.getContentIfNotHandled()?.let { result ->
            when (result) {
                is FlickerResult.Success -> {
                    scanPending = false
                    (findCachedViewById(R.id.qr_scanner) as DecoratedBarcodeView).barcodeView.pause()
                    // The challenge and formatted data are written into the map taken from
                    // flickerDataAsMap before it is sent with empty strings.
                    val data = result.flickerDataAsMap
                    data["challengeData"] = result.challengeData
                    data["formattedData"] = result.formattedData
                    listener.onTransactionAction(DoCustomSecopticSdkModel("", "".toCharArray(), data))
                }
                is FlickerResult.Error -> {
                    // After an invalid code the camera is paused under the popup and resumed on
                    // its positive button; scanPending stays true so leaving meanwhile still
                    // navigates.
                    scanPending = true
                    (findCachedViewById(R.id.qr_scanner) as DecoratedBarcodeView).barcodeView.pause()
                    InfoUtil.INSTANCE.show(requireContext(), PopupEvent.ShowPopup(
                            title = context!!.resources.getString(R.string.pop_up_common_error_title),
                            message = context!!.resources.getString(R.string.pop_up_error_message_invalid_qr_scanned),
                            alertType = MessageType.ERROR,
                            positiveText = context!!.resources.getString(R.string.pop_up_error_positive_button),
                            positiveCallback = { dialog, _ ->
                                dialog.dismiss()
                                (findCachedViewById(R.id.qr_scanner) as DecoratedBarcodeView).barcodeView.resume()
                            }))
                }
            }
        }
    }

    // Looks a view up once and keeps it until the view hierarchy is destroyed
    fun findCachedViewById(id: Int): View? {
        // A cache hit skips findViewById; a miss while no view exists returns null and stores
        // nothing.
        _viewCache[id]?.let { return it }
        val found = view?.findViewById<View>(id) ?: return null
        _viewCache[id] = found
        return found
    }

    private val _viewCache = mutableMapOf<Int, View>()

    companion object

}
