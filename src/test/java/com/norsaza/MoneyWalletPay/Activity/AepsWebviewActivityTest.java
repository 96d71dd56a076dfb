package com.norsaza.MoneyWalletPay.Activity;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.norsaza.MoneyWalletPay.AppTestBase;
import com.norsaza.MoneyWalletPay.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 27: the AEPS page. */
public class AepsWebviewActivityTest extends AppTestBase {

    @Test
    public void asksForLocationChecksGpsAndOpensThePageWithTheSavedLogin() {
        signInRetailer();
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.btn_aeps);
        AepsWebviewActivity aeps = Robolectric.buildActivity(AepsWebviewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        String[] asked = shadowOf(aeps).getLastRequestedPermission().requestedPermissions;
        assertEquals(ACCESS_FINE_LOCATION, asked[0]);
        Dialog before = latestDialog();
        aeps.onRequestPermissionsResult(99, asked, new int[] {PackageManager.PERMISSION_DENIED});
        assertSame(before, latestDialog());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        aeps.onRequestPermissionsResult(99, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("GPS Enable", ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        confirm();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(aeps).getNextStartedActivity().getAction());

        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AepsWebviewActivity page = launch(AepsWebviewActivity.class);
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.portal.example/aeps.php?username=9876500003&password=retail123",
                shadowOf(web).getLastLoadedUrl());
    }
}
