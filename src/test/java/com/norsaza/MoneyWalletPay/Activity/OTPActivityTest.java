/*
 * Checks the older OTP screen against a pending sender. The sender is created through the
 * add-sender screen, whose SMS the local backend keeps for lastSms. Submit requires a code first
 * and then a network. With the active network removed through the connectivity shadow, it only
 * toasts and starts nothing. With the network restored, the code verifies the sender and opens the
 * account details. When the server answers errors, a "Connection error!" toast appears and no
 * progress dialog is left open.
 */
package com.norsaza.MoneyWalletPay.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norsaza.MoneyWalletPay.AppTestBase;
import com.norsaza.MoneyWalletPay.R;

import org.junit.Test;

import backend.LocalBackend;

/** OTP screen, older form. */
public class OTPActivityTest extends AppTestBase {

    @Test
    public void checksOtpAndNetworkThenVerifiesThePendingSender() {
        signInRetailer();
        AddUserDMRActivity add = launch(AddUserDMRActivity.class);
        type(add, R.id.et_mNumber, "9000033333");
        click(add, R.id.btn_AddDmr);
        await(add::isFinishing);
        assertEquals(AddDMRUserOTPActivity.class, nextScreen(add));

        OTPActivity otp = launch(OTPActivity.class);
        click(otp, R.id.btn_otpSubmit);
        assertEquals("Please enter OTP", latestToast());

        type(otp, R.id.et_otpValue, LocalBackend.lastSms().substring(26));
        ConnectivityManager cm = (ConnectivityManager) otp.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept here so it can be restored, or the later verify step would
        // fail the same network check.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        click(otp, R.id.btn_otpSubmit);
        assertEquals("Please Check Your Network Connection!", latestToast());
        assertNull(nextScreen(otp));

        shadowOf(cm).setActiveNetworkInfo(network);
        click(otp, R.id.btn_otpSubmit);
        await(otp::isFinishing);
        assertEquals("Sender 9000033333 verified", latestToast());
        assertEquals(UserAccountDetails.class, nextScreen(otp));

        serverAnswersErrors();
        // A fresh screen is needed because the first one is finishing; the typed code is arbitrary
        // since the server now answers only errors.
        OTPActivity again = launch(OTPActivity.class);
        type(again, R.id.et_otpValue, "123456");
        click(again, R.id.btn_otpSubmit);
        awaitToastWithNoDialog("Connection error!");
    }
}
