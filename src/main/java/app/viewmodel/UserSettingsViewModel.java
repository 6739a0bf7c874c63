/*
 * Backs the user settings screen for one user id: a live alias name read from the User table, an
 * activation text and an activation-state event. The constructor binds the user id into the alias
 * query, then launches the activation-time loader once in GlobalScope. The loader reads repository
 * and userId back from this instance, so later changes to activated_on do not update
 * activationText.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.room.RoomSQLiteQuery;

import app.activation.UserDaoImpl;
import app.activation.UserRepository;
import app.activation.UserStringQuery;
import app.event.Event;
import com.selrira.consors.datasource.AppDatabase;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * View model for the UserSettings Screen.
 *
 */
public final class UserSettingsViewModel extends ViewModel {
    // The user to which the settings belong.
    public final String userId;

    public final MutableLiveData<Event<Integer>> activationState;

    public final UserRepository repository;

    public final LiveData<String> aliasName;

    public final MutableLiveData<String> activationText;

    public UserSettingsViewModel(String userId, UserRepository repository){
        this.activationState = new MutableLiveData<>();
        this.activationText = new MutableLiveData<String>();
        this.userId = userId;
        this.repository = repository;
        // Observes the alias name of the user
        UserDaoImpl userDao = (UserDaoImpl) AppDatabase.Companion.getInstance(this.repository.context).userDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select alias_name from User where userId = ?", 1);
        query.bindString(1, this.userId);
        // The query runs again whenever the User table is invalidated while the LiveData is
        // observed, and false means it runs outside a transaction.
        this.aliasName = userDao.database.getInvalidationTracker()
                .createLiveData(new String[]{"User"}, false, new UserStringQuery(userDao, query));
        // Load the activation time of the current user.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new ActivationTimeLoader(this, null));
    }

    public static final String formatDate(UserSettingsViewModel userSettingsViewModel,
                                          String str) {
        // str must hold milliseconds since the epoch as a decimal number, or parseLong throws; the
        // date uses the default time zone.
        String format = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(new Date(Long.parseLong(str)));
        return format;
    }

}
