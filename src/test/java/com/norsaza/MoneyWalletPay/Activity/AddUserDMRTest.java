/*
 * Registers an unknown sender end to end: the check sends it to AddUserDMRActivity with the mobile
 * prefilled, a filled form opens the OTP screen, and an SMS broadcast built by pdu fills the OTP
 * and completes verification. A last check of the same number then goes straight to the
 * beneficiary list.
 */
package com.norsaza.MoneyWalletPay.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;

import com.norsaza.MoneyWalletPay.AppTestBase;
import com.norsaza.MoneyWalletPay.R;

import org.junit.Test;

import java.time.Duration;

import backend.LocalBackend;

/** Register a DMR sender, the OTP read from the incoming SMS. */
public class AddUserDMRTest extends AppTestBase {

    @Test
    public void createsSenderAndTheSmsOtpVerifiesIt() {
        signInRetailer();
        MoneyTransferActivity check = launch(MoneyTransferActivity.class);
        type(check, R.id.et_senderMobile, "9000022222");
        click(check, R.id.btn_checkSender);
        AddUserDMRActivity add = follow(check, AddUserDMRActivity.class);
        assertEquals("9000022222", text(add, R.id.et_mNumber));
        type(add, R.id.et_mPincode, "600040");
        type(add, R.id.et_mAddress, "12 Main Road");
        type(add, R.id.et_mArea, "Anna Nagar");
        type(add, R.id.et_proof, "ABCDE1234F");
        click(add, R.id.btn_AddDmr);
        AddDMRUserOTPActivity otp = follow(add, AddDMRUserOTPActivity.class);
        assertEquals(2, LocalBackend.count("senders", "103"));

        // An empty OTP is refused before any SMS has arrived.
        click(otp, R.id.btn_otpSubmit);
        assertEquals("Please Enter Otp", latestToast());

        String sms = LocalBackend.lastSms();
        // Sent as an SMS_RECEIVED broadcast so the PDU is parsed as a received message would be.
        otp.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] {pdu(sms)}).putExtra("format", "3gpp"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sms.substring(26), text(otp, R.id.et_otpValue));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        follow(otp, UserAccountDetails.class);
        assertEquals("Sender 9000022222 verified", latestToast());

        click(check, R.id.btn_checkSender);
        follow(check, UserAccountDetails.class);
    }

    /** A GSM 7-bit SMS-DELIVER PDU from 1234 carrying this ASCII text. */
    private static byte[] pdu(String text) {
        byte[] head = {0, 4, 4, (byte) 0x81, 0x21, 0x43, 0, 0, 0x42, 0x50, 0x20, 0x21, 0x43, 0x65, 0, (byte) text.length()};
        // The body needs ceil(7n/8) bytes for n septets; for 8 characters (56 + 7) / 8 gives 7
        // bytes.
        byte[] pdu = java.util.Arrays.copyOf(head, head.length + (text.length() * 7 + 7) / 8);
        for (int i = 0, bit = 0; i < text.length(); i++, bit += 7) {
            // Each character's 7 bits start at bit 7*i; the low part goes into byte bit/8 shifted
            // by bit%8, and the compound assignment truncates it to 8 bits.
            pdu[head.length + bit / 8] |= text.charAt(i) << bit % 8;
            // A septet starting at offset 2 to 7 overflows its byte: the third character starts at
            // bit 14, offset 6, puts its low 2 bits there and its top 5 bits in the next byte,
            // shifted right by 2.
            if (bit % 8 > 1) {
                pdu[head.length + bit / 8 + 1] |= text.charAt(i) >> (8 - bit % 8);
            }
        }
        return pdu;
    }
}
