/*
 * Shows a TitleViewModel's title and routes the close icon's clicks back to that model. The title
 * LiveData is observed as local field 0, so each post to it reaches onFieldChange, sets bit 0x4
 * and schedules a rebind. executeBindings rereads the title when the model, the first pass or the
 * title bit is set. It reattaches the close listener only for a new model or the first pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import app.event.Event;
import app.viewmodel.TitleViewModel;
import com.selrira.consors.R;

/**
 * Binds fragment_about_us_template to a TitleViewModel: the close icon posts its id to errorId.
 */
public class FragmentAboutUsTemplateBinding extends AboutUsBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The title view is found through this table at slot 2; the close icon comes back in slot
        // 1.
        sViewsWithIds.put(R.id.title_tv, 2);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * 0x1 marks a new view model and 0x2 the first pass, 0x4 a change of titleData.
     */
    public long dirtyFlags = -1L;
    @Nullable
    public ClickListener clickListener;

    public FragmentAboutUsTemplateBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root, the close icon and the title text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentAboutUsTemplateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves one observed slot, used by titleData.
        super(bindingComponent, root, 1, (ImageView) bindings[1], (TextView) bindings[2]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.closeIcon.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        // Setting only the first-pass bit still passes both masks in executeBindings, so the title
        // and the listener are bound on the first pass.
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
            setViewModel((TitleViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable TitleViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        // Scheduling the rebind without running it lets a setter call and a title change that
        // arrive close together share one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field n is the n-th observed text; its dirty bit is 0x4 << n.
        if (fieldId == 0 && localFieldId < 1) {
            synchronized(this) {
                // fieldId 0 reports a change of the observed value itself; with only field 0
                // allowed, the bit set is always 0x4.
                dirtyFlags |= 0x4L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TitleViewModel viewModel = this.viewModel;
        String titleDataValue = null;
        // 0x7 covers a new model, the first pass and a new title; a title post alone gives 0x4,
        // which rebinds the text and skips the listener because 0x4 & 0x3 is 0.
        if ((dirtyFlags & 0x7L) != 0) {
            LiveData<String> titleData = viewModel != null ? viewModel.titleData : null;
            // Registering again on each pass moves the observer onto the new model's LiveData, or
            // removes it when there is no model.
            updateLiveDataRegistration(0, titleData);
            if (titleData != null) {
                titleDataValue = titleData.getValue();
            }
            // With no model or no value, the text is set to null.
            TextViewBindingAdapter.setText(this.titleText, titleDataValue);
        }
        ClickListener viewModelOnClick = null;

        // With no view model the listeners are cleared.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            // A single listener is kept and pointed at whichever model is current.
            viewModelOnClick = this.clickListener;
            if (viewModelOnClick == null) {
                viewModelOnClick = new ClickListener();
                this.clickListener = viewModelOnClick;
            }
            viewModelOnClick.viewModel = viewModel;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.closeIcon.setOnClickListener(viewModelOnClick);
        }
    }

    /**
     * Posts the clicked view's id to the view model's errorId.
     */
    public static class ClickListener implements View.OnClickListener {
        public TitleViewModel viewModel;

        @Override
        public void onClick(View view) {
            // Reached only while a model is set, because the listener is attached only then.
            this.viewModel.errorId.setValue(new Event<>(view.getId()));
        }
    }
}
