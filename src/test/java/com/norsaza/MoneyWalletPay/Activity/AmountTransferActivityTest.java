/*
 * Tests the stock transfer screen, reached from the home screen through the stocks menu, against
 * the local backend as the signed-in retailer (user 103). Each test checks the validation toasts,
 * looks up user 104, confirms a transfer and then checks the balances on the backend and on
 * screen. Both tests expect user 104 to start at 50.00 balance and 0.00 credit, so they rely on
 * every test starting from the same seeded backend.
 */
package com.norsaza.MoneyWalletPay.Activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.norsaza.MoneyWalletPay.AppTestBase;
import com.norsaza.MoneyWalletPay.R;

import org.junit.Test;

import backend.LocalBackend;

/** Stock transfer to a user by id. */
public class AmountTransferActivityTest extends AppTestBase {

    /**
     * Signs in first, then walks home → stocks menu → recharge transfer, so the screen opens with
     * the same intents the app itself builds.
     */
    private static AmountTransferActivity open() {
        signInRetailer();
        StocksTransfer stocks = open(launch(MainActivity.class), R.id.btn_stocksTransfer, StocksTransfer.class);
        return open(stocks, R.id.btn_rechargeTransfer, AmountTransferActivity.class);
    }

    /**
     * Taps the details button and waits for the balance text, because the lookup answers
     * asynchronously; credit is only checked after the balance shows up.
     */
    private static void lookUp(Activity screen, String balance, String credit) {
        click(screen, R.id.getUserDetails);
        await(() -> text(screen, R.id.userBalance).equals(balance));
        assertEquals(credit, text(screen, R.id.userCreditAmt));
    }

    @Test
    public void looksUpChecksFieldsAndMovesBalancesAfterConfirm() {
        // The validation order is user id first, then amount: with both empty only the user id
        // toast appears.
        AmountTransferActivity screen = open();
        click(screen, R.id.btn_moneyTransfer);
        assertEquals("Please Enter UserId", latestToast());
        type(screen, R.id.transferID, "104");
        click(screen, R.id.btn_moneyTransfer);
        assertEquals("Please Enter Amount", latestToast());
        lookUp(screen, "50.00", "0.00");
        assertEquals("Low Balance Store", text(screen, R.id.userName));
        assertEquals("9876500004", text(screen, R.id.userMobileNum));

        // The transfer goes through a confirmation dialog, and the result dialog's text is what
        // awaitResult returns.
        type(screen, R.id.transfer_amount, "500");
        click(screen, R.id.btn_moneyTransfer);
        confirm();
        assertEquals("Success: Rs 500.00 transferred to Low Balance Store (9876500004)", awaitResult());
        // Rs 500 leaves retailer 103 and reaches 104 in full, so 2000 falls to 1500 and 50 rises
        // to 550.
        assertEquals(1500.0, LocalBackend.balance("103"), 0.001);
        assertEquals(550.0, LocalBackend.balance("104"), 0.001);
        lookUp(screen, "550.00", "0.00");
    }

    @Test
    public void creditModeReachesTheServerAndUnknownUserShowsNoDetails() {
        AmountTransferActivity screen = open();
        // An id the backend does not know gives a toast and fills in no details.
        type(screen, R.id.transferID, "999");
        click(screen, R.id.getUserDetails);
        awaitToast("No User Details!");

        type(screen, R.id.transferID, "104");
        type(screen, R.id.transfer_amount, "100");
        // In credit mode the 100 raises both the balance (50 → 150) and the credit (0 → 100) of
        // user 104, as the final lookup shows.
        click(screen, R.id.rb_credit);
        click(screen, R.id.btn_moneyTransfer);
        confirm();
        awaitResult();
        lookUp(screen, "150.00", "100.00");
    }
}
