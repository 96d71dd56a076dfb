/*
 * Covers the beneficiary screen in two tests. The first adds a second beneficiary for a sender on
 * the backend, checks that sender from the money transfer screen and follows it to the beneficiary
 * list. There it runs a verification and a 500 transfer through the result dialogs and checks the
 * retailer's DMR balance afterwards. The second test binds AccountsAdapter straight from parsed
 * JSON, rebinding one holder for four rows, and checks each row's texts plus the verify button's
 * label and colours.
 */
package com.norsaza.MoneyWalletPay.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norsaza.MoneyWalletPay.AppTestBase;
import com.norsaza.MoneyWalletPay.R;
import com.norsaza.MoneyWalletPay.adapter.AccountsAdapter;
import com.norsaza.MoneyWalletPay.response.BeneficiaryListResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import backend.LocalBackend;

/** Beneficiaries of a sender, verify an account, transfer to it; AccountsAdapter rows. */
@Config(qualifiers = "h1200dp")
public class UserAccountDetailsTest extends AppTestBase {

    @Test
    public void listsBeneficiariesVerifiesAnAccountAndTransfers() throws Exception {
        signInRetailer();
        // Adds the beneficiary directly on the backend, so the sender now has two. Reading the
        // whole reply makes sure the request has completed before the app asks for the list.
        try (InputStream in = new URL(System.getProperty("moneywallet.baseUrl") + "dmr/add_benificiary.php?username=9876500003"
                + "&password=retail123&mobile=9000011111&accno=20012345678&bank=SBI&ifsc=SBIN0005678&name=Meena+Sundaram").openStream()) {
            in.readAllBytes();
        }
        MoneyTransferActivity check = launch(MoneyTransferActivity.class);
        type(check, R.id.et_senderMobile, "9000011111");
        click(check, R.id.btn_checkSender);
        // The sender check replies asynchronously, so the test waits until the screen has started
        // another activity before taking its intent.
        await(() -> shadowOf(check).peekNextStartedActivity() != null);
        Intent intent = shadowOf(check).getNextStartedActivity();
        assertEquals(UserAccountDetails.class.getName(), intent.getComponent().getClassName());
        RecyclerView list = launch(UserAccountDetails.class, intent).findViewById(R.id.Recy_accountsDetailsView);
        // The seeded beneficiary is listed first and the one just added second.
        await(() -> list.getChildCount() == 2);
        assertEquals("Arun Prakash", rowText(list.getChildAt(0), R.id.tv_AccName));
        assertEquals("Meena Sundaram", rowText(list.getChildAt(1), R.id.tv_AccName));

        // Both the verify and transfer clicks act on row 0, the seeded account.
        list.getChildAt(0).findViewById(R.id.btn_verify).performClick();
        assertEquals("Success: Arun Prakash", awaitResult());

        list.getChildAt(0).findViewById(R.id.btn_transfer).performClick();
        Dialog amount = latestDialog();
        amount.findViewById(R.id.mTransferMoney).performClick();
        assertEquals("Please Enter Amount", latestToast());
        ((TextView) amount.findViewById(R.id.et_money)).setText("500");
        amount.findViewById(R.id.mTransferMoney).performClick();
        assertEquals("Success: Rs 500.00 sent to Arun Prakash 50100012345678", awaitResult());
        // The live id changes from run to run, so only its shape is checked: twelve digits after
        // the caption.
        assertTrue(rowText(latestDialog().getWindow().getDecorView(), R.id.tv_success_liveID).matches("LiveId : \\d{12}"));
        // Reads the DMR balance of retailer 103 straight from LocalBackend, not through the app,
        // to confirm the transfer was booked on the server.
        assertEquals(2490, LocalBackend.dmrBalance("103"), 0.001);
    }

    @Test
    public void aRecycledRowShowsItsAccountTheCheckedMobileAndVerifiedOnlyForFlagOne() {
        // The adapter shows this static field as every row's phone number, so it has to be set
        // before binding.
        MoneyTransferActivity.checkNumber = "9000011111";
        // Only the first row carries every field and verified "1". The others carry "0", "yes" or
        // no flag at all, and all three must get the unverified look.
        BeneficiaryListResponse.Beneficiary[] rows = new Gson().fromJson("{responce:[{benificiaryid:'7001',name:'Arun',"
                + "accno:'501',bankname:'HDFC Bank',ifsc:'HDFC0001234',verified:'1'},{name:'Meena',verified:'0'},"
                + "{name:'Ravi',verified:'yes'},{name:'Sam'}]}", BeneficiaryListResponse.class).getBeneficiaries();
        AccountsAdapter adapter = new AccountsAdapter(new ArrayList<>(Arrays.asList(rows)));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        int blue = parent.getContext().getColor(R.color.blue);
        // Each expected row joins the seven texts with "|" and then adds the button's text colour
        // and background colour. Fields absent from the JSON must come out as empty text.
        String[] expected = {"Arun|501|HDFC0001234|HDFC Bank|7001|9000011111|Verified|" + Color.GREEN + "|" + Color.WHITE,
                "Meena|||||9000011111|Verify|" + Color.WHITE + "|" + blue, "Ravi|||||9000011111|Verify|" + Color.WHITE + "|" + blue,
                "Sam|||||9000011111|Verify|" + Color.WHITE + "|" + blue};
        int[] ids = {R.id.tv_AccName, R.id.tv_AccNo, R.id.tv_ifscCode, R.id.tv_BankName, R.id.tv_Benificiary_code,
                R.id.tv_PhoneNum, R.id.btn_verify};
        // One holder is created and rebound for every row, as a recycled view would be, so
        // anything a previous row leaves behind would fail the next row's check.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        for (int i = 0; i < rows.length; i++) {
            adapter.onBindViewHolder(holder, i);
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                row.append(rowText(holder.itemView, id)).append('|');
            }
            View verify = holder.itemView.findViewById(R.id.btn_verify);
            // The background is cast to ColorDrawable, so the verify button's background must be a
            // plain colour for both states.
            assertEquals(expected[i], row.toString() + ((TextView) verify).getCurrentTextColor()
                    + "|" + ((ColorDrawable) verify.getBackground()).getColor());
        }
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
