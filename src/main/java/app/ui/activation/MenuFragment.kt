/*
 * Shows the side menu as a RecyclerView whose entries come from MenuViewModel, and turns taps on
 * entries, submenu rows, buttons and the PIN sheet into SDK transaction models or screen models
 * sent to the host activity's ScreenListener. MenuViewModel is built from the menu type in the
 * fragment arguments, and MainViewModel, shared with the activity, supplies network state and the
 * sdkHandler flags. The actionPending, networkLost and skipNextNetworkState flags are set by the
 * lifecycle callbacks, the network observer and the tap handlers. onPause reads them to decide
 * whether leaving the screen should log the user out.
 */
package app.ui.activation

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.MenuAdapter
import app.event.Event
import app.flow.model.SubMenuModel
import app.flow.model.screen.MenuContactFragmentModel
import app.flow.model.screen.MenuDeleteUserFragmentModel
import app.flow.model.screen.MenuInfoRetchilesFragmentModel
import app.flow.model.screen.SecOpticQrFragmentModel
import app.otp.timer.MessageType
import app.otp.timer.NetworkMonitor
import app.otp.timer.PopupEvent
import app.sdk.request.model.DoAddUserSdkModel
import app.sdk.request.model.DoCustomChangeNameSdkModel
import app.sdk.request.model.DoCustomFpToggleSdkModel
import app.sdk.request.model.DoCustomOtpSdkModel
import app.sdk.request.model.DoCustomPinChangeSdkModel
import app.sdk.request.model.DoLogoutSdkModel
import app.sdk.request.model.DoOtpWhenOnlineSdkModel
import app.ui.binding.MenuFragmentBinding
import app.viewmodel.MainViewModel
import app.viewmodel.MenuViewModel
import com.selrira.consors.R
import app.screen.MenuItem
import app.screen.AppPhase as MenuType
import app.screen.UserAction
import app.flow.listener.PopUpListener
import app.flow.listener.ScreenListener
import com.selrira.consors.utils.InfoUtil
import timber.log.Timber
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The fragment passes itself to MenuAdapter as its callback target, so menu, submenu and toggle
 * taps arrive in the override methods below.
 */
class MenuFragment : Fragment(), PopUpListener, PinEntrySheet.Listener {
    companion object {
    }

    private lateinit var listener: ScreenListener
    private lateinit var binding: MenuFragmentBinding
    /**
     * When true, the next onPause may log out. Every handler that leaves the menu on purpose
     * clears it first, and onResume sets it again.
     */
    private var actionPending = true
    /**
     * Makes a networkDownState delivery after view creation or a pause, before the next resume,
     * be ignored.
     * LiveData hands the current value to an observer when it becomes active, so that first call
     * is not a real reconnect.
     */
    private var skipNextNetworkState = true
    /**
     * Tracks whether the settings submenu is shown. Each SETTINGS tap flips it, and a new adapter
     * resets it to false.
     */
    private var isUserListToggled = false
    /**
     * Set while MainViewModel reports the network down. It makes onPause's second logout branch
     * possible and is cleared on pause and view creation.
     */
    private var networkLost = false
    private lateinit var layoutManager: RecyclerView.LayoutManager
    /**
     * Filled in onViewCreated and handed to refreshMenuItems on every resume and on sheet cancel.
     */
    private val itemLabels = mutableMapOf<Enum<MenuItem>, String>()
    /**
     * Held only so onPause can dismiss an open PIN sheet.
     */
    private var bottomSheet: PinEntrySheet? = null

    /**
     * Replaced each time menuItemsLive emits. It stays null until the first emission.
     */
    private var menuAdapter: MenuAdapter? = null

    // The menu type comes from the fragment arguments and is handed to the view model
    private val stateViewModel: MenuViewModel by viewModel {
        // The argument must be present. A missing value makes the cast to the non-null MenuType
        // fail when the view model is first used. API 33 and up use the typed getSerializable
        // overload.
        parametersOf(
            if (Build.VERSION.SDK_INT >= 33) {
                arguments?.getSerializable("key_menu_type", MenuType::class.java) as MenuType
            } else {
                arguments?.getSerializable("key_menu_type") as MenuType
            }
        )
    }
    private val viewModel: MainViewModel by activityViewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.menu_fragment, container, false)


        // The host activity must implement ScreenListener, or this cast throws.
        this.listener = (activity as ScreenListener)
        return binding.root
    }
    override fun onPinEntered(pin: CharArray) {
        // Forwards the PIN from the sheet, together with this fragment, in the fingerprint toggle
        // request.
        listener.onTransactionAction(DoCustomFpToggleSdkModel(pin, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onShowPopUp(itemName: MenuItem, itemPosition: Int, isChecked: Boolean) {
        Timber.i("onToggleCheckChanged $actionPending")
        // Setting actionPending keeps a pause caused by the sheet eligible for the onPause logout
        // checks.
        actionPending = true
        when (itemName) {
            MenuItem.TOUCH_ID ->
            {
                val sheet = PinEntrySheet()
                bottomSheet = sheet
                sheet.setCancelable(false)
                sheet.listener = this // <-- assign listeners BEFORE show()
                // If there is no fragment manager the method returns without showing the sheet,
                // although bottomSheet already refers to it.
                sheet.show(fragmentManager?:return, "TAG")
            }
            MenuItem.BIOMETRICS ->  {}
            MenuItem.LANGUAGE ->{
            }
            else -> {}
        }
    }

    override fun onPause() {
        super.onPause()
        // Closing the sheet here keeps it from staying attached while the menu is paused.
        bottomSheet?.dismiss()
        Timber.i("menu onpause $actionPending ${viewModel.isNetworkDown} ${viewModel.sdkHandler.activationInProgress} ${viewModel.sdkHandler.ignoreNextPause} ")
        // Both branches log out only when the pause was not caused by a menu action, the shared
        // network flag is not down, the one-shot ignoreNextPause is unset and logout is not
        // blocked. The first branch also needs an activation in progress. The second needs a
        // network loss seen here or a connection loss reported by sdkHandler. Example:
        // actionPending true, activation in progress, network up, no ignore flag, not blocked
        // gives a logout.
        if(actionPending && !viewModel.isNetworkDown && viewModel.sdkHandler.activationInProgress && !viewModel.sdkHandler.ignoreNextPause && !viewModel.sdkHandler.isLogoutBlocked){
            listener.onTransactionAction(DoLogoutSdkModel())
        } else if ((networkLost || viewModel.sdkHandler.isConnectionLost) && actionPending && !viewModel.isNetworkDown && !viewModel.sdkHandler.ignoreNextPause && !viewModel.sdkHandler.isLogoutBlocked){
            listener.onTransactionAction(DoLogoutSdkModel())
        }
        // The flags are reset so that ignoreNextPause covers a single pause and the next resume
        // starts from a clean state.
        viewModel.sdkHandler.ignoreNextPause = false
        actionPending = false
        networkLost = false
        skipNextNetworkState = true

    }

    override fun onMenuSelected(itemName: MenuItem, itemPosition: Int) {
        // Cleared before dispatch so the pause caused by the chosen screen or transaction does not
        // trigger a logout.
        actionPending = false
        when (itemName) {
            MenuItem.ADD_USER -> listener.onTransactionAction(
                DoAddUserSdkModel(stateViewModel.menuType == MenuType.POST_LOGIN_ONLINE)
            )
            MenuItem.CONTACT_US -> listener.onScreenModel(MenuContactFragmentModel())
            MenuItem.OTP_WHEN_ONLINE -> listener.onTransactionAction(DoOtpWhenOnlineSdkModel())
            MenuItem.OTP -> listener.onScreenModel(SecOpticQrFragmentModel(true))
            MenuItem.OTP_WHEN_OFFLINE -> {
                // Offline: tell the user before generating the OTP
                if (viewModel.networkDownState.value == true) {
                    InfoUtil.INSTANCE.show(requireContext(), PopupEvent.ShowPopup(
                        "Keine Verbindung",
                        "Ihr Ger\u00e4t scheint offline zu sein. Die TAN wird daher nicht automatisch generiert und \u00fcbertragen. \n\nBitte erzeugen Sie die gew\u00fcnschte TAN und geben Sie die Aktion damit frei.",
                        MessageType.INFO,
                        context!!.resources.getString(R.string.pop_up_info_positive_button),
                        { dialog, _ ->
                            dialog.dismiss()
                            listener.onTransactionAction(
                                DoCustomOtpSdkModel("", "".toCharArray(), true, false)
                            )
                        }
                    ))
                } else {
                    listener.onTransactionAction(
                        DoCustomOtpSdkModel("", "".toCharArray(), true, false)
                    )
                }
            }
            MenuItem.SETTINGS -> {
                // Settings keeps the menu open, so the pause checks stay active.
                actionPending = true
                val subMenuItems = arrayOf(
                    SubMenuModel(UserAction.CHANGE_PIN, getString(R.string.menu_item_change_pin)),
                    SubMenuModel(UserAction.DELETE_USER, getString(R.string.menu_item_delete_user)),
                    SubMenuModel(UserAction.CHANGE_USER_NAME, getString(R.string.menu_item_change_user_name))
                )
                val items = subMenuItems.toList()
                val itemsArrayList = ArrayList(items)
                val menuAdapter = menuAdapter
                // The taps alternate. The first passes the three submenu models, the second passes
                // an empty list to hide them, the third shows them again.
                if (isUserListToggled) {
                    menuAdapter?.switchSubmenuList(ArrayList())
                    isUserListToggled = !isUserListToggled
                } else {
                    menuAdapter?.switchSubmenuList(itemsArrayList)
                    isUserListToggled = !isUserListToggled
                }
            }
            MenuItem.INFORMATION -> listener.onScreenModel(MenuInfoRetchilesFragmentModel())
            else -> {}
        }

    }

    override fun onResume() {
        super.onResume()
        actionPending = true
        // From this point on, a network-up delivery counts as a real reconnect in
        // handleLoginChange.
        skipNextNetworkState = false
        // The rebuilt items arrive through menuItemsLive, which installs a fresh adapter.
        stateViewModel.refreshMenuItems(itemLabels)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.setViewModel(stateViewModel)

        // All three observers are tied to the view lifecycle, so they stop when the view is
        // destroyed.
        viewModel.networkDownState.observe(viewLifecycleOwner, this::handleLoginChange)
        stateViewModel.progress.observe(viewLifecycleOwner, ::handleClickEvent)
        stateViewModel.menuItemsLive.observe(viewLifecycleOwner, ::handleItemsUpdate)
        layoutManager = LinearLayoutManager(context)
        binding.menuRecyclerView.layoutManager = layoutManager
        binding.menuImage.scaleType = ImageView.ScaleType.FIT_START
        // The logout button is shown only for the two post-login menu types.
        binding.logoutBtn.visibility =
            if (stateViewModel.menuType == MenuType.POST_LOGIN_ONLINE || stateViewModel.menuType == MenuType.POST_LOGIN_OFFLINE) View.VISIBLE else View.GONE

        actionPending = false
        // Each item type in the view model gets a label. Types without a case are skipped by
        // continue and have no entry in itemLabels.
        for (item in stateViewModel.menuItemTypes) {
            val label = when (item) {
                MenuItem.ADD_USER -> getString(R.string.menu_item_add_user)
                MenuItem.CONTACT_US -> getString(R.string.menu_item_contact)
                MenuItem.DELETE_USER -> getString(R.string.menu_item_delete_user)
                MenuItem.SETTINGS -> getString(R.string.menu_item_user_settings)
                MenuItem.OTP_WHEN_OFFLINE -> getString(R.string.menu_item_normal_otp_login)
                MenuItem.INFORMATION -> getString(R.string.menu_item_info_retchiles)
                // Both OTP variants share the same label text.
                MenuItem.OTP_WHEN_ONLINE -> getString(R.string.menu_item_normal_otp_login)
                MenuItem.OTP -> getString(R.string.menu_item_qr_otp_login)
                MenuItem.TOUCH_ID->getString(R.string.menu_touch_id)
                MenuItem.BIOMETRICS->"Biometrics"
                MenuItem.LANGUAGE-> "Change Language"
                MenuItem.FACTORY_RESET->"Factory Reset"
                MenuItem.IMPRINT->"Imprint"
                MenuItem.PRIVACY->"Privacy"
                MenuItem.DISCLAIMER->"Disclaimer"
                MenuItem.LEGAL->"LEGAL"

                else -> continue // skip unknowns
            }
            itemLabels[item] = label
        }
        networkLost = false
        actionPending = true
        // This writes to the activity-scoped view model, so onPause's !isNetworkDown guard passes
        // until another writer sets it again.
        viewModel.isNetworkDown = false
    }

    private fun handleClickEvent(e: Event<Int>) {
        // A null content ends the call, so nothing is dispatched for that event.
        val id = e.contentIfNotHandled ?: return
        when (id) {
            R.id.logout_btn -> {
                actionPending = false
                listener.onTransactionAction(DoLogoutSdkModel())
            }

            R.id.menu_btn, R.id.menu_main_cl -> {
                // Closing the menu is a deliberate exit, so the following pause must not log out.
                actionPending = false
                listener.closeMenu()
            }

        }
    }

    private fun handleItemsUpdate(items: List<app.flow.model.MenuDataModel>) {
        menuAdapter = MenuAdapter(items, this)
        // Reset so that the first SETTINGS tap on the new adapter opens the submenu.
        isUserListToggled = false
        binding.menuRecyclerView.adapter = menuAdapter  // <- plug it into the RecyclerView
    }

    /**
     * Losing the network only marks networkLost, so the next pause logs out even without a
     * logged-in session. Getting it back while the menu is open logs out at once, unless this is
     * the first delivery or the connection was lost.
     */
    private fun handleLoginChange(isNetworkDown: Boolean) {
        if(isNetworkDown){
            networkLost = true
        } else {
            networkLost = false
            if(!skipNextNetworkState && !viewModel.sdkHandler.isConnectionLost){
                actionPending = false
                listener.onTransactionAction(DoLogoutSdkModel())
            }
        }
        // Cleared after every delivery, so only the first one after creation or a pause can be
        // skipped.
        skipNextNetworkState = false
    }

    override fun onDismiss() {
        // Dismissing the sheet closes the menu, and clearing the flag keeps that pause from
        // logging out.
        actionPending = false
        listener.closeMenu()
    }

    override fun onCancel() {
        // Rebuilds the items with the stored labels, the same as onResume does.
        stateViewModel.refreshMenuItems(itemLabels)
    }

    override fun onSubMenuSelected(itemName: UserAction, itemPosition: Int) {
        // Without a connection, an error popup is shown and no submenu action is dispatched.
        if(!NetworkMonitor.getInstance().checkNetworkStatus(requireContext()).isConnected){
            InfoUtil.INSTANCE.show(requireContext(), PopupEvent.ShowPopup(
                title = context!!.resources.getString(R.string.pop_up_common_error_title),
                message = context!!.resources.getString(R.string.pop_up_error_message_no_network),
                alertType = MessageType.ERROR,
                positiveText = context!!.resources.getString(R.string.pop_up_error_positive_button)
            ))
            return
        }
        when (itemName){
            UserAction.CHANGE_PIN->
            {
                // Every handled submenu action clears actionPending before leaving, like the main
                // menu handlers.
                actionPending = false
                listener.onTransactionAction(DoCustomPinChangeSdkModel("", "".toCharArray()))
            }
            UserAction.DELETE_USER->
            {
                actionPending = false
                listener.onScreenModel(MenuDeleteUserFragmentModel())
            }
            UserAction.CHANGE_USER_NAME->
            {
                actionPending = false
                listener.onTransactionAction(DoCustomChangeNameSdkModel("", "".toCharArray()))

            }
            else->{

            }
        }
    }
}
