/*
 * Reads and writes strings in the private AST_SDK shared-preferences file. Each call logs on entry
 * and exit, and any exception becomes a log line instead of propagating. isKeyAvailableAndUpToDate
 * checks whether two stored entries hold the same string, and saveStringValue writes one entry
 * synchronously.
 */
package app.ast.sdkbridge;

import static app.ast.sdkbridge.Logger.LOG;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper
{
    public static final String PREFS_NAME = "AST_SDK";

    public static final String SSMS_PUSH_ID = "SSMS_PUSH_ID";

    public static final String LOCAL_PUSH_ID = "LOCAL_PUSH_ID";

    public final static String TAG = Logger.tagOf(PreferencesHelper.class);

    /**
     * True only when key exists and its value equals the one stored under otherKey. Any exception,
     * such as a non-string entry, yields false.
     */
    public static boolean isKeyAvailableAndUpToDate(Context context, String key, String otherKey) {
        try {
            LOG.tag(TAG).append("-> isKeyAvailableAndUpToDate(")
                    .appendDetail(key)
                    .append(")")
                    .print();
            SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // The presence check comes first, so the default for key is never used in the
            // comparison.
            if (!preferences.contains(key)) {
                LOG.tag(TAG).append("<- isKeyAvailableAndUpToDate(false) key is not available").print();
                return false;
            }
            // The different default for otherKey keeps a missing otherKey from matching. For
            // example, with key holding "abc" and otherKey absent, "abc" is compared with
            // "EQUALS_TO_KEY" and the result is false.
            String value = preferences.getString(key, "KEY");
            String otherValue = preferences.getString(otherKey, "EQUALS_TO_KEY");
            if (value.equals(otherValue)) {
                LOG.tag(TAG).append("<- isKeyAvailableAndUpToDate(true)").print();
                return true;
            } else {
                LOG.tag(TAG).append("<- isKeyAvailableAndUpToDate(false) values not equals").print();
                return false;
            }
        } catch (Exception e) {
            LOG.tag(TAG).append("<- isKeyAvailableAndUpToDate(")
                    .appendError(e)
                    .append(")")
                    .print();
            return false;
        }
    }

    public static void saveStringValue(Context context, String key, String value) {
        try {
            LOG.tag(TAG).append("-> saveStringValue(")
                    .appendDetail(key)
                    .append(", ")
                    .appendDetail(value)
                    .append(")")
                    .print();
            SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(key, value);
                // commit writes before returning, so a read right after this call sees the new
                // value.
                editor.commit();
            }
            LOG.tag(TAG).append("<- saveStringValue()").print();
        } catch (Exception e) {
            LOG.tag(TAG).append("<- saveStringValue(")
                    .appendError(e)
                    .append(")")
                    .print();
        }
    }
}
