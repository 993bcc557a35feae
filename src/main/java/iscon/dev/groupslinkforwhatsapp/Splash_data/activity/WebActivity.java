/*
 * Builds its whole layout as a single WebView and loads whatever privacy link Globals holds when
 * the activity is created.
 */
package iscon.dev.groupslinkforwhatsapp.Splash_data.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import iscon.dev.groupslinkforwhatsapp.Splash_data.global.Globals;

/**
 * Shows the privacy policy page whose link the server sent last.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Links inside the page stay in this WebView instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // The link is read at create time, so a link that arrives later is seen only by the next
        // WebActivity.
        webView.loadUrl(Globals.privacyPolicy);
    }
}
