/*
 * Loads the survey widget page into a WebView with JavaScript enabled. The address is built from
 * the portal URL, the in-memory app token and the stored user id. Its WebViewClient shows the
 * progress bar from page start to page finish and turns load errors into toasts. Because a
 * WebViewClient is set and URL loading is not overridden, links followed inside the page open in
 * this same WebView rather than in another app.
 */
package com.peldera.peldera_library;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the survey widget page for the app token and user id held by Offers_peldera.
 */
public class WebViewActivity extends AppCompatActivity {

    WebView webView ;
    ProgressBar progressBar ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        try {
            // getSupportActionBar returns null when the theme has no action bar, and the catch
            // absorbs the resulting exception.
            this.getSupportActionBar().hide();
        }catch (Exception e){e.printStackTrace();}
        webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        progressBar = findViewById(R.id.progress_bar_coins);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The toast shows the WebView's own error description text.
                Toast.makeText(WebViewActivity.this,description,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });


        // Token and user id come from Offers_peldera, so initialize must have run before this
        // screen opens.
        webView.loadUrl(Offers_peldera.getPortalUrl()+"/survey_widget/w/"+ Offers_peldera.getDaddy_app_token()+"/"+ Offers_peldera.getUserId());
    }
}
