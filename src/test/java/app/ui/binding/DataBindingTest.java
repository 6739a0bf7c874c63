/*
 * Exercises the generated data bindings under Robolectric. Every layout registered in
 * DataBinderMapperImpl must inflate to a binding stored as a tag on its root. The splash layout's
 * confirm button must post its id into the view model's error event. Text typed into the PIN field
 * must land in the view model's password data. After a view model is set, the main looper is idled
 * so the pending binding work runs before the view is used.
 */
package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selrira.consors.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ui.DataBinderMapperImpl;
import app.viewmodel.FlagViewModel;
import app.viewmodel.UserCredentialViewModel;

/**
 * A processed layout gives its binding, a click on a bound button reaches the view model's stream,
 * and typed text reaches the view model. DataBindingUtil makes the bindings through
 * app.ui.DataBinderMapperImpl.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the bindings need no Koin
public class DataBindingTest {

    private static <T extends ViewDataBinding> T inflate(int layoutId) {
        // Wraps the application in AppTheme so that theme attributes in the layouts resolve while
        // inflating.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // No parent and no attach: the root stands alone and the binding alone holds it.
        return DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, null, false);
    }

    @Test
    public void everyLayoutOfTheMapperInflatesToItsBinding() {
        // layoutIds is keyed by layout id and is walked by index, with keyAt giving each id.
        for (int i = 0; i < DataBinderMapperImpl.layoutIds.size(); i++) {
            int layoutId = DataBinderMapperImpl.layoutIds.keyAt(i);
            // The resource name labels each assertion, so a failure names the layout that broke.
            String name = RuntimeEnvironment.getApplication().getResources().getResourceEntryName(layoutId);
            ViewDataBinding binding = inflate(layoutId);
            assertNotNull(name, binding);
            // Data binding keeps the binding as a tag on the root; finding the same object there
            // shows the root belongs to it.
            assertSame(name, binding, binding.getRoot().getTag(androidx.databinding.library.R.id.dataBinding));
        }
    }

    @Test
    public void splashButtonClickReachesTheViewModel() {
        // The splash layout's generated binding is ActionButtonsBinding, and its confirmButton
        // carries the QR activation id.
        ActionButtonsBinding binding = inflate(R.layout.splash_fragment);
        assertSame(binding, binding.getRoot().getTag(androidx.databinding.library.R.id.dataBinding));
        assertEquals(R.id.btn_qr_activation, binding.confirmButton.getId());

        FlagViewModel viewModel = new FlagViewModel(true);
        binding.setViewModel(viewModel);
        // Runs the pending bindings so the click listener is set before the click.
        shadowOf(Looper.getMainLooper()).idle();
        binding.confirmButton.performClick();

        // The event's content is the clicked button's id.
        assertEquals(Integer.valueOf(R.id.btn_qr_activation), viewModel.errorEvent.getValue().getContentIfNotHandled());
    }

    @Test
    public void typedPinReachesTheViewModel() {
        TransPinBinding binding = inflate(R.layout.transaction_pin_required_fragment);
        UserCredentialViewModel viewModel = new UserCredentialViewModel("user", false, "");
        binding.setViewModel(viewModel);
        shadowOf(Looper.getMainLooper()).idle();

        // No idle follows: setting the text pushes it into passwordData at once through the
        // two-way binding.
        binding.pinInput.setText("123456");

        assertEquals("123456", viewModel.passwordData.getValue());
    }
}
