/*
 * Tests two home-screen lists served by the local backend, the banners and the company's bank
 * accounts, for the signed-in retailer. The bank details test also makes the server fail and
 * expects a connection error toast with no dialog.
 */
package com.norsaza.MoneyWalletPay.Activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsaza.MoneyWalletPay.AppTestBase;
import com.norsaza.MoneyWalletPay.R;

import org.junit.Test;

/** Banners and bank details. */
public class BannerAndBankDetailsTest extends AppTestBase {

    /**
     * Signs in, then opens the screen that the given home button starts; the type parameter is
     * only used for the cast of the result.
     */
    private static <T extends android.app.Activity> T open(int button, Class<T> screen) {
        signInRetailer();
        return open(launch(MainActivity.class), button, screen);
    }

    @Test
    public void showsOneRowPerBanner() {
        TestActivity screen = open(R.id.btn_banners, TestActivity.class);
        RecyclerView list = screen.findViewById(R.id.bannerView);
        // The RecyclerView fills after the backend answers, so the test waits until it has two
        // rows.
        await(() -> list.getChildCount() == 2);
    }

    @Test
    public void listsTheCompanysBankAccounts() {
        BankDetailsActivity screen = open(R.id.btn_bankDetails, BankDetailsActivity.class);
        RecyclerView list = screen.findViewById(R.id.bankDetailsRecyclerView);
        // Row order follows the backend's list: the first row's bank name and the second row's
        // account number are checked.
        await(() -> list.getChildCount() == 2);
        assertEquals("State Bank of India", ((TextView) list.getChildAt(0).findViewById(R.id.tv_BankName)).getText());
        assertEquals("50200011223344", ((TextView) list.getChildAt(1).findViewById(R.id.tv_AccountNumber)).getText());

        // From here on the server answers with errors, and a fresh launch of the screen must show
        // only the toast.
        serverAnswersErrors();
        launch(BankDetailsActivity.class);
        awaitToastWithNoDialog("Connection Error");
    }
}
