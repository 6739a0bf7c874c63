/*
 * Binds a FlagViewModel to the action-button layout. The constructor finds the views in the
 * inflated root, fills the base fields and schedules a first pass. dirtyFlags holds the state
 * under synchronized(this): 0x1 means a new view model was set and 0x2 means a full redraw.
 * executeBindings takes those bits, wires one shared ClickHandler to four views and sets
 * visibilities; the other methods only set bits and request a pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.event.Event;
import app.viewmodel.FlagViewModel;
import com.google.android.material.button.MaterialButton;
import com.selrira.consors.R;

public class ActionButtonsBinding extends ActionButtonsBaseBinding  {

    /**
     * These views are found by resource id rather than by binding tag. Each value is the view's
     * index in the bindings array, so relLay lands in slot 8 and is later cast to RelativeLayout.
     */
    public static final SparseIntArray viewIds;

    static {
        SparseIntArray items = new SparseIntArray();
        viewIds = items;
        items.put(R.id.relLay, 8);
        items.put(R.id.imageView2, 9);
        items.put(R.id.textView2, 10);
        items.put(R.id.textView3, 11);
    }
    
    public long dirtyFlags = -1L;

    public final ConstraintLayout rootLayout;

    /**
     * Created on the first pass that has a view model and then reused; each pass overwrites its
     * viewModel field.
     */
    public ClickHandler clickHandler;

    public ActionButtonsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, viewIds));
    }

    private ActionButtonsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {

        // The local field count is 0 because nothing observable is registered, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (Button) bindings[7]
                , (MaterialButton) bindings[6]
                , (ImageView) bindings[5]
                , (ImageView) bindings[9]
                , (ImageView) bindings[2]
                , (ImageView) bindings[1]
                , (RelativeLayout) bindings[8]
                , (Space) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[10]
                , (TextView) bindings[11]
        );
        this.cancelButton.setTag(null);
        this.confirmButton.setTag(null);
        this.lockIcon.setTag(null);
        this.errorIcon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.successIcon.setTag(null);
        this.spacer.setTag(null);
        this.messageText.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
            
        @Override
        public boolean hasPendingBindings() {
            synchronized(this) {
                if (dirtyFlags != 0) {
                    return true;
                }
            }
            return false;
        }
    


        /**
         * Posts the clicked view's id wrapped in an Event to errorEvent, so an observer can tell
         * which of the four views was tapped.
         */
        public static class ClickHandler implements android.view.View.OnClickListener {
            public FlagViewModel viewModel;

            @Override
            public void onClick(android.view.View arg0) {
                this.viewModel.errorEvent.setValue(new Event<>(arg0.getId()));
            }
        }
            @Override
        public void executeBindings() {
            // Copies and clears the flags under the lock, so a change that arrives during this
            // pass sets fresh bits for the next one.
            long dirtyFlags = 0;
            synchronized(this) {
                dirtyFlags = this.dirtyFlags;
                this.dirtyFlags = 0;
            }
            
        ClickHandler clickHandlerOnClickAndViewModelJava = null;
        int viewModelDisableVisibleElseGone = 0;
        FlagViewModel viewModel = this.viewModel;
        
        if ((dirtyFlags & 0x2L) != 0) {
            if((dirtyFlags & 0x2L) != 0) {
                dirtyFlags |= 0x8L;
                dirtyFlags |= 0x80L;
            }
            if((dirtyFlags & 0x2L) != 0) {
                dirtyFlags |= 0x20L;
            }
        }
        // Runs on either 0x1 or 0x2. With isEnabled false the lock icon gets GONE; with isEnabled
        // true it gets VISIBLE.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
                viewModelDisableVisibleElseGone = viewModel.isEnabled ? android.view.View.VISIBLE : android.view.View.GONE;
                clickHandlerOnClickAndViewModelJava = clickHandler;
                if (clickHandlerOnClickAndViewModelJava == null) {
                    clickHandlerOnClickAndViewModelJava = new ClickHandler();
                    clickHandler = clickHandlerOnClickAndViewModelJava;
                }
                clickHandlerOnClickAndViewModelJava.viewModel = viewModel;
        }
        
        // With a null view model the listener stays null and the int stays 0, which equals
        // View.VISIBLE. The click listeners are therefore removed and the lock icon is shown.
        if ((dirtyFlags & 0x3L) != 0) {
            this.cancelButton.setOnClickListener(clickHandlerOnClickAndViewModelJava);
            this.confirmButton.setOnClickListener(clickHandlerOnClickAndViewModelJava);
            this.lockIcon.setOnClickListener(clickHandlerOnClickAndViewModelJava);
            this.lockIcon.setVisibility(viewModelDisableVisibleElseGone);
            this.successIcon.setOnClickListener(clickHandlerOnClickAndViewModelJava);
        }
        // Only a full pass, from the constructor or invalidateAll, redraws these fixed values;
        // setViewModel alone does not.
        if ((dirtyFlags & 0x2L) != 0) {

            this.errorIcon.setVisibility(android.view.View.VISIBLE);
            app.util.viewmodel.ViewModelUtils.setHeight(this.spacer, this.spacer.getResources().getDimension(R.dimen.spaceWithLockIconHeight));
            this.messageText.setVisibility(android.view.View.VISIBLE);
        }
        }

            @Override
            public void setViewModel(FlagViewModel ViewModel) {
            this.viewModel= ViewModel;
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(1);
            super.requestRebind();
        }
        
            @Override
            public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
        }

    

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (1 == variableId) {
            setViewModel((FlagViewModel) variable);
            return true;
        }
        return false;
    }
}
