package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.selrira.consors.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.viewmodel.FlagViewModel;
import app.viewmodel.UserCredentialViewModel;

/**
 * A processed layout gives its binding, a click on a bound button reaches the view model's stream,
 * and typed text reaches the view model. The bindings are made as app.ui.DataBinderMapperImpl makes
 * them; DataBindingUtil reaches them through that mapper once all its bindings compile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until ConsorsSecurePlusApplication compiles ([di])
public class DataBindingTest {

    private static View inflate(int layoutId) {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        return LayoutInflater.from(context).inflate(layoutId, null, false);
    }

    @Test
    public void splashButtonClickReachesTheViewModel() {
        View root = inflate(R.layout.splash_fragment);
        ActionButtonsBinding binding = new ActionButtonsBinding(null, root);
        assertSame(binding, root.getTag(androidx.databinding.library.R.id.dataBinding));
        assertEquals(R.id.btn_qr_activation, binding.confirmButton.getId());

        FlagViewModel viewModel = new FlagViewModel(true);
        binding.setViewModel(viewModel);
        shadowOf(Looper.getMainLooper()).idle();
        binding.confirmButton.performClick();

        assertEquals(Integer.valueOf(R.id.btn_qr_activation), viewModel.errorEvent.getValue().getContentIfNotHandled());
    }

    @Test
    public void typedPinReachesTheViewModel() {
        TransPinBinding binding = new TransPinBinding(null, inflate(R.layout.transaction_pin_required_fragment));
        UserCredentialViewModel viewModel = new UserCredentialViewModel("user", false, "");
        binding.setViewModel(viewModel);
        shadowOf(Looper.getMainLooper()).idle();

        binding.pinInput.setText("123456");

        assertEquals("123456", viewModel.passwordData.getValue());
    }
}
