/*
 * Exposes a live list of activated users read through the DAO of the app database, plus a message
 * text and a message resource id. The list query runs again whenever Room reports a change to the
 * User table while the LiveData is observed.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.RoomSQLiteQuery;

import app.activation.UserDaoImpl;
import app.activation.UserListQuery;
import app.activation.UserRepository;
import app.user.User;
import com.selrira.consors.R;
import com.selrira.consors.datasource.AppDatabase;

import java.util.List;

public final class ActivatedUserViewModel extends AndroidViewModel {
    public final MutableLiveData<String> message;
    public final MutableLiveData<Integer> messageResId;
    public final LiveData<List<User>> activatedUsers;

    public ActivatedUserViewModel(int userId, UserRepository repository, Application application) {
        super(application);
        new MutableLiveData<>();
        this.messageResId = new MutableLiveData<Integer>();
        UserDaoImpl userDao = (UserDaoImpl) AppDatabase.Companion.getInstance(application).userDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from User where is_activated = 1", 0);
        // The query takes no bind arguments and picks rows with is_activated = 1; false builds the
        // LiveData outside a transaction.
        this.activatedUsers = userDao.database.getInvalidationTracker()
                .createLiveData(new String[]{"User"}, false, new UserListQuery(userDao, query));
        // Both message holders start empty, so observers get a value before any message is set.
        this.message = new MutableLiveData<>();
        this.message.setValue("");
        this.messageResId.setValue(Integer.valueOf(R.string.empty_string));
    }
}
