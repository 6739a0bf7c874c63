package app.ui.activation;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.otp.timer.MaskingTransformation;
import app.ui.binding.PinBottomSheetBinding;
import app.util.views.ViewHelpers;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selrira.consors.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

/** Bottom sheet dialog fragment for PIN entry. */
public final class PinEntrySheet extends BottomSheetDialogFragment {

  /**
   * Optional. When it is null, every callback is skipped but the sheet still dismisses.
   */
  public Listener listener;
  public PinBottomSheetBinding binding;

  public Map<Integer, View> viewCache = new LinkedHashMap<>();

  public interface Listener {

    // Event for password entry completion.
    void onPinEntered(char[] password);

    // Event for password entry canceling.
    void onCancel();

    // for dismiss sheet.
    void onDismiss();

    // Event for the end of the session.
    default void onFinish() {}

    // Event for biometric login switched off.
    default void onBiometricsDisabled() {}
  }

  /**
   * Throws if read before onCreateView assigns binding, so the click handlers and the text watcher
   * only work after inflation.
   */
  public final PinBottomSheetBinding getBinding() {
    PinBottomSheetBinding current = this.binding;
    if (current != null) {
      return current;
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Must run in onCreate, before the dialog is created, or DialogFragment ignores the style.
    setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyle);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup group, Bundle bundle) {
    // store binding.
    binding =
        (PinBottomSheetBinding)
            ViewHelpers.inflateBinding(
                inflater,
                "inflater",
                inflater,
                R.layout.fp_toggle_pin_required_bottom_sheet,
                group,
                false,
                "inflate(\n               \u2026      false\n            )");

    // listener for cancel button
    getBinding()
        .cancelButton
        .setOnClickListener(
            view -> PinEntrySheet.onCancelClick(PinEntrySheet.this, view));
    // listener for submit button
    getBinding()
        .submitButton
        .setOnClickListener(
            view -> PinEntrySheet.onSubmitClick(PinEntrySheet.this, view));

    // for hiding pin on edit text.
    getBinding().pinEditText.setTransformationMethod(new MaskingTransformation());
    // listener on edit text for clearing error message on value change.
    getBinding()
        .pinEditText
        .addTextChangedListener(
            new TextWatcher() {
              @Override
              public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

              @Override
              public void onTextChanged(CharSequence s, int start, int before, int count) {}

              @Override
              public void afterTextChanged(Editable s) {
                // An empty field leaves any shown error in place. The error is cleared only once
                // text is present again.
                if (getBinding().pinEditText.length() != 0) {
                  getBinding().errorText.setText("");
                }
              }
            });

    // get root view
    return getBinding().getRoot();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops the cached views together with the destroyed view hierarchy.
    viewCache.clear();
  }

  // function to be invoke on cancel button click.
  public static final void onCancelClick(PinEntrySheet this$0, View it) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    Listener listener = this$0.listener;
    if (listener != null) {
      listener.onCancel();
    }

    // The listener is told first. The sheet is dismissed even when no listener is set.
    this$0.dismiss();
  }

  // function to be invoke on submit button click.
  public static final void onSubmitClick(PinEntrySheet this$0, View it) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    // An empty PIN only shows an error. The listener is not called and the sheet stays open.
    if (this$0.getBinding().pinEditText.length() == 0) {
      this$0
          .getBinding()
          .errorText
          .setText(
              this$0.requireContext().getResources().getString(R.string.validation_error_pin_empty));
    } else {
      Listener listener = this$0.listener;
      if (listener != null) {
        // The listener gets a new char array built from the field text. This text is never empty
        // here.
        String pinText = String.valueOf(this$0.getBinding().pinEditText.getText());
        char[] pin = pinText.toCharArray();
        Intrinsics.checkNotNullExpressionValue(pin, "this as java.lang.String).toCharArray()");
        listener.onPinEntered(pin);
      }

      // Runs whether or not a listener received the PIN.
      this$0.dismiss();
    }
  }
}
