// Stand-in for the bank's server, which the SDK's native core reached over its own protocol and
// which does not exist here. It is a plain setting that a run or test provides: the JSON file that
// the system property "sdkcore.bankserver" names, else bank-server.json in the app's files
// directory. It lists the activation codes the bank issued per user id and the transactions it has
// pending per user id (each in the format app/transaction/TransactionParser reads):
//   {"activationCodes": {"<userId>": ["<code>", ...]},
//    "transactions":    {"<userId>": [{<transaction>}, ...]},
//    "confirmationSeconds": <time the user has to answer a transaction, default 120>,
//    "update":          {"storeUrl": "<page of the new version>", "infoUrl": "<page about it>",
//                        "mandatory": <true: the app must update, false: it may>}}
// The file is read on every question, so a run can change it while the app runs.
package com.selrira.midapp.ast.sdk.sdkapi;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class BankServer {

    static final String PROPERTY = "sdkcore.bankserver";
    static final String FILE_NAME = "bank-server.json";

    private final JSONObject setting;

    BankServer(Context context) {
        String path = System.getProperty(PROPERTY);
        File file = path != null ? new File(path) : new File(context.getFilesDir(), FILE_NAME);
        JSONObject read = new JSONObject();
        try {
            read = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.w("BankServer", "no bank-server setting read from " + file + ": " + e);
        }
        this.setting = read;
    }

    /** True when the bank lists the user id at all. */
    boolean knowsUser(String userId) {
        JSONObject codes = setting.optJSONObject("activationCodes");
        return codes != null && codes.has(userId);
    }

    boolean issued(String userId, String activationCode) {
        JSONObject codes = setting.optJSONObject("activationCodes");
        JSONArray issued = codes == null ? null : codes.optJSONArray(userId);
        for (int i = 0; issued != null && i < issued.length(); i++) {
            if (issued.optString(i).equals(activationCode)) {
                return true;
            }
        }
        return false;
    }

    /** The user's transaction at the given position as JSON text, or null when there is none. */
    String transaction(String userId, int index) {
        JSONObject transactions = setting.optJSONObject("transactions");
        JSONArray pending = transactions == null ? null : transactions.optJSONArray(userId);
        if (pending == null || index >= pending.length()) {
            return null;
        }
        Object transaction = pending.opt(index);
        return transaction == null ? null : transaction.toString();
    }

    /** The seconds the bank waits for the answer to a pushed transaction. */
    int confirmationSeconds() {
        return setting.optInt("confirmationSeconds", 120);
    }

    /** The update the bank announces ("storeUrl", "infoUrl", "mandatory"), or null when there is none. */
    JSONObject update() {
        return setting.optJSONObject("update");
    }

    /** The update page named under the key ("storeUrl", "infoUrl"), or null. */
    String updatePage(String key) {
        JSONObject update = setting.optJSONObject("update");
        return update == null ? null : update.optString(key, null);
    }
}
