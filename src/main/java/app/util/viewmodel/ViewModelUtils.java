package app.util.viewmodel;

import android.view.View;
import android.view.ViewGroup;

/**
 * The layout-height adapter of the bindings: the spacers next to the lock icon get their height
 * from a dimension resource on the first binding pass.
 */
public final class ViewModelUtils {

    private ViewModelUtils() {
    }

    public static void setHeight(View view, float height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = (int) height;
        view.setLayoutParams(params);
    }
}
