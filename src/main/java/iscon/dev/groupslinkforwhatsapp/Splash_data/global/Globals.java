/*
 * Everything is static, so the values last for the whole process and every screen shares them. All
 * preferences live in one private file named by PREFS.
 */
package iscon.dev.groupslinkforwhatsapp.Splash_data.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import iscon.dev.groupslinkforwhatsapp.Splash_data.modal.AppList;

import java.util.ArrayList;

/**
 * App-wide settings and state of the promotion screens: the server address, the links it sends,
 * the lists it returned in this process, and the stored preferences.
 */
public class Globals {

    public static String strURL = "http://apps.example/api/";
    public static String APP_ID = "1";

    // Replaced by ac_link and privacy_link from the server or its cached answer.
    public static String accountLink = "http://apps.example/developer";
    public static String privacyPolicy = "http://apps.example/privacy.html";

    public static ArrayList<AppList> bannerAppList = new ArrayList<>();
    public static ArrayList<AppList> splashAppList = new ArrayList<>();
    public static ArrayList<AppList> exitAppList = new ArrayList<>();

    public static boolean isRate = false;

    private static final String PREFS = "splash_data";

    /**
     * Offline means there is no active network, or the active one isn't connected. The tests go
     * offline by clearing the active network.
     */
    public static boolean CheckNet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getPrefString(Context context, String key) {
        // A key never stored reads as the empty string, which the tests treat as no cached reply.
        return getPrefs(context).getString(key, "");
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply writes to disk in the background, but the next read sees the new value at once.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key) {
        // Defaults to false, so a fresh install has neither a token nor a rating recorded.
        return getPrefs(context).getBoolean(key, false);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }
}
