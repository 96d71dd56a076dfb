/*
 * Callback that delivers the text of a received SMS message to one handler.
 */
package com.norsaza.MoneyWalletPay;

public interface SmsListener {
    public void onMessageReceived(String message);
}
