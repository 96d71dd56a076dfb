/*
 * Covers a first launch with no stored PIN. The splash screen waits about one second and then
 * opens PIN creation. That screen rejects an empty PIN and a three-digit PIN with toasts and
 * starts nothing for them. A four-digit PIN is saved under "pinKey" in the "mPinpref" preferences
 * and the login screen opens.
 */
package com.norsaza.MoneyWalletPay.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.norsaza.MoneyWalletPay.AppTestBase;
import com.norsaza.MoneyWalletPay.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Launch and create a PIN. */
public class SplashActivityTest extends AppTestBase {

    @Test
    public void withoutPinOpensCreatePinAfterOneSecondAndStoresAGoodPin() {
        SplashActivity splash = launch(SplashActivity.class);
        // 900 ms and then 200 ms more bracket the splash delay between 0.9 and 1.1 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(nextScreen(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(CreatePinActivity.class, nextScreen(splash));

        CreatePinActivity create = launch(CreatePinActivity.class);
        click(create, R.id.btn_ok);
        assertEquals("Please Create Pin", latestToast());
        type(create, R.id.et_pwd, "123");
        click(create, R.id.btn_ok);
        assertEquals("Atleast Minimum 4 digit", latestToast());
        // A refused PIN starts no screen, so there is still no next-started intent.
        assertNull(nextScreen(create));
        type(create, R.id.et_pwd, "4321");
        click(create, R.id.btn_ok);
        assertEquals(LoginActivity.class, nextScreen(create));
        assertEquals("4321", RuntimeEnvironment.getApplication()
                .getSharedPreferences("mPinpref", Context.MODE_PRIVATE).getString("pinKey", null));
    }
}
