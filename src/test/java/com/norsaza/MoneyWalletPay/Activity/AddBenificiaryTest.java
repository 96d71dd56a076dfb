/*
 * Walks from a sender check to the add-beneficiary form against the local backend: the bank list
 * must load, each empty field must be reported in turn, and a complete form must add the
 * beneficiary and return to the list. A second case cuts off the bank list and checks that a
 * filled form still stops at the bank choice.
 */
package com.norsaza.MoneyWalletPay.Activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Spinner;

import com.norsaza.MoneyWalletPay.AppTestBase;
import com.norsaza.MoneyWalletPay.R;

import org.junit.Test;

import backend.LocalBackend;

/** Add a beneficiary. */
public class AddBenificiaryTest extends AppTestBase {

    @Test
    public void loadsBanksRequiresEachFieldAndAddsTheBeneficiary() {
        signInRetailer();
        MoneyTransferActivity check = launch(MoneyTransferActivity.class);
        type(check, R.id.et_senderMobile, "9000011111");
        click(check, R.id.btn_checkSender);
        UserAccountDetails accounts = follow(check, UserAccountDetails.class);
        click(accounts, R.id.btn_addBenifi);
        AddBenificiaryActivity add = follow(accounts, AddBenificiaryActivity.class);
        Spinner banks = add.findViewById(R.id.spn_bankName);
        await(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 6);
        assertEquals("HDFC Bank", banks.getAdapter().getItem(1));

        // Parallel arrays in the form's check order: each click must report the first field still
        // empty, which is then filled, so the loop also proves that order.
        int[] ids = {R.id.et_MobileNum, R.id.et_accountNum, R.id.et_benificiaryName, R.id.et_ifscCode};
        String[][] steps = {{"Mobile number", "9000011111"}, {"Account number", "6012345678"},
                {"Benificiary name", "Karthik Raja"}, {"Ifsc code", "IDIB000A001"}};
        // Emptied so the first click starts at the mobile field.
        type(add, R.id.et_MobileNum, "");
        for (int i = 0; i < ids.length; i++) {
            click(add, R.id.btn_benificiary);
            assertEquals("Please Enter " + steps[i][0], latestToast());
            type(add, ids[i], steps[i][1]);
        }
        banks.setSelection(4);
        click(add, R.id.btn_benificiary);
        confirm();
        follow(add, UserAccountDetails.class);
        assertEquals("Beneficiary Karthik Raja added", latestToast());
        assertEquals(2, LocalBackend.count("beneficiaries", "9000011111"));
    }

    @Test
    public void withNoBankListTheFormAsksForABank() {
        signInRetailer();
        // The test expects the bank request to fail once this property is set, as the awaited
        // toast confirms.
        System.setProperty("http.proxyPort", "1");
        AddBenificiaryActivity add = launch(AddBenificiaryActivity.class);
        awaitToast("Connection Error!");
        for (int id : new int[] {R.id.et_MobileNum, R.id.et_accountNum, R.id.et_benificiaryName, R.id.et_ifscCode}) {
            type(add, id, "9000011111");
        }
        click(add, R.id.btn_benificiary);
        assertEquals("Please Select Bank", latestToast());
    }
}
