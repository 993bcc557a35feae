/*
 * Exit confirmation screen that shows a grid of promoted apps and, once, a rating prompt. Tapping
 * Yes finishes with RESULT_OK and tapping No just finishes. Back does nothing. A connectivity
 * receiver is registered in onResume and removed in onPause. setNetworkdetail picks the data
 * source: when online it shows any list already in Globals and requests a fresh exit list, whose
 * arrival is handled in OnAppListReceived. When offline, showMoreApps rebuilds the list from JSON
 * cached in the "exit_json" preference.
 */
package iscon.dev.groupslinkforwhatsapp.Splash_data.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;

import iscon.dev.groupslinkforwhatsapp.R;
import iscon.dev.groupslinkforwhatsapp.Splash_data.adapter.ExitAppListAdapter;
import iscon.dev.groupslinkforwhatsapp.Splash_data.global.Globals;
import iscon.dev.groupslinkforwhatsapp.Splash_data.modal.AppList;
import iscon.dev.groupslinkforwhatsapp.Splash_data.parser.AppListJSONParser;
import iscon.dev.groupslinkforwhatsapp.Splash_data.receiver.NetworkChangeReceiver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener, AppListJSONParser.AppListListener {

    private GridLayoutManager gridLayoutManager;
    private LinearLayout llRateUs;
    private GridView rvApplist;
    private ExitAppListAdapter objAppListAdapter;
    private AppListJSONParser objAppListJSONParser;
    /**
     * Replaced with a new instance on every onResume and unregistered in the matching onPause.
     */
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    private TextView txtYes,txtNo;


    /**
     * Sets the in-memory Globals.isRate flag before anything else, so the dialog appears at most
     * once while that flag holds. The persistent "isRate" preference is written only when the
     * five-star option is tapped.
     */
    private void ShowRateDialog(Context context)
    {
        Globals.isRate = true;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_us_dailog);
        // Not cancelable, so only the two buttons below can close it.
        dialog.setCancelable(false);
        TextView txtRate5Star, txtDislike, txtAppName,txtRate1,txtRate2;
        txtRate5Star = dialog.findViewById(R.id.txtRate5Star);
        txtDislike = dialog.findViewById(R.id.txtDislike);
        txtAppName = dialog.findViewById(R.id.txtAppName);
        txtRate1 = dialog.findViewById(R.id.txtRate1);
        txtRate2 = dialog.findViewById(R.id.txtRate2);
        txtAppName.setText("Like "+ getString(R.string.app_name));
        txtRate5Star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before the store launch, so the prompt is suppressed for good even if
                // opening the store fails.
                Globals.setPrefBoolean(ExitActivity.this,"isRate",true);

                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                } finally {
                    dialog.dismiss();
                }
            }
        });
        txtDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Dismisses without writing the preference.
              dialog.dismiss();
            }
        });

        dialog.show();
    }
    private void bindView() {

        rvApplist = findViewById(R.id.rvAppList);
        txtYes = findViewById(R.id.txtYes);
        txtYes.setOnClickListener(this);
        txtNo = findViewById(R.id.txtNo);
        txtNo.setOnClickListener(this);
        llRateUs = findViewById(R.id.llRateUs);
        llRateUs.setOnClickListener(this);
        ShimmerFrameLayout container =
               findViewById(R.id.shimmer_view_container);
        container.startShimmerAnimation();

    }

    /**
     * isExit picks the path segment and is passed on along with this activity as the
     * AppListListener. OnAppListReceived later uses the flag to decide whether to act.
     */
    private void requestAppList(boolean isExit)
    {   if (isExit)
    {
        objAppListJSONParser.SelectAllApps(this,"app_link/iscon_exit/",isExit);
    }else
    {
        objAppListJSONParser.SelectAllApps(this,"app_link/iscon_splash/",isExit);

    }
    }

    /**
     * Creates a new adapter on each call, so a cached list followed by a fresh one simply replaces
     * the grid contents.
     */
    private void setRecyclerView(ArrayList<AppList> appLists) {
        rvApplist.setVisibility(View.VISIBLE);
        objAppListAdapter = new ExitAppListAdapter(this, appLists);
        rvApplist.setAdapter(objAppListAdapter);
    }



    /**
     * Offline fallback. A missing or empty "exit_json" preference leaves the screen unchanged.
     */
    private void showMoreApps() {
        String strData = Globals.getPrefString(this, "exit_json");
        if (!TextUtils.isEmpty(strData)) {
            try {
                JSONObject jsonObjectSettings = new JSONObject(strData);
                // optString returns an empty string for a missing key, so the emptiness test keeps
                // the current Globals link values unless the cache supplies new ones.
                if (jsonObjectSettings.optString("ac_link")!=null && !TextUtils.isEmpty(jsonObjectSettings.optString("ac_link"))) {
                    Globals.accountLink = jsonObjectSettings.optString("ac_link");
                }
                if (jsonObjectSettings.optString("privacy_link")!=null && !TextUtils.isEmpty(jsonObjectSettings.optString("privacy_link"))) {
                    Globals.privacyPolicy = jsonObjectSettings.optString("privacy_link");
                }
                // getJSONArray throws when "data" is absent. The catch below then leaves the app
                // list untouched, although the link fields above may already have been updated.
                JSONArray jsonApps = jsonObjectSettings.getJSONArray("data");
                // An empty array still calls setRecyclerView, showing an empty grid rather than
                // leaving it hidden.
                if (jsonApps.length() != 0) {
                    Globals.exitAppList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jsonApps);
                    setRecyclerView(Globals.exitAppList);
                } else {
                    Globals.exitAppList = new ArrayList<>();
                    setRecyclerView(Globals.exitAppList);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }


    @Override
    public void OnAppListReceived(ArrayList<AppList> appLists, boolean isExit) {
        // Only exit-list results are used; results for the splash list are ignored here.
        if (isExit) {
            if (appLists != null) {
                Globals.exitAppList = appLists;
            } else {
                // A null list becomes an empty one, so the Globals field and the adapter never get
                // null.
                Globals.exitAppList = new ArrayList<>();
            }
            setRecyclerView(Globals.exitAppList);
        }
    }

    public void gotoStore() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent i = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(i);
        } catch (ActivityNotFoundException anfe) {
            //if the google play is not present on android device
            Toast.makeText(this, "You don't have Google Play installed",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Left empty so back is ignored and the user must pick Yes or No.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtYes) {
            // Only Yes sets RESULT_OK; No finishes with the default canceled result.
            setResult(RESULT_OK);
            finish();
        } else if (v.getId() == R.id.txtNo) {
            finish();

        }  else if (v.getId() == R.id.llRateUs) {
            gotoStore();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        // Shown only if neither the in-memory flag nor the stored preference says the prompt was
        // already handled.
        if (!Globals.isRate && !Globals.getPrefBoolean(this,"isRate")) {
            ShowRateDialog(this);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        objAppListJSONParser = new AppListJSONParser();
        bindView();
        gridLayoutManager=new GridLayoutManager(this,3,LinearLayoutManager.VERTICAL,false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Assumes Globals.exitAppList is non-null. When online, a non-empty cached list is shown first
     * so the grid is not blank while the fresh request runs.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            if (Globals.exitAppList.size() > 0) {
                setRecyclerView(Globals.exitAppList);
            }
            requestAppList(true);
        } else {
            showMoreApps();
        }
    }
}
