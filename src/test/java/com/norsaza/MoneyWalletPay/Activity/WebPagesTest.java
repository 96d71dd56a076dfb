/*
 * Opens the plan, DTH plan, DMR and AEPS pages from their screens and checks what each WebView was
 * given. The two plan pages load an address built from the entered number and the chosen operator.
 * The DMR and AEPS pages post the saved credentials, which PostingWebViewShadow records. Each of
 * the first three pages needs two back presses to close, and the first press only shows a toast.
 * Before AEPS is opened, fine location is granted and the GPS provider is enabled.
 */
package com.norsaza.MoneyWalletPay.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;

import com.norsaza.MoneyWalletPay.AppTestBase;
import com.norsaza.MoneyWalletPay.PostingWebViewShadow;
import com.norsaza.MoneyWalletPay.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Plans, DMR and AEPS web pages. */
@Config(shadows = PostingWebViewShadow.class)
public class WebPagesTest extends AppTestBase {

    @Test
    public void eachPageOpensItsAddressAndLeavesOnTheSecondBack() throws Exception {
        signInRetailer();
        PrepaidActivity prepaid = launch(PrepaidActivity.class);
        type(prepaid, R.id.et_prepaidNum, "9840012345");
        // Selecting spinner position 1 yields operator=2 in the plans address checked below.
        select(prepaid, R.id.spinner_prepaid_operator);
        click(prepaid, R.id.offerPlans);
        Activity plans = follow(prepaid);
        // The plans address carries the operator and the typed mobile as query parameters.
        assertEquals("https://www.rechargeportal.example/native/check_plan.php?operator=2&mobile=9840012345", url(plans));

        DTHActivity dth = launch(DTHActivity.class);
        type(dth, R.id.et_DthID, "3012345678");
        select(dth, R.id.dth_Spinner);
        click(dth, R.id.dthOfferPlans);
        Activity dthPlans = follow(dth);
        // The DTH address carries only the operator; the typed DTH id does not appear in it.
        assertEquals("https://service.example/native/check_dth_plan.php?operator=18", url(dthPlans));

        MoneyTransferOptions options = launch(MoneyTransferOptions.class);
        click(options, R.id.btn_DMR);
        Activity dmr = follow(options);
        // The post is recorded as "address body", which shows the credentials travel in the posted
        // body rather than in the address.
        assertEquals("https://payments.example/native/Ddemr/login.php username=9876500003&password=retail123",
                PostingWebViewShadow.posted(dmr.findViewById(R.id.webView)));

        for (Activity page : new Activity[]{plans, dthPlans, dmr}) {
            // Clears earlier toasts so that latestToast reflects only this page's first back
            // press.
            ShadowToast.reset();
            page.onBackPressed();
            assertEquals("Please click Back again", latestToast());
            assertFalse(page.isFinishing());
            page.onBackPressed();
            assertTrue(page.isFinishing());
        }

        // The permission grant and the enabled provider are set up before MainActivity is launched
        // for the AEPS button.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.btn_aeps);
        Activity aeps = follow(main);
        // The AEPS page's WebView has no R.id.webView to find, so it is read as the first child of
        // the content view.
        WebView web = (WebView) ((ViewGroup) aeps.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.portal.example/aeps.php username=9876500003&password=retail123",
                PostingWebViewShadow.posted(web));
    }

    /**
     * Choosing position 1 and then idling lets the spinner's selection listener run before the
     * plans button is clicked.
     */
    private static void select(Activity screen, int spinner) {
        ((Spinner) screen.findViewById(spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String url(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * Unlike AppTestBase's follow, this one takes the class from the intent itself and does not
     * wait, because these screens start their page during the click.
     */
    @SuppressWarnings("unchecked")
    private static Activity follow(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
    }
}
