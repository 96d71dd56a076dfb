/*
 * Tests the older prepaid screen. A manual recharge passes number, length, operator and amount
 * checks, a confirmation and a debit. On the auto tab the operator is fetched and an offers dialog
 * lists two plans. Ticking one and pressing select copies its price into the amount before
 * recharging. The standalone offers screen shows the same list, and its select button starts the
 * older prepaid screen. assertOffersAndTick checks the list prices and that ticking acts as a
 * single choice.
 */
package com.norsaza.MoneyWalletPay.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsaza.MoneyWalletPay.AppTestBase;
import com.norsaza.MoneyWalletPay.R;

import org.junit.Test;

import backend.LocalBackend;

/** Prepaid recharge, older screen, with offers. */
public class PrepaidOfferTest extends AppTestBase {

    @Test
    public void checksTheManualRechargeAndFillsTheTickedOffer() {
        signInRetailer();
        PrepaidActivityOld old = launch(PrepaidActivityOld.class);
        click(old, R.id.btn_prepaid_recharge);
        assertEquals("Please Enter Number", latestToast());
        type(old, R.id.et_prepaidNum, "98400");
        click(old, R.id.btn_prepaid_recharge);
        assertEquals("Please Valid Number", latestToast());
        type(old, R.id.et_prepaidNum, "9840012345");
        click(old, R.id.btn_prepaid_recharge);
        assertEquals("Please Select Operator", latestToast());
        ((Spinner) old.findViewById(R.id.spinner_prepaid_operator)).setSelection(1);
        // Lets the spinner's selection listener run before the next submit.
        shadowOf(Looper.getMainLooper()).idle();
        click(old, R.id.btn_prepaid_recharge);
        assertEquals("Please Enter Amount", latestToast());
        type(old, R.id.prepaid_amt, "50");
        click(old, R.id.btn_prepaid_recharge);
        assertEquals("Recharge Number : 9840012345 and Amount : 50",
                ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        confirm();
        assertTrue(awaitResult().startsWith("Success: Recharge of Rs 50.00 to 9840012345"));
        // A 50 recharge takes 48.5 from the 2000 balance.
        assertEquals(2000 - 48.5, LocalBackend.balance("103"), 0.001);
        // Closes the result dialog before switching to the auto tab.
        latestDialog().findViewById(R.id.btn_ok).performClick();

        click(old, R.id.btn_auto);
        type(old, R.id.et_auto_prepaidNum, "9840012345");
        click(old, R.id.btn_fetch);
        await(() -> text(old, R.id.tv_operatorView).equals("Airtel"));
        click(old, R.id.btn_offer);
        // The offers list is loaded asynchronously, so this waits until the latest dialog contains
        // the recycler view.
        await(() -> latestDialog().findViewById(R.id.offer_recycler_view) != null);
        RecyclerView list = latestDialog().findViewById(R.id.offer_recycler_view);
        assertOffersAndTick(list, 1);
        latestDialog().findViewById(R.id.btn_offerSelect).performClick();
        // Row 1 was ticked, so its price, 479, lands in the auto amount field.
        assertEquals("479", text(old, R.id.auto_prepaid_amt));
        click(old, R.id.btn_prepaid_autoRecharge);
        confirm();
        assertTrue(awaitResult().startsWith("Success: Recharge of Rs 479.00 to 9840012345"));
        // The 479 recharge takes a further 464.63.
        assertEquals(2000 - 48.5 - 464.63, LocalBackend.balance("103"), 0.001);

        PrepaidOfferRechargeActivity offers = launch(PrepaidOfferRechargeActivity.class);
        // The first offer, priced 199, is ticked here.
        assertOffersAndTick(offers.findViewById(R.id.offer_recycler_view), 0);
        click(offers, R.id.btn_offerSelect);
        assertEquals(PrepaidActivityOld.class, nextScreen(offers));
    }

    /** Waits for Airtel's two offers, ticks one and checks that only it stays ticked. */
    private static void assertOffersAndTick(RecyclerView list, int pick) {
        // Prices are read by child index, so both rows must be laid out as children first.
        await(() -> list.getChildCount() == 2);
        String[] prices = {"199", "479"};
        for (int i = 0; i < 2; i++) {
            assertEquals(prices[i], ((TextView) list.getChildAt(i).findViewById(R.id.offer_price)).getText().toString());
        }
        list.getChildAt(pick).findViewById(R.id.offer_checkbox).performClick();
        // Lets the adapter's refresh run so other rows' ticks are cleared before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            // Exactly the picked row stays checked, whichever row had been ticked before.
            assertEquals(i == pick, ((CheckBox) row.findViewById(R.id.offer_checkbox)).isChecked());
        }
    }
}
