/*
 * Presents the help menu as a list of MenuConfig.helpItems and turns taps into navigation requests
 * for the host activity, which must implement ScreenListener. The adapter calls back into onCode
 * with the tapped item's name, which is matched against localized titles to pick a URL resource
 * wrapped in a ViewInfoWebFragmentModel. Close and menu ids from the fragment-scoped
 * ResultViewModel trigger popBack or onCountChanged. The awaitingResult flag, set in onViewCreated
 * and cleared by any navigation or by onResume, makes the first resume after view creation ask the
 * listener to refresh state. That refresh happens only if the activity-scoped MainViewModel shows
 * the network up and its SDK handler ready and idle.
 */
package app.ui.activation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrira.consors.R
import app.adapters.InfoListAdapter
import app.config2.MenuConfig
import app.event.Event
import app.flow.model.screen.ViewInfoWebFragmentModel
import app.flow.listener.CodeListener
import app.flow.listener.ScreenListener
import app.ui.binding.InfoBindingBase
import app.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class InfoFragment: Fragment(), CodeListener {

    companion object

    /**
     * True from view creation until the first resume or the first navigation action, whichever
     * comes first.
     */
    private var awaitingResult = true

    lateinit var listener: ScreenListener
    lateinit var binding: InfoBindingBase
    /**
     * Scoped to the activity, so its network and SDK state are shared with the host rather than
     * owned by this fragment.
     */
    private val infoViewModel: MainViewModel by viewModel(ownerProducer = { requireActivity() })
    private val itemViewModel: ResultViewModel by viewModel()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.info_retchiles_fragment, container, false)
        return binding.root
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onResume() {
        super.onResume()
        if (awaitingResult) {
            if (!infoViewModel.isNetworkDown && infoViewModel.sdkHandler.isReady && !infoViewModel.sdkHandler.isBusy) {
                listener.refreshState()
            }
        }
        // Cleared unconditionally, even when the checks above failed, so later resumes skip the
        // refresh unless onViewCreated runs again.
        awaitingResult = false
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        listener = activity as ScreenListener
        binding.viewModel = itemViewModel
        with(binding) { infoRecycler.layoutManager = LinearLayoutManager(context) }
        binding.infoRecycler.adapter =
            InfoListAdapter(MenuConfig.helpItems, this@InfoFragment)
        itemViewModel.resultData.observe(viewLifecycleOwner, {
            it.let { handleEvent(it) }
        })
        awaitingResult = true
    }
    private fun handleEvent(event: Event<Int>) {
        // Only unhandled event content reaches the when; any other id is ignored.
        event.getContentIfNotHandled()?.run {
            when (this) {
                R.id.menu_iv -> {
                    awaitingResult = false
                    listener.onCountChanged(2)
                }
                R.id.close_btn -> {
                    awaitingResult = false
                    listener.popBack()
                }

            }
        }
    }
    override fun onCode(itemName: String, position: Int) {
        // Cleared before dispatch so that a resume caused by this navigation does not request a
        // refresh unless the view is recreated.
        awaitingResult = false
        // Both sides are lowercased, so matching ignores case; the first matching title wins, and
        // a name that matches none does nothing.
        when (itemName.lowercase()) {

            getString(R.string.page_info_about_app_text).lowercase() -> {
                val mainAPI=requireContext().getString(R.string.menu_url_about)
                // Only the about-app entry gets a header, formatted from page_info_header with two
                // literal arguments; the other entries pass an empty header.
                listener.onScreenModel(ViewInfoWebFragmentModel(itemName,mainAPI,resources.getString(R.string.page_info_header,"1.6.8", 351)))
            }
            getString(R.string.page_info_about_us_text).lowercase() -> {
                val aboutUs=requireContext().getString(R.string.menu_url_about_us)
                listener.onScreenModel(ViewInfoWebFragmentModel(itemName,aboutUs,""))
            }
            getString(R.string.page_info_faq_text).lowercase() -> {
                val faq=requireContext().getString(R.string.menu_url_faq)
                listener.onScreenModel(ViewInfoWebFragmentModel(itemName,faq,""))
            }
            getString(R.string.page_info_tan_generator_text).lowercase() -> {
                val tan_gen=requireContext().getString(R.string.menu_url_tan_generator)
                listener.onScreenModel(ViewInfoWebFragmentModel(itemName,tan_gen,""))
            }
            getString(R.string.page_info_terms_text).lowercase() -> {
                val terms_of_use=requireContext().getString(R.string.menu_url_terms_of_use)
                listener.onScreenModel(ViewInfoWebFragmentModel(itemName,terms_of_use,""))
            }
            getString(R.string.page_info_data_protection).lowercase() -> {
                val priv_policy=requireContext().getString(R.string.menu_url_privacy_policy)

                listener.onScreenModel(ViewInfoWebFragmentModel(itemName, priv_policy,""))
            }
            getString(R.string.page_info_imprint).lowercase() -> {
                val site_notice=requireContext().getString(R.string.menu_url_site_notice)
                listener.onScreenModel(ViewInfoWebFragmentModel(itemName, site_notice,""))
            }

        }
    }
}
