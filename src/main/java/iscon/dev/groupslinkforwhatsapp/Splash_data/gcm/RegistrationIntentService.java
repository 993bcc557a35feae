/*
 * Runs once per start on IntentService's worker thread. It asks InstanceID for a GCM token under
 * the app's sender id and records success in the shared preferences.
 */
package iscon.dev.groupslinkforwhatsapp.Splash_data.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

import iscon.dev.groupslinkforwhatsapp.R;
import iscon.dev.groupslinkforwhatsapp.Splash_data.global.Globals;

/**
 * Registers the device for push messages. The "token" preference is set once a token arrives, so
 * SplashActivity stops starting this service.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId), "GCM");
            Log.i(TAG, "GCM Registration Token: " + token);
            // Set only after getToken returns. If getToken throws, the flag stays false and the
            // next splash start asks again.
            Globals.setPrefBoolean(this, "token", true);
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
        }
    }
}
