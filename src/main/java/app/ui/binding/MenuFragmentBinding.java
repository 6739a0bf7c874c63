/*
 * Connects the menu screen's views to a MenuViewModel, so that taps on the menu image, the logout
 * button and the main menu area become events on the view model. The constructor takes the views
 * out of the array that mapBindings fills from the inflated root. It then marks a first pass as
 * due and asks for a rebind. setViewModel stores the model and marks it dirty. executeBindings
 * later reads and clears dirtyFlags, then puts one shared ClickListener on all three views or
 * removes it. dirtyFlags is the only shared state, and it is read and written only under the
 * binding's own lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import app.event.Event;
import app.viewmodel.MenuViewModel;
import com.selrira.consors.R;

/**
 * Binds menu_fragment to a MenuViewModel: menu, logout and the menu area post their ids to progress.
 */
public class MenuFragmentBinding extends ViewDataBinding {

    /**
     * Maps a layout id to its slot in the array that mapBindings fills. The recycler view takes
     * slot 4, after the root at 0 and the three clickable views at 1 to 3.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.menu_recyclerview, 4);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView menuImage;
    @NonNull
    public final Button logoutBtn;
    @NonNull
    public final ConstraintLayout menuMainCl;
    @NonNull
    public final RecyclerView menuRecyclerView;
    @Nullable
    public MenuViewModel viewModel;
    /**
     * 0x1 marks a new view model and 0x2 the first pass.
     */
    public long dirtyFlags = -1L;
    @Nullable
    public ClickListener clickListener;

    public MenuFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for 5 slots, which matches indices 0 to 4 read by the private
        // constructor. A smaller count would make the read of index 4 throw.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private MenuFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.menuImage = (ImageView) bindings[1];
        this.logoutBtn = (Button) bindings[2];
        this.menuMainCl = (ConstraintLayout) bindings[3];
        this.menuRecyclerView = (RecyclerView) bindings[4];
        // The root is slot 0, and the cast to ConstraintLayout fails if the layout's root is
        // another type.
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the view tags that mapBindings read to locate these views.
        this.rootLayout.setTag(null);
        this.menuImage.setTag(null);
        this.logoutBtn.setTag(null);
        this.menuMainCl.setTag(null);
        // Stores this binding on the root view under the library's dataBinding key, so the binding
        // can be found again from the root.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            // Replaces the -1 from the field initializer with the first-pass bit alone. That bit
            // falls inside the 0x3 mask, so the first executeBindings still installs the
            // listeners.
            dirtyFlags = 0x2L;
        }
        requestRebind();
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
        if (1 == variableId) {
            setViewModel((MenuViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Stores the model first, then raises 0x1, notifies property 1 and schedules a rebind. Null is
     * accepted and removes the listeners on the next pass.
     */
    public void setViewModel(@Nullable MenuViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step, so a setViewModel that arrives during
        // this pass sets a fresh bit instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Reads the model once so both checks below see the same value. With flags 0x1 and a model
        // M, the listener is reused or created and pointed at M. With flags 0x2 and a null model,
        // it stays null. With flags 0, nothing changes.
        MenuViewModel viewModel = this.viewModel;
        ClickListener viewModelOnClick = null;

        // With no view model the listeners are cleared.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            // Keeps one listener instance and retargets it, so a new model does not create a new
            // listener.
            viewModelOnClick = this.clickListener;
            if (viewModelOnClick == null) {
                viewModelOnClick = new ClickListener();
                this.clickListener = viewModelOnClick;
            }
            viewModelOnClick.viewModel = viewModel;
        }
        // All three views get the same listener, so onClick tells them apart only by the view id.
        if ((dirtyFlags & 0x3L) != 0) {
            this.menuImage.setOnClickListener(viewModelOnClick);
            this.logoutBtn.setOnClickListener(viewModelOnClick);
            this.menuMainCl.setOnClickListener(viewModelOnClick);
        }
    }

    /**
     * Posts the clicked view's id to the view model's progress.
     */
    public static class ClickListener implements View.OnClickListener {
        /**
         * Assigned by executeBindings before the listener is attached to any view.
         */
        public MenuViewModel viewModel;

        @Override
        public void onClick(View view) {
            // Each tap wraps the view id in a new Event, so two taps on the same view still
            // produce two distinct values.
            this.viewModel.progress.setValue(new Event<>(view.getId()));
        }
    }
}
