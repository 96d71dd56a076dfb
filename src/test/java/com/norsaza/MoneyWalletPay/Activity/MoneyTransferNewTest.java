/*
 * Tests the direct bank transfer screen, paid from the retailer's DMR balance: fields are checked
 * in order, the account is verified to fill in the holder's name, and a transfer is sent. A second
 * test covers an unknown account and a transfer the backend refuses, with the DMR balance left as
 * it was.
 */
package com.norsaza.MoneyWalletPay.Activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.norsaza.MoneyWalletPay.AppTestBase;
import com.norsaza.MoneyWalletPay.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.LocalBackend;

/** Direct bank transfer. */
public class MoneyTransferNewTest extends AppTestBase {

    private static MoneyTransferNew open() {
        signInRetailer();
        return open(launch(MainActivity.class), R.id.btn_moneyTransferNew, MoneyTransferNew.class);
    }

    /**
     * Taps submit and expects the given validation toast straight away, with no wait.
     */
    private static void submitSays(Activity screen, String toast) {
        click(screen, R.id.btn_submit);
        assertEquals(toast, latestToast());
    }

    @Test
    public void verifiesTheAccountRequiresEachFieldAndTransfersFromDmr() {
        MoneyTransferNew screen = open();
        // Fields are checked in order: account, mobile, holder name, IFSC, amount.
        submitSays(screen, "Please Enter AccNo");
        type(screen, R.id.et_accountNum, "50100012345678");
        submitSays(screen, "Please Enter MobileNum");
        type(screen, R.id.et_mobileNum, "9000011111");
        submitSays(screen, "Please Enter AccName");
        // The IFSC is typed before verifying the account.
        type(screen, R.id.et_ifscCode, "HDFC0001234");
        click(screen, R.id.btn_verify);
        awaitToast("Account verified: Arun Prakash");
        assertEquals("Arun Prakash", text(screen, R.id.et_accName));
        // Clearing the IFSC after verifying brings up its own toast, since the holder name is now
        // filled.
        type(screen, R.id.et_ifscCode, "");
        submitSays(screen, "Please Enter Ifsc Code");
        type(screen, R.id.et_ifscCode, "HDFC0001234");
        submitSays(screen, "Please Enter Amount");
        type(screen, R.id.et_amount, "1000");
        click(screen, R.id.btn_submit);
        assertEquals("Success: Rs 1000.00 sent to Arun Prakash 50100012345678", awaitResult());
        // The 1000 costs 1010 from the DMR balance: 3000 − 1010 = 1990.
        assertEquals(1990.0, LocalBackend.dmrBalance("103"), 0.001);

        serverAnswersErrors();
        click(screen, R.id.btn_verify);
        awaitToastWithNoDialog("Connection Error");
        // Clears the earlier toast so the second wait sees the submit's own "Connection Error".
        ShadowToast.reset();
        click(screen, R.id.btn_submit);
        awaitToastWithNoDialog("Connection Error");
    }

    @Test
    public void unknownAccountLeavesTheNameEmptyAndARefusalDebitsNothing() {
        MoneyTransferNew screen = open();
        type(screen, R.id.et_accountNum, "99999999999");
        type(screen, R.id.et_mobileNum, "9000011111");
        type(screen, R.id.et_ifscCode, "HDFC0001234");
        click(screen, R.id.btn_verify);
        awaitToast("Account not found at the bank");
        // An unknown account leaves the name empty and the button still reads "Verify".
        assertEquals("", text(screen, R.id.et_accName));
        assertEquals("Verify", text(screen, R.id.btn_verify));

        type(screen, R.id.et_accName, "Arun Prakash");
        type(screen, R.id.et_amount, "5000");
        click(screen, R.id.btn_submit);
        assertEquals("Failed: Insufficient DMR balance", awaitResult());
        // A refused transfer takes nothing from the DMR balance, still 3000.
        assertEquals(3000.0, LocalBackend.dmrBalance("103"), 0.001);
    }
}
