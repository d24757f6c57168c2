/*
 * Stores and reads the signed-in user's name and email, plus a logged-in flag, in the private
 * SharedPreferences file "UserSession". Any instance built from any Context reads the same file,
 * so a session written by one screen or test is seen by the others.
 */
package milavik.katrori.net.milavik.SessionManager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the signed-in user's name and email in SharedPreferences, so the session outlives the
 * screen that started it.
 */
public class UserSessionManager {

    private static final String PREFER_NAME = "UserSession";
    private static final String IS_USER_LOGIN = "IsUserLoggedIn";
    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";

    private SharedPreferences pref;

    public UserSessionManager(Context context) {
        // Opened once per instance. Every read and write below goes through this handle, so no
        // other state is kept in memory.
        pref = context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
    }

    public void createUserLoginSession(String name, String email) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(KEY_NAME, name);
        editor.putString(KEY_EMAIL, email);
        // commit writes synchronously, so isUserLoggedIn and the getters see the new values as
        // soon as this returns.
        editor.commit();
    }

    public boolean isUserLoggedIn() {
        // Returns false until a session is created and again after logoutUser.
        return pref.getBoolean(IS_USER_LOGIN, false);
    }

    public String getUserName() {
        return pref.getString(KEY_NAME, "");
    }

    public String getUserEmail() {
        return pref.getString(KEY_EMAIL, "");
    }

    public void logoutUser() {
        // clear removes every key, the flag included, so afterwards the getters fall back to ""
        // and isUserLoggedIn to false.
        pref.edit().clear().commit();
    }
}
