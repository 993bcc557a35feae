/*
 * Home screen with a banner carousel that turns its own pages, plus buttons that open the group
 * links screen, the account page, the privacy page, the store listing and a share sheet. Banner
 * data comes in one of two ways, chosen in setNetworkdetail: when online, from BannerListParser
 * through the OnAppListBannerReceived callback; when offline, from JSON cached in preferences
 * under "banner_json". Both paths end in SetSlider, which builds the pager adapter and starts the
 * auto-advance task made by runnable. That task, the touch listener and onPause share one Handler,
 * one Runnable and the stopSliding flag. An interstitial ad is created and loaded in onCreate,
 * shown after the group links screen is started, and loaded again each time it is closed.
 */
package iscon.dev.groupslinkforwhatsapp.Splash_data.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import iscon.dev.groupslinkforwhatsapp.R;
import iscon.dev.groupslinkforwhatsapp.Splash_data.global.Globals;
import iscon.dev.groupslinkforwhatsapp.Splash_data.modal.AppList;
import iscon.dev.groupslinkforwhatsapp.Splash_data.parser.BannerListParser;
import iscon.dev.groupslinkforwhatsapp.Splash_data.receiver.NetworkChangeReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, BannerListParser.BannerListener {

    /**
     * Smallest scale DepthPageTransformer shrinks a page to, reached when the page is one full
     * width to the right.
     */
    private static final float MIN_SCALE = 0.75f;
    SlidePagerAdapter sliderAdapter;
    ImageView startButton;
    LinearLayout moreAppsLayout;
    LinearLayout shareLayout;
    LinearLayout privacyPolicyLayout;
    LinearLayout rateLayout;
    private ViewPager viewPager;
    private CircleIndicator circlePageIndicator;
    private Handler handler;
    private Runnable animateViewPager;
    /**
     * Checked by the auto-advance task on every run; while true the task neither moves the pager
     * nor posts itself again, so the repeating chain ends.
     */
    private boolean stopSliding = false;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    private InterstitialAd mInterstitialAdMob;
    /**
     * Fetches the banner list and reports back through OnAppListBannerReceived on this activity.
     */
    private BannerListParser objBannerListParser;

    /**
     * A null or empty list returns at once and leaves the pager and indicator as they were;
     * otherwise the adapter is rebuilt from scratch on each call.
     */
    private void SetSlider(ArrayList<AppList> bannerList) {
        if ((bannerList != null) && (bannerList.size() != 0)) {
            circlePageIndicator.setVisibility(View.VISIBLE);
            sliderAdapter = new SlidePagerAdapter(getSupportFragmentManager());
            sliderAdapter.addAll(bannerList);
            viewPager.setAdapter(sliderAdapter);
            viewPager.setPageTransformer(true, new DepthPageTransformer());
            viewPager.setAnimation(AnimationUtils.makeInAnimation(MainActivity.this, false));
            circlePageIndicator.setViewPager(viewPager);
            // Cancels the advance task left by an earlier call before runnable replaces handler
            // and animateViewPager; the old Runnable would otherwise go on advancing beside the
            // new one. On the first call handler is still null, so nothing is cancelled.
            if (handler != null) {
                if (!stopSliding) {
                    stopSliding = true;
                    handler.removeCallbacks(animateViewPager);
                }
            }
            stopSliding = false;
            // runnable must run first: it creates the Handler that the next line posts to, and on
            // the first call handler is null until then.
            runnable(bannerList.size());
            handler.postDelayed(animateViewPager, 3000);

            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Stops the parent views from taking over the drag, so a horizontal swipe
                    // stays with the pager.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            if (handler != null) {
                                if (!stopSliding) {
                                    stopSliding = true;
                                    handler.removeCallbacks(animateViewPager);
                                }
                            }
                            break;
                        // Once the finger lifts, sliding resumes after 5 seconds, longer than the
                        // normal 3, so the user sees the chosen page. An advance still pending
                        // after a tap with no drag is replaced, so only one timer runs.
                        case MotionEvent.ACTION_UP:
                            stopSliding = false;
                            handler.removeCallbacks(animateViewPager);
                            handler.postDelayed(animateViewPager, 5000);
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the ViewPager still handles
                    // the swipe itself.
                    return false;
                }
            });
        }
    }

    /**
     * Needs mInterstitialAdMob to exist already, which is why onCreate calls createAdmobFullAd
     * before this.
     */
    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    /**
     * Opens the link held in Globals.accountLink, which SplashActivity fills from the cached
     * "ac_link" value. If no app can handle the link, a toast is shown instead of letting the
     * exception escape.
     */
    private void moreapp() {
        Uri uri = Uri.parse(Globals.accountLink);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    private void requestAppList() {
        objBannerListParser.SelectBanner(this, "app_link/iscon_banner/");
    }

    /**
     * Decodes the banner image resource and writes it as image.png in the external cache,
     * replacing the previous copy. It then sends that file together with this app's store link
     * through a share chooser. Any write failure is rethrown as a RuntimeException.
     */
    private void share() {
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.banner);
        File file = new File(this.getExternalCacheDir() + "/image.png");
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect here.
            icon.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(share, "Share Image using"));
    }

    /**
     * Builds the interstitial with the ad unit id from resources. Closing an ad starts a new load,
     * because each loaded interstitial is shown once, so the next show needs a fresh one.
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

    /**
     * If no ad has finished loading, nothing is shown and the caller goes on as usual.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    /**
     * Offline fallback. It expects a JSON object whose "data" array holds the banners. An empty
     * preference does nothing; malformed JSON or a missing "data" array is only logged, and the
     * slider stays unchanged. An empty array stores an empty list, which SetSlider then ignores.
     */
    private void showMoreApps() {
        //read cached banner JSON from preferences
        String appListJSON = Globals.getPrefString(this, "banner_json");
        if (!TextUtils.isEmpty(appListJSON)) {
            try {
                JSONObject jsonObject = new JSONObject(appListJSON);
                JSONArray array = jsonObject.getJSONArray("data");

                if (array.length() != 0) {
                    Globals.bannerAppList = objBannerListParser.SetAppListPropertiesFromJSONArray(array);
                    SetSlider(Globals.bannerAppList);
                } else {
                    Globals.bannerAppList = new ArrayList<>();
                    SetSlider(Globals.bannerAppList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null list is stored as an empty list, so Globals.bannerAppList is never null after this
     * callback.
     */
    @Override
    public void OnAppListBannerReceived(ArrayList<AppList> bannerList) {

        if (bannerList != null) {
            Globals.bannerAppList = bannerList;
        } else {
            Globals.bannerAppList = new ArrayList<>();
        }

        SetSlider(Globals.bannerAppList);
    }

    /**
     * Opens this app's page through the market: scheme, with a toast if no app handles that
     * scheme.
     */
    public void gotoStore() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(intent);

        } catch (android.content.ActivityNotFoundException anfe) {

            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivstart:
                // The ad is shown only after the next screen has been requested. If no ad is
                // loaded, the user simply lands on that screen.
                startActivity(new Intent(this, iscon.dev.groupslinkforwhatsapp.Group_Links.MainActivity.class));
                showAdmobInterstitial();
                break;
            case R.id.ll_more:
                // Opening the account page is blocked with a toast when Globals.CheckNet reports
                // no connection.
                if (Globals.CheckNet(MainActivity.this)) {
                    moreapp();
                } else {
                    Toast.makeText(MainActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_privacypolicy:
                startActivity(new Intent(this, WebActivity.class));
                break;
            case R.id.ll_rate:
                gotoStore();
                break;
            case R.id.ll_share:
                share();
                break;
        }
    }

    /**
     * Only wires up views, listeners and the ad here. Banner loading starts from setNetworkdetail.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();

        objBannerListParser = new BannerListParser();
        viewPager = findViewById(R.id.viewPager);
        circlePageIndicator = findViewById(R.id.circlePageIndicator);
        startButton = findViewById(R.id.ivstart);
        moreAppsLayout = findViewById(R.id.ll_more);
        shareLayout = findViewById(R.id.ll_share);
        privacyPolicyLayout = findViewById(R.id.iv_privacypolicy);
        rateLayout = findViewById(R.id.ll_rate);

        startButton.setOnClickListener(MainActivity.this);
        privacyPolicyLayout.setOnClickListener(MainActivity.this);
        moreAppsLayout.setOnClickListener(MainActivity.this);
        shareLayout.setOnClickListener(MainActivity.this);
        rateLayout.setOnClickListener(MainActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops auto-advance while the screen is hidden; setting the flag also makes a task that
        // is already running skip its repost.
        if (handler != null && animateViewPager != null) {
            stopSliding = true;
            handler.removeCallbacks(animateViewPager);
        }

        // Paired with the registration in onResume. A new receiver is created on every resume, so
        // each pause removes the one registered last.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);

        registerReceiver(mNetworkBroadcastReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    // Builds the task that advances the pager every few seconds, wrapping to the first page
    public void runnable(final int size) {
        // Creates a new Handler on each call, bound to the calling thread; SetSlider calls this on
        // the main thread.
        handler = new Handler();
        animateViewPager = new Runnable() {
            public void run() {
                if (!stopSliding) {
                    // Wraps from the last page to the first. With 4 banners, page 3 goes to 0, and
                    // page 1 goes to 2.
                    if (viewPager.getCurrentItem() == size - 1) {
                        viewPager.setCurrentItem(0, true);
                    } else {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    }
                    // Posts itself again, so a single post in SetSlider keeps the pages turning
                    // every 3 seconds until stopSliding is set.
                    handler.postDelayed(animateViewPager, 3000);
                }
            }
        };
    }

    /**
     * When online, a list already in memory is shown at once and a fresh one is still requested;
     * when offline, the cached preference JSON is used. Globals.bannerAppList must not be null
     * here.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            if (Globals.bannerAppList.size() > 0) {
                SetSlider(Globals.bannerAppList);
            }
            requestAppList();
        } else {
            showMoreApps();
        }
    }

    /**
     * Holds the list passed to addAll, not a copy, and needs addAll before getCount is called.
     */
    public class SlidePagerAdapter extends FragmentStatePagerAdapter {
        private List<AppList> lstBannerMaster;

        public SlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addAll(List<AppList> lstBannerMaster) {
            this.lstBannerMaster = lstBannerMaster;
        }

        @Override
        public int getCount() {
            return lstBannerMaster.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each position gets a new fragment carrying its AppList; the state adapter can
            // destroy and rebuild these as pages scroll away.
            return SliderFragment.createInstance(lstBannerMaster.get(position));
        }
    }

    /**
     * Pages leaving to the left slide normally, while the page coming in from the right stays in
     * place, fading and shrinking behind the current page.
     */
    public class DepthPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 0) { // [-1,0]
                // Use the default slide transition when moving to the left page
                view.setAlpha(1);
                // Resets values a view may keep from an earlier right-side pass, since pages are
                // reused as they move between positions.
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);

            } else if (position <= 1) { // (0,1]
                // Fade the page out.
                view.setAlpha(1 - position);

                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);

                // Scale the page down (between MIN_SCALE and 1)
                float scaleFactor = MIN_SCALE
                        + (1 - MIN_SCALE) * (1 - Math.abs(position));
                // Example: at position 0.5, alpha is 0.5, scale is 0.75 + 0.25 × 0.5 = 0.875, and
                // the view is shifted left by half its width.
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }
}
