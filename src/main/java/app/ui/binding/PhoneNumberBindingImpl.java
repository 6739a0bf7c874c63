/*
 * Binds a header layout to a TextInputViewModel through two click listeners. The icon and logo
 * images post their view id to the model's errorEvent, and the title text opens the phone dialer
 * with its own text. Only setViewModel (bit 0) and the constructor or invalidateAll (bit 1) mark
 * work, and executeBindings repoints or detaches the listeners when either bit is set.
 */
package app.ui.binding;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.event.Event;
import app.viewmodel.TextInputViewModel;
import com.selrira.consors.R;

public class PhoneNumberBindingImpl extends HeaderBindingBase  {

    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        // Maps the ids of views without binding expressions to bindings slots 4 to 9. Slots 0 to 3
        // come from layout tags, which gives the 10-slot array.
        VIEW_IDS.put(R.id.view22, 4);
        VIEW_IDS.put(R.id.textView57, 5);
        VIEW_IDS.put(R.id.textView59, 6);
        VIEW_IDS.put(R.id.textView60, 7);
        VIEW_IDS.put(R.id.view23, 8);
        VIEW_IDS.put(R.id.textView62, 9);
    }

    public final ConstraintLayout rootLayout;
    /**
     * Cached listener instances, created on the first pass that has a model and reused afterwards.
     */
    public EventClickListener eventClickListener;
    public DialClickListener dialClickListener;

    // bit 0: view model changed, bit 1: rebind everything
    public long dirtyFlags = -1l;

    public PhoneNumberBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, VIEW_IDS));
    }

    private PhoneNumberBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[3], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[7], (TextView) bindings[2], (TextView) bindings[9], (View) bindings[4], (View) bindings[8]);

        this.iconImage.setTag(null);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.logoImage.setTag(null);

        this.titleText.setTag(null);

        root.setTag(androidx.databinding.library.R.id.dataBinding, this);

        synchronized (this) {
            // Bit 1 marks a full rebind, so the first pass sets the listeners from whatever model
            // is present.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Reads the model from the viewModel field, which setViewModel writes.
        TextInputViewModel viewModel = this.viewModel;
        long viewModelChanged = dirtyFlags & 0x3L;

        EventClickListener eventViewModelEventViewClick = null;
        DialClickListener dialViewModelDialViewClick;

        // With a null model both locals stay null, so the calls below remove the handlers from all
        // three views.
        if (viewModelChanged != 0 && viewModel != null) {
            eventViewModelEventViewClick = eventClickListener;
            if (eventViewModelEventViewClick == null) {
                eventViewModelEventViewClick = new EventClickListener();
                eventClickListener = eventViewModelEventViewClick;
            }
            eventViewModelEventViewClick.value = viewModel;
            dialViewModelDialViewClick = dialClickListener;
            if (dialViewModelDialViewClick == null) {
                dialViewModelDialViewClick = new DialClickListener();
                dialClickListener = dialViewModelDialViewClick;
            }
            dialViewModelDialViewClick.value = viewModel;
        } else {
            dialViewModelDialViewClick = null;
        }

        if (viewModelChanged != 0) {
            // iconImage and logoImage share one EventClickListener, so the errorEvent observer
            // tells them apart only by view id.
            this.iconImage.setOnClickListener(eventViewModelEventViewClick);
            this.logoImage.setOnClickListener(eventViewModelEventViewClick);
            this.titleText.setOnClickListener(dialViewModelDialViewClick);
        }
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

    @Override
    public void setViewModel(TextInputViewModel ViewModel) {
        // Writes the model, then bit 0 makes the next pass rebuild the listeners.
        // notifyPropertyChanged(1) announces variable id 1.
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false, because this binding registers nothing to observe.
        return false;
    }

    public static class DialClickListener implements android.view.View.OnClickListener{
        public TextInputViewModel value;

        @Override
        public void onClick(android.view.View arg0) {
            TextInputViewModel viewModel = this.value;
            // The cast expects a TextView; in this binding the listener is attached only to
            // titleText. The clicked view's text is also stored in the model's text field.
            viewModel.text = ((TextView) arg0).getText().toString();
            // Empty text does nothing. Otherwise the number is appended to a tel: URI, so text
            // 12345 gives tel:12345, and ACTION_DIAL opens the dialer with that number filled in
            // without placing the call.
            if (viewModel.text.length() > 0) {
                String phoneNumber = viewModel.text;
                Intent intent = new Intent("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:" + phoneNumber));
                try {
                    arg0.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("dialPhoneNumber", e.getLocalizedMessage());
                }
            }
        }
    }

    public static class EventClickListener implements android.view.View.OnClickListener{
        public TextInputViewModel value;

        @Override
        public void onClick(android.view.View arg0) {
            // Posts the clicked view's id wrapped in an Event to errorEvent; value is set before
            // the listener is attached.
            this.value.errorEvent.setValue(new Event<>(arg0.getId()));
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Resets to bit 1, which falls within the 0x3 listener mask.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 1 is handled; other ids return false.
        if (1 == variableId) {
            setViewModel((TextInputViewModel) variable);
            return true;
        }
        return false;
    }
}
