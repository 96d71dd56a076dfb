/*
 * Tests the DMR balance transfer from the stocks menu's utility button: field checks, a lookup of
 * user 104's DMR balance, and a confirmed transfer whose effect is read back from the local
 * backend.
 */
package com.norsaza.MoneyWalletPay.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.norsaza.MoneyWalletPay.AppTestBase;
import com.norsaza.MoneyWalletPay.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.LocalBackend;

/** DMR fund transfer. */
public class DMRTransferActivityTest extends AppTestBase {

    @Test
    public void looksUpDmrBalanceChecksFieldsAndMovesDmrBalances() {
        signInRetailer();
        StocksTransfer stocks = launch(StocksTransfer.class);
        click(stocks, R.id.btn_UtilityTransfer);
        // Builds the transfer screen from the intent the stocks menu started, so it opens with the
        // same extras the app passes.
        DMRTransferActivity screen = Robolectric.buildActivity(DMRTransferActivity.class,
                shadowOf(stocks).getNextStartedActivity()).setup().get();

        click(screen, R.id.btn_DmrMoneyTransfer);
        assertEquals("Please Enter UserId", latestToast());
        type(screen, R.id.et_transferID, "104");
        click(screen, R.id.btn_DmrMoneyTransfer);
        assertEquals("Please Enter Amount", latestToast());
        click(screen, R.id.getDmrUserDetails);
        // The DMR lookup is asynchronous, so the test waits for user 104's DMR balance of 20.00.
        await(() -> text(screen, R.id.userDMRBalance).equals("20.00"));
        assertEquals("Low Balance Store", text(screen, R.id.userName));

        type(screen, R.id.et_dmrtransfer_amount, "500");
        click(screen, R.id.btn_DmrMoneyTransfer);
        confirm();
        assertEquals("Success: DMR balance of Rs 500.00 transferred to Low Balance Store (9876500004)", awaitResult());
        // The whole 500 moves between DMR balances: 103 goes from 3000 to 2500 and 104 from 20 to
        // 520.
        assertEquals(2500.0, LocalBackend.dmrBalance("103"), 0.001);
        assertEquals(520.0, LocalBackend.dmrBalance("104"), 0.001);
    }
}
