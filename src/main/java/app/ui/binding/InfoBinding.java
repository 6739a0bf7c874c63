/*
 * Binds an info screen's close and back icons to a ResultViewModel. setViewModel sets dirty bit 1,
 * and construction or invalidateAll sets bit 2. executeBindings clears the bits and, for either
 * bit, attaches listeners that post the tapped icon's id to resultData. The model has no observed
 * fields, so only those two calls lead to a rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selrira.consors.R;

import app.event.Event;
import app.ui.activation.ResultViewModel;

public class InfoBinding extends InfoBindingBase {

    public CloseClickListener closeClickListener;
    public BackClickListener backClickListener;
    /**
     * Bit 1 means a new view model and bit 2 a full rebind. The single mask 3 reacts to either, so
     * both cases do the same work.
     */
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;
    /**
     * Fills slots 3 to 5 of the 6-entry array. Slots 0 to 2 (root, close icon, back icon) are the
     * views mapBindings finds by their layout tags.
     */
    public static final SparseIntArray viewIndexMap;
    static {
        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.view21, 3);
        viewIndexMap.put(R.id.textView58, 4);
        viewIndexMap.put(R.id.info_recyclerview, 5);
    }

    public InfoBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIndexMap));
    }

    // Takes the views mapped once from the layout
    private InfoBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (RecyclerView) bindings[5], (ImageView) bindings[2], (TextView) bindings[4], (View) bindings[3]);
        this.dirtyFlags = -1L;
        this.closeIcon.setTag((Object)null);
        (this.rootLayout = (ConstraintLayout) bindings[0]).setTag((Object)null);
        this.backIcon.setTag((Object)null);
        // Stores this binding on the root view under the data-binding tag id, so it can be looked
        // up again from the view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, (Object)this);
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int mLocalFieldId) {
        // No observed fields are registered (local field count 0), so no field change ever needs a
        // rebind.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        BackClickListener backListener = null;
        CloseClickListener closeListener = null;
        final ResultViewModel viewModel = this.viewModel;
        // With a null model both listeners stay null, and the icons lose their click handlers
        // below.
        if ((dirtyFlags & 0x3L) != 0L && viewModel != null) {
            // Each listener is created once and reused; only its viewModel is re-pointed to the
            // current model.
            closeListener = this.closeClickListener;
            if (closeListener == null) {
                closeListener = new CloseClickListener();
                this.closeClickListener = closeListener;
            }
            closeListener.viewModel = viewModel;
            backListener = this.backClickListener;
            if (backListener == null) {
                backListener = new BackClickListener();
                this.backClickListener = backListener;
            }
            backListener.viewModel = viewModel;
        }
        if ((dirtyFlags & 0x3L) != 0L) {
            this.closeIcon.setOnClickListener(closeListener);
            this.backIcon.setOnClickListener(backListener);
        }
    }

    @Override
    public void setViewModel(final ResultViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    public static class BackClickListener implements View.OnClickListener {
        public ResultViewModel viewModel;

        @Override
        public void onClick(final View view) {
            final ResultViewModel viewModel = this.viewModel;
            // Back and close post the same kind of Event to resultData, so observers tell them
            // apart only by the view id inside it.
            viewModel.resultData.setValue(new Event<>(view.getId()));
        }
    }

    public static class CloseClickListener implements View.OnClickListener {
        public ResultViewModel viewModel;

        @Override
        public void onClick(final View view) {
            final ResultViewModel viewModel = this.viewModel;
            viewModel.resultData.setValue(new Event<>(view.getId()));
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 1 is handled; any other id returns false.
        if (1 == variableId) {
            setViewModel((ResultViewModel) variable);
            return true;
        }
        return false;
    }
}
