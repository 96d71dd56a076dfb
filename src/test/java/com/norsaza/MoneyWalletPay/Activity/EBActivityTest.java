/*
 * Tests the electricity bill screen: fetching a bill by number, paying part or all of it from the
 * retailer's balance, and the result dialog's colour. Each test starts from openBill, which checks
 * the empty bill number toast and waits for the customer's name. After a payment the bill is
 * fetched again to see the lower due amount, and then the server is made to fail for both the
 * payment and the lookup.
 */
package com.norsaza.MoneyWalletPay.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;

import com.norsaza.MoneyWalletPay.AppTestBase;
import com.norsaza.MoneyWalletPay.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.LocalBackend;

/** Electricity bill. */
public class EBActivityTest extends AppTestBase {

    /**
     * Opens the bill screen from home and loads bill 04123456789, returning once the customer name
     * appears.
     */
    private static EBActivity openBill() {
        signInRetailer();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.btn_eb);
        EBActivity screen = Robolectric.buildActivity(EBActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // With no bill number the lookup stops at a toast and sends no request.
        click(screen, R.id.btn_getEBDetails);
        assertEquals("Please enter Bill number", latestToast());
        type(screen, R.id.et_billNum, "04123456789");
        click(screen, R.id.btn_getEBDetails);
        await(() -> text(screen, R.id.tv_customerName).equals("Customer Name : Senthil Murugan"));
        return screen;
    }

    /**
     * Fills in the mobile number and amount, pays and waits for the result dialog's text.
     */
    private static String pay(EBActivity screen, String amount) {
        type(screen, R.id.et_mobileNum, "9840012345");
        type(screen, R.id.et_amount, amount);
        click(screen, R.id.btn_PayEbBill);
        return awaitResult();
    }

    /**
     * Reads the colour of the result dialog's status view.
     */
    private static int colour() {
        return ((ColorDrawable) latestDialog().findViewById(R.id.success_view).getBackground()).getColor();
    }

    @Test
    public void showsTheBillAndPaysIt() {
        EBActivity screen = openBill();
        assertEquals("Service NO : 04123456789", text(screen, R.id.tv_account));
        assertEquals("Due Amount : 1240.5", text(screen, R.id.tvDueAmount));
        click(screen, R.id.btn_PayEbBill);
        assertEquals("Please enter Amount", latestToast());
        type(screen, R.id.et_amount, "1000");
        click(screen, R.id.btn_PayEbBill);
        assertEquals("Please Enter Mobile Number", latestToast());
        // A partial payment of 1000 against a due of 1240.50 is accepted.
        assertTrue(pay(screen, "1000").startsWith("Success: Bill of Rs 1000.00 paid for service no. 04123456789"));
        // Bill payments are debited in full: 2000 − 1000 = 1000.
        assertEquals(1000.0, LocalBackend.balance("103"), 0.001);
        latestDialog().findViewById(R.id.btn_ok).performClick();
        type(screen, R.id.et_billNum, "04123456789");
        click(screen, R.id.btn_getEBDetails);
        // Fetching again shows the lower due amount: 1240.5 − 1000 = 240.5.
        await(() -> text(screen, R.id.tvDueAmount).equals("Due Amount : 240.5"));

        // The payment and the lookup show different error texts, "Connection error!" and
        // "Connection Error", neither with a dialog.
        serverAnswersErrors();
        type(screen, R.id.et_mobileNum, "9840012345");
        type(screen, R.id.et_amount, "10");
        click(screen, R.id.btn_PayEbBill);
        awaitToastWithNoDialog("Connection error!");
        click(screen, R.id.btn_getEBDetails);
        awaitToastWithNoDialog("Connection Error");
    }

    @Test
    public void coloursTheSuccessGreenAndAFailureRed() {
        EBActivity screen = openBill();
        // Paying more than the due amount is refused and nothing is debited, so the balance stays
        // at 2000.
        assertEquals("Failed: Amount exceeds the due amount 1240.50", pay(screen, "5000"));
        assertEquals(screen.getResources().getColor(R.color.red), colour());
        // The red failure leaves the retailer's balance untouched.
        assertEquals(2000.0, LocalBackend.balance("103"), 0.001);
        assertTrue(pay(screen, "40").startsWith("Success: "));
        assertEquals(screen.getResources().getColor(R.color.green), colour());
    }
}
