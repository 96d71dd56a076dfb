/*
 * Drives the recharge search screen end to end against the local backend. Three recharges are
 * placed directly over HTTP, two of them for one number, and then a retailer session opens the
 * search screen from the main menu. A nine-digit number is refused with a toast. A ten-digit
 * number lists only that number's recharges, newest first. Editing the field empties the list.
 * Once the backend starts answering with errors, the same search ends in a toast with no dialog
 * left showing.
 */
package com.norsaza.MoneyWalletPay.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsaza.MoneyWalletPay.AppTestBase;
import com.norsaza.MoneyWalletPay.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.net.Proxy;
import java.net.URL;

/** Search a number's recharges. */
public class SearchTransactionActivityTest extends AppTestBase {

    /**
     * Places a recharge on the backend with the seeded retailer's credentials, without going
     * through the app. NO_PROXY keeps the request off the JVM's http proxy settings. Opening and
     * closing the input stream is enough to send the request.
     */
    private static void recharge(String number, String amount) throws Exception {
        new URL(System.getProperty("moneywallet.baseUrl") + "do_recharge.php?username=9876500003&password=retail123&opr=2&type=1&mobile="
                + number + "&value=" + amount).openConnection(Proxy.NO_PROXY).getInputStream().close();
    }

    private static String row(RecyclerView list, int index, int id) {
        return ((TextView) list.getChildAt(index).findViewById(id)).getText().toString();
    }

    /**
     * The tall screen qualifier leaves room for the RecyclerView to lay out both result rows, so
     * getChildCount can reach 2.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void needsTenCharactersListsTheNumbersRechargesAndClearsOnEdit() throws Exception {
        recharge("9840012345", "10");
        recharge("9444012345", "15");
        recharge("9840012345", "20");
        signInRetailer();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.btn_searchTransaction);
        SearchTransactionActivity screen = Robolectric.buildActivity(SearchTransactionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        type(screen, R.id.et_searchNumber, "984001234");
        click(screen, R.id.btn_searchTransaction);
        assertEquals("Please Enter Valid Mobile Number", latestToast());

        type(screen, R.id.et_searchNumber, "9840012345");
        click(screen, R.id.btn_searchTransaction);
        RecyclerView list = screen.findViewById(R.id.searchTransaction_recycler_view);
        // Only two of the three recharges are for 9840012345, so the 15 recharge on the other
        // number must not appear. Row 0 holds the 20 recharge, which was placed last.
        await(() -> list.getChildCount() == 2);
        assertEquals("9840012345", row(list, 0, R.id.tv_MobileNo));
        assertEquals("Amount: 20.00", row(list, 0, R.id.tv_Amount));
        assertEquals("Amount: 10.00", row(list, 1, R.id.tv_Amount));

        // No click follows, so the list empties on the text change alone once the number is
        // shorter than ten digits.
        type(screen, R.id.et_searchNumber, "984001234");
        await(() -> list.getChildCount() == 0);

        // The same valid number now gets an error reply. It has to surface as the "Connection
        // Error" toast rather than as a stuck dialog.
        serverAnswersErrors();
        type(screen, R.id.et_searchNumber, "9840012345");
        click(screen, R.id.btn_searchTransaction);
        awaitToastWithNoDialog("Connection Error");
    }
}
