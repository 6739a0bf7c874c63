/*
 * Forwards touches on the password field to the fragment and returns false, so the event is not
 * consumed and the view still handles it itself.
 */
package app.ui.activation;

import android.view.MotionEvent;
import android.view.View;

public final class FragmentTouchListener implements View.OnTouchListener {
    public final CustomLoginFragment fragment;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.fragment.onPasswordFieldTouch(view, motionEvent);
        return false;
    }

    public FragmentTouchListener(CustomLoginFragment customLoginFragment) {
        this.fragment = customLoginFragment;
    }
}
