/*
 * Coroutine body that loads one user's activation timestamp from the User table and posts a German
 * activation sentence to the settings view model's activationText. It takes userId and repository
 * from that view model and queries the database synchronously. The stored value is read as
 * milliseconds since the epoch and rendered as a date and a 24-hour time. invoke and create each
 * build a fresh instance around the given continuation before the body runs.
 */
package app.viewmodel;

import android.database.Cursor;

import androidx.lifecycle.MutableLiveData;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.activation.UserDaoImpl;
import app.activation.UserRepository;
import com.selrira.consors.datasource.AppDatabase;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@DebugMetadata(c = "com.selrira.consors.viewmodel.UserSettingsViewModel$getActivationTime$1", f = "UserSettingsViewModel.kt", l = {}, m = "invokeSuspend")
public final class ActivationTimeLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final UserSettingsViewModel viewModel;

    @Override
    public Object invoke(Object obj, Object obj2) {
        return new ActivationTimeLoader(this.viewModel, (Continuation) obj2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        UserSettingsViewModel viewModel = this.viewModel;
        UserRepository repository = viewModel.repository;
        String str = viewModel.userId;
        // Reads the activation timestamp of the user from the database
        UserDaoImpl userDao = (UserDaoImpl) AppDatabase.Companion.getInstance(repository.context).userDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select activated_on from User where userId=?", 1);
        query.bindString(1, str);
        // Room's check that no suspending transaction is active on this thread, since the read
        // below blocks the thread.
        userDao.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(userDao.database, query, false, null);
        String activatedOn;
        try {
            if (cursor.moveToFirst()) {
                activatedOn = cursor.getString(0);
            } else {
                // If no row matches userId, the value stays null, and no activation text is
                // posted.
                activatedOn = null;
            }
        } finally {
            cursor.close();
            // The cursor is closed and the query returned to Room's pool on every path, including
            // a failed read, so the query must not be used after this.
            query.release();
        }
        if (activatedOn == null) {
            return Unit.INSTANCE;
        }
        UserSettingsViewModel.formatDate(this.viewModel, activatedOn);
        // postValue is used instead of setValue because a GlobalScope launch without a dispatcher
        // runs this body on a background thread.
        MutableLiveData<String> activationText = this.viewModel.activationText;
        StringBuilder text = new StringBuilder("Aktiviert am ")
                .append(UserSettingsViewModel.formatDate(this.viewModel, activatedOn)).append(" um ");
        // The result reads "Aktiviert am <dd.MM.yyyy> um <HH.mm> Uhr" in the default time zone;
        // parseLong throws NumberFormatException if activated_on is not a decimal number.
        String format = new SimpleDateFormat("HH.mm", Locale.getDefault()).format(new Date(Long.parseLong(activatedOn)));
        activationText.postValue(text.append(format).append(" Uhr").toString());
        return Unit.INSTANCE;
    }

    public ActivationTimeLoader(UserSettingsViewModel userSettingsViewModel, Continuation completion1) {
        super(2, completion1);
        this.viewModel = userSettingsViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ActivationTimeLoader(this.viewModel, completion);
    }
}
