/*
 * Opens a portal page inside a WebView, signing in by POSTing the stored user key and password,
 * but only once location access is in place. onCreate builds the form-encoded login, then either
 * asks for fine location or goes straight to checkGpsEnabled. The permission answer (request code
 * 99) and the return from location settings (request code 98) both lead back to checkGpsEnabled.
 * That method loads the page once GPS is on, or keeps prompting until the user cancels and the
 * activity closes. Once loaded, the WebChromeClient hands the device location only to pages on the
 * portal's secure host.
 */
package com.norsaza.MoneyWalletPay.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.nio.charset.StandardCharsets;

public class AepsWebviewActivity extends AppCompatActivity {

    /**
     * loginQuery is built once in onCreate and reused by every call to loadAepsWebView.
     */
    String userKey, password, loginQuery;

    /**
     * Runs again after every visit to settings, so the prompt reappears until GPS is turned on or
     * Cancel closes the activity.
     */
    private void checkGpsEnabled() {

        LocationManager lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;

        try {
            // If the lookup throws, gps_enabled stays false and the user gets the same prompt as
            // when GPS is off.
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (!gps_enabled) {

            // notify user
            new AlertDialog.Builder(this)
                    .setMessage("GPS Enable")
                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                            // GPS is checked again when the user comes back (onActivityResult)
                            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 98);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                            finish();
                        }
                    })
                    .show();
        } else {
            loadAepsWebView();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadAepsWebView() {
        // The WebView is built in code and becomes the whole content view only after the POST
        // starts; until then the activity has no layout.
        WebView wv = new WebView(this);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDefaultTextEncodingName("utf-8");
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link, whatever host it points to, is loaded in this same WebView rather
                // than handed to another app. Returning true stops the default handling after
                // loadUrl.
                view.loadUrl(url);
                return true;
            }
        });
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Only the portal's own pages get the location.
                Uri page = Uri.parse(origin);
                callback.invoke(origin, "https".equals(page.getScheme()) && "www.portal.example".equals(page.getHost()), false);
            }
        });
        // The login goes in the POST body, not in the address.
        wv.postUrl("https://www.portal.example/aeps.php", loginQuery.getBytes(StandardCharsets.UTF_8));
        setContentView(wv);
    }

    public boolean requestLocationPermission() {
        // Request Permission
        if (ContextCompat.checkSelfPermission(AepsWebviewActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The rationale dialog appears only after an earlier denial, and tapping ok asks
            // again. Without a rationale, the system prompt is shown directly.
            if (ActivityCompat.shouldShowRequestPermissionRationale(AepsWebviewActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AepsWebviewActivity.this);
                alertDialog.setTitle("Location Permission");
                alertDialog.setMessage("Please Allow Location Permission");
                alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ActivityCompat.requestPermissions(AepsWebviewActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);
                    }
                });
                AlertDialog dialog = alertDialog.create();
                dialog.show();
            } else {
                ActivityCompat.requestPermissions(AepsWebviewActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);
            }
            // false means a request is pending and the answer will arrive in
            // onRequestPermissionsResult. true means access is already held.
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LoginActivity.prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        if (LoginActivity.prefs.contains("nameKey")) {
            userKey = LoginActivity.prefs.getString("userKey", "");
            password = LoginActivity.prefs.getString("passwordKey", "");
        }
        // Uri.encode percent-escapes reserved characters, so a value cannot split the form fields.
        // For example, a password a&b=c is sent as a%26b%3Dc.
        loginQuery = "username=" + Uri.encode(userKey) + "&password=" + Uri.encode(password);

        // Before Android 6.0 location access is granted at install, so the runtime request is
        // skipped and GPS is checked at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request Permission
            requestLocationPermission();
        } else {
            // Permission available, check GPS
            checkGpsEnabled();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored: the provider state is read again on every return that carries
        // code 98.
        if (requestCode == 98) {
            checkGpsEnabled();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 99:
                // grantResults can be empty when the request is interrupted. A denial or an empty
                // result does nothing further, so the page is not loaded.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // check whether location permission is granted or not
                    if (ContextCompat.checkSelfPermission(AepsWebviewActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        checkGpsEnabled();
                    }
                }
        }
    }
}
