/*
 * Follows the AEPS button from the home screen through the location permission request, the GPS
 * prompt and the settings round trip to the page, which must be loaded by POST with the saved
 * login and must grant geolocation only to its own origin. A final launch with GPS off checks that
 * cancelling the prompt closes the screen.
 */
package com.norsaza.MoneyWalletPay.Activity;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norsaza.MoneyWalletPay.AppTestBase;
import com.norsaza.MoneyWalletPay.PostingWebViewShadow;
import com.norsaza.MoneyWalletPay.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The AEPS page. */
@Config(shadows = PostingWebViewShadow.class)
public class AepsWebviewActivityTest extends AppTestBase {

    @Test
    public void asksForLocationChecksGpsAndOpensThePageWithTheSavedLogin() {
        signInRetailer();
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS starts off so that granting the permission leads to the enable prompt.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.btn_aeps);
        // Built from the intent MainActivity started, so the screen gets the same intent a real
        // tap would give it.
        AepsWebviewActivity aeps = Robolectric.buildActivity(AepsWebviewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        String[] asked = shadowOf(aeps).getLastRequestedPermission().requestedPermissions;
        assertEquals(ACCESS_FINE_LOCATION, asked[0]);
        Dialog before = latestDialog();
        aeps.onRequestPermissionsResult(99, asked, new int[] {PackageManager.PERMISSION_DENIED});
        // A denied result must show no new dialog.
        assertSame(before, latestDialog());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        aeps.onRequestPermissionsResult(99, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("GPS Enable", ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        confirm();
        Intent settings = shadowOf(aeps).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With GPS now on, a cancelled settings result must still open the page.
        shadowOf(aeps).receiveResult(settings, Activity.RESULT_CANCELED, null);
        WebView web = (WebView) ((ViewGroup) aeps.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.portal.example/aeps.php username=9876500003&password=retail123",
                PostingWebViewShadow.posted(web));
        // No URL was loaded by GET; the page was only posted.
        assertNull(shadowOf(web).getLastLoadedUrl());
        boolean[] allowed = new boolean[2];
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // Only the portal's own origin may use geolocation; the other origin is refused.
        chrome.onGeolocationPermissionsShowPrompt("https://www.portal.example/", (origin, allow, retain) -> allowed[0] = allow);
        chrome.onGeolocationPermissionsShowPrompt("https://tracker.example/", (origin, allow, retain) -> allowed[1] = allow);
        assertArrayEquals(new boolean[] {true, false}, allowed);

        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Launched again with GPS off; choosing the prompt's negative button must finish the
        // screen once the looper has run.
        AepsWebviewActivity cancelled = launch(AepsWebviewActivity.class);
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.isFinishing());
    }
}
