/*
 * Shows a ServiceClientViewModel's title, header, HTML page and progress state, and routes the
 * close and menu clicks back to that model. Four LiveData are observed as local fields 0 to 3
 * (titleText, headerText, subtitle, itemCount), and a post to field n sets bit 0x4 << n.
 * executeBindings gives each value its own mask of that bit plus 0x3, so a post refreshes only its
 * own view. A new model or the first pass refreshes every view and reattaches the shared click
 * listener.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import app.event.Event;
import app.viewmodel.ServiceClientViewModel;
import com.selrira.consors.R;

/**
 * Binds fragment_view_info_web to a ServiceClientViewModel: close and menu post their ids to loadState; the web view
 * shows the fetched page (subtitle), the progress shows while itemCount is VISIBLE.
 */
public class FragmentViewInfoWebBinding extends ViewInfoWebBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The title and header views come through this table at slots 3 and 4; the icons, the web
        // view and the progress bar are slots 1, 2, 5 and 6.
        sViewsWithIds.put(R.id.title_tv, 3);
        sViewsWithIds.put(R.id.header_tv, 4);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * 0x1 marks a new view model and 0x2 the first pass, 0x4 a change of titleText, 0x8 of headerText,
     * 0x10 of subtitle, 0x20 of itemCount.
     */
    public long dirtyFlags = -1L;
    @Nullable
    public ClickListener clickListener;

    public FragmentViewInfoWebBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root and the six views passed to the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private FragmentViewInfoWebBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 4 reserves the four observed LiveData slots.
        super(bindingComponent, root, 4, (ImageView) bindings[1], (ImageView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (WebView) bindings[5], (ProgressBar) bindings[6]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.closeButton.setTag(null);
        this.menuIcon.setTag(null);
        this.webView.setTag(null);
        this.progressBar.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        // The first-pass bit passes every mask, so the first executeBindings fills all four views
        // and attaches the listeners.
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
            setWebViewModel((ServiceClientViewModel) variable);
            return true;
        }
        return false;
    }

    public void setWebViewModel(@Nullable ServiceClientViewModel webViewModel) {
        this.webViewModel = webViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        // The rebind is only scheduled, so the views follow on the next executeBindings.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field n is the n-th observed value; its dirty bit is 0x4 << n.
        if (fieldId == 0 && localFieldId < 4) {
            synchronized(this) {
                // A subtitle post reports local field 2, so the bit set is 0x4 << 2 = 0x10.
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
        ServiceClientViewModel viewModel = this.webViewModel;
        String titleTextValue = null;
        // 0x7 is the title bit 0x4 plus 0x3, so a header post (0x8) skips this block.
        if ((dirtyFlags & 0x7L) != 0) {
            LiveData<String> titleText = viewModel != null ? viewModel.titleText : null;
            updateLiveDataRegistration(0, titleText);
            if (titleText != null) {
                titleTextValue = titleText.getValue();
            }
            TextViewBindingAdapter.setText(this.titleText, titleTextValue);
        }
        String headerTextValue = null;
        // 0xb is the header bit 0x8 plus 0x3.
        if ((dirtyFlags & 0xbL) != 0) {
            LiveData<String> headerText = viewModel != null ? viewModel.headerText : null;
            updateLiveDataRegistration(1, headerText);
            if (headerText != null) {
                headerTextValue = headerText.getValue();
            }
            TextViewBindingAdapter.setText(this.headerText, headerTextValue);
        }
        // 0x13 is the subtitle bit 0x10 plus 0x3; when this block runs, the whole page is loaded
        // into the web view again.
        if ((dirtyFlags & 0x13L) != 0) {
            LiveData<String> subtitle = viewModel != null ? viewModel.subtitle : null;
            // Registering again on each pass moves every observer onto the new model's LiveData,
            // or removes it when there is no model.
            updateLiveDataRegistration(2, subtitle);
            String page = subtitle != null ? subtitle.getValue() : null;
            this.webView.loadDataWithBaseURL("file:///android_asset/", page, "text/html", "UTF-8", null);
        }
        // 0x23 is the itemCount bit 0x20 plus 0x3.
        if ((dirtyFlags & 0x23L) != 0) {
            LiveData<Integer> itemCount = viewModel != null ? viewModel.itemCount : null;
            updateLiveDataRegistration(3, itemCount);
            // safeUnbox turns a missing model or a null value into 0, which is View.VISIBLE, so in
            // that case the progress bar shows.
            this.progressBar.setVisibility(safeUnbox(itemCount != null ? itemCount.getValue() : null));
        }
        ClickListener viewModelOnClick = null;

        // With no view model the listeners are cleared.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            // One listener instance is kept and pointed at whichever model is current.
            viewModelOnClick = this.clickListener;
            if (viewModelOnClick == null) {
                viewModelOnClick = new ClickListener();
                this.clickListener = viewModelOnClick;
            }
            viewModelOnClick.viewModel = viewModel;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.closeButton.setOnClickListener(viewModelOnClick);
            this.menuIcon.setOnClickListener(viewModelOnClick);
        }
    }

    /**
     * Posts the clicked view's id to the view model's loadState.
     */
    public static class ClickListener implements View.OnClickListener {
        public ServiceClientViewModel viewModel;

        @Override
        public void onClick(View view) {
            // Reached only while a model is set, because the listener is attached only then; the
            // id tells close from menu.
            this.viewModel.loadState.setValue(new Event<>(view.getId()));
        }
    }
}
