/*
 * Turns one of six fixed menu layouts into display rows with translated titles and publishes them
 * through LiveData. The constructor picks the layout list from the ordinal of the app phase.
 * refreshMenuItems must run on the main thread: it replaces the biometric helper, sets an empty
 * list at once, then launches a background coroutine in GlobalScope that rebuilds the shared
 * menuItems list under its lock and posts a copy. Some item types get no row, and the biometric
 * toggle row appears only when the device can authenticate and exactly one activated user exists.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.activation.UserRepository;
import app.config2.MenuConfig;
import app.event.Event;
import app.event.util.MainThreadExecutor;
import app.flow.model.MenuDataModel;
import app.flow.model.MenuSwitchModel;
import app.user.User;
import app.screen.AppPhase;
import app.screen.MenuItem;
import biometric.auth.BiometricAuth;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

/**
 * Represent menu items of this app.
 */
public final class MenuViewModel extends AndroidViewModel {

  /**
   * Phase that decides which layout the constructor loads.
   */
  public final AppPhase menuType;

  /**
   * Source of the activated users that the biometric row depends on.
   */
  public final UserRepository repository;

  /**
   * Chosen once in the constructor; refreshMenuItems walks it in order, so the order of the rows
   * follows this list.
   */
  public final List<MenuItem> menuItemTypes;

  /**
   * Replaced on every refresh; the coroutine reads it to decide whether the biometric row is
   * shown.
   */
  public BiometricAuth fingerprintHelper;

  public final MutableLiveData<Event<Integer>> progress;

  /**
   * Working list shared by all fills; it is changed only inside a block synchronized on itself,
   * and observers only ever receive copies of it.
   */
  public final List<MenuDataModel> menuItems;

  /**
   * Observed list of rows: set to an empty list at the start of each refresh and later posted with
   * the filled copy.
   */
  public final MutableLiveData<List<MenuDataModel>> menuItemsLive;

  public MenuViewModel(AppPhase menuType, UserRepository repository, Application application) {
    super(application);
    Intrinsics.checkNotNullParameter(menuType, "menuType");
    Intrinsics.checkNotNullParameter(repository, "repository");
    Intrinsics.checkNotNullParameter(application, "application");
    this.menuType = menuType;
    this.repository = repository;
    progress = new MutableLiveData<Event<Integer>>(
    );
    menuItems = new ArrayList<MenuDataModel>();
    menuItemsLive = new MutableLiveData<List<MenuDataModel>>();
    // Ordinals 0 to 5 select MenuConfig's default, user, guest, loggedOut, settings and minimal
    // lists, in that order.
    int i = this.menuType.ordinal();
    if (i == 0) {
      menuItemTypes = MenuConfig.defaultMenu;
    } else if (i == 1) {
      menuItemTypes = MenuConfig.userMenu;
    } else if (i == 2) {
      menuItemTypes = MenuConfig.guestMenu;
    } else if (i == 3) {
      menuItemTypes = MenuConfig.loggedOutMenu;
    } else if (i == 4) {
      menuItemTypes = MenuConfig.settingsMenu;
    } else if (i == 5) {
      menuItemTypes = MenuConfig.minimalMenu;
    } else {
      // Any other ordinal leaves no layout to use, so construction fails with
      // NoWhenBranchMatchedException.
      throw new NoWhenBranchMatchedException();
    }
  }

  /**
   * Refreshes the menu items.
   *
   * @param menuItemsTitleMap The map containing all menu items and their translated titles.
   */
  public final void refreshMenuItems(Map<Enum<MenuItem>, String> menuItemsTitleMap) {
    // The coroutine below captures this map and reads it on a background thread after this method
    // has returned.
    Intrinsics.checkNotNullParameter(menuItemsTitleMap, "menuItemsTitleMap");
    Application application = getApplication();
    Intrinsics.checkNotNullExpressionValue(application, "getApplication()");
    MainThreadExecutor executor = new MainThreadExecutor();
    // The new helper is made before the launch, so the biometric check in the coroutine uses the
    // helper from this refresh.
    fingerprintHelper = new BiometricAuth(application, executor);
    // setValue needs the main thread, so an empty list is published before the background fill.
    menuItemsLive.setValue(new ArrayList<MenuDataModel>());

  // Local coroutine class; it captures menuItemsTitleMap and reaches the view model's fields
  // through MenuViewModel.this.
  @DebugMetadata(c = "com.example.app.viewmodel.MenuViewModel$refreshMenuItems$1", f = "MenuViewModel.kt", l = {}, m = "invokeSuspend")
  final class RefreshMenuItemsCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public RefreshMenuItemsCoroutine(Continuation<? super RefreshMenuItemsCoroutine> continuation) {
      super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
      return (Continuation<Unit>) (Continuation) new RefreshMenuItemsCoroutine((Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
      return new RefreshMenuItemsCoroutine((Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
      ResultKt.throwOnFailure(value);
      // One fill at a time: a refresh made while another fill runs waits for it, so the two
      // never add to the list together.
      synchronized (MenuViewModel.this.menuItems) {
        menuItems.clear();
        for(MenuItem menuItem : MenuViewModel.this.menuItemTypes) {
            // Each ordinal maps to one fixed title key; a title missing from the map becomes the
            // text "null" through String.valueOf instead of failing.
            switch (menuItem.ordinal()) {
              case 0:
                MenuViewModel.this.menuItems.add(new MenuDataModel(menuItem, String.valueOf(menuItemsTitleMap.get(MenuItem.ADD_USER)), null));
                continue;
              case 1:
                MenuViewModel.this.menuItems.add(new MenuDataModel(menuItem, String.valueOf(menuItemsTitleMap.get(MenuItem.INFORMATION)), null));
                continue;
              case 2:
                MenuViewModel.this.menuItems.add(new MenuDataModel(menuItem, String.valueOf(menuItemsTitleMap.get(MenuItem.OTP_WHEN_ONLINE)), null));
                continue;
              case 3:
              // Ordinal 3, and any ordinal not listed, adds no row.
              default:
                continue;
              case 4:
                // Queried on every fill, so the biometric row reflects the users stored at that
                // moment.
                List<User> activeUsers = MenuViewModel.this.repository.getActivatedUsers();
                BiometricAuth biometricAuth = MenuViewModel.this.fingerprintHelper;
                // Mirrors a Kotlin lateinit check; refreshMenuItems assigns the helper before
                // launching, so a fill it starts gets past this check.
                if (biometricAuth == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("fingerprintHelper");
                  throw null;
                }
                // Example: with a capable device and two activated users, no row is added; with
                // one user, the switch is built from the negation of that user's
                // isBiometricEnabled.
                if (biometricAuth.canAuthenticate() && ((ArrayList) activeUsers).size() == 1) {
                  MenuViewModel.this.menuItems.add(new MenuDataModel(menuItem, String.valueOf(menuItemsTitleMap.get(MenuItem.TOUCH_ID)), new MenuSwitchModel(!((User) ((ArrayList) activeUsers).get(0)).isBiometricEnabled())));
                  continue;
                }
                continue;
              case 5:
                // Unlike the row above, this row is added unconditionally, with its switch built
                // from true.
                MenuViewModel.this.menuItems.add(new MenuDataModel(menuItem, String.valueOf(menuItemsTitleMap.get(MenuItem.BIOMETRICS)), new MenuSwitchModel(true)));
                continue;
              case 6:
                MenuViewModel.this.menuItems.add(new MenuDataModel(menuItem, String.valueOf(menuItemsTitleMap.get(MenuItem.LANGUAGE)), null));
                continue;
              case 7:
                MenuViewModel.this.menuItems.add(new MenuDataModel(menuItem, String.valueOf(menuItemsTitleMap.get(MenuItem.CONTACT_US)), null));
                continue;
              case 8:
                MenuViewModel.this.menuItems.add(new MenuDataModel(menuItem, String.valueOf(menuItemsTitleMap.get(MenuItem.DELETE_USER)), null));
                continue;
              case 9:
                MenuViewModel.this.menuItems.add(new MenuDataModel(menuItem, String.valueOf(menuItemsTitleMap.get(MenuItem.LEGAL)), null));
                continue;
              case 10:
                MenuViewModel.this.menuItems.add(new MenuDataModel(menuItem, String.valueOf(menuItemsTitleMap.get(MenuItem.IMPRINT)), null));
                continue;
              case 11:
                MenuViewModel.this.menuItems.add(new MenuDataModel(menuItem, String.valueOf(menuItemsTitleMap.get(MenuItem.SETTINGS)), null));
                continue;
              case 12:
                MenuViewModel.this.menuItems.add(new MenuDataModel(menuItem, String.valueOf(menuItemsTitleMap.get(MenuItem.PRIVACY)), null));
                continue;
              case 13:
                MenuViewModel.this.menuItems.add(new MenuDataModel(menuItem, String.valueOf(menuItemsTitleMap.get(MenuItem.DISCLAIMER)), null));
                continue;
              case 14:
                MenuViewModel.this.menuItems.add(new MenuDataModel(menuItem, String.valueOf(menuItemsTitleMap.get(MenuItem.FACTORY_RESET)), null));
                continue;
              case 15:
                MenuViewModel.this.menuItems.add(new MenuDataModel(menuItem, String.valueOf(menuItemsTitleMap.get(MenuItem.OTP)), null));
                continue;
              case 16:
                MenuViewModel.this.menuItems.add(new MenuDataModel(menuItem, String.valueOf(menuItemsTitleMap.get(MenuItem.OTP_WITH_DATA)), null));
                continue;
            }
        }
        // postValue is used because this runs off the main thread; it publishes a copy, so a
        // later fill does not change the list that observers hold.
        MenuViewModel.this.menuItemsLive.postValue(new ArrayList<MenuDataModel>(MenuViewModel.this.menuItems));
      }
      return Unit.INSTANCE;
    }
  }

  // GlobalScope with an empty context runs the fill on the default dispatcher, off the main
  // thread, and the job is not cancelled when the view model is cleared.
  BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefreshMenuItemsCoroutine(null));
  }
}
