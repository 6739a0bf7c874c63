// Stand-in for androidx.databinding.DataBinderMapper (data-binding runtime; no registry serves it).
// Written from what app.ui.DataBinderMapperImpl overrides and DataBindingUtil calls.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/** Finds the binding class for a layout id. */
public abstract class DataBinderMapper {
    /** Mappers of the libraries this one depends on; asked when this one knows no binding. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);
}
