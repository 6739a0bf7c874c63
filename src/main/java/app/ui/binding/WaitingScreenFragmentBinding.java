/*
 * Binds the waiting screen's menu icon and secoptic button to a BrandTitleViewModel through one
 * reused listener that posts the clicked view's id to status. Unlike the other screens, it extends
 * ViewDataBinding directly and owns its views and view model. inflate creates it through
 * DataBindingUtil. setViewModel and invalidateAll then mark dirtyFlags and schedule a pass, in
 * which executeBindings claims the bits under the lock and rewires both views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.event.Event;
import app.viewmodel.BrandTitleViewModel;
import com.selrira.consors.R;

/**
 * Binds waiting_screen_fragment to a BrandTitleViewModel: menu and SecOptic post their ids to status.
 */
public class WaitingScreenFragmentBinding extends ViewDataBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Left empty because all three mapped views (root, menu and secoptic) carry binding tags
        // and are found through them.
        sViewsWithIds = new SparseIntArray();
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView menuButton;
    @NonNull
    public final Button secopticButton;
    @Nullable
    public BrandTitleViewModel viewModel;
    /**
     * 0x1 marks a new view model and 0x2 the first pass.
     */
    public long dirtyFlags = -1L;
    @Nullable
    public ClickListener clickListener;

    public WaitingScreenFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the length of the bindings array: the root at slot 0, the menu icon at 1 and the
        // button at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private WaitingScreenFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields are needed, so 0 slots are reserved; the views are assigned here
        // rather than in a base class.
        super(bindingComponent, root, 0);
        this.menuButton = (ImageView) bindings[1];
        this.secopticButton = (Button) bindings[2];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.menuButton.setTag(null);
        this.secopticButton.setTag(null);
        // Registers this binding on the root so the data-binding library can return it for that
        // view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            // Replaces the -1 from the field initializer, so the first pass carries only the
            // full-rebind bit.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public static WaitingScreenFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The library inflates the layout and builds its binding. When attachToRoot is false, the
        // caller must add the returned root view to a parent itself.
        return DataBindingUtil.inflate(inflater, R.layout.waiting_screen_fragment, root, attachToRoot);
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
            // True after setViewModel or invalidateAll until executeBindings has zeroed the flags.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 1 is handled; other ids return false so the caller sees that nothing was
        // applied.
        if (1 == variableId) {
            setViewModel((BrandTitleViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable BrandTitleViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // OR-ing keeps a pending 0x2, so a model set before the first pass still gets the full
            // pass.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Claiming and zeroing under one lock means a setViewModel after this point leaves its
            // bit for the next pass.
            this.dirtyFlags = 0;
        }
        BrandTitleViewModel viewModel = this.viewModel;
        ClickListener viewModelOnClick = null;

        // With no view model the listeners are cleared.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            // The listener object persists and only its model is replaced. For example,
            // setViewModel(b) after a gives 0x1 & 0x3 = 0x1, so both views keep the same listener,
            // which now posts to b.
            viewModelOnClick = this.clickListener;
            if (viewModelOnClick == null) {
                viewModelOnClick = new ClickListener();
                this.clickListener = viewModelOnClick;
            }
            viewModelOnClick.viewModel = viewModel;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.menuButton.setOnClickListener(viewModelOnClick);
            this.secopticButton.setOnClickListener(viewModelOnClick);
        }
    }

    /**
     * Posts the clicked view's id to the view model's status.
     */
    public static class ClickListener implements View.OnClickListener {
        /**
         * Set in executeBindings before the listener is attached, so it is present whenever
         * onClick runs.
         */
        public BrandTitleViewModel viewModel;

        @Override
        public void onClick(View view) {
            // A new Event per click keeps repeated clicks on the same view distinct.
            this.viewModel.status.setValue(new Event<>(view.getId()));
        }
    }
}
