/*
 * Shows a web info screen whose ServiceClientViewModel is built from the title, URL and header
 * strings stored in the fragment arguments under the KEY_ constants. onViewCreated binds that view
 * model and resets its itemCount to 0. It then starts loadWebContent on the IO dispatcher, clears
 * the shared network-down flag and observes loadState for click ids. Close and menu ids are
 * handled the same way: both call onCountChanged(1) and clear shouldReload. onResume can enqueue a
 * task only on the first resume of this instance, when the network is up and the SDK handler is
 * ready.
 */
package app.ui.activation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.event.Event
import app.flow.listener.ScreenListener
import app.ui.binding.ViewInfoWebBinding
import app.util.views.ViewHelpers
import app.viewmodel.MainViewModel
import app.viewmodel.ServiceClientViewModel
import com.selrira.consors.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ViewInfoFragment : Fragment() {
    val viewModel: MainViewModel by activityViewModel()
    /**
     * Koin hands these three values to the view model in this order, and any argument that is
     * absent arrives as null.
     */
    val webViewModel: ServiceClientViewModel by viewModel {
        parametersOf(
            arguments?.getString(KEY_TITLE),
            arguments?.getString(KEY_URL),
            arguments?.getString(KEY_INFO_HEADER)
        )
    }
    lateinit var binding: ViewInfoWebBinding
    lateinit var listener: ScreenListener
    private var shouldReload = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ViewHelpers.inflateBinding(
            inflater, "inflater", inflater, R.layout.fragment_view_info_web, container,
            false, "inflate(inflater, R.layo\u2026fo_web, container, false)"
        ) as ViewInfoWebBinding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a lifecycle owner, layout expressions bound to the view model's LiveData would
        // not refresh.
        binding.lifecycleOwner = this
        binding.webViewModel = webViewModel
        listener = activity as ScreenListener
        val serviceClient = webViewModel
        // Read here on the main thread so that the IO coroutine gets a Context that may be null.
        val ctx: Context? = context
        timber.log.Timber.i("Menu loadWebContent ${serviceClient.url}")
        // postValue queues the reset to the main thread, so observers see 0 a little later rather
        // than at once.
        serviceClient.itemCount.postValue(0)
        // load the page content in the background
        viewLifecycleOwner.lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) { app.viewmodel.loadWebContent(serviceClient, ctx) }
        // This field lives in the activity-scoped MainViewModel, so clearing it also changes what
        // other fragments sharing that model, such as DeleteUserFragment's onResume, see.
        viewModel.isNetworkDown = false
        webViewModel.loadState.observe(viewLifecycleOwner) { handleMenuClick(this, it) }
    }

    override fun onResume() {
        super.onResume()
        if ( viewModel.isNetworkDown.not() && viewModel.sdkHandler.isReady && shouldReload ) {
            ViewHelpers.enqueueTask(null, 1, null, listener)
        }
        // Cleared on every resume, so if the first resume fails the checks above, the task is
        // never enqueued for this instance.
        shouldReload = false
    }

    companion object {
        const val KEY_TITLE = "key_title"
        const val KEY_URL = "key_url"
        const val KEY_INFO_HEADER = "key_info_header"

        private fun handleMenuClick(fragment: ViewInfoFragment, event: Event<Int>) = with(fragment) {
            event.getContentIfNotHandled()?.let {
                // Any other id is ignored and leaves shouldReload as it is.
                when (it) {
                    R.id.close_btn -> {
                        listener.onCountChanged(1)
                        shouldReload = false
                    }
                    R.id.menu_iv -> {
                        listener.onCountChanged(1)
                        shouldReload = false
                    }
                }
            }
        }
    }
}
