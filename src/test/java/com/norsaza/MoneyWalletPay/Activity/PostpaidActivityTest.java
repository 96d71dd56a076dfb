/*
 * Tests the postpaid bill screen reached from the main menu. Submit checks the number, its
 * ten-digit length, the operator and the amount in that order. It then shows a confirmation with
 * the number and amount, and finally a result dialog whose caption background is green on success
 * and red on failure. The second test pays on each of six operator positions. It reads the
 * backend's recent recharge history over HTTP to check the operator code each position sends.
 */
package com.norsaza.MoneyWalletPay.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.norsaza.MoneyWalletPay.AppTestBase;
import com.norsaza.MoneyWalletPay.R;

import org.junit.Test;

import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.LocalBackend;

/** Postpaid bill. */
public class PostpaidActivityTest extends AppTestBase {

    /**
     * Signs in the retailer and follows the main menu's postpaid button to the screen it starts.
     */
    private static PostpaidActivity open() {
        signInRetailer();
        return open(launch(MainActivity.class), R.id.btn_postpaid, PostpaidActivity.class);
    }

    /**
     * Uses a fixed valid number, the given spinner position and amount, confirms, and returns the
     * text awaited from the result dialog.
     */
    private static String pay(PostpaidActivity screen, int operator, String amount) {
        type(screen, R.id.et_postpaidNum, "9840012345");
        ((Spinner) screen.findViewById(R.id.spinner_postpaid_operator)).setSelection(operator);
        // Lets the spinner's selection listener run before the amount is typed and submitted.
        shadowOf(Looper.getMainLooper()).idle();
        type(screen, R.id.et_PostPaidAmt, amount);
        click(screen, R.id.btn_postpaid_recharge);
        confirm();
        return awaitResult();
    }

    /**
     * The caption background is read as a plain ColorDrawable; any other drawable makes the cast
     * throw.
     */
    private static int colour() {
        return ((ColorDrawable) latestDialog().findViewById(R.id.success_view).getBackground()).getColor();
    }

    @Test
    public void checksTheFieldsAndPaysTheBill() {
        PostpaidActivity screen = open();
        click(screen, R.id.btn_postpaid_recharge);
        assertEquals("Please Enter Number", latestToast());
        type(screen, R.id.et_postpaidNum, "984001234");
        click(screen, R.id.btn_postpaid_recharge);
        assertEquals("Please Valid Number", latestToast());
        type(screen, R.id.et_postpaidNum, "9840012345");
        click(screen, R.id.btn_postpaid_recharge);
        assertEquals("Please Select Operator", latestToast());
        ((Spinner) screen.findViewById(R.id.spinner_postpaid_operator)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        click(screen, R.id.btn_postpaid_recharge);
        assertEquals("Please Enter Amount", latestToast());
        type(screen, R.id.et_PostPaidAmt, "500");
        click(screen, R.id.btn_postpaid_recharge);
        assertEquals("your Recharge Number : 9840012345 and Amount : 500",
                ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        confirm();
        assertTrue(awaitResult().startsWith("Success: Recharge of Rs 500.00 to 9840012345 successful"));
        assertEquals(1515.0, LocalBackend.balance("103"), 0.001);
    }

    @Test
    public void sendsEachOperatorsCodeAndColoursTheResult() throws Exception {
        PostpaidActivity screen = open();
        int green = screen.getResources().getColor(R.color.green);
        for (int position = 1; position <= 6; position++) {
            assertTrue(pay(screen, position, "10").startsWith("Success: "));
            assertEquals(green, colour());
            // Closing the result dialog keeps the next loop's dialogs as the latest ones.
            latestDialog().findViewById(R.id.btn_ok).performClick();
        }
        String history;
        try (Scanner in = new Scanner(new URL(System.getProperty("moneywallet.baseUrl")
                + "last10RechargeHistory.php?userid=103").openConnection(Proxy.NO_PROXY).getInputStream(), "UTF-8")) {
            history = in.useDelimiter("\\A").next();
        }
        List<String> codes = new ArrayList<>();
        for (Matcher m = Pattern.compile("\"opId\":\"(\\d+)\"").matcher(history); m.find(); ) {
            // Inserting at the front reverses the history order. The expected list follows
            // positions 1 to 6, so a history listed newest first comes back in payment order.
            codes.add(0, m.group(1));
        }
        assertEquals(List.of("25", "26", "27", "35", "31", "29"), codes);

        // A 5000 payment is refused for insufficient balance, and the caption turns red.
        assertEquals("Failed: Insufficient balance", pay(screen, 2, "5000"));
        assertEquals(screen.getResources().getColor(R.color.red), colour());
    }
}
