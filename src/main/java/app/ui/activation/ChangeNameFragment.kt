/*
 * Collects a new user alias, either while setting up a PIN during activation or from the
 * post-login menu, and checks it against stored users before passing it on. onCreateView binds the
 * layout to a UserAliasViewModel built from the argument bundle. onViewCreated takes the hosting
 * activity as a ScreenListener, loads all users on a background coroutine and observes the view
 * model's LiveData. Button actions arrive through errorEvent and are routed in onActionClicked,
 * which hands the alias to the listener either as a PIN-selection screen model or as a
 * change-alias transaction. The shared saveOnPause flag decides whether onPause enqueues a task on
 * the listener.
 */
package app.ui.activation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.ui.binding.PinBindingBase
import app.event.Event
import app.flow.listener.ScreenListener
import app.util.views.enqueueTask
import app.ui.fragment.model.activation.ActivationPinSelectionFragmentModel
import app.sdk.request.model.DoChangeUserAliasSdkModel
import app.user.User
import app.screen.EntrySource
import app.otp.timer.MessageType
import app.otp.timer.PopupEvent
import app.viewmodel.MainViewModel
import app.viewmodel.UserAliasViewModel
import com.selrira.consors.R
import com.selrira.consors.utils.InfoUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Fragment used to capture the User Name for registration during PIN Setup or Change User name
 */
class ChangeNameFragment : Fragment() {

    //region UI variables
    private val changeNameViewModel: MainViewModel by activityViewModel()

    //UI bindings variables
    private lateinit var binding: PinBindingBase
    /**
     * The view model parameters are read from the keys written by newInstance, so a fragment
     * created without that factory passes nulls.
     */
    private val myViewModel by viewModel<UserAliasViewModel> {
        parametersOf(
            arguments?.getString("key_user_id"),
            arguments?.getString("key_user_alias"),
            arguments?.getString("key_user_act_code"),
            arguments?.getString("key_caller_page")
        )
    }

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance. onActionClicked clears it
         * when it handles an action, and sets it again after a duplicate-name error or a
         * post-login alias change.
         */
        var saveOnPause: Boolean = true

        fun newInstance(userId: String, userAlias: String, actCode: String, callerPage: EntrySource): ChangeNameFragment {
            val fragment = ChangeNameFragment()

            // Supply arguments as bundle.
            val bundle = Bundle()
            bundle.putString("key_user_id", userId)
            bundle.putString("key_user_alias", userAlias)
            bundle.putString("key_user_act_code", actCode)
            // callerPage is later parsed back with EntrySource.valueOf, so the stored string must
            // match a constant name or that call throws.
            bundle.putString("key_caller_page", callerPage.toString())
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * Assigned in onViewCreated; onPause and every action path need it to be set first.
     */
    private lateinit var listener: ScreenListener

    /**
     * Filled asynchronously by loadUserList. Until it is set, presses of the change-name button
     * are dropped.
     */
    private lateinit var userList: List<User>

    //endregion
    override
    fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return DataBindingUtil.inflate<PinBindingBase>(inflater, R.layout.change_name_fragment, container, false) //bindings
            .apply {
                // The lifecycle owner lets LiveData-backed bindings refresh, and the binding is
                // kept so updateTitle can write the hint text.
                lifecycleOwner = this@ChangeNameFragment
                setViewModel(myViewModel)
                binding = this
            }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        timber.log.Timber.i("Change Name OnPause $saveOnPause ${changeNameViewModel.sdkHandler.processing} ${changeNameViewModel.isNetworkDown}")
        // A task is enqueued only when the flag is set, no SDK request is processing and the
        // network is not flagged as down.
        if (saveOnPause) {
            if (!changeNameViewModel.sdkHandler.processing && !changeNameViewModel.isNetworkDown) {
                listener.enqueueTask()
            }
        }
    }

    //region framework methods
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The cast throws if the host activity does not implement ScreenListener.
        listener = activity as ScreenListener

        // The user query runs on the Default dispatcher so it stays off the main thread.
        CoroutineScope(Dispatchers.Default).launch {
            loadUserList()
        }

        // errorEvent carries the id of the clicked view, not an error.
        myViewModel.errorEvent.observe(viewLifecycleOwner) { onActionClicked(it) }
        myViewModel.errorId.observe(viewLifecycleOwner) { updateTitle(it) }
        // Every alias change triggers validation; the new text itself is not passed on.
        myViewModel.aliasData.observe(viewLifecycleOwner) { reloadUsers(it) }
    }

    suspend fun loadUserList() {
        val users = changeNameViewModel.getAllUsers()
        // userList is published on Main, the same thread that reads it in onActionClicked.
        withContext(Dispatchers.Main) {
            userList = users
        }
    }

    private fun reloadUsers(dataItem: String) {
        //Validation of the loginName
        myViewModel.validateAlias()
    }

    private fun updateTitle(value: Int?) {
        // The value is treated as a string resource id; a null value throws here.
        binding.hintText.text = getString(value!!)
    }

    private fun onActionClicked(
        eventU: Event<Int>
    ) {
        eventU.getContentIfNotHandled()?.let { actionId ->
            if (actionId == R.id.change_name_btn && !::userList.isInitialized) return@let
            // This is reached only after the guard above, so an ignored early press leaves
            // saveOnPause unchanged.
            saveOnPause = false
            when (actionId) {
                R.id.close_btn,
                R.id.back_btn,
                R.id.cancel_btn -> {
                    // All three dismiss buttons report a count of 1 to the listener.
                    listener.onCountChanged(1)
                }
                R.id.change_name_btn -> {
                    val currentUser: String

                    // Decides whose own entries are excluded. From the post-login menu this is the
                    // SDK handler's current user name; otherwise it is the user id passed in the
                    // arguments.
                    currentUser = if (EntrySource.valueOf(myViewModel.callerPage) == EntrySource.FROM_POST_LOGIN_MENU) {
                        changeNameViewModel.sdkHandler.currentUserName
                    } else {
                        myViewModel.userId
                    }
                    changeNameViewModel.hideKeyboard(requireActivity(), requireView())

                    // Collects the ids and aliases the new name must not equal. Example: the
                    // current user is A with alias "Ann" and the other user is B with alias "Bob".
                    // From the post-login menu the list is [B, Bob], so "Ann" passes. From
                    // pre-activation the list is [A, Ann, B, Bob], so "Ann" is rejected.
                    val templist: MutableList<String> = mutableListOf()
                    if (!userList.isEmpty()) {
                        for (user in userList) {
                            timber.log.Timber.d("currentUser $currentUser")
                            if (user.userId != currentUser) {
                                templist.add(user.userId)
                                templist.add(user.userAlias)
                            }
                            if (user.userId == currentUser &&
                                EntrySource.valueOf(myViewModel.callerPage) == EntrySource.FROM_PRE_ACTIVATION
                            ) {
                                templist.add(user.userId)
                                templist.add(user.userAlias)
                            }
                        }
                        timber.log.Timber.d("templist $templist")
                        var valid = true
                        for (name in templist) {
                            // An exact, case-sensitive match against any collected entry marks the
                            // name invalid. A null alias throws here.
                            if (name == myViewModel.aliasData.value!!) {
                                valid = false
                            }
                        }
                        if (!valid) {
                            /*
                            Error dialog: the entered name is already used by another user id or alias.
                             */
                            saveOnPause = true
                            // The popup only offers an OK button that does nothing, so the user
                            // stays on this screen to enter another name.
                            InfoUtil.INSTANCE.show(
                                requireContext(),
                                (PopupEvent.ShowPopup(
                                    title = context!!.resources.getString(R.string.pop_up_error_same_username_multiuser_title),
                                    message = context!!.resources.getString(R.string.pop_up_error_same_username_multiuser_content),
                                    alertType = MessageType.ERROR,
                                    positiveText = context!!.resources.getString(R.string.pop_up_error_same_username_multiuser_title_ok_button),
                                    positiveCallback = { _, _ -> }
                                ))
                            )
                        } else if (EntrySource.valueOf(myViewModel.callerPage) != EntrySource.FROM_POST_LOGIN_MENU) {
                            val dataItem = myViewModel.aliasData.value!!
                            // In the activation flow the user id, chosen alias and activation code
                            // move on to PIN selection.
                            listener.onScreenModel(
                                ActivationPinSelectionFragmentModel(
                                    myViewModel.userId,
                                    dataItem,
                                    myViewModel.actCode
                                )
                            )
                        } else {
                            val dataItem = myViewModel.aliasData.value!!
                            // From the post-login menu the alias goes out as a change-alias
                            // transaction, tagged with the caller page.
                            listener.onTransactionAction(
                                DoChangeUserAliasSdkModel(
                                    dataItem,
                                    EntrySource.valueOf(myViewModel.callerPage)
                                )
                            )
                        }
                    } else {
                        // With no stored users the duplicate check is skipped, and the alias takes
                        // the same two routes.
                        if (EntrySource.valueOf(myViewModel.callerPage) != EntrySource.FROM_POST_LOGIN_MENU) {
                            val dataItem = myViewModel.aliasData.value!!
                            listener.onScreenModel(
                                ActivationPinSelectionFragmentModel(
                                    myViewModel.userId,
                                    dataItem,
                                    myViewModel.actCode
                                )
                            )
                        } else {
                            val dataItem = myViewModel.aliasData.value!!
                            listener.onTransactionAction(
                                DoChangeUserAliasSdkModel(
                                    dataItem,
                                    EntrySource.valueOf(myViewModel.callerPage)
                                )
                            )
                        }
                    }
                    // Only the post-login path turns saveOnPause back on after dispatching. The
                    // activation path leaves it off.
                    if (EntrySource.valueOf(myViewModel.callerPage) == EntrySource.FROM_POST_LOGIN_MENU) {
                        saveOnPause = true
                    }
                }
            }
        }
    }
    //endregion
}
