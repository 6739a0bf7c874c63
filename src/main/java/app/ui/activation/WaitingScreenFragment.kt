/*
 * Shows a waiting screen bound to BrandTitleViewModel and turns its status events into navigation.
 * When the view is created, it hides the soft keyboard, binds the view model and observes status
 * for the view's lifecycle. Each event is consumed once through getContentIfNotHandled. The host
 * activity must implement ScreenListener, and the secoptic path also casts it to MainActivity.
 */
package app.ui.activation

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.event.Event
import app.flow.listener.ScreenListener
import app.flow.model.screen.MenuFragmentModel
import app.flow.model.screen.SecOpticQrFragmentModel
import app.screen.AppPhase
import app.ui.binding.WaitingScreenFragmentBinding
import app.viewmodel.BrandTitleViewModel
import com.selrira.consors.MainActivity
import com.selrira.consors.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class WaitingScreenFragment : Fragment() {
    private lateinit var listener: ScreenListener
    private lateinit var binding: WaitingScreenFragmentBinding
    private val viewModel : BrandTitleViewModel by viewModel()
    private val viewCache = mutableMapOf<Int, View?>()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            WaitingScreenFragmentBinding.inflate(inflater, container, false)
        // Throws ClassCastException if the host activity does not implement ScreenListener.
        listener = activity as ScreenListener
        return binding.root
    }
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val imm: InputMethodManager =
            activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Closes any soft keyboard open on this window before the waiting screen is used.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
        binding.setViewModel(viewModel)
        viewModel.status.observe(viewLifecycleOwner, Observer { handleMenuAction(it) })
    }


    /**
     * A menu_btn event opens the menu in the POST_LOGIN_ONLINE phase. A secoptic_btn event opens
     * the QR screen and then requests camera permission. Other ids, and events already handled, do
     * nothing.
     */
    private fun handleMenuAction(statusEvent: Event<Int>){
        val status = statusEvent.getContentIfNotHandled()
        status?.let {
            when(it){
                R.id.menu_btn -> listener.onScreenModel(MenuFragmentModel(AppPhase.POST_LOGIN_ONLINE))
                R.id.secoptic_btn -> {
                    listener.onScreenModel(SecOpticQrFragmentModel(true))
                    (activity as MainActivity).requestPermission(permission = Manifest.permission.CAMERA)
                }
            }
        }
    }

    companion object
}
