/*
 * Displays the about-us template screen, binding a TitleViewModel built from the "about_title"
 * fragment argument, and returns to the previous screen when that view model reports the close
 * icon's id through errorId. The host activity must implement ScreenListener, which receives the
 * pop-back request.
 */
package app.ui.activation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.selrira.consors.R
import app.event.Event
import app.flow.listener.ScreenListener
import app.ui.binding.AboutUsBinding
import app.viewmodel.TitleViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AboutUsFragment: Fragment() {

    companion object {}
    

    lateinit var listener: ScreenListener
    lateinit var binding: AboutUsBinding
    private val aboutViewModel: TitleViewModel by viewModel { parametersOf(arguments?.getString("about_title")) }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_about_us_template, container, false)
        binding.viewModel = aboutViewModel
        // LiveData delivers only once viewLifecycleOwner is started, which is after onViewCreated
        // has assigned listener.
        aboutViewModel.errorId.observe(viewLifecycleOwner, {
            handleEvent(it)
        })
        return binding.root
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
       // Throws ClassCastException if the host activity does not implement ScreenListener.
       listener = activity as ScreenListener
    }
    private fun handleEvent(event: Event<Int>) {
            // Handled events, and events carrying any other id, fall through and are ignored.
            when (event.getContentIfNotHandled()) {
                R.id.close_template_iv -> listener.popBack()

        }
    }
}
