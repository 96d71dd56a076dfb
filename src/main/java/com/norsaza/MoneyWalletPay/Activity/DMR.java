/*
 * Opens a WebView that logs in to a payments web page by POSTing the username and password stored
 * in the "mypref" preferences. Every link is kept inside that view. Leaving with back takes two
 * presses within one second.
 */
package com.norsaza.MoneyWalletPay.Activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norsaza.MoneyWalletPay.R;

import java.nio.charset.StandardCharsets;

public class DMR extends AppCompatActivity {
       String userName, password;

    @Override
    public void onBackPressed() {
        // A second press while the flag is still set leaves the screen normally.
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }

        backPressedOnce = true;
        Toast.makeText(this, "Please click Back again", Toast.LENGTH_SHORT).show();

        // Clears the flag after 1000 ms, so two presses further apart than that each show the
        // toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmr);



        LoginActivity.prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // The guard tests "nameKey" but reads "userKey" and "passwordKey". When "nameKey" is
        // absent, both fields stay null.
        if (LoginActivity.prefs.contains("nameKey")) {
            userName = LoginActivity.prefs.getString("userKey", "");
            password = LoginActivity.prefs.getString("passwordKey", "");
        }


        // Uri.encode percent-encodes each value, so an "&" or "=" in a password cannot split the
        // form. For example, "a&b" is sent as "a%26b".
        String postData = "username=" + Uri.encode(userName) + "&" + "password=" + Uri.encode(password);
        WebView webview = (WebView) findViewById(R.id.webView);

        webview.setWebViewClient(new MyWebViewClient());
        WebSettings settings = webview.getSettings();
        // JavaScript is enabled so scripts on the loaded pages can run.
        settings.setJavaScriptEnabled(true);
        settings.setDisplayZoomControls(true);
        // The login goes in the POST body, not in the address.
        webview.postUrl("https://payments.example/native/Ddemr/login.php", postData.getBytes(StandardCharsets.UTF_8));
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // keep every link inside this WebView
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Starts false, so the first back press always shows the toast instead of leaving.
     */
    boolean backPressedOnce = false;
}
