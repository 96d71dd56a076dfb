/*
 * Exercises the payment request form from the main menu. Its account and mode spinners fill from
 * the backend. Submit checks the amount, the reference and the date, then the spinner choices. A
 * confirmed submit records exactly one request for user 103. A second submit while the server
 * answers errors must toast and close its progress dialog. A fresh screen whose spinners never
 * load stops at the account and mode check.
 */
package com.norsaza.MoneyWalletPay.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Looper;
import android.widget.Spinner;

import com.norsaza.MoneyWalletPay.AppTestBase;
import com.norsaza.MoneyWalletPay.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.LocalBackend;

/** Payment request. */
public class PaymentRequestTest extends AppTestBase {

    /**
     * Used for the validation steps that stop at a toast before any confirmation dialog appears.
     */
    private static void submitSays(Activity screen, String toast) {
        click(screen, R.id.mRequestSubmit);
        assertEquals(toast, latestToast());
    }

    @Test
    public void fillsAccountsAndModesChecksFieldsAndRecordsTheRequest() {
        signInRetailer();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.btn_paymentRequest);
        PaymentRequest screen = Robolectric.buildActivity(PaymentRequest.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Spinner accounts = screen.findViewById(R.id.payment_accountSpinner);
        Spinner modes = screen.findViewById(R.id.payment_modeSpinner);
        // Lists load asynchronously to two accounts and four modes; selecting earlier would have
        // nothing to pick.
        await(() -> accounts.getCount() == 2 && modes.getCount() == 4);
        accounts.setSelection(1);
        modes.setSelection(1);
        assertEquals("HDFC Bank", accounts.getSelectedItem());
        assertEquals("NEFT", modes.getSelectedItem());

        submitSays(screen, "Please enter Requested Amount");
        type(screen, R.id.mRequestedAmt, "5000");
        submitSays(screen, "Please enter UTRRef No");
        type(screen, R.id.mUtrRefNo, "UTR123456");
        // Clearing the date makes the date check the next one to fail.
        type(screen, R.id.mRequestedDate, "");
        submitSays(screen, "Please Select Date");
        click(screen, R.id.mRequestedDate);
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        // DatePicker months are zero-based, so month 4 shows as 05 in the year-month-day text
        // asserted below.
        picker.updateDate(2024, 4, 10);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Runs pending main-thread work from the dialog so the field holds the picked date before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024-05-10", text(screen, R.id.mRequestedDate));

        click(screen, R.id.mRequestSubmit);
        confirm();
        assertTrue(awaitResult().startsWith("Success: Payment request "));
        assertEquals(1, LocalBackend.count("requests", "103"));

        serverAnswersErrors();
        click(screen, R.id.mRequestSubmit);
        confirm();
        awaitToastWithNoDialog("Connection Error");
        // With the server still answering errors, this screen's spinners stay empty. So once the
        // amount and reference are filled, submit stops at the account and mode check.
        PaymentRequest unloaded = launch(PaymentRequest.class);
        type(unloaded, R.id.mRequestedAmt, "5000");
        type(unloaded, R.id.mUtrRefNo, "UTR123456");
        submitSays(unloaded, "Please Select Account and Mode");
    }
}
