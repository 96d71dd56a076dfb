package com.norsaza.MoneyWalletPay.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.norsaza.MoneyWalletPay.SmsListener;

/**
 * Receives android.provider.Telephony.SMS_RECEIVED (declared in the manifest) and hands the text
 * of each message to the listener set last.
 */
public class SmsRetriever extends BroadcastReceiver {

    private static SmsListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        // null when the broadcast carries no "pdus"
        if (messages == null) {
            return;
        }
        for (SmsMessage message : messages) {
            if (listener != null) {
                listener.onMessageReceived(message.getMessageBody());
            }
        }
    }

    public static void setListener(SmsListener smsListener) {
        listener = smsListener;
    }
}
