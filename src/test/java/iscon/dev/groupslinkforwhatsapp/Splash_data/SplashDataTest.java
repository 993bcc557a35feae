/*
 * Exercises the promotion screens against StubServer. It covers the launch path past the
 * interstitial ad, the splash and exit app grids with their offline caches, push registration, the
 * privacy page, the rate dialog and the exit result, the banner carousel, and the menu links.
 * Screens here load their lists only after the connectivity broadcast, so tests open a screen,
 * call networkChanged, then wait for the grid or pager to get an adapter. Replies are cached under
 * splash_json, exit_json and banner_json, and the offline tests seed those keys directly.
 */
package iscon.dev.groupslinkforwhatsapp.Splash_data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import iscon.dev.groupslinkforwhatsapp.AppRun;
import iscon.dev.groupslinkforwhatsapp.R;
import iscon.dev.groupslinkforwhatsapp.Splash_data.activity.AnimActivity;
import iscon.dev.groupslinkforwhatsapp.Splash_data.activity.ExitActivity;
import iscon.dev.groupslinkforwhatsapp.Splash_data.activity.MainActivity;
import iscon.dev.groupslinkforwhatsapp.Splash_data.activity.SplashActivity;
import iscon.dev.groupslinkforwhatsapp.Splash_data.activity.WebActivity;
import iscon.dev.groupslinkforwhatsapp.Splash_data.gcm.RegistrationIntentService;
import iscon.dev.groupslinkforwhatsapp.Splash_data.global.Globals;
import iscon.dev.groupslinkforwhatsapp.Splash_data.modal.AppList;
import iscon.dev.groupslinkforwhatsapp.Splash_data.parser.AppListJSONParser;
import iscon.dev.groupslinkforwhatsapp.Splash_data.parser.BannerListParser;

import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashDataTest extends AppRun {

    private Application app;

    @Before
    public void freshProcess() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Globals keeps this state in statics, so each test puts it back to a first launch's
        // values. accountLink and privacyPolicy are left as the last reply set them.
        Globals.APP_ID = "1";
        Globals.isRate = false;
        Globals.splashAppList = new ArrayList<>();
        Globals.exitAppList = new ArrayList<>();
        Globals.bannerAppList = new ArrayList<>();
        // With no load error the interstitial loads; the launch test sets an error for its no fill
        // run.
        InterstitialAd.loadError = null;
    }

    private <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static int count(GridView grid) {
        // Returning -1 when there is no adapter tells a list that was never loaded apart from a
        // loaded empty one, which counts 0.
        return grid.getAdapter() == null ? -1 : grid.getAdapter().getCount();
    }

    private String nextView() {
        Intent intent = AppRun.nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void launchReachesSplashThroughTheAdPastAFailedAdAndDirectlyOffline() {
        // Each run opens a new AnimActivity. Offline is the last run because nothing here turns
        // the network back on.
        for (String run : new String[]{"ad", "no fill", "offline"}) {
            InterstitialAd.loadError = run.equals("no fill") ? 3 : null;
            if (run.equals("offline")) {
                AppRun.goOffline();
            }
            AnimActivity anim = open(AnimActivity.class);
            // In all three cases, two seconds of looper time are enough for SplashActivity to be
            // started and AnimActivity to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(run, SplashActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
            assertTrue(anim.isFinishing());
        }
    }

    @Test
    public void splashGridComesFromTheServerAndOfflineFromItsCache() throws Exception {
        SplashActivity splash = open(SplashActivity.class);
        AppRun.networkChanged();
        GridView grid = splash.findViewById(R.id.rvAppList);
        assertTrue(AppRun.waitFor(() -> count(grid) == 3));
        assertEquals("Photo Frames", ((AppList) grid.getAdapter().getItem(1)).getAppName());
        // The server's reply is cached whole under splash_json, and its ac_link replaces
        // Globals.accountLink.
        assertTrue(Globals.getPrefString(app, "splash_json").contains("Love Quotes"));
        assertEquals("http://apps.example/developer/iscon", Globals.accountLink);
        // SplashAppListAdapter.getView sets each row's click listener, so clicking a freshly built
        // row is enough.
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals("http://apps.example/app/photo-frames", nextView());

        // Clearing the in-memory list ensures the offline grid can come only from the cached
        // reply.
        Globals.splashAppList = new ArrayList<>();
        AppRun.goOffline();
        SplashActivity offline = open(SplashActivity.class);
        AppRun.networkChanged();
        GridView cached = offline.findViewById(R.id.rvAppList);
        // No wait is needed: offline, the cache is parsed during the broadcast itself, and the
        // items keep the reply's order.
        assertEquals(3, count(cached));
        assertEquals("Love Quotes", ((AppList) cached.getAdapter().getItem(2)).getAppName());
    }

    @Test
    public void pushRegistrationSetsTheTokenPreference() throws Exception {
        open(SplashActivity.class);
        AppRun.networkChanged();
        // The first splash start with a network starts the registration service.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        // The service is run here because Robolectric only records the start.
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().startCommand(0, 1);
        assertTrue(AppRun.waitFor(() -> Globals.getPrefBoolean(app, "token")));

        open(SplashActivity.class);
        AppRun.networkChanged();
        // Once the token preference is set, a new splash starts no service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void privacyPolicyShowsTheLinkTheServerSent() throws Exception {
        SplashActivity splash = open(SplashActivity.class);
        AppRun.networkChanged();
        // Waiting for the grid ensures the server's reply, with its privacy link, has arrived.
        assertTrue(AppRun.waitFor(() -> count(splash.findViewById(R.id.rvAppList)) == 3));
        splash.findViewById(R.id.llPrivacyPolicy).performClick();
        Intent intent = AppRun.nextStarted();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // WebActivity's content view is the WebView itself, so it is the first child of the
        // content frame.
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://apps.example/pages/privacy.html", shadowOf(page).getLastLoadedUrl());

        // The promotion MainActivity's privacy icon opens the same WebActivity.
        open(MainActivity.class).findViewById(R.id.iv_privacypolicy).performClick();
        assertEquals(WebActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }

    @Test
    public void exitScreenRatesListsAppsAndClosesSplashOnlyOnYes() throws Exception {
        SplashActivity splash = open(SplashActivity.class);
        splash.onBackPressed();
        // Pressing back on splash starts ExitActivity for a result, with request code 1010.
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(1010, request.requestCode);
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, request.intent).setup().get();
        // With isRate false in both the static and the preferences, the exit screen opens with the
        // rate dialog.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // Five stars closes the dialog, records isRate and opens the store page.
        rate.findViewById(R.id.txtRate5Star).performClick();
        assertFalse(rate.isShowing());
        assertTrue(Globals.getPrefBoolean(app, "isRate"));
        assertEquals("market://details?id=iscon.dev.groupslinkforwhatsapp", nextView());

        AppRun.networkChanged();
        GridView grid = exit.findViewById(R.id.rvAppList);
        // The exit grid comes from its own request and holds two apps.
        assertTrue(AppRun.waitFor(() -> count(grid) == 2));
        assertEquals("Stickers", ((AppList) grid.getAdapter().getItem(1)).getAppName());
        exit.findViewById(R.id.llRateUs).performClick();
        assertEquals("market://details?id=iscon.dev.groupslinkforwhatsapp", nextView());

        // Yes finishes the exit screen with a result that makes the splash screen finish too.
        exit.findViewById(R.id.txtYes).performClick();
        assertTrue(exit.isFinishing());
        shadowOf(splash).receiveResult(request.intent, shadowOf(exit).getResultCode(), null);
        assertTrue(splash.isFinishing());

        // With the static cleared, the stored isRate preference alone keeps a new exit screen from
        // showing the dialog, so the latest dialog is still the first one.
        Globals.isRate = false;
        SplashActivity again = open(SplashActivity.class);
        ExitActivity noExit = open(ExitActivity.class);
        assertEquals(rate, ShadowDialog.getLatestDialog());
        // No finishes the exit screen, but its result leaves the splash screen open.
        noExit.findViewById(R.id.txtNo).performClick();
        assertTrue(noExit.isFinishing());
        shadowOf(again).receiveResult(request.intent, shadowOf(noExit).getResultCode(), null);
        assertFalse(again.isFinishing());
    }

    @Test
    public void dislikeOnlyClosesTheRateDialogWhichShowsOncePerProcess() {
        open(ExitActivity.class);
        Dialog rate = ShadowDialog.getLatestDialog();
        // Dislike closes the dialog without recording a rating or opening anything.
        rate.findViewById(R.id.txtDislike).performClick();
        assertFalse(rate.isShowing());
        assertFalse(Globals.getPrefBoolean(app, "isRate"));
        assertNull(AppRun.nextStarted());
        open(ExitActivity.class);
        // The second exit screen shows no dialog, even though the preference was never set.
        assertEquals(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannerCarouselShowsTheServersBannersAdvancesAndOpensOnTap() throws Exception {
        MainActivity main = open(MainActivity.class);
        AppRun.networkChanged();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The server sends two banners, and the reply is cached under banner_json.
        assertTrue(AppRun.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
        assertTrue(Globals.getPrefString(app, "banner_json").contains("photo-frames.png"));
        assertEquals(0, pager.getCurrentItem());
        // The carousel advances every 3 s and wraps from the last page, 1, back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, pager.getCurrentItem());
        // Each page is tagged with its banner image name, so the tap finds that page's view.
        pager.findViewWithTag("photo-frames.png").performClick();
        assertEquals("http://apps.example/app/photo-frames", nextView());

        // The pager's listener hears the taps the pager takes itself, as while a page slides:
        // after one with no drag, the next advance comes 5 s later and the pending one is dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View.OnTouchListener touch = shadowOf(pager).getOnTouchListener();
        long now = SystemClock.uptimeMillis();
        touch.onTouch(pager, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 10, 0));
        touch.onTouch(pager, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 160, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Traced: idling 3 s moved the pager to page 1 and scheduled the next advance 3 s later.
        // The touch drops that advance, so after 4 s the pager is still on 1, and after 5 s it
        // wraps to 0.
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void menuOpensMoreAppsRateAndShare() throws Exception {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.ll_more).performClick();
        // More apps opens the developer link held in Globals, whatever the last reply set it to.
        assertEquals(Globals.accountLink, nextView());
        main.findViewById(R.id.ll_rate).performClick();
        assertEquals("market://details?id=iscon.dev.groupslinkforwhatsapp", nextView());
        main.findViewById(R.id.ll_share).performClick();
        // Share goes through a chooser that wraps a send intent whose text ends with the store id.
        // It also writes image.png into the external cache folder.
        Intent chooser = AppRun.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=iscon.dev.groupslinkforwhatsapp"));
        assertTrue(new File(main.getExternalCacheDir(), "image.png").length() > 0);

        AppRun.goOffline();
        main.findViewById(R.id.ll_more).performClick();
        // Offline, More apps only shows a toast and starts nothing.
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.nextStarted());
    }

    // Through each screen's offline cache.
    @Test
    public void connectivityBroadcastMakesEachScreenLoadItsList() {
        // The cached replies are seeded directly, each with one app, and the cached ac_link is
        // empty.
        String apps = "{\"ac_link\":\"\",\"data\":[{\"application_name\":\"Cached\",\"application_link\":\"l\",\"icon_link\":\"\"}]}";
        Globals.setPrefString(app, "splash_json", apps);
        Globals.setPrefString(app, "exit_json", apps);
        Globals.setPrefString(app, "banner_json", "{\"data\":[{\"application_name\":\"B\",\"application_link\":\"l\",\"banner\":\"\"}]}");
        Globals.isRate = true;
        Globals.accountLink = "kept";
        AppRun.goOffline();
        GridView splash = open(SplashActivity.class).findViewById(R.id.rvAppList);
        GridView exit = open(ExitActivity.class).findViewById(R.id.rvAppList);
        ViewPager pager = open(MainActivity.class).findViewById(R.id.viewPager);
        // Offline and before the broadcast, no screen has built its list yet.
        assertEquals(-1, count(splash));
        assertEquals(-1, count(exit));
        assertNull(pager.getAdapter());

        AppRun.networkChanged();
        // After one broadcast, each screen holds the single cached item.
        assertEquals(1, count(splash));
        assertEquals(1, count(exit));
        assertEquals(1, pager.getAdapter().getCount());
        // An empty cached ac_link does not replace the developer link.
        assertEquals("kept", Globals.accountLink);
    }

    @Test
    public void offlineCacheWithAnEmptyArrayGivesAnEmptyGridAndBadJsonLeavesItEmpty() {
        AppRun.goOffline();
        Globals.setPrefString(app, "splash_json", "{\"data\":[]}");
        Globals.setPrefString(app, "exit_json", "not json");
        GridView splash = open(SplashActivity.class).findViewById(R.id.rvAppList);
        GridView exit = open(ExitActivity.class).findViewById(R.id.rvAppList);
        AppRun.networkChanged();
        // An empty cached array still sets an adapter with zero rows, while unparsable text sets
        // none.
        assertEquals(0, count(splash));
        assertEquals(-1, count(exit));
    }

    @Test
    public void serverErrorGivesAnEmptyGridAndNoCache() throws Exception {
        Globals.APP_ID = "unknown";
        GridView grid = open(SplashActivity.class).findViewById(R.id.rvAppList);
        AppRun.networkChanged();
        // With an unknown app id the server answers with an error. The grid gets an empty adapter
        // and nothing is cached.
        assertTrue(AppRun.waitFor(() -> count(grid) == 0));
        assertEquals("", Globals.getPrefString(app, "splash_json"));
    }

    @Test
    public void parsersGiveNullForAMissingKeyAndAnEmptyListForAnEmptyArray() throws Exception {
        JSONArray iconOnly = new JSONArray("[{\"application_name\":\"a\",\"application_link\":\"b\",\"icon_link\":\"c\"}]");
        // The app parser needs icon_link and the banner parser needs banner. A missing key gives
        // null for the whole list, and an empty array gives an empty list.
        assertEquals(1, new AppListJSONParser().SetAppListPropertiesFromJSONArray(iconOnly).size());
        assertNull(new BannerListParser().SetAppListPropertiesFromJSONArray(iconOnly));
        assertNull(new AppListJSONParser().SetAppListPropertiesFromJSONArray(new JSONArray("[{\"application_name\":\"a\"}]")));
        assertEquals(0, new BannerListParser().SetAppListPropertiesFromJSONArray(new JSONArray()).size());
    }
}
