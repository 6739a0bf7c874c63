/*
 * Holds the PIN bottom sheet's input field, error text and two buttons for a subclass that
 * resolves them. The constructor forwards the binding component, root and field count to
 * ViewDataBinding and keeps each view in a final field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Base of the PIN bottom-sheet binding.
 */
public abstract class PinBottomSheetBinding extends ViewDataBinding {

    public final TextInputEditText pinEditText;
    public final TextView errorText;
    public final Button cancelButton;
    public final Button submitButton;

    /**
     * cancelBtn is stored as cancelButton and submitBtn as submitButton. The subclass passes the
     * views by position, so the order must match.
     */
    public PinBottomSheetBinding(Object bindingComponent, View root, int localFieldCount, TextInputEditText pinEditText, TextView errorText, Button cancelBtn, Button submitBtn) {
        super(bindingComponent, root, localFieldCount);
        this.pinEditText = pinEditText;
        this.errorText = errorText;
        this.cancelButton = cancelBtn;
        this.submitButton = submitBtn;
    }
}
