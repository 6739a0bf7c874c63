/*
 * Builds a LiveData of all activated users straight from the Room database, along with a LiveData
 * for the challenge text. The activated-users query runs through Room's invalidation tracker, so
 * while it is observed it re-runs after each change to the User table. The constructor must run on
 * the main thread because it calls setValue.
 */
package app.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.RoomSQLiteQuery;

import app.activation.UserDaoImpl;
import app.activation.UserListQuery;
import app.user.User;

import com.selrira.consors.datasource.AppDatabase;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class UserListViewModel extends AndroidViewModel {
  public final int mode;

  public final MutableLiveData<String> challenge;

  public final LiveData<List<User>> activatedUsers;

  public UserListViewModel(Application application, int mode, HashMap<String, String> flickerDataAsMap,
      String challengeData, String formattedData) {
    super(application);
    Intrinsics.checkNotNullParameter(application, "application");
    Intrinsics.checkNotNullParameter(flickerDataAsMap, "flickerDataAsMap");
    Intrinsics.checkNotNullParameter(challengeData, "challengeData");
    Intrinsics.checkNotNullParameter(formattedData, "formattedData");
    this.mode = mode;
    new MutableLiveData<>();
    Context context = application;
    Intrinsics.checkNotNullParameter(context, "context");
    // A null DAO ends construction with a NullPointerException.
    UserDaoImpl userDao = (UserDaoImpl) AppDatabase.Companion.getInstance(context).userDao();
    if (userDao == null) {
      throw null;
    }
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from User where is_activated = 1", 0);
    // inTransaction is false, so Room runs the query without wrapping it in a database
    // transaction.
    activatedUsers = userDao.database.getInvalidationTracker().createLiveData(new String[]{"User"}, false, new UserListQuery(userDao, query));
    challenge = new MutableLiveData
            <
            >();
    new MutableLiveData<>();
    // Starts the challenge as an empty string, so observers receive a value at once rather than
    // none.
    challenge.setValue("");
  }
}
