/*
 * Shows the operator's plan list in a WebView and hands the chosen plan back to DTHActivity. The
 * page is loaded with DTHActivity.operatorCode as a query value. Its JavaScript calls the bridge
 * registered under the name "MyFunction", and onButtonClick stores the value in
 * DTHActivity.selectedPlan and finishes this screen, so DTHActivity.onResume fills the amount.
 * Back must be pressed twice within one second to leave.
 */
package com.norsaza.MoneyWalletPay.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norsaza.MoneyWalletPay.R;

public class DTHPlanWebView extends AppCompatActivity {

    String userName, password;
    WebView webView;
    /**
     * Set by the first back press and cleared by a task posted to run 1000 ms later; a second
     * press before then leaves the screen.
     */
    boolean backPressPending = false;

    @Override
    public void onBackPressed() {
        if (backPressPending){
            super.onBackPressed();
            return;
        }
        backPressPending = true;
        Toast.makeText(this, "Please click Back again", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressPending = false;
            }
        }, 1000);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plans_webview);
        LoginActivity.prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        if (LoginActivity.prefs.contains("nameKey")) {
            userName = LoginActivity.prefs.getString("userKey", "");
            password = LoginActivity.prefs.getString("passwordKey", "");
        }
        final String postData = "username=" + userName + "&password=" + password;

        webView = (WebView) findViewById(R.id.webView);
        // WebView settings
        JsBridge jsBridge = new JsBridge(DTHPlanWebView.this);
        // Page scripts reach JsBridge under this name. JavaScript is enabled on the next line so
        // the page can call it.
        webView.addJavascriptInterface(jsBridge, "MyFunction");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://service.example/native/check_dth_plan.php?operator=" + DTHActivity.operatorCode);
    }

    public class JsBridge {

        Context context;

        // Instantiate the interface and set the context
        JsBridge(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void onButtonClick(String value) {
            Toast.makeText(context, value, Toast.LENGTH_SHORT).show();
            Log.e("value", value);
            DTHActivity.selectedPlan = value;
            finish();
        }
    }
}
