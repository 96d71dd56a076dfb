/*
 * Tests login: the empty username toast, a wrong password answered by the server's message with no
 * next screen, and a good login that opens home and stores the account in LoginActivity.prefs.
 */
package com.norsaza.MoneyWalletPay.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;

import com.norsaza.MoneyWalletPay.AppTestBase;
import com.norsaza.MoneyWalletPay.R;

import org.junit.Test;

/** Log in. */
public class LoginActivityTest extends AppTestBase {

    @Test
    public void checksFieldsShowsServerMessageAndStoresTheLogin() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.btn_login);
        assertEquals("Please Enter Username", latestToast());

        // The retailer's credentials; the backend knows them as user id 103 with user type 7.
        type(login, R.id.input_username, "9876500003");
        type(login, R.id.input_password, "wrong");
        click(login, R.id.btn_login);
        // The toast text comes from the server, so only the word "password" is checked, case
        // aside.
        await(() -> latestToast() != null && latestToast().toLowerCase().contains("password"));
        // A failed login starts no screen.
        assertNull(nextScreen(login));

        type(login, R.id.input_password, "retail123");
        click(login, R.id.btn_login);
        await(login::isFinishing);
        assertEquals(MainActivity.class, nextScreen(login));
        // The stored preferences come from the activity's static field.
        SharedPreferences prefs = LoginActivity.prefs;
        // nameKey holds the user id, not a name.
        assertEquals("103", prefs.getString("nameKey", null));
        assertEquals("9876500003", prefs.getString("userKey", null));
        assertEquals("retail123", prefs.getString("passwordKey", null));
        assertEquals("7", prefs.getString("userTypeKey", null));
    }
}
