/*
 * Maps a layout resource id to the generated ViewDataBinding for that layout. The static block
 * numbers 37 layout resources from 1 to 37 in layoutIds. getDataBinder looks up that number,
 * checks that the root view carries the exact expected tag string, and constructs the matching
 * binding class from the given component and view. Layouts not in the table yield null, which
 * leaves them to other mappers such as those returned by collectDependencies. The View[] overload
 * performs the same lookup and tag presence check but returns null for every input that gets past
 * them.
 */
package app.ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.selrira.consors.R;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;


import app.ui.binding.ActionButtonsBinding;
import app.ui.binding.AcceptRequestBinding;
import app.ui.binding.AcceptedStatusBinding;
import app.ui.binding.ActivationQrFragmentBinding;
import app.ui.binding.ChangeNameBinding;
import app.ui.binding.ChangePinBinding;
import app.ui.binding.DeleteUserFragmentBinding;
import app.ui.binding.FingerprintBottomSheetBinding;
import app.ui.binding.ForgotPinFragmentBinding2;
import app.ui.binding.FpTogglePinRequiredBottomSheetBinding;
import app.ui.binding.FragmentAboutUsTemplateBinding;
import app.ui.binding.FragmentUseExistingPinBinding;
import app.ui.binding.FragmentViewInfoWebBinding;
import app.ui.binding.InfoBinding;
import app.ui.binding.LoginFormBinding2;
import app.ui.binding.LoginFormBindingImpl;
import app.ui.binding.LoginFormBindingImpl2;
import app.ui.binding.MenuFragmentBinding;
import app.ui.binding.NetworkStatusBindingImpl;
import app.ui.binding.OtpBinding2;
import app.ui.binding.OtpBindingImpl;
import app.ui.binding.OtpWhenOnlineFragmentBinding;
import app.ui.binding.OtpWithDataAcceptedFragmentBinding;
import app.ui.binding.PhoneNumberBindingImpl;
import app.ui.binding.PinSelectionFragmentBinding;
import app.ui.binding.PromoBinding;
import app.ui.binding.QrStatusBinding;
import app.ui.binding.SecOpticOtpFragmentBinding;
import app.ui.binding.TanBinding;
import app.ui.binding.TanCopyBinding;
import app.ui.binding.TransListBinding;
import app.ui.binding.TransPinBinding;
import app.ui.binding.TransactionDisplayFragmentBinding;
import app.ui.binding.TransactionTypeTextFragmentBinding;
import app.ui.binding.TransactionTypeTransactionFragmentBinding;
import app.ui.binding.UserSettingsFragmentBinding2;
import app.ui.binding.WaitingScreenFragmentBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The data binding library calls this mapper when inflating or binding a layout; it answers only
 * for the 37 layouts registered in layoutIds.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are R.layout ids and values are case numbers 1 to 37 used by the switch in
     * getDataBinder. SparseIntArray.get returns 0 for an unknown key, so 0 is reserved to mean a
     * layout not handled here. The initial capacity of 37 equals the number of puts, so the array
     * never has to grow.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(37);

    static {
        // Each layout's number must match its case label in getDataBinder: menu_fragment is put
        // with 22, and case 22 checks the menu_fragment tag. Adding a layout takes a new put with
        // an unused number plus a new case. Reusing a number would send two layouts to one case,
        // and the layout whose tag differs would then fail that case's check.
        layoutIds.put(R.layout.activation_manual_password_fragment, 1);
        layoutIds.put(R.layout.activation_manual_user_id_fragment, 2);
        layoutIds.put(R.layout.activation_qr_fragment, 3);
        layoutIds.put(R.layout.app_to_app_otp_without_data_fragment, 4);
        layoutIds.put(R.layout.change_name_fragment, 5);
        layoutIds.put(R.layout.change_pin_fragement_fragment, 6);
        layoutIds.put(R.layout.contact_fragment, 7);
        layoutIds.put(R.layout.custom_login_fragment, 8);
        layoutIds.put(R.layout.delete_user_fragment, 9);
        layoutIds.put(R.layout.fingerprint_bottom_sheet, 10);
        layoutIds.put(R.layout.forgot_pin_fragment, 11);
        layoutIds.put(R.layout.fp_toggle_pin_required_bottom_sheet, 12);
        layoutIds.put(R.layout.fragment_about_us_template, 13);
        layoutIds.put(R.layout.fragment_login_pop_up, 14);
        layoutIds.put(R.layout.fragment_promotion, 15);
        layoutIds.put(R.layout.fragment_use_existing_pin, 16);
        layoutIds.put(R.layout.fragment_view_info_web, 17);
        layoutIds.put(R.layout.fragment_web_to_app_otp_with_data, 18);
        layoutIds.put(R.layout.fragment_web_to_app_otp_without_data, 19);
        // The numbers follow the alphabetical order of the layout names, but the lookup does not
        // depend on that order, so a new layout can take 38 without renumbering the others.
        layoutIds.put(R.layout.info_retchiles_fragment, 20);
        layoutIds.put(R.layout.login_selection_fragment, 21);
        layoutIds.put(R.layout.menu_fragment, 22);
        layoutIds.put(R.layout.otp_when_online_fragment, 23);
        layoutIds.put(R.layout.otp_with_data_accepted_fragment, 24);
        layoutIds.put(R.layout.pin_selection_fragment, 25);
        layoutIds.put(R.layout.sec_optic_otp_fragment, 26);
        layoutIds.put(R.layout.sec_optic_qr_fragment, 27);
        layoutIds.put(R.layout.splash_fragment, 28);
        layoutIds.put(R.layout.transaction_display_fragment, 29);
        layoutIds.put(R.layout.transaction_pin_required_fragment, 30);
        layoutIds.put(R.layout.transaction_type_expandable_fragment, 31);
        layoutIds.put(R.layout.transaction_type_login_fragment, 32);
        layoutIds.put(R.layout.transaction_type_other_case_fragment, 33);
        layoutIds.put(R.layout.transaction_type_text_fragment, 34);
        layoutIds.put(R.layout.transaction_type_transaction_fragment, 35);
        layoutIds.put(R.layout.user_settings_fragment, 36);
        layoutIds.put(R.layout.waiting_screen_fragment, 37);
    }

    /**
     * Adds one extra mapper, the base adapters mapper from the data binding library, so lookups
     * that this class answers with null can be tried there.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {

        // Capacity 1 matches the single mapper that is added.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Returns null for a layout not in layoutIds. Throws RuntimeException when a registered
     * layout's root view has no tag, and IllegalArgumentException when the tag is not the exact
     * expected string. Otherwise it returns a new binding. Example: R.layout.menu_fragment gives
     * 22, a tag of "layout/menu_fragment_0" matches case 22, and a MenuFragmentBinding is
     * returned.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {

        // For an unregistered id this is 0, which skips the whole block.
        int localizedLayoutId = layoutIds.get(layoutId);
        // Any value above 0 is one of 1 to 37, and each has a case below, so a registered layout
        // never leaves the switch without returning or throwing.
        if(localizedLayoutId > 0) {
            // The tag is read only after the layout is known, so views of layouts not in the table
            // never need to carry a tag.
            final Object tag = view.getTag();
            if(tag == null) {
                // A registered layout with an untagged root fails here instead of returning null,
                // so callers get an exception rather than a missing binding.
                throw new RuntimeException("view must have a tag");
            }
            // Each case calls equals on the string literal, so a non-String tag object simply
            // fails to match and reaches that case's throw.
            switch(localizedLayoutId) {
                case  1: {
                    if ("layout/activation_manual_password_fragment_0".equals(tag)) {
                        // The binding class for each case is fixed by this switch, not derived
                        // from the layout name; renaming a binding class means editing its case.
                        return new OtpBindingImpl(component, view);
                    }
                    // The message carries the received tag. For example, a view tagged
                    // "layout/activation_qr_fragment_0" that is passed with the password layout id
                    // reports that string.
                    throw new IllegalArgumentException("The tag for activation_manual_password_fragment is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/activation_manual_user_id_fragment_0".equals(tag)) {
                        // Every call constructs a new binding object, so binding the same view
                        // twice yields two separate instances.
                        return new LoginFormBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activation_manual_user_id_fragment is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/activation_qr_fragment_0".equals(tag)) {
                        return new ActivationQrFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activation_qr_fragment is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/app_to_app_otp_without_data_fragment_0".equals(tag)) {
                        return new AcceptedStatusBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for app_to_app_otp_without_data_fragment is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/change_name_fragment_0".equals(tag)) {
                        return new ChangeNameBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for change_name_fragment is invalid. Received: " + tag);
                }
                case  6: {
                    if ("layout/change_pin_fragement_fragment_0".equals(tag)) {
                        return new ChangePinBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for change_pin_fragement_fragment is invalid. Received: " + tag);
                }
                case  7: {
                    if ("layout/contact_fragment_0".equals(tag)) {
                        // contact_fragment is bound with PhoneNumberBindingImpl; its put and this
                        // case must both stay at 7.
                        return new PhoneNumberBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for contact_fragment is invalid. Received: " + tag);
                }
                case  8: {
                    if ("layout/custom_login_fragment_0".equals(tag)) {
                        // The two login layouts get different classes: custom_login_fragment (8)
                        // builds LoginFormBindingImpl2 and fragment_login_pop_up (14) builds
                        // LoginFormBindingImpl. The layout id passed in, through its case number,
                        // decides which class a view receives.
                        return new LoginFormBindingImpl2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for custom_login_fragment is invalid. Received: " + tag);
                }
                case  9: {
                    if ("layout/delete_user_fragment_0".equals(tag)) {
                        return new DeleteUserFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for delete_user_fragment is invalid. Received: " + tag);
                }
                case  10: {
                    if ("layout/fingerprint_bottom_sheet_0".equals(tag)) {
                        // The two bottom sheet layouts, 10 and 12, each get their own binding
                        // class, and their tag checks are separate.
                        return new FingerprintBottomSheetBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fingerprint_bottom_sheet is invalid. Received: " + tag);
                }
                case  11: {
                    if ("layout/forgot_pin_fragment_0".equals(tag)) {
                        return new ForgotPinFragmentBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for forgot_pin_fragment is invalid. Received: " + tag);
                }
                case  12: {
                    if ("layout/fp_toggle_pin_required_bottom_sheet_0".equals(tag)) {
                        return new FpTogglePinRequiredBottomSheetBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fp_toggle_pin_required_bottom_sheet is invalid. Received: " + tag);
                }
                case  13: {
                    if ("layout/fragment_about_us_template_0".equals(tag)) {
                        return new FragmentAboutUsTemplateBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_about_us_template is invalid. Received: " + tag);
                }
                case  14: {
                    if ("layout/fragment_login_pop_up_0".equals(tag)) {
                        return new LoginFormBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_login_pop_up is invalid. Received: " + tag);
                }
                case  15: {
                    if ("layout/fragment_promotion_0".equals(tag)) {
                        return new PromoBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_promotion is invalid. Received: " + tag);
                }
                case  16: {
                    if ("layout/fragment_use_existing_pin_0".equals(tag)) {
                        return new FragmentUseExistingPinBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_use_existing_pin is invalid. Received: " + tag);
                }
                case  17: {
                    if ("layout/fragment_view_info_web_0".equals(tag)) {
                        return new FragmentViewInfoWebBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_view_info_web is invalid. Received: " + tag);
                }
                case  18: {
                    if ("layout/fragment_web_to_app_otp_with_data_0".equals(tag)) {
                        // The with-data and without-data web-to-app layouts, 18 and 19, return
                        // TanCopyBinding and TanBinding. Their tags differ only inside the word
                        // without, and each check is an exact match.
                        return new TanCopyBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_web_to_app_otp_with_data is invalid. Received: " + tag);
                }
                case  19: {
                    if ("layout/fragment_web_to_app_otp_without_data_0".equals(tag)) {
                        return new TanBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_web_to_app_otp_without_data is invalid. Received: " + tag);
                }
                case  20: {
                    if ("layout/info_retchiles_fragment_0".equals(tag)) {
                        return new InfoBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for info_retchiles_fragment is invalid. Received: " + tag);
                }
                case  21: {
                    if ("layout/login_selection_fragment_0".equals(tag)) {
                        return new NetworkStatusBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for login_selection_fragment is invalid. Received: " + tag);
                }
                case  22: {
                    if ("layout/menu_fragment_0".equals(tag)) {
                        return new MenuFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for menu_fragment is invalid. Received: " + tag);
                }
                case  23: {
                    if ("layout/otp_when_online_fragment_0".equals(tag)) {
                        return new OtpWhenOnlineFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for otp_when_online_fragment is invalid. Received: " + tag);
                }
                case  24: {
                    if ("layout/otp_with_data_accepted_fragment_0".equals(tag)) {
                        return new OtpWithDataAcceptedFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for otp_with_data_accepted_fragment is invalid. Received: " + tag);
                }
                case  25: {
                    if ("layout/pin_selection_fragment_0".equals(tag)) {
                        return new PinSelectionFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pin_selection_fragment is invalid. Received: " + tag);
                }
                case  26: {
                    if ("layout/sec_optic_otp_fragment_0".equals(tag)) {
                        // The two sec_optic layouts differ: 26 builds SecOpticOtpFragmentBinding
                        // and 27 builds QrStatusBinding.
                        return new SecOpticOtpFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for sec_optic_otp_fragment is invalid. Received: " + tag);
                }
                case  27: {
                    if ("layout/sec_optic_qr_fragment_0".equals(tag)) {
                        return new QrStatusBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for sec_optic_qr_fragment is invalid. Received: " + tag);
                }
                case  28: {
                    if ("layout/splash_fragment_0".equals(tag)) {
                        // splash_fragment, case 28, builds ActionButtonsBinding.
                        return new ActionButtonsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for splash_fragment is invalid. Received: " + tag);
                }
                case  29: {
                    if ("layout/transaction_display_fragment_0".equals(tag)) {
                        return new TransactionDisplayFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for transaction_display_fragment is invalid. Received: " + tag);
                }
                case  30: {
                    if ("layout/transaction_pin_required_fragment_0".equals(tag)) {
                        return new TransPinBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for transaction_pin_required_fragment is invalid. Received: " + tag);
                }
                case  31: {
                    if ("layout/transaction_type_expandable_fragment_0".equals(tag)) {
                        return new TransListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for transaction_type_expandable_fragment is invalid. Received: " + tag);
                }
                case  32: {
                    if ("layout/transaction_type_login_fragment_0".equals(tag)) {
                        // transaction_type_login_fragment, case 32, builds OtpBinding2, which is
                        // distinct from case 1's OtpBindingImpl.
                        return new OtpBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for transaction_type_login_fragment is invalid. Received: " + tag);
                }
                case  33: {
                    if ("layout/transaction_type_other_case_fragment_0".equals(tag)) {
                        return new AcceptRequestBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for transaction_type_other_case_fragment is invalid. Received: " + tag);
                }
                case  34: {
                    if ("layout/transaction_type_text_fragment_0".equals(tag)) {
                        return new TransactionTypeTextFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for transaction_type_text_fragment is invalid. Received: " + tag);
                }
                case  35: {
                    if ("layout/transaction_type_transaction_fragment_0".equals(tag)) {
                        return new TransactionTypeTransactionFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for transaction_type_transaction_fragment is invalid. Received: " + tag);
                }
                case  36: {
                    if ("layout/user_settings_fragment_0".equals(tag)) {
                        return new UserSettingsFragmentBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for user_settings_fragment is invalid. Received: " + tag);
                }
                case  37: {
                    if ("layout/waiting_screen_fragment_0".equals(tag)) {
                        // Case 37 is the highest number stored in layoutIds; a layout numbered
                        // above it needs both a put and a matching case.
                        return new WaitingScreenFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for waiting_screen_fragment is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when layoutIds has no entry for layoutId, because every registered number
        // returns or throws inside the switch. The caller can then try other mappers.
        return null;
    }

    /**
     * Accepts the same ids as the single-view overload but never builds a binding. Null or empty
     * views give null at once, a registered layout whose first view has no tag throws
     * RuntimeException, and every other input returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {

        // no layout here binds several root views; only the tag of the first view is checked
        if (views == null || views.length == 0) {
            return null;
        }
        // The same table lookup as above; a result of 0 for an unknown layout skips the tag check.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only views[0] is read, so the tags of the other views have no effect.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Returned for every input that gets past the checks, registered or not, so even a
        // correctly tagged first view of menu_fragment yields null here.
        return null;
    }
}
