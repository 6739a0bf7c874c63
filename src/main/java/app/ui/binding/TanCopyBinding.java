/*
 * Binds an OtpDataViewModel to a code-copy layout: it maps the layout's views and attaches click
 * listeners to three of them, binding no text. Bit 1 of dirtyFlags marks a new view model and bit
 * 2 a full invalidation. On either bit, executeBindings copies and clears the flags under the lock
 * and reattaches the listeners. Two listener objects are kept in fields and pointed at the current
 * view model on each bind, and each click posts the clicked view's id as an Event to the view
 * model's result.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.selrira.consors.R;

import app.event.Event;
import app.viewmodel.OtpDataViewModel;

public class TanCopyBinding extends TransBindingBase {
    /**
     * Slots 4 to 20 come from this table. Slots 0 to 3 hold the root and the three views whose
     * tags the constructor clears.
     */
    @Nullable
    public static final SparseIntArray VIEW_IDS;

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.view9, 4);
        VIEW_IDS.put(R.id.title_tv, 5);
        VIEW_IDS.put(R.id.textView28, 6);
        VIEW_IDS.put(R.id.textView65, 7);
        VIEW_IDS.put(R.id.order_type_tv, 8);
        VIEW_IDS.put(R.id.bde_one_type_tv, 9);
        VIEW_IDS.put(R.id.bde_one_code_tv, 10);
        VIEW_IDS.put(R.id.bde_two_type, 11);
        VIEW_IDS.put(R.id.bde_two_code_tv, 12);
        VIEW_IDS.put(R.id.view12, 13);
        VIEW_IDS.put(R.id.textView71, 14);
        VIEW_IDS.put(R.id.timer_progress_bar, 15);
        VIEW_IDS.put(R.id.textView73, 16);
        VIEW_IDS.put(R.id.seconds_tv, 17);
        VIEW_IDS.put(R.id.tan_copy_lin_lay, 18);
        VIEW_IDS.put(R.id.tan_copied_tv, 19);
        VIEW_IDS.put(R.id.image_arrow, 20);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Every bit is set until the constructor stores 2, which makes the first pass run.
     */
    public long dirtyFlags = -1L;
    /**
     * copyClickListener holds the ArrowClickListener and arrowClickListener holds the
     * CopyClickListener, and executeBindings relies on exactly this pairing.
     */
    @Nullable
    public TanCopyBinding.ArrowClickListener copyClickListener;
    @Nullable
    public TanCopyBinding.CopyClickListener arrowClickListener;

    public TanCopyBinding(@Nullable DataBindingComponent bindingComponent, @Nullable View root) {
        // 21 slots, matching the highest VIEW_IDS index of 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, null, VIEW_IDS));
    }

    // The views are looked up once and handed to the constructor below.
    private TanCopyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow TransBindingBase's parameter order. For example, bindings[10], the
        // bde_one_code_tv slot, ends up in titleText, and bindings[2] becomes codeText.
        super(bindingComponent, root, 0, (TextView) bindings[10], (TextView) bindings[9], (TextView) bindings[12], (TextView) bindings[11], (ImageView) bindings[1], (ImageView) bindings[3], (ImageView) bindings[20], (TextView) bindings[8], (TextView) bindings[2], (TextView) bindings[17], (TextView) bindings[19], (LinearLayout) bindings[18], (TextView) bindings[6], (TextView) bindings[7], (TextView) bindings[14], (TextView) bindings[16], (ProgressBar) bindings[15], (TextView) bindings[5], (View) bindings[13], (View) bindings[4]);
        this.copyHint.setTag((Object) null);
        this.copyIcon.setTag((Object) null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.codeText.setTag((Object) null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Flag 2 makes the first pass set or clear the listeners even before a view model arrives.
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        OtpDataViewModel viewModel = this.viewModel;
        TanCopyBinding.ArrowClickListener arrowListener = null;
        TanCopyBinding.CopyClickListener copyListener = null;

        long dirty = dirtyFlags & 3L;
        if (dirty != 0L) {
            // Listeners are prepared only when a view model exists. Otherwise the locals stay null
            // and the three views lose their click listeners below.
            boolean anyNull = viewModel != null;
            if (anyNull) {
                arrowListener = this.copyClickListener;
                if (arrowListener == null) {
                    arrowListener = new TanCopyBinding.ArrowClickListener();
                    this.copyClickListener = arrowListener;
                }

                arrowListener.viewModel = viewModel;
                copyListener = this.arrowClickListener;
                if (copyListener == null) {
                    copyListener = new TanCopyBinding.CopyClickListener();
                    this.arrowClickListener = copyListener;
                }

                copyListener.viewModel = viewModel;
            }
        }

        if ((dirtyFlags & 3L) != 0L) {
            this.copyHint.setOnClickListener(arrowListener);
            // copyIcon and codeText share one CopyClickListener instance, so a click on either
            // goes to the same handler and only the posted id differs.
            this.copyIcon.setOnClickListener(copyListener);
            this.codeText.setOnClickListener(copyListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * The local field count is 0, so no field change is ever reported here.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Marks bit 1, notifies property id 1 and schedules a rebind. The listeners pick up the new
     * view model only in executeBindings.
     */
    @Override
    public void setViewModel(@Nullable OtpDataViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Attached only to copyHint. onClick uses viewModel without a check, because executeBindings
     * sets it before the listener is attached.
     */
    public static class ArrowClickListener implements View.OnClickListener {
        public OtpDataViewModel viewModel;

        @Override
        public void onClick(View view) {
            this.viewModel.result.setValue(new Event<>(view.getId()));
        }
    }

    /**
     * Attached to both copyIcon and codeText, and posts the same Event form as ArrowClickListener.
     */
    public static class CopyClickListener implements View.OnClickListener {
        public OtpDataViewModel viewModel;

        @Override
        public void onClick(View view) {
            this.viewModel.result.setValue(new Event<>(view.getId()));
        }
    }

    /**
     * Overwrites the flags with 2, which still falls inside the mask 3 that executeBindings
     * checks.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * Only id 1 is recognised, and it must be an OtpDataViewModel or the cast throws. Other ids
     * return false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (1 == variableId) {
            setViewModel((OtpDataViewModel) variable);
            return true;
        }
        return false;
    }
}
