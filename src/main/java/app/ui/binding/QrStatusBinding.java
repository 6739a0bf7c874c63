/*
 * Binds an ActivationDataViewModel to a QR scanning screen. The constructor finds eleven views,
 * passes ten of them to ScannerBinding and schedules a full pass. dirtyFlags holds 0x1 for a new
 * view model and 0x2 for a full pass, guarded by synchronized(this). Either bit makes
 * executeBindings attach one shared ClickHandler to the back and flash buttons and set their
 * visibility, and the handler reports the tapped view's id through the model's errorEvent.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.event.Event;
import app.viewmodel.ActivationDataViewModel;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.selrira.consors.R;

public class QrStatusBinding extends ScannerBinding  {

    /**
     * Views are looked up by id into slots 3 to 10; qr_scanner lands in slot 4 and is cast to
     * DecoratedBarcodeView.
     */
    public static final SparseIntArray viewIds;

    static {
        SparseIntArray items = new SparseIntArray();
        viewIds = items;
        items.put(R.id.view, 3);
        items.put(R.id.qr_scanner, 4);
        items.put(R.id.textView5, 5);
        items.put(R.id.textView6, 6);
        items.put(R.id.network_layout, 7);
        items.put(R.id.status_iv, 8);
        items.put(R.id.title_tv, 9);
        items.put(R.id.message_tv, 10);
    }
    
    public long dirtyFlags = -1L;

    public final ConstraintLayout rootLayout;

    /**
     * Created on the first pass that has a view model and reused afterwards; each pass repoints
     * its viewModel.
     */
    public ClickHandler clickHandler;

    public QrStatusBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Eleven slots: slot 0 is the root layout and slots 1 to 10 go to the ScannerBinding
        // constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, viewIds));
    }

    private QrStatusBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {

        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ImageView) bindings[2]
                , (TextView) bindings[10]
                , (ConstraintLayout) bindings[7]
                , (DecoratedBarcodeView) bindings[4]
                , (ImageView) bindings[8]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[9]
                , (android.view.View) bindings[3]
        );
        this.backButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.flashButton.setTag(null);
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
         * Sends the clicked view's id in an Event, letting one observer of errorEvent tell the
         * back button from the flash button.
         */
        public static class ClickHandler implements android.view.View.OnClickListener {
            public ActivationDataViewModel viewModel;

            @Override
            public void onClick(android.view.View arg0) {
                this.viewModel.errorEvent.setValue(new Event<>(arg0.getId()));
            }
        }
            @Override
        public void executeBindings() {
            // Takes and clears the flags under the lock, so a setViewModel call during the pass
            // schedules another one.
            long dirtyFlags = 0;
            synchronized(this) {
                dirtyFlags = this.dirtyFlags;
                this.dirtyFlags = 0;
            }
            
        ClickHandler clickHandlerOnClickAndViewModelJava = null;
        int viewModelGoneElseVisible = 0;
        ActivationDataViewModel viewModel = this.viewModel;
        
        if ((dirtyFlags & 0x3L) != 0) {


            // A null model leaves the local handler null, so the pass below removes both click
            // listeners.
            if (viewModel != null) {
                clickHandlerOnClickAndViewModelJava = clickHandler;
                if (clickHandlerOnClickAndViewModelJava == null) {
                    clickHandlerOnClickAndViewModelJava = new ClickHandler();
                    clickHandler = clickHandlerOnClickAndViewModelJava;
                }
                clickHandlerOnClickAndViewModelJava.viewModel = viewModel;
            }
        if((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= 0x4L;
                dirtyFlags |= 0x10L;
        }

                // the flash button is always hidden once bound
                viewModelGoneElseVisible = android.view.View.GONE;
            }
        
        // The back button is made visible whether or not a model is set; both buttons are touched
        // only on bit 0x1 or 0x2.
        if ((dirtyFlags & 0x3L) != 0) {

            this.backButton.setOnClickListener(clickHandlerOnClickAndViewModelJava);
            this.backButton.setVisibility(android.view.View.VISIBLE);
            this.flashButton.setOnClickListener(clickHandlerOnClickAndViewModelJava);
            this.flashButton.setVisibility(viewModelGoneElseVisible);
        }
        }

            @Override
            public void setViewModel(ActivationDataViewModel ViewModel) {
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
            setViewModel((ActivationDataViewModel) variable);
            return true;
        }
        return false;
    }
}
