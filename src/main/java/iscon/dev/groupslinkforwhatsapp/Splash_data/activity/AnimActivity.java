/*
 * Splash step that runs a two-second circular progress animation and then moves on to
 * SplashActivity. When the delay ends, it checks connectivity. With a connection it loads an
 * interstitial, and its listener shows the ad once loaded. Closing the ad or a failed load opens
 * SplashActivity and finishes this activity. Without a connection it opens SplashActivity at once
 * and hides the bar.
 */
package iscon.dev.groupslinkforwhatsapp.Splash_data.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import iscon.dev.groupslinkforwhatsapp.R;
import iscon.dev.groupslinkforwhatsapp.Splash_data.global.Globals;

public class AnimActivity extends AppCompatActivity {
    private CircularProgressBar progress;
    private InterstitialAd mInterstitialAd;
    /**
     * Loads an interstitial whose listener shows it once loaded and opens SplashActivity when it
     * is closed or fails to load.
     */
    private void showFullAdGoogle() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_inter));

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        Log.e("AnimActivity", "onAdLoaded: " + mInterstitialAd);
        mInterstitialAd.setAdListener(new AdListener() {

            public void onAdClosed() {
                super.onAdClosed();
                Intent i = new Intent(AnimActivity.this, SplashActivity.class);
                startActivity(i);
                finish();
            }

            public void onAdLoaded() {
                showInterstitial();

            }

            public void onAdFailedToLoad(int errorCode) {
                // A failed load reuses the close path, so the user still reaches SplashActivity
                // when no ad arrives.
                onAdClosed();
            }

        });
    }

    private void showInterstitial() {
        // Guards show() so it only runs on an ad that has actually finished loading.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            Log.e("AnimActivity", "onAdshow: " + mInterstitialAd);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anim);
        progress = findViewById(R.id.progress);
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (Globals.CheckNet(AnimActivity.this))
                {
                    showFullAdGoogle();
                }
                else {
                    Intent i = new Intent(AnimActivity.this, SplashActivity.class);
                    startActivity(i);
                    finish();
                    progress.setVisibility(View.GONE);
                }}
        };
        progress.setVisibility(View.VISIBLE);
        // The bar's 2000 ms animation matches the delay below, so it reaches 100 just as the
        // runnable fires.
        progress.setProgressWithAnimation(100, 2000);
        handler.postDelayed(runnable, 2000);
    }

}
