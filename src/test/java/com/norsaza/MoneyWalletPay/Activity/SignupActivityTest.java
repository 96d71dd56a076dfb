/*
 * Walks through the sign-up form, opened from the login screen's link. Bad input shows a failure
 * toast and an error on every field. Good input clears the password error and finishes the form
 * with RESULT_OK, but only about three seconds later on the main looper's fake clock. On a fresh
 * form, the login link closes it at once.
 */
package com.norsaza.MoneyWalletPay.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.norsaza.MoneyWalletPay.AppTestBase;
import com.norsaza.MoneyWalletPay.R;

import org.junit.Test;

import java.time.Duration;

/** The sign-up form. */
public class SignupActivityTest extends AppTestBase {

    @Test
    public void checksFieldsFinishesWithOkAfterThreeSecondsAndLinkCloses() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.link_signup);
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(SignupActivity.class.getName(), opened.getComponent().getClassName());

        SignupActivity signup = launch(SignupActivity.class, opened);
        // Each of these three values is rejected, since all three fields end up carrying an error
        // after the click.
        type(signup, R.id.input_name, "Ra");
        type(signup, R.id.input_email, "ravi@mail");
        type(signup, R.id.input_password, "12345678901");
        click(signup, R.id.btn_signup);
        assertEquals("LoginModel failed", latestToast());
        for (int id : new int[] {R.id.input_name, R.id.input_email, R.id.input_password}) {
            assertNotNull(((TextView) signup.findViewById(id)).getError());
        }

        type(signup, R.id.input_name, "Ravi");
        type(signup, R.id.input_email, "ravi@mail.com");
        // A four-character password is accepted while the eleven-character one was not, so the
        // password rule has an upper limit.
        type(signup, R.id.input_password, "1234");
        click(signup, R.id.btn_signup);
        assertNull(((TextView) signup.findViewById(R.id.input_password)).getError());
        // 2900 ms is just short of the delay and 200 ms more passes it, which pins the finish
        // between 2.9 and 3.1 seconds after the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(signup.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(signup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signup).getResultCode());

        // Relaunches a fresh form from the same intent because the first one is already finishing.
        SignupActivity again = launch(SignupActivity.class, opened);
        click(again, R.id.link_login);
        assertTrue(again.isFinishing());
    }
}
