/*
 * Tests the DTH recharge screen: the customer lookup by id and operator, choosing a plan in the
 * plan web page and recharging through a confirmation dialog. The controller is kept in the first
 * test so the screen can be paused and resumed after the plan page finishes. The second test
 * checks the operator code each spinner position sends to the plan page and the green or red
 * colour of the result dialog.
 */
package com.norsaza.MoneyWalletPay.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Spinner;

import com.norsaza.MoneyWalletPay.AppTestBase;
import com.norsaza.MoneyWalletPay.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.LocalBackend;

/** DTH recharge. */
public class DTHActivityTest extends AppTestBase {

    /**
     * Returns the controller, not the activity, so a test can drive the lifecycle later.
     */
    private static ActivityController<DTHActivity> open() {
        signInRetailer();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.btn_dth);
        return Robolectric.buildActivity(DTHActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /**
     * Spinner selection is reported through the main looper, so it is idled for the screen to see
     * the operator.
     */
    private static void pick(DTHActivity screen, int operator) {
        ((Spinner) screen.findViewById(R.id.dth_Spinner)).setSelection(operator);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the plan page from the intent the DTH screen starts and returns its WebView, whose
     * loaded url shows the operator code sent.
     */
    private static WebView plans(DTHActivity screen) {
        click(screen, R.id.dthOfferPlans);
        DTHPlanWebView page = Robolectric.buildActivity(DTHPlanWebView.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        return page.findViewById(R.id.webView);
    }

    /**
     * Reads the background colour of the result dialog's status view; the cast requires a plain
     * colour background.
     */
    private static int colour() {
        return ((ColorDrawable) latestDialog().findViewById(R.id.success_view).getBackground()).getColor();
    }

    @Test
    public void showsTheCustomerTakesAPlanAndRecharges() {
        ActivityController<DTHActivity> controller = open();
        DTHActivity screen = controller.get();
        click(screen, R.id.btn_getDetail);
        assertEquals("Please Enter CustomerID", latestToast());
        // A 13-digit id is refused as invalid, while the 10-digit one below passes on to the
        // operator check.
        type(screen, R.id.et_DthID, "3012345678901");
        click(screen, R.id.btn_getDetail);
        assertEquals("Please Enter Valid CustomerID", latestToast());
        type(screen, R.id.et_DthID, "3012345678");
        click(screen, R.id.btn_getDetail);
        assertEquals("Please Select Operator", latestToast());
        // Position 1 is the first real operator, code 18; position 0 is the unselected entry that
        // gives the operator toast.
        pick(screen, 1);
        click(screen, R.id.btn_getDetail);
        await(() -> text(screen, R.id.tv_CustomerName).equals("Ravi Kumar"));
        assertEquals("120.00", text(screen, R.id.tv_Balance));
        assertEquals("Value Lite HD", text(screen, R.id.tv_plan));
        click(screen, R.id.btn_DTH_recharge);
        assertEquals("Please Enter Amount", latestToast());

        // Spinner position 1 leads the plan page to ask for operator 18.
        WebView web = plans(screen);
        // Calling the page's JavaScript bridge as the page would: choosing the 299 plan finishes
        // the plan page.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("check_dth_plan.php?operator=18"));
        ((DTHPlanWebView.JsBridge) shadowOf(web).getJavascriptInterface("MyFunction")).onButtonClick("299");
        assertTrue(((DTHPlanWebView) web.getContext()).isFinishing());
        // The amount from the plan page appears only after the DTH screen resumes, so the pause
        // and resume stand in for returning to it.
        controller.pause().resume();
        assertEquals("299", text(screen, R.id.dth_Amt));

        click(screen, R.id.btn_DTH_recharge);
        confirm();
        assertTrue(awaitResult().startsWith("Success: Recharge of Rs 299.00 to 3012345678 successful"));
        // Retailer 103 is charged 290.03, not 299: 2000 − 299 + 8.97 (3 percent of 299) = 1709.97.
        assertEquals(1709.97, LocalBackend.balance("103"), 0.001);
        click(screen, R.id.btn_getDetail);
        // The customer's DTH balance grows by the full amount, 120 + 299 = 419.
        await(() -> text(screen, R.id.tv_Balance).equals("419.00"));

        serverAnswersErrors();
        click(screen, R.id.btn_getDetail);
        awaitToastWithNoDialog("Connection Error");
    }

    @Test
    public void sendsEachOperatorsCodeAndColoursTheResult() {
        DTHActivity screen = open().get();
        type(screen, R.id.et_DthID, "1098765432");
        String[] codes = {"18", "19", "21", "22", "23"};
        // Positions 1 to 5 send operator codes 18, 19, 21, 22 and 23, in the order of the codes
        // array.
        for (int position = 1; position <= 5; position++) {
            pick(screen, position);
            assertTrue(shadowOf(plans(screen)).getLastLoadedUrl().endsWith("operator=" + codes[position - 1]));
        }
        // Picks code 22 for the recharge that should succeed.
        pick(screen, 4);
        type(screen, R.id.dth_Amt, "100");
        click(screen, R.id.btn_DTH_recharge);
        confirm();
        assertTrue(awaitResult().startsWith("Success: "));
        assertEquals(screen.getResources().getColor(R.color.green), colour());
        latestDialog().findViewById(R.id.btn_ok).performClick();

        type(screen, R.id.et_DthID, "1098765432");
        // 5000 exceeds the retailer's remaining balance, so the backend refuses and the dialog
        // turns red.
        type(screen, R.id.dth_Amt, "5000");
        click(screen, R.id.btn_DTH_recharge);
        confirm();
        assertEquals("Failed: Insufficient balance", awaitResult());
        assertEquals(screen.getResources().getColor(R.color.red), colour());
    }
}
