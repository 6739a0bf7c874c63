/*
 * Turns the settings menu's button events for one user into navigation calls on the hosting
 * activity. The user id comes from the fragment arguments. onCreateView only inflates the layout.
 * onViewCreated then binds the view model, takes the activity as ScreenListener and starts
 * observing activationState, so the listener is set before any event reaches onActionResult.
 */
package app.ui.activation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.util.ViewModelUtils
import com.selrira.consors.R
import app.event.Event
import app.flow.model.screen.ChangeNameFragmentModel
import app.flow.model.screen.MenuChangePinFragmentModel
import app.flow.model.screen.MenuDeleteUserFragmentModel
import app.flow.listener.ScreenListener
import app.screen.EntrySource
import app.ui.binding.UserSettingsFragmentBinding
import app.viewmodel.UserSettingsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Post-login settings menu for one user, routing each button event through the activity's
 * ScreenListener.
 */
class UserSettingsFragment : Fragment() {

    lateinit var binding: UserSettingsFragmentBinding
    lateinit var listener: ScreenListener
    /**
     * Koin builds the view model with the user id read from the arguments under KEY_USER_ID.
     */
    private val myViewModel: UserSettingsViewModel by viewModel {
        parametersOf(arguments?.getString(KEY_USER_ID))
    }

    companion object {
        const val KEY_USER_ID = "key_user_id"
    }

    private fun onActionResult(event: Event<Int>) {
        // A null content matches no branch and nothing is called.
        when (event.contentIfNotHandled) {
            R.id.menu_btn -> {
                ViewModelUtils.navigate(listener)
            }
            R.id.back_btn -> {
                // Passes the fixed count 2 to the listener.
                listener.onCountChanged(2)
            }
            R.id.change_pin_btn -> {
                listener.onScreenModel(MenuChangePinFragmentModel())
            }
            R.id.change_name_btn -> {
                // The rename screen gets the user id, the current alias or the id when the alias
                // is still null, an empty third value, and the post-login menu as its entry
                // source.
                listener.onScreenModel(
                    ChangeNameFragmentModel(
                        myViewModel.userId,
                        myViewModel.aliasName.value ?: myViewModel.userId,
                        "",
                        EntrySource.FROM_POST_LOGIN_MENU
                    )
                )
            }
            R.id.delete_user_btn -> {
                listener.onScreenModel(MenuDeleteUserFragmentModel())
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.user_settings_fragment, container, false)
        return binding.root
    }

    /**
     * Only defers to the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lifecycleOwner = this
        binding.viewModel = myViewModel
        listener = activity as ScreenListener
        // The observer is tied to the view lifecycle, so events stop arriving once the view is
        // destroyed.
        myViewModel.activationState.observe(viewLifecycleOwner) { event ->
            onActionResult(event)
        }
    }

}
