/*
 * Covers both tabs of the prepaid recharge screen. The manual tab checks number, length, operator
 * and amount. It can take its operator from a fetch button that relabels itself with the detected
 * operator. It takes its amount from the plans web page, which calls back through the MyFunction
 * JavaScript interface and then finishes. The auto tab fetches the operator into a label and opens
 * the plans page with that operator's code. Other tests check that the fetch, label and spinner
 * paths all send the same code, and how the result caption is coloured and laid out.
 */
package com.norsaza.MoneyWalletPay.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norsaza.MoneyWalletPay.ApiClient;
import com.norsaza.MoneyWalletPay.ApiService;
import com.norsaza.MoneyWalletPay.AppTestBase;
import com.norsaza.MoneyWalletPay.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import backend.LocalBackend;

/** Prepaid recharge. */
public class PrepaidActivityTest extends AppTestBase {

    @Test
    public void rechargesOnBothTabsWithTheAmountFromThePlansPage() {
        signInRetailer();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.btn_prepaid);
        // The controller is kept so the screen can be paused, stopped and restarted around the
        // plans page, as Android does when another activity covers it.
        ActivityController<PrepaidActivity> pc = Robolectric.buildActivity(PrepaidActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        PrepaidActivity p = pc.get();
        click(p, R.id.btn_prepaid_recharge);
        assertEquals("Please Enter Number", latestToast());
        type(p, R.id.et_prepaidNum, "98400");
        click(p, R.id.btn_prepaid_recharge);
        assertEquals("Please Valid Number", latestToast());
        type(p, R.id.et_prepaidNum, "9840012345");
        click(p, R.id.btn_prepaid_recharge);
        assertEquals("Please Select Operator", latestToast());
        click(p, R.id.fetchNW_normal);
        // The operator lookup is asynchronous; only the button's changed text shows it has
        // finished.
        await(() -> text(p, R.id.fetchNW_normal).equals("Airtel"));
        click(p, R.id.btn_prepaid_recharge);
        assertEquals("Please Enter Amount", latestToast());
        // A new number drops the fetched operator, so validation asks for the operator again until
        // it is fetched anew.
        type(p, R.id.et_prepaidNum, "9444012345");
        click(p, R.id.btn_prepaid_recharge);
        assertEquals("Please Select Operator", latestToast());
        type(p, R.id.et_prepaidNum, "9840012345");
        click(p, R.id.fetchNW_normal);
        await(() -> text(p, R.id.fetchNW_normal).equals("Airtel"));

        click(p, R.id.offerPlans);
        PlanWebview plans = Robolectric.buildActivity(PlanWebview.class, shadowOf(p).getNextStartedActivity()).setup().get();
        pc.pause().stop();
        WebView web = plans.findViewById(R.id.webView);
        ((PlanWebview.WebAppInterface) shadowOf(web).getJavascriptInterface("MyFunction")).onButtonClick("199");
        assertTrue(plans.isFinishing());
        // The chosen amount shows up once the prepaid screen comes back to the foreground.
        pc.restart().resume();
        assertEquals("199", text(p, R.id.prepaid_amt));

        click(p, R.id.btn_prepaid_recharge);
        assertEquals("Recharge Number : 9840012345 and Amount : 199",
                ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        confirm();
        assertTrue(awaitResult().startsWith("Success: Recharge of Rs 199.00 to 9840012345 successful"));
        // The 199 recharge takes only 193.03 from the 2000 balance.
        assertEquals(2000 - 193.03, LocalBackend.balance("103"), 0.001);

        click(p, R.id.btn_auto);
        type(p, R.id.et_auto_prepaidNum, "9444012345");
        click(p, R.id.btn_fetch);
        await(() -> text(p, R.id.tv_operatorView).equals("BSNL"));
        click(p, R.id.btn_offer);
        plans = Robolectric.buildActivity(PlanWebview.class, shadowOf(p).getNextStartedActivity()).setup().get();
        pc.pause().stop();
        web = plans.findViewById(R.id.webView);
        // The auto tab passes the fetched operator's code, 3, and the number as query parameters
        // to the plans page.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("check_plan.php?operator=3&mobile=9444012345"));
        ((PlanWebview.WebAppInterface) shadowOf(web).getJavascriptInterface("MyFunction")).onButtonClick("100");
        pc.restart().resume();
        assertEquals("100", text(p, R.id.auto_prepaid_amt));
        click(p, R.id.btn_prepaid_autoRecharge);
        confirm();
        assertTrue(awaitResult().startsWith("Success: Recharge of Rs 100.00 to 9444012345 successful"));
        // The second recharge of 100 takes 97, so both debits are below face value.
        assertEquals(2000 - 193.03 - 97, LocalBackend.balance("103"), 0.001);
        assertEquals(2, LocalBackend.count("recharges", "103"));
    }

    @Test
    public void eachOperatorReachesTheBackendWithItsCode() throws Exception {
        signInRetailer();
        // Each row holds the operator label, a four-digit prefix and the code the backend must
        // record. Numbers are the prefix followed by 012345.
        String[][] ops = {{"Airtel", "9840", "2"}, {"BSNL", "9444", "3"}, {"Idea", "9500", "5"},
                {"Vodafone", "9843", "17"}, {"Tata Docomo", "9030", "10"}, {"Jio", "7010", "7"}};
        // One screen stays on the manual tab and the other switches to auto; each loop also opens
        // a fresh screen for the spinner path.
        PrepaidActivity label = launch(PrepaidActivity.class), auto = launch(PrepaidActivity.class);
        click(auto, R.id.btn_auto);
        for (int i = 0; i < ops.length; i++) {
            String name = ops[i][0], number = ops[i][1] + "012345";
            type(auto, R.id.et_auto_prepaidNum, number);
            click(auto, R.id.btn_fetch);
            await(() -> text(auto, R.id.tv_operatorView).equals(name));
            type(auto, R.id.auto_prepaid_amt, "10");
            // The operator name is the assertion message, so a mismatch reports which operator
            // sent the wrong code.
            assertEquals(name, ops[i][2], recharge(auto, R.id.btn_prepaid_autoRecharge));

            type(label, R.id.et_prepaidNum, number);
            click(label, R.id.fetchNW_normal);
            await(() -> text(label, R.id.fetchNW_normal).equals(name));
            type(label, R.id.prepaid_amt, "10");
            assertEquals(name, ops[i][2], recharge(label, R.id.btn_prepaid_recharge));

            PrepaidActivity spinner = launch(PrepaidActivity.class);
            // Row i is spinner position i + 1; the first operator sits at position 1, as in the
            // other tests.
            select(spinner, i + 1);
            type(spinner, R.id.et_prepaidNum, number);
            type(spinner, R.id.prepaid_amt, "10");
            assertEquals(name, ops[i][2], recharge(spinner, R.id.btn_prepaid_recharge));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void resultDialogShowsSuccessGreenAndFailedRed() {
        // A second retailer whose smaller balance lets a 40 recharge succeed and a 100 one fail.
        signIn("104", "9876500004", "retail456", "7");
        PrepaidActivity p = launch(PrepaidActivity.class);
        select(p, 1);
        type(p, R.id.et_prepaidNum, "9840012345");
        type(p, R.id.prepaid_amt, "40");
        click(p, R.id.btn_prepaid_recharge);
        confirm();
        assertTrue(awaitResult().startsWith("Success: "));
        assertEquals(p.getColor(R.color.green), captionColour());
        // The whole caption on one line and the message on two, as drawn with real text metrics.
        assertEquals(1, ((TextView) latestDialog().findViewById(R.id.success_view)).getLineCount());
        assertEquals(2, ((TextView) latestDialog().findViewById(R.id.tv_success)).getLineCount());
        type(p, R.id.prepaid_amt, "100");
        click(p, R.id.btn_prepaid_recharge);
        confirm();
        assertEquals("Failed: Insufficient balance", awaitResult());
        assertEquals(p.getColor(R.color.red), captionColour());
        // Only the 40 recharge is debited, 39.2 of 50; the failed one leaves the balance as it
        // was.
        assertEquals(50 - 39.2, LocalBackend.balance("104"), 0.001);
    }

    /**
     * Selects the operator position and runs the selection listener before fields are typed.
     */
    private static void select(PrepaidActivity p, int index) {
        ((Spinner) p.findViewById(R.id.spinner_prepaid_operator)).setSelection(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int captionColour() {
        return ((ColorDrawable) latestDialog().findViewById(R.id.success_view).getBackground()).getColor();
    }

    /** Sends the recharge and returns the operator code the backend recorded for it. */
    private static String recharge(Activity a, int button) throws Exception {
        click(a, button);
        confirm();
        assertTrue(awaitResult().startsWith("Success: "));
        // Closing the result dialog keeps later dialogs as the latest ones for the next call.
        latestDialog().findViewById(R.id.btn_ok).performClick();
        // Uses the app's own Retrofit client. Report 0 must be the recharge just sent, or the
        // loop's checks would compare against an older one.
        return new ApiClient().getRetrofit().create(ApiService.class)
                .fetchRechargeHistory("103", null, null, null, null).execute().body().getReports()[0].getOperatorId();
    }
}
