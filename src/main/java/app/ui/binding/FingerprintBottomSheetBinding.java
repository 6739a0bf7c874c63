/*
 * Holds typed references to the ten views of a fingerprint bottom sheet and binds no data to them.
 * A static table maps each view id to its slot in the array that mapBindings fills, and the
 * constructor casts slots 1 to 9 into fields, with the root in slot 0. setVariable accepts nothing
 * and executeBindings only clears the dirty bits, so the views change only through calls made on
 * these fields.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.selrira.consors.R;

/**
 * Views of fingerprint_bottom_sheet; FingerprintBottomSheet sets their texts and listeners itself.
 */
public class FingerprintBottomSheetBinding extends ViewDataBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Each entry sends a layout id to its index in the bindings array; if an index changes
        // here, the matching cast in the constructor must change too, or it will fail with a
        // ClassCastException.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fingerprint_content, 1);
        sViewsWithIds.put(R.id.iv_fingerprint, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_hint, 4);
        sViewsWithIds.put(R.id.cancel_button, 5);
        sViewsWithIds.put(R.id.tv_skip, 6);
        sViewsWithIds.put(R.id.error_content, 7);
        sViewsWithIds.put(R.id.tv_error_title, 8);
        sViewsWithIds.put(R.id.tv_error_message, 9);
    }

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout fingerprintContent;
    @NonNull
    public final ImageView ivFingerprint;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvHint;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final TextView tvSkip;
    @NonNull
    public final LinearLayout errorContent;
    @NonNull
    public final TextView tvErrorTitle;
    @NonNull
    public final TextView tvErrorMessage;
    /**
     * 0x1 marks a new view model and 0x2 the first pass.
     */
    public long dirtyFlags = -1L;

    public FingerprintBottomSheetBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root plus the nine ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private FingerprintBottomSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slots 1 to 9 follow the order of the static table exactly.
        this.fingerprintContent = (LinearLayout) bindings[1];
        this.ivFingerprint = (ImageView) bindings[2];
        this.tvTitle = (TextView) bindings[3];
        this.tvHint = (TextView) bindings[4];
        this.cancelButton = (Button) bindings[5];
        this.tvSkip = (TextView) bindings[6];
        this.errorContent = (LinearLayout) bindings[7];
        this.tvErrorTitle = (TextView) bindings[8];
        this.tvErrorMessage = (TextView) bindings[9];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            // There are no variables, so this bit only marks the first pass, and executeBindings
            // reads it without binding anything.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public static FingerprintBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Goes through DataBindingUtil instead of calling the constructor, so the layout is
        // inflated and its binding built in one step; attachToRoot means the same as in
        // LayoutInflater.
        return DataBindingUtil.inflate(inflater, R.layout.fingerprint_bottom_sheet, root, attachToRoot);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field can report a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Zeroing the bits makes hasPendingBindings return false; nothing else is bound.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
