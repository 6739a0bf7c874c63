/*
 * Screen for changing a PIN: it inflates a data-bound layout, masks its three inputs and updates
 * hint labels and field state from ActivationStateViewModel LiveData. Button events from the view
 * model's errorEvent drive the host activity's ScreenListener to log out, step back or submit a
 * change-PIN request. The flags cancelOnPause and pinSubmitted, together with session state on
 * MainViewModel, decide in onPause whether leaving the screen logs out. The view model is reset on
 * each pause and resume.
 */
package app.ui.activation

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.event.Event
import app.flow.listener.ScreenListener
import app.otp.timer.MaskingTransformation
import app.sdk.request.model.DoChangePinSdkModel
import app.sdk.request.model.DoLogoutSdkModel
import app.ui.binding.UserAliasBinding
import app.viewmodel.ActivationStateViewModel
import app.viewmodel.MainViewModel
import com.selrira.consors.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangePinFragment : Fragment() {
  companion object {
  }

  private lateinit var binding: UserAliasBinding
  private lateinit var listener: ScreenListener
  /**
   * Starts true and is cleared by any handled button event, so once a button has been pressed the
   * first logout branch in onPause cannot fire.
   */
  private var cancelOnPause: Boolean = true
  /**
   * Set after a change-PIN submission; it blanks the error and title labels and can force a logout
   * in onPause.
   */
  private var pinSubmitted: Boolean = false

  private val sessionViewModel by sharedViewModel<MainViewModel>()

  private fun onButtonResult(event: Event<Int>) {
    // The body runs only when getContentIfNotHandled yields a value; it returns null otherwise.
    event.getContentIfNotHandled()?.let {
      cancelOnPause = false
      when (it) {
        R.id.cancel_btn -> {
          // Marking the network down keeps the first and third logout branches in onPause from
          // firing.
          sessionViewModel.isNetworkDown = true
          listener.onTransactionAction(DoLogoutSdkModel())
        }
        R.id.back_btn -> {
          sessionViewModel.isNetworkDown = true
          listener.onCountChanged(1)
        }
        R.id.change_pin_btn -> {
          // Both values must be set here or the non-null assertions throw.
          listener.onTransactionAction(DoChangePinSdkModel(viewModel.userIdData.value!!.toCharArray(), viewModel.activationCodeData.value!!.toCharArray()))
          viewModel.reset()
          pinSubmitted = true
        }
      }
    }
  }
  private val viewModel by viewModel<ActivationStateViewModel>()

  private fun bindCurrentPinHint(@StringRes int:Int){
    // After a submission the label is cleared whatever hint id arrives.
    if (pinSubmitted == true) binding.errorLabel.text = ""
    else binding.errorLabel.text = getString(int)
  }

  private fun bindNewPinHint(@StringRes int:Int){
    if (pinSubmitted == true) binding.titleLabel.text = ""
    else binding.titleLabel.text = getString(int)
  }

  private fun updateConfirmHint(@StringRes confirmHint: Int) {
    // isValid must already hold a value. When it is false the label is cleared.
    if (viewModel.isValid.value!!) binding.aliasLabel.text = getString(confirmHint)
    else binding.aliasLabel.text = ""
  }

  private fun bindPinFieldEnabled(isPinEnabled: Boolean) {
    binding.aliasLayout.error = ""
    binding.aliasLayout.isEnabled = isPinEnabled
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = DataBindingUtil.inflate(inflater, R.layout.change_pin_fragement_fragment, container, false)
    // The host activity must implement ScreenListener, or this cast throws.
    listener = activity as ScreenListener
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onPause() {
    super.onPause()
    // An expected pause while in the foreground clears pinSubmitted, so the last branch below will
    // not log out.
    if (sessionViewModel.sdkHandler.isAppInForeground && sessionViewModel.sdkHandler.isExpectedPause) {
      pinSubmitted = false
    }

    timber.log.Timber.i("Change PIN OnPause ${cancelOnPause} ${sessionViewModel.sdkHandler.isExpectedPause} ${sessionViewModel.isNetworkDown} ${sessionViewModel.sdkHandler.isAppInForeground} ${pinSubmitted}")
    // Suppose cancelOnPause is true, the pause is unexpected and the network is up: this branch
    // logs out. After a back press, cancelOnPause is false and the network is marked down. If the
    // app is still in the foreground, no branch fires.
    if (cancelOnPause  && !sessionViewModel.sdkHandler.isExpectedPause && !sessionViewModel.isNetworkDown)
        listener.onTransactionAction(DoLogoutSdkModel())
    else if (!sessionViewModel.sdkHandler.isAppInForeground )
      listener.onTransactionAction(DoLogoutSdkModel())
    else if (pinSubmitted && !sessionViewModel.isNetworkDown ) listener.onTransactionAction(DoLogoutSdkModel())
    viewModel.reset()
  }

  override fun onResume() {
    super.onResume()
    viewModel.reset()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    binding.lifecycleOwner = this
    binding.viewModel = viewModel
    if (listener.isEnabled()) {
      // Numeric keyboards are set only when listener.isEnabled() is true, but masking below
      // applies in every case.
      binding.confirmInput.inputType = InputType.TYPE_CLASS_NUMBER
      binding.secondInput.inputType = InputType.TYPE_CLASS_NUMBER
      binding.aliasInput.inputType = InputType.TYPE_CLASS_NUMBER

    }
    binding.confirmInput.transformationMethod = MaskingTransformation()
    binding.secondInput.transformationMethod = MaskingTransformation()
    binding.aliasInput.transformationMethod = MaskingTransformation()
    listener = activity as ScreenListener
    viewModel.errorEvent.observe(viewLifecycleOwner, Observer{ onButtonResult(it) })
    viewModel.pinErrorId.observe(viewLifecycleOwner, Observer { bindCurrentPinHint(it)})
    viewModel.confirmErrorId.observe(viewLifecycleOwner, Observer { bindNewPinHint(it)})
    viewModel.aliasErrorId.observe(viewLifecycleOwner, Observer { updateConfirmHint(it) })
    viewModel.isValid.observe(viewLifecycleOwner, Observer { bindPinFieldEnabled(it) })
  }

}
