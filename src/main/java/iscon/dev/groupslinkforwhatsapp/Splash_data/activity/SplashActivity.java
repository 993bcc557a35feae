/*
 * Launch screen showing a grid of promoted apps, a start button that leads to MainActivity, and a
 * privacy policy link; the back button opens ExitActivity for a result. setNetworkdetail chooses
 * the data path. When online, it registers for a token if not done yet, shows any list already in
 * memory, refetches the splash list and fetches the exit list only while that list is empty. When
 * offline, it parses "splash_json" from preferences, which also updates Globals.accountLink and
 * Globals.privacyPolicy. OnAppListReceived stores both lists in Globals but displays only the
 * splash list. The interstitial ad works as in MainActivity.
 */
package iscon.dev.groupslinkforwhatsapp.Splash_data.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import iscon.dev.groupslinkforwhatsapp.R;
import iscon.dev.groupslinkforwhatsapp.Splash_data.adapter.SplashAppListAdapter;
import iscon.dev.groupslinkforwhatsapp.Splash_data.gcm.RegistrationIntentService;
import iscon.dev.groupslinkforwhatsapp.Splash_data.global.Globals;
import iscon.dev.groupslinkforwhatsapp.Splash_data.modal.AppList;
import iscon.dev.groupslinkforwhatsapp.Splash_data.parser.AppListJSONParser;
import iscon.dev.groupslinkforwhatsapp.Splash_data.receiver.NetworkChangeReceiver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener, AppListJSONParser.AppListListener {

    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    private LinearLayout llStart, llPrivacyPolicy;
    private AppListJSONParser objAppListJSONParser;
    private InterstitialAd mInterstitialAdMob;
    private GridLayoutManager gridLayoutManager;
    private TextView textView;
    private Animation zoomin, zoomout;
    private SplashAppListAdapter objAppListAdapter;
    private GridView rvApplist;

    /**
     * Request code passed with the storage permission request in onCreate.
     */
    int permissionRequestCode = 1;
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,

    };

    /**
     * Looks up the grid and buttons, attaches this activity as click listener and starts both
     * shimmer effects.
     */
    private void bindView() {
        rvApplist = findViewById(R.id.rvAppList);
        llPrivacyPolicy = findViewById(R.id.llPrivacyPolicy);
        llPrivacyPolicy.setOnClickListener(this);
        llStart = findViewById(R.id.llStart);
        llStart.setOnClickListener(this);

        ((ShimmerFrameLayout) findViewById(R.id.shimmer_view_container)).startShimmerAnimation();
        ((ShimmerFrameLayout) findViewById(R.id.shimmer_view_container1)).startShimmerAnimation();
    }

    /**
     * Returns true below Android M, where permissions are granted at install time, and also when
     * the context or array is null or the array is empty. Otherwise it returns false at the first
     * permission not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    /**
     * isExit picks the endpoint path and is passed through, so OnAppListReceived knows which list
     * it received.
     */
    private void requestAppList(boolean isExit) {
        if (isExit)
            objAppListJSONParser.SelectAllApps(this, "app_link/iscon_exit/", isExit);
        else
            objAppListJSONParser.SelectAllApps(this, "app_link/iscon_splash/", isExit);
    }

    /**
     * Starts the registration service on every online check until the "token" preference becomes
     * true.
     */
    private void requestToken() {
        boolean isToken = Globals.getPrefBoolean(this, "token");
        if (!isToken) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    /**
     * Builds a new adapter on each call, so the grid's contents are replaced, not appended to.
     */
    private void setRecyclerView(ArrayList<AppList> appList) {
        rvApplist.setVisibility(View.VISIBLE);
        objAppListAdapter = new SplashAppListAdapter(this, appList);
        rvApplist.setAdapter(objAppListAdapter);
    }

    /**
     * Closing an ad triggers a new load, because each loaded interstitial is shown only once.
     */
    private InterstitialAd createAdmobFullAd() {
        InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_inter));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }
        });
        return mInterstitialAd;
    }

    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    /**
     * Offline fallback. An empty preference does nothing. optString returns an empty string for a
     * missing key, so an absent "ac_link" or "privacy_link" keeps the earlier global value.
     */
    private void showMoreApps() {
        //read cached app list JSON from preferences
        String appListJSON = Globals.getPrefString(this, "splash_json");

        if (!TextUtils.isEmpty(appListJSON)) {
            try {
                JSONObject jsonParentObject = new JSONObject(appListJSON);

                if (jsonParentObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonParentObject.optString("ac_link")))
                    Globals.accountLink = jsonParentObject.optString("ac_link");

                if (jsonParentObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonParentObject.optString("privacy_link")))
                    Globals.privacyPolicy = jsonParentObject.optString("privacy_link");

                // A missing "data" array throws, and the error is only logged. The links set above
                // still stay applied, while the grid is left unchanged.
                JSONArray array = jsonParentObject.getJSONArray("data");

                if (array.length() != 0) {
                    Globals.splashAppList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(array);
                    setRecyclerView(Globals.splashAppList);
                } else {
                    Globals.splashAppList = new ArrayList<>();
                    setRecyclerView(Globals.splashAppList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The exit list is only stored, for later use; the splash list is stored and shown at once. A
     * null list becomes an empty list, so neither global is ever set to null here.
     */
    @Override
    public void OnAppListReceived(final ArrayList<AppList> appList, boolean isExit) {
        if (isExit) {
            if (appList != null) {
                Globals.exitAppList = appList;
            } else {
                Globals.exitAppList = new ArrayList<>();
            }
        } else {
            if (appList != null) {
                Globals.splashAppList = appList;
            } else {
                Globals.splashAppList = new ArrayList<>();
            }
            setRecyclerView(Globals.splashAppList);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1010 matches the request made in onBackPressed. RESULT_OK from ExitActivity closes this
        // screen; any other result keeps it open.
        if (resultCode == RESULT_OK && requestCode == 1010) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; closing waits for the result from ExitActivity.
        startActivityForResult(new Intent(this, ExitActivity.class), 1010);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.llPrivacyPolicy) {
            startActivity(new Intent(this, WebActivity.class));
        } else if (view.getId() == R.id.llStart) {
            startActivity(new Intent(this, MainActivity.class));
            // The ad is shown only after MainActivity has been requested; if none is loaded,
            // navigation goes on without one.
            showAdmobInterstitial();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();

        // Asks for storage access only when some permission is still missing.
        if (!hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
        }

        objAppListJSONParser = new AppListJSONParser();
        bindView();
        gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, which creates a fresh receiver on every
        // resume.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);

        registerReceiver(mNetworkBroadcastReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Globals.splashAppList and Globals.exitAppList must not be null here. The splash list is
     * refetched on every online check, while the exit list is requested only while it is still
     * empty.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            requestToken();

            if (Globals.splashAppList.size() > 0)
                setRecyclerView(Globals.splashAppList);

            requestAppList(false);

            if (Globals.exitAppList.size() <= 0)
                requestAppList(true);
        } else {
            showMoreApps();
        }
    }
}
