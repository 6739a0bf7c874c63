package com.selrira.consors

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.google.firebase.messaging.FirebaseMessaging
import com.selrira.biometric.fingerprint.FingerprintHelper
import com.selrira.consors.common.security.CryptographyManager
import com.selrira.consors.datasource.AppDatabase
import com.selrira.consors.enums.LoginDetail
import com.selrira.consors.enums.LoginReason
import com.selrira.consors.enums.Page
import com.selrira.consors.enums.RequestType
import com.selrira.consors.helper.InactivityTimer
import com.selrira.consors.helper.PopupModel
import com.selrira.consors.helper.PopupType
import com.selrira.consors.interfaces.BaseFragment
import com.selrira.consors.model.bottomsheetmodel.ChangePinBottomSheetModel
import com.selrira.consors.model.bottomsheetmodel.FingerprintBottomSheetModel
import com.selrira.consors.model.fragmentdata.AboutData
import com.selrira.consors.model.fragmentdata.AppToAppDataOtpData
import com.selrira.consors.model.fragmentdata.AppToAppOtpData
import com.selrira.consors.model.fragmentdata.FlickerData
import com.selrira.consors.model.fragmentdata.ForgotPinData
import com.selrira.consors.model.fragmentdata.FragmentData
import com.selrira.consors.model.fragmentdata.HomeData
import com.selrira.consors.model.fragmentdata.LoginDetailData
import com.selrira.consors.model.fragmentdata.LoginTypeData
import com.selrira.consors.model.fragmentdata.MenuData
import com.selrira.consors.model.fragmentdata.OtpData
import com.selrira.consors.model.fragmentdata.RegistrationData
import com.selrira.consors.model.fragmentdata.ScanData
import com.selrira.consors.model.fragmentdata.WebToAppDataOtpData
import com.selrira.consors.model.fragmentdata.WebToAppOtpData
import com.selrira.consors.model.fragmentdata.WebViewData
import com.selrira.consors.model.fragmentdata.login.LoginData
import com.selrira.consors.model.fragmentdata.registration.ActivationCodeData
import com.selrira.consors.model.fragmentdata.registration.ActivationData
import com.selrira.consors.model.fragmentdata.registration.ReactivationData
import com.selrira.consors.model.fragmentdata.registration.RegistrationStartData
import com.selrira.consors.model.fragmentdata.transaction.PinLoginData
import com.selrira.consors.model.fragmentdata.transaction.TransactionConfirmData
import com.selrira.consors.model.fragmentdata.transaction.TransactionData
import com.selrira.consors.model.fragmentdata.transaction.TransactionDisplayData
import com.selrira.consors.model.fragmentdata.transaction.TransactionInfoData
import com.selrira.consors.model.fragmentdata.transaction.TransactionOtpData
import com.selrira.consors.model.fragmentdata.transaction.TransactionResultData
import com.selrira.consors.model.sdkrequest.BaseSdkRequestModel
import com.selrira.consors.model.sdkrequest.ChangePinRequest
import com.selrira.consors.model.sdkrequest.NavigateBackRequest
import com.selrira.consors.model.sdkrequest.OtpRequest
import com.selrira.consors.model.sdkrequest.RefreshRequest
import app.user.User
import com.selrira.consors.navigation.PageTracker
import com.selrira.consors.ui.fragment.AboutFragment
import com.selrira.consors.ui.fragment.ActivationCodeFragment
import com.selrira.consors.ui.fragment.ActivationFragment
import com.selrira.consors.ui.fragment.AppToAppDataOtpFragment
import com.selrira.consors.ui.fragment.AppToAppOtpFragment
import app.ui.activation.ContactFragment
import com.selrira.consors.ui.fragment.FaqFragment
import com.selrira.consors.ui.fragment.FlickerFragment
import app.ui.activation.ForgotPinFragment
import com.selrira.consors.ui.fragment.HelpFragment
import com.selrira.consors.ui.fragment.HomeFragment
import app.ui.activation.InfoFragment
import com.selrira.consors.ui.fragment.IntroFragment
import com.selrira.consors.ui.fragment.LoginDetailDialogFragment
import com.selrira.consors.ui.fragment.LoginFragment
import com.selrira.consors.ui.fragment.LoginTypeFragment
import app.ui.activation.MenuFragment
import app.ui.activation.OtpFragment
import com.selrira.consors.ui.fragment.PasswordBottomSheetFragment
import com.selrira.consors.ui.fragment.PasswordBottomSheetFragment.LockManagerContainer
import com.selrira.consors.ui.fragment.PinLoginFragment
import com.selrira.consors.ui.fragment.PrivacyFragment
import com.selrira.consors.ui.fragment.ReactivationFragment
import com.selrira.consors.ui.fragment.RegistrationFragment
import com.selrira.consors.ui.fragment.ScanFragment
import com.selrira.consors.ui.fragment.StartFragment
import com.selrira.consors.ui.fragment.TransactionConfirmFragment
import app.ui.activation.TransactionDisplayFragment
import app.ui.activation.TransactionFragment
import com.selrira.consors.ui.fragment.TransactionInfoFragment
import com.selrira.consors.ui.fragment.TransactionOtpFragment
import com.selrira.consors.ui.fragment.TransactionResultFragment
import com.selrira.consors.ui.fragment.UserDetailFragment
import com.selrira.consors.ui.fragment.WebToAppDataOtpFragment
import com.selrira.consors.ui.fragment.WebToAppOtpFragment
import com.selrira.consors.ui.fragment.WebViewFragment
import com.selrira.consors.utils.InfoUtil
import com.selrira.consors.utils.NetworkBroadCastReceiver
import app.viewmodel.MainViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

import timber.log.Timber

import kotlin.system.exitProcess

class MainActivity : AppCompatActivity(), BaseFragment, LockManagerContainer,
    NetworkBroadCastReceiver.NetworkCallBack {

    var initialized = false
    lateinit var sharedPref: SharedPreferences
    lateinit var networkBroadCastReceiver: NetworkBroadCastReceiver
    lateinit var fingerprintHelper: FingerprintHelper
    var skipResume = false
    lateinit var userList: List<User>

    // Loads the native library that provides getSQLKey()
    init {
        System.loadLibrary("keys")
    }

    val mainViewModel: MainViewModel by viewModel()
    val lockManager = PasswordBottomSheetFragment()

    external fun getSQLKey(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppDatabase.passphrase = getSQLKey()
        setContentView(R.layout.activity_main)
        lifecycle.addObserver(InfoUtil)
        fingerprintHelper = FingerprintHelper(this, CryptographyManager())
        requestedOrientation = if (resources.getBoolean(R.bool.isTablet)) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        sharedPref = getSharedPreferences("Consors", Context.MODE_PRIVATE)
        networkBroadCastReceiver = NetworkBroadCastReceiver()
        val permission =
            androidx.core.content.ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_STATE
            )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (permission != PackageManager.PERMISSION_GRANTED) {
                sharedPref.edit().putBoolean("IsFirstLaunch", true).apply()
            } else {
                sharedPref.edit().putBoolean("IsFirstLaunch", false).apply()
            }
        }

        if (sharedPref.getBoolean("IsFirstLaunch", true)) {
            val dialog = Dialog(this, R.style.FullScreenDialogStyle)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.dialog_app_permission)

            val btn = dialog.findViewById<View>(R.id.continue_btn) as Button
            val close = dialog.findViewById<View>(R.id.close_btn) as ImageView
            val img = dialog.findViewById<View>(R.id.imageView16) as ImageView
            val txt2 = dialog.findViewById<View>(R.id.textView47) as TextView
            val txt3 = dialog.findViewById<View>(R.id.textView70) as TextView
            if (!(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q)) {
                img.visibility = View.GONE
                txt3.visibility = View.GONE
                txt2.visibility = View.GONE
            }
            btn.setOnClickListener {
                sharedPref.edit().putBoolean("IsFirstLaunch", false).apply()
                askForPermission(Manifest.permission.READ_PHONE_STATE, null)
                dialog.dismiss()
            }
            close.setOnClickListener {
                dialog.dismiss()
                finish()
                exitProcess(0)
            }
            dialog.show()
        } else {
            askForPermission(Manifest.permission.READ_PHONE_STATE, null)
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            unregisterReceiver(networkBroadCastReceiver)
        } catch (e: Exception) {
        }
        try {
            lockManager.K0()
            if (initialized) {
                val sdkRepository = mainViewModel.sdkRepository
                sdkRepository.isPaused = true
                if (sdkRepository.isSdkStarted) {
                    Timber.a("SDK - PAUSE")
                    sdkRepository.sdk.suspend()
                }
            }

        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        if (initialized) {
            val sdkRepository = mainViewModel.sdkRepository
            sdkRepository.isPaused = false
            Timber.a("SDK - RESUME called")
            sdkRepository.sdk.resume()
            if (sdkRepository.isSdkStarted && sdkRepository.currentRequest == RequestType.NONE) {
                Timber.a("SDK - RESUME run")
            } else {
                Timber.a("SDK - RESUME else")
                GlobalScope.launch(Dispatchers.IO) {
                    sdkRepository.restartSdk()
                }
            }
        }
        if (!skipResume && mainViewModel.refreshOnResume) {
            doRequest(RefreshRequest())
            mainViewModel.refreshOnResume = false
        } else {
            skipResume = false
        }
        NetworkBroadCastReceiver.networkCallBack = this
        try {
            registerReceiver(networkBroadCastReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        } catch (e: Exception) {
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntentMessage(intent)
    }

    override fun onBackPressed() {
        mainViewModel.isBackPressed = true
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_host)
        if (fragment is ForgotPinFragment) {
            val type = mainViewModel.pendingLoginDetail
            if (type == "") {
                supportFragmentManager.Z()
                return
            }
            supportFragmentManager.Z()
            if (type == "CHANGE_PIN" && LoginDetail.values().any { it.name == "CHANGE_PIN" }) {
                showFragment(LoginDetailData(LoginDetail.CHANGE_PIN))
                return
            }
            if (type == "DELETE_USER" && LoginDetail.values().any { it.name == "DELETE_USER" }) {
                showFragment(LoginDetailData(LoginDetail.DELETE_USER))
                return
            }
            if (type == "CHANGE_NAME" && LoginDetail.values().any { it.name == "CHANGE_NAME" }) {
                showFragment(LoginDetailData(LoginDetail.CHANGE_NAME))
                return
            }
            if (type == "OTP" && LoginDetail.values().any { it.name == "OTP" }) {
                showFragment(LoginDetailData(LoginDetail.OTP))
            }
            return
        }
        when (fragment) {
            is LoginFragment -> {
                finish()
                exitProcess(0)
            }
            is OtpFragment, is FlickerFragment -> {
                if (mainViewModel.sdkRepository.isUserLoggedIn) {
                    doRequest(NavigateBackRequest())
                } else {
                    showFragment(LoginTypeData(LoginDetail.LOGIN_TYPE_NORMAL))
                }
            }
            is LoginTypeFragment -> {
                mainViewModel.isBackPressed = true
                doRequest(NavigateBackRequest())
            }
            is HomeFragment -> {
                CoroutineScope(Dispatchers.Default).launch {
                    loadUserList()
                }
                if (mainViewModel.sdkRepository.hasPendingTransaction && userList.isNotEmpty()) {
                    showFragment(LoginData(LoginReason.LOGIN_FOR_TRANSACTION, false))
                } else if (fragment.homeViewModel.isBackEnabled) {
                    FragmentNavigator.navigateBack(supportFragmentManager)
                } else {
                    finish()
                    exitProcess(0)
                }
            }
            is ScanFragment -> if (PageTracker.currentPage == Page.QR_SCANNER_PAGE) doRequest(NavigateBackRequest()) else FragmentNavigator.navigateBack(
                supportFragmentManager
            )
            else -> {
                FragmentNavigator.navigateBack(supportFragmentManager)
            }
        }
    }

    private suspend fun loadUserList() {
        userList = withContext(Dispatchers.IO) {
            mainViewModel.getUsers()
        }
    }

    fun initialize() {
        lockManager.H0(false)
        val sdkRepository = mainViewModel.sdkRepository
        sdkRepository.fragmentEvent.observe(this) { event ->
            val fragmentData = event.getContentIfNotHandled()
            if (fragmentData != null) {
                showFragment(fragmentData)
            }
        }
        sdkRepository.loadingEvent.observe(this) { event ->
            val state = event.getContentIfNotHandled()
            if (state != null) {
                Timber.a("info event " + state.isLoading)
                if (state.isLoading) {
                    InfoUtil.dismissPopup()
                    val message = state.message
                    if (InfoUtil.progressDialog?.isShowing == true) {
                        InfoUtil.progressDialog?.setMessage(message)
                    } else {
                        InfoUtil.progressDialog = ProgressDialog(this)
                        InfoUtil.progressDialog?.setMessage(message)
                        InfoUtil.progressDialog?.setCancelable(false)
                        InfoUtil.progressDialog?.show()
                    }
                } else {
                    InfoUtil.progressDialog?.dismiss()
                    InfoUtil.progressDialog = null
                }
            }
        }
        sdkRepository.popupEvent.observe(this) { event ->
            val popupModel = event.getContentIfNotHandled()
            if (popupModel != null) {
                InfoUtil.showPopup(this, popupModel)
            }
        }
        sdkRepository.bottomSheetEvent.observe(this) { event ->
            val model = event.getContentIfNotHandled()
            if (model != null) {
                when (model.type.ordinal) {
                    0 -> {
                        val fingerprintModel = model as FingerprintBottomSheetModel
                        val password = fingerprintModel.password
                        if (fingerprintModel.isDisable) {
                            GlobalScope.launch {
                                mainViewModel.disableFingerprint()
                            }
                            InfoUtil.showPopup(
                                this,
                                PopupModel.Info(
                                    resources.getString(R.string.pop_up_common_success_title),
                                    resources.getString(R.string.pop_up_fb_disabled),
                                    PopupType.SUCCESS,
                                    "OK",
                                    { dialog, _ ->
                                        dialog.dismiss()
                                        doRequest(NavigateBackRequest())
                                    })
                            )
                        } else {
                            authenticateWithFingerprint(password, PasswordBottomSheetFragment.Purpose.ACTIVATE)
                        }
                    }
                    1 -> authenticateWithFingerprint(
                        (model as ChangePinBottomSheetModel).newPin,
                        PasswordBottomSheetFragment.Purpose.LOGIN
                    )
                    2 -> mainViewModel.updateOfflineState(true)
                    3 -> mainViewModel.updateOfflineState(false)
                }
            }
        }
        sdkRepository.refreshFragmentEvent.observe(this) { event ->
            if (event.getContentIfNotHandled() != null) {
                val fragmentManager = supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                val currentData = FragmentNavigator.currentFragmentData
                if (currentData != null) {
                    // Re-attaches the current login or menu fragment so that it is redrawn
                    when (currentData.type.ordinal) {
                        8 -> {
                            currentData as LoginData
                            val fragment = fragmentManager.findFragmentByTag(currentData.type.name) ?: return@observe
                            transaction.f(fragment)
                            transaction.attach(fragment)
                        }
                        18 -> {
                            currentData as MenuData
                            val fragment = fragmentManager.findFragmentByTag(currentData.type.name) ?: return@observe
                            transaction.f(fragment)
                            transaction.attach(fragment)
                        }
                        else -> return@observe
                    }
                    transaction.d()
                }
            }
        }
        handleIntentMessage(intent)
        if (!initialized) {
            GlobalScope.launch(Dispatchers.Main) {
                mainViewModel.initSdk()
            }
        }
        initialized = true
    }

    override fun doRequest(sdkBaseSdkRequestModel: BaseSdkRequestModel) {
        Timber.a("RIM: Do request")
        mainViewModel.sdkRepository.doRequest(sdkBaseSdkRequestModel)
    }

    override fun onPasswordEntered(password: CharArray) {
        when (mainViewModel.sdkRepository.bottomSheetEvent.value?.content?.type?.ordinal) {
            0 -> {
                mainViewModel.enableFingerprint(password)
                InfoUtil.showPopup(
                    this,
                    PopupModel.Info(
                        resources.getString(R.string.pop_up_common_success_title),
                        resources.getString(R.string.pop_up_fb_enabled),
                        PopupType.SUCCESS,
                        "OK",
                        { dialog, _ ->
                            dialog.dismiss()
                            mainViewModel.sdkRepository.getSession().refresh()
                        })
                )
            }
            1 -> {
                mainViewModel.sdkRepository.changePinWithBiometrics = true
                val model = mainViewModel.sdkRepository.bottomSheetEvent.value?.content as ChangePinBottomSheetModel
                doRequest(ChangePinRequest(model.oldPin, model.newPin, true, password))
            }
        }
    }

    override fun onPasswordCancelled() {
        when (mainViewModel.sdkRepository.bottomSheetEvent.value?.content?.type?.ordinal) {
            0 -> {
                mainViewModel.cancelFingerprintSetup()
            }
            1 -> {
                val model = mainViewModel.sdkRepository.bottomSheetEvent.value?.content as ChangePinBottomSheetModel
                doRequest(ChangePinRequest(model.oldPin, model.newPin, false, CharArray(0)))
            }
        }
    }

    override fun onBottomSheetDismissed() {
    }

    override fun isTablet(): Boolean {
        val screenLayout = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE || screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    override fun onNetworkChanged(isConnected: Boolean) {
        Timber.b("isNetwork connected $isConnected")
        mainViewModel.updateOfflineState(!isConnected)
    }

    override fun popFragments(count: Int) {
        Timber.b(count.toString())
        hideKeyboard()
        val fm = supportFragmentManager
        InactivityTimer.reset()
        val now = System.currentTimeMillis()
        // Ignores pops that follow the previous one within a second
        if (now - FragmentNavigator.lastPopTime > 1000L) {
            FragmentNavigator.lastPopTime = now
            for (i in 0 until count)
                fm.Z()
        }
    }

    override fun showFragment(fragmentData: FragmentData) {
        hideKeyboard()
        val fm = supportFragmentManager
        val currentActiveUser = mainViewModel.sdkRepository.currentActiveUser
        try {
            lockManager.K0()
            fingerprintHelper.cancel()
        } catch (e: Exception) {
        }

        FragmentNavigator.currentFragmentData = fragmentData
        Timber.a("fragment detail %s", fragmentData.type.toString())
        lateinit var fragment: Fragment
        when (fragmentData.type.ordinal) {
            0 -> {
                val data = fragmentData as HomeData
                fragment = HomeFragment()
                val bundle = Bundle()
                bundle.putBoolean("key_show_back", data.showBack)
                fragment.arguments = bundle
            }
            1 -> fragment = StartFragment()
            2 -> fragment = IntroFragment()
            3 -> {
                val data = fragmentData as ActivationData
                fragment = ActivationFragment()
                val bundle = Bundle()
                bundle.putString("user_id", data.userId)
                bundle.putString("user_alias", data.userAlias)
                bundle.putString("activation_code", data.activationCode)
                fragment.arguments = bundle
            }
            4 -> {
                val data = fragmentData as ReactivationData
                fragment = ReactivationFragment()
                val bundle = Bundle()
                bundle.putString("user_id", data.userId)
                bundle.putString("user_alias", data.userAlias)
                bundle.putString("activation_code", data.activationCode)
                fragment.arguments = bundle
            }
            5 -> {
                val data = fragmentData as ActivationCodeData
                fragment = ActivationCodeFragment()
                val bundle = Bundle()
                bundle.putString("user_id", data.userId)
                bundle.putString("user_alias", data.userAlias)
                bundle.putString("activation_code", data.activationCode)
                fragment.arguments = bundle
            }
            7 -> {
                val data = fragmentData as LoginTypeData
                fragment = LoginTypeFragment()
                val bundle = Bundle()
                bundle.putSerializable("key_login_type", data.loginDetail)
                fragment.arguments = bundle
            }
            8 -> {
                val data = fragmentData as LoginData
                fragment = LoginFragment()
                val bundle = Bundle()
                bundle.putSerializable("key_login_reason", data.loginReason)
                bundle.putBoolean("key_requires_internet", data.requiresInternet)
                bundle.putSerializable("key_additional_data", data.additionalData)
                fragment.arguments = bundle
            }
            10 -> fragment = InfoFragment()
            11 -> {
                fragmentData as TransactionDisplayData
                fragment = TransactionDisplayFragment()
                val bundle = Bundle()
                bundle.putString("display_data", null)
                fragment.arguments = bundle
            }
            12 -> {
                val data = fragmentData as PinLoginData
                fragment = PinLoginFragment()
                val bundle = Bundle()
                bundle.putString("key_user_id", data.userId)
                bundle.putBoolean("key_biometrics_enabled", data.biometricsEnabled)
                bundle.putString("key_encrypted_pass", data.encryptedPass)
                fragment.arguments = bundle
            }
            13 -> {
                val data = fragmentData as TransactionData
                fragment = TransactionFragment()
                val bundle = Bundle()
                bundle.putString("key_transaction_data", data.transactionData)
                fragment.arguments = bundle
            }
            14 -> {
                val data = fragmentData as TransactionOtpData
                fragment = TransactionOtpFragment()
                val bundle = Bundle()
                bundle.putString("key_transaction_data", data.otp)
                fragment.arguments = bundle
            }
            15 -> {
                val data = fragmentData as TransactionConfirmData
                fragment = TransactionConfirmFragment()
                val bundle = Bundle()
                bundle.putString("key_transaction_data", data.transactionData)
                fragment.arguments = bundle
            }
            16 -> {
                val data = fragmentData as TransactionInfoData
                fragment = TransactionInfoFragment()
                val bundle = Bundle()
                bundle.putString("display_data", data.displayData)
                fragment.arguments = bundle
            }
            17 -> {
                val data = fragmentData as TransactionResultData
                fragment = TransactionResultFragment()
                val bundle = Bundle()
                bundle.putString("display_data", data.displayData)
                fragment.arguments = bundle
            }
            18 -> {
                val data = fragmentData as MenuData
                fragment = MenuFragment()
                val bundle = Bundle()
                bundle.putSerializable("key_menu_type", data.menuType)
                fragment.arguments = bundle
            }
            19 -> {
                fragment = UserDetailFragment()
                val bundle = Bundle()
                bundle.putString(UserDetailFragment.KEY_USER_ID, currentActiveUser)
                fragment.arguments = bundle
            }
            20 -> fragment = HelpFragment()
            21 -> fragment = ContactFragment()
            22 -> fragment = PrivacyFragment()
            23 -> {
                val data = fragmentData as WebViewData
                fragment = WebViewFragment()
                val bundle = Bundle()
                bundle.putString(WebViewFragment.KEY_TITLE, data.title)
                bundle.putString(WebViewFragment.KEY_URL, data.url)
                bundle.putString(WebViewFragment.KEY_INFO_HEADER, data.infoHeader)
                fragment.arguments = bundle
            }
            24 -> fragment = FaqFragment()
            25 -> {
                val data = fragmentData as ForgotPinData
                fragment = ForgotPinFragment()
                val bundle = Bundle()
                bundle.putSerializable("key_forgot_pin_type", data.forgotPinType)
                fragment.arguments = bundle
            }
            26 -> {
                val data = fragmentData as RegistrationData
                fragment = RegistrationFragment.newInstance(
                    data.userId,
                    data.userAlias,
                    data.activationCode,
                    data.registrationType
                )
            }
            27 -> {
                val data = fragmentData as OtpData
                fragment = OtpFragment()
                val bundle = Bundle()
                bundle.putString("otp", data.otp)
                bundle.putInt("atc_counter", data.atcCounter)
                bundle.putBoolean("otp_triggered_by", data.otpTriggeredBy)
                bundle.putBoolean("user_logged_in", data.userLoggedIn)
                fragment.arguments = bundle
            }
            28 -> {
                val data = fragmentData as ScanData
                fragment = ScanFragment()
                val bundle = Bundle()
                bundle.putBoolean("key_is_online", data.isOnline)
                fragment.arguments = bundle
            }
            29 -> {
                val data = fragmentData as FlickerData
                fragment = FlickerFragment()
                val bundle = Bundle()
                bundle.putBoolean("is_online", data.isOnline)
                bundle.putSerializable("key_flicker_data_as_map", data.flickerDataAsMap)
                bundle.putString("formatted_data", data.formattedData)
                bundle.putString("otp", data.otp)
                bundle.putBoolean("otp_triggered_by", data.otpTriggeredBy)
                fragment.arguments = bundle
            }
            30 -> {
                val data = fragmentData as AppToAppOtpData
                fragment = AppToAppOtpFragment()
                val bundle = Bundle()
                bundle.putString("key_otp", data.otp)
                bundle.putString("key_nonce", data.nonce)
                bundle.putString("key_referrer", data.communicationReferrer)
                fragment.arguments = bundle
            }
            31 -> {
                val data = fragmentData as AppToAppDataOtpData
                fragment = AppToAppDataOtpFragment()
                val bundle = Bundle()
                bundle.putString("key_otp", data.otp)
                bundle.putSerializable("key_additional_data", data.additionalData)
                bundle.putString("key_referrer", data.communicationReferrer)
                fragment.arguments = bundle
            }
            32 -> {
                val data = fragmentData as WebToAppOtpData
                fragment = WebToAppOtpFragment()
                val bundle = Bundle()
                bundle.putString("key_otp", data.otp)
                bundle.putString("key_referrer", data.communicationReferrer)
                fragment.arguments = bundle
            }
            33 -> {
                val data = fragmentData as WebToAppDataOtpData
                fragment = WebToAppDataOtpFragment()
                val bundle = Bundle(0)
                bundle.putString("key_otp", data.otp)
                bundle.putSerializable("key_additional_data", data.additionalData)
                bundle.putString("key_referrer", data.communicationReferrer)
                fragment.arguments = bundle
            }
            35 -> {
                fragmentData as AboutData
                fragment = AboutFragment()
                val bundle = Bundle()
                bundle.putString("about_title", null)
                fragment.arguments = bundle
            }
            36 -> {
                val data = fragmentData as LoginDetailData
                val dialog = LoginDetailDialogFragment()
                val bundle = Bundle()
                bundle.putSerializable("key_login_detail", data.loginDetail)
                bundle.putSerializable("key_additional_data", data.additionalData)
                dialog.arguments = bundle
                dialog.show(fm, "dialog")
                return
            }
            37 -> {
                fragmentData as RegistrationStartData
                fragment = RegistrationFragment.newInstance(null, null, null, null)
            }
        }

        // Screens that show one-time passwords must not appear in screenshots
        if (fragment !is OtpFragment && fragment !is FlickerFragment && fragment !is AppToAppDataOtpFragment
            && fragment !is AppToAppOtpFragment && fragment !is WebToAppDataOtpFragment && fragment !is WebToAppOtpFragment
        ) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }

        val transaction = fm.beginTransaction()
        if (fragmentData.type.name == "LOGIN_SELECTION_FRAGMENT") {
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        transaction.replace(R.id.fragment_host, fragment, fragmentData.type.name)
        transaction.addToBackStack(fragmentData.type.name)
        transaction.d()
    }

    fun hideKeyboard() {
        val inputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = this.window.decorView.rootView
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun askForPermission(permission: String, onGranted: (() -> Unit)? = null) {
        GlobalScope.launch {
            try {
                FirebaseMessaging.getInstance().token.addOnSuccessListener {
                    mainViewModel.sdkRepository.userId = it
                }
                withContext(Dispatchers.Main) {
                    initialize()
                    onGranted?.invoke()
                }
            } catch (exception: e.c.a.a.f.a) {
                val deniedPermissions = ArrayList<String>()
                if (exception.c.a() || exception.c.b()) {
                    for (item in exception.b) {
                        deniedPermissions.add(item)
                    }
                    for (item in exception.a) {
                        deniedPermissions.add(item)
                    }
                }
                Timber.a(deniedPermissions.size.toString())
                if (deniedPermissions.size > 0) {
                    withContext(Dispatchers.Main) {
                        initialize()
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        initialize()
                    }
                }
            }
        }
    }

    fun handleIntentMessage(intent: Intent?) {
        var msg = intent?.extras?.get("msg")?.toString()?.trim()
        intent?.extras?.get("message")?.toString()?.let {
            msg = String(Base64.decode(it, Base64.NO_WRAP), Charsets.UTF_8)
        }
        intent?.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        Timber.a("msg is %s", msg)
        val message = msg
        if (message != null) {
            val json = JSONObject(message)
            val typeOfRequest = json.getString("callerId")
            val otpId = json.optString("referrer")
            val otpReq = json.optString("qrCodePayload")
            val nonce = json.optString("nonce")
            Timber.b("nonce $nonce")
            mainViewModel.qrPayload = otpReq
            mainViewModel.nonce = nonce
            mainViewModel.sdkRepository.referrer = otpId
            when (typeOfRequest) {
                "1" -> {
                    if (otpReq.isNotEmpty())
                        mainViewModel.handlePayload(
                            typeOfRequest, otpReq
                        )
                    else
                        mainViewModel.sdkRepository.doRequest(
                            OtpRequest(
                                RequestType.APP_TO_APP_OTP_WITHOUT_DATA, mainViewModel.nonce
                            )
                        )
                }
                "2" -> {
                    if (otpReq.isNotEmpty())
                        mainViewModel.handlePayload(
                            typeOfRequest, otpReq
                        )
                    else
                        mainViewModel.sdkRepository.doRequest(
                            OtpRequest(
                                RequestType.WEB_TO_APP_WITHOUT_DATA
                            )
                        )
                }
                "3" -> mainViewModel.sdkRepository.doRequest(RefreshRequest())
            }
            skipResume = true
            mainViewModel.refreshOnResume = false
        }
    }

    fun authenticateWithFingerprint(password: CharArray, purpose: PasswordBottomSheetFragment.Purpose) {
        fingerprintHelper.authenticate(String(password), purpose, object : FingerprintHelper.Callback {
            @SuppressLint("LogNotTimber")
            override fun onAuthenticationSucceeded(cs: CharArray) {
                when (mainViewModel.sdkRepository.bottomSheetEvent.value?.content?.type?.ordinal) {
                    0 -> {
                        mainViewModel.enableFingerprint(cs)
                        InfoUtil.showPopup(
                            this@MainActivity,
                            PopupModel.Info(
                                this@MainActivity.resources.getString(R.string.pop_up_common_success_title),
                                this@MainActivity.resources.getString(R.string.pop_up_fb_enabled),
                                PopupType.SUCCESS,
                                "OK",
                                { dialog, _ ->
                                    dialog.dismiss()
                                    mainViewModel.sdkRepository.getSession().refresh()
                                })
                        )
                    }
                    1 -> {
                        mainViewModel.sdkRepository.changePinWithBiometrics = true
                        val model = mainViewModel.sdkRepository.bottomSheetEvent.value?.content as ChangePinBottomSheetModel
                        doRequest(ChangePinRequest(model.oldPin, model.newPin, true, cs))
                    }
                }
                Log.e("authsuccesencrypt--", cs.toString())
            }

            override fun onAuthenticationError(errorCode: Int, errorMessage: CharSequence) {
                when (mainViewModel.sdkRepository.bottomSheetEvent.value?.content?.type?.ordinal) {
                    0 -> {
                        // 11: no fingerprint is enrolled on the device
                        if (errorCode == 11) {
                            InfoUtil.showPopup(
                                this@MainActivity,
                                PopupModel.Info(
                                    this@MainActivity.resources.getString(R.string.err_faceid_not_available_title),
                                    this@MainActivity.resources.getString(R.string.err_no_fingerprint_enrolled_content),
                                    PopupType.ERROR,
                                    this@MainActivity.resources.getString(R.string.err_faceid_not_available_ok),
                                    { dialog, _ -> dialog.dismiss() })
                            )
                        } else {
                            mainViewModel.cancelFingerprintSetup()
                        }
                    }
                    1 -> {
                        val model = mainViewModel.sdkRepository.bottomSheetEvent.value?.content as ChangePinBottomSheetModel
                        doRequest(ChangePinRequest(model.oldPin, model.newPin, false, CharArray(0)))
                    }
                }
            }

            override fun onFingerprintNotAvailable(message: String) {
                if (mainViewModel.sdkRepository.bottomSheetEvent.value?.content?.type?.ordinal == 0) {
                    val popupModel = if (this@MainActivity.packageManager.hasSystemFeature("android.hardware.biometrics.face")) {
                        PopupModel.Info(
                            this@MainActivity.resources.getString(R.string.err_faceid_not_available_title),
                            this@MainActivity.resources.getString(R.string.err_no_fingerprint_enrolled_content),
                            PopupType.ERROR,
                            this@MainActivity.resources.getString(R.string.err_faceid_not_available_ok),
                            { dialog, _ -> dialog.dismiss() })
                    } else {
                        PopupModel.Info(
                            this@MainActivity.getString(R.string.err_faceid_not_available_title),
                            this@MainActivity.getString(R.string.fingerprint_cannot_read),
                            PopupType.ERROR,
                            this@MainActivity.getString(R.string.err_faceid_not_available_ok),
                            { dialog, _ -> dialog.dismiss() })
                    }
                    InfoUtil.showPopup(this@MainActivity, popupModel)
                }
            }

            override fun onAuthenticationFailed() {}

            override fun onAuthenticationCancelled() {}
        })
    }

}
