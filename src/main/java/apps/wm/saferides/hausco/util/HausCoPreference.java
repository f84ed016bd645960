package apps.wm.saferides.hausco.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import apps.wm.saferides.hausco.constant.PrefrenceConstants;
import apps.wm.saferides.hausco.model.User;

/**
 * The app's shared preferences. The signed-in user is kept there as a JSON string; a user counts
 * as signed in while that string is not empty.
 */
public class HausCoPreference {

    private static final String PREFERENCE_NAME = "HausCoPreference";

    private SharedPreferences sharedPreferences;

    private HausCoPreference(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Android keeps one SharedPreferences per name, so a new holder per call reads the same data.
     */
    public static HausCoPreference getInstance(Context context) {
        return new HausCoPreference(context);
    }

    public void saveInPreference(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    private String getFromPreference(String key) {
        return sharedPreferences.getString(key, "");
    }

    /**
     * A null user is saved as "", which signs the user out.
     */
    public void saveUserDetails(User user) {
        saveInPreference(PrefrenceConstants.KEY_USER_JSON_DETAILS, user == null ? "" : new Gson().toJson(user));
    }

    /**
     * Returns null when no user is saved.
     */
    public User getUserDetails() {
        String json = getFromPreference(PrefrenceConstants.KEY_USER_JSON_DETAILS);
        if (json == null || json.equals("")) {
            return null;
        }
        return new Gson().fromJson(json, User.class);
    }

    public boolean isAutoLogin() {
        return getUserDetails() != null;
    }
}
