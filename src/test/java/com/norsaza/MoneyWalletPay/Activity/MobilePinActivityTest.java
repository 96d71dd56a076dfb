/*
 * Tests the PIN screen: the splash opens it when a PIN is stored, a wrong or empty PIN is refused,
 * and the right PIN opens home when signed in or login when not. The PIN 4321 is written to
 * preferences before each test and SplashActivity.savedPin is reset to "1" after it.
 */
package com.norsaza.MoneyWalletPay.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.norsaza.MoneyWalletPay.AppTestBase;
import com.norsaza.MoneyWalletPay.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Unlock with the PIN. */
public class MobilePinActivityTest extends AppTestBase {

    /**
     * Stores 4321 under pinKey in mPinpref; commit writes at once, before any screen starts.
     */
    @Before
    public void storePin() {
        RuntimeEnvironment.getApplication().getSharedPreferences("mPinpref", Context.MODE_PRIVATE)
                .edit().putString("pinKey", "4321").commit();
    }

    /**
     * savedPin is a static field, so it is set back to "1" rather than left for later tests.
     */
    @After
    public void forgetPin() {
        SplashActivity.savedPin = "1";
    }

    @Test
    public void splashOpensPinScreenWhichChecksThePinAndOpensHome() {
        signInRetailer();
        SplashActivity splash = launch(SplashActivity.class);
        // Advances the main looper by 1.1 s so work the splash posted for that time runs and it
        // starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(MobilePinActivity.class.getName(), opened.getComponent().getClassName());

        MobilePinActivity pin = launch(MobilePinActivity.class, opened);
        click(pin, R.id.btn_ok);
        assertEquals("Please Enter Pin", latestToast());
        type(pin, R.id.et_pwd, "1234");
        click(pin, R.id.btn_ok);
        assertEquals("Wrong Pin", latestToast());
        // A wrong PIN keeps the user on the PIN screen.
        assertNull(nextScreen(pin));
        type(pin, R.id.et_pwd, "4321");
        click(pin, R.id.btn_ok);
        assertEquals(MainActivity.class, nextScreen(pin));
        assertTrue(pin.isFinishing());
    }

    @Test
    public void rightPinWithoutSavedLoginOpensLogin() {
        // No sign-in here, so the right PIN leads to login rather than home.
        MobilePinActivity pin = launch(MobilePinActivity.class);
        type(pin, R.id.et_pwd, "4321");
        click(pin, R.id.btn_ok);
        assertEquals(LoginActivity.class, nextScreen(pin));
    }
}
