/*
 * Shows the delete-user screen from a data-bound layout and passes button ids, read from
 * StatusViewModel's status LiveData, to the host activity through ScreenListener. onViewCreated
 * must run before onResume and before any status event, because it sets the listener both of them
 * use. onResume enqueues a task through ViewHelpers only while shouldHandleResume is true, the SDK
 * handler is inactive and the network is up. The first click event clears that flag for good. A
 * delete click sends DoDeactivateUserSdkModel(true) and a cancel click sends DoLogoutSdkModel to
 * onTransactionAction, while a back click calls onCountChanged(1) instead.
 */
package app.ui.activation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.event.Event
import app.flow.listener.ScreenListener
import app.sdk.request.model.DoDeactivateUserSdkModel
import app.sdk.request.model.DoLogoutSdkModel
import app.ui.binding.DeleteUserBinding
import app.util.views.ViewHelpers
import app.viewmodel.MainViewModel
import app.viewmodel.StatusViewModel
import com.selrira.consors.R
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class DeleteUserFragment : Fragment() {
    private val viewModel: MainViewModel by activityViewModel()
    private val infoViewModel: StatusViewModel by viewModel()
    private lateinit var binding: DeleteUserBinding
    private lateinit var listener: ScreenListener
    /**
     * Set false by handleResult for every click id it receives, even an unmatched one, so later
     * resumes stop enqueuing.
     */
    private var shouldHandleResume = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ViewHelpers.inflateBinding(
            inflater, "inflater", inflater, R.layout.delete_user_fragment, container,
            false, "inflate(inflater, R.layo\u2026agment, container, false)"
        ) as DeleteUserBinding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.infoViewModel = infoViewModel
        // Throws ClassCastException if the host activity does not implement ScreenListener.
        listener = activity as ScreenListener
        infoViewModel.status.observe(viewLifecycleOwner) { handleResult(this, it) }
    }

    override fun onResume() {
        super.onResume()
        if (shouldHandleResume && viewModel.sdkHandler.isActive.not() && viewModel.isNetworkDown.not()) ViewHelpers.enqueueTask(null, 1, null, listener)
    }

    companion object {
        private fun handleResult(fragment: DeleteUserFragment, event: Event<Int>) {
            with(fragment) {
                // Null content skips the whole block, so the flag stays as it is.
                event.getContentIfNotHandled()?.let {
                    shouldHandleResume = false
                    listener.onTransactionAction(
                        when (it) {
                            R.id.back_btn -> {
                                listener.onCountChanged(1)
                                // This return leaves handleResult from inside the when, so a back
                                // click, like an unknown id, never reaches onTransactionAction.
                                return
                            }
                            R.id.delete_user_btn -> DoDeactivateUserSdkModel(true)
                            R.id.cancel_btn -> DoLogoutSdkModel()
                            else -> return
                        }
                    )
                }
            }
        }
    }
}
