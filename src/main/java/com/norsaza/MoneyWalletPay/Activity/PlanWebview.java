/*
 * Shows a web page of plans for the operator and number held in PrepaidActivity's static fields,
 * and lets that page pass a chosen value back through a JavaScript bridge registered as
 * "MyFunction". When the page calls onButtonClick, the value is stored in
 * PrepaidActivity.defaultAmount and this screen finishes. Back must be pressed twice within one
 * second to leave.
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

public class PlanWebview extends AppCompatActivity {

    WebView webView;
    /**
     * Set by the first back press and cleared by a delayed task one second later; a second press
     * while it is true exits.
     */
    boolean exitPending = false;
    String userName, password;

    @Override
    public void onBackPressed() {
        if (exitPending) {
            super.onBackPressed();
        } else {

            exitPending = true;
            Toast.makeText(this, "Please click Back again", Toast.LENGTH_SHORT).show();
            // The Handler is created on the main thread, so the reset runs there as well, on the
            // same thread that reads the flag.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 1000);
        }
    }


    public class WebAppInterface {
        Context context;

        /** Instantiate the interface and set the context */
        WebAppInterface(Context context) {
            this.context = context;
        }

        /** Takes the plan value chosen on the web page and closes this screen */
        @JavascriptInterface
        public void onButtonClick(String value) {
            // Runs when page script calls MyFunction.onButtonClick, on a WebView background thread
            // rather than the main thread.
            Log.e("value",value);
            PrepaidActivity.defaultAmount = value;
            finish();
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plans_webview);

        // Reopens the same "mypref" file the other screens use and republishes it through
        // LoginActivity.prefs.
        LoginActivity.prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        if (LoginActivity.prefs.contains("nameKey")) {
            userName = LoginActivity.prefs.getString("userKey", "");
            password = LoginActivity.prefs.getString("passwordKey", "");
        }
        String postData = "username=" + userName + "&password=" + password;
        webView = (WebView) findViewById(R.id.webView);
        // The bridge is added, and JavaScript enabled, before loadUrl, because injected objects
        // appear only on the next page load.
        webView.addJavascriptInterface(new WebAppInterface(this), "MyFunction");
        webView.getSettings().setJavaScriptEnabled(true);
        // Operator and mobile come from PrepaidActivity's static fields and are appended to the
        // query string as they are.
        webView.loadUrl("https://www.rechargeportal.example/native/check_plan.php?operator="+PrepaidActivity.operatorCode+"&mobile="+PrepaidActivity.offerNumber);
    }
}
