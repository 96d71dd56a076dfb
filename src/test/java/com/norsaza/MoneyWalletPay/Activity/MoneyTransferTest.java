/*
 * Drives the money transfer menu from the main screen. The remittance button opens a web page that
 * must be sent the retailer's login as POST data, which PostingWebViewShadow records. The sender
 * check first rejects a nine-digit number with a toast. A number the backend knows goes to the
 * account details screen and stays in MoneyTransferActivity.checkNumber; an unknown number goes to
 * the add-sender screen.
 */
package com.norsaza.MoneyWalletPay.Activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.norsaza.MoneyWalletPay.AppTestBase;
import com.norsaza.MoneyWalletPay.PostingWebViewShadow;
import com.norsaza.MoneyWalletPay.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Money transfer menu and sender check. */
@Config(shadows = PostingWebViewShadow.class)
public class MoneyTransferTest extends AppTestBase {

    @Test
    public void menuOpensDmrPageAndSenderCheckSplitsRegisteredFromNew() {
        signInRetailer();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.btn_moneyTransfer);
        MoneyTransferOptions options = follow(main, MoneyTransferOptions.class);

        click(options, R.id.btn_DMR);
        DMR dmr = follow(options, DMR.class);
        assertEquals("https://payments.example/native/Ddemr/login.php username=9876500003&password=retail123",
                PostingWebViewShadow.posted(dmr.findViewById(R.id.webView)));

        click(options, R.id.btn_moneySend);
        MoneyTransferActivity check = follow(options, MoneyTransferActivity.class);
        // Nine digits fail the length check before any request, so only a toast results and no
        // screen starts.
        type(check, R.id.et_senderMobile, "900001111");
        click(check, R.id.btn_checkSender);
        assertEquals("Please Enter Valid Number", latestToast());

        type(check, R.id.et_senderMobile, "9000011111");
        click(check, R.id.btn_checkSender);
        follow(check, UserAccountDetails.class);
        // The checked number lives in a static field, so it can still be read after the screen has
        // moved on.
        assertEquals("9000011111", MoneyTransferActivity.checkNumber);

        type(check, R.id.et_senderMobile, "9000022222");
        click(check, R.id.btn_checkSender);
        follow(check, AddUserDMRActivity.class);
        assertEquals("Sender not registered", latestToast());
    }
}
