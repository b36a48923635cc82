/*
 * Opens the site named by the oursite string in a WebView with JavaScript and DOM storage enabled,
 * and saves neither passwords nor form data.
 */
package com.solterio.quran.aboukhater;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class webviewactivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webviewactivity);

        WebView myWebView = findViewById(R.id.web);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        myWebView.loadUrl(getString(R.string.oursite));
        myWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(true);
        // A plain WebViewClient keeps clicked links inside this view instead of handing them to an
        // external browser.
        myWebView.setWebViewClient(new WebViewClient());

        // The same settings object is fetched again. Enabling JavaScript a second time has no
        // further effect.
        WebSettings webViewSettings = myWebView.getSettings();
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setAllowContentAccess(true);
        webViewSettings.setDomStorageEnabled(true);

    }
}
