package com.norsaza.MoneyWalletPay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.LocalBackend;

/**
 * Runs each test against a fresh local backend (stubs/backend) on 127.0.0.1: the app's base URL
 * setting and the JVM's http proxy (for the bank list) point at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startBackend() {
        int port = LocalBackend.start(0);
        LocalBackend.reset();
        System.setProperty("moneywallet.baseUrl", "http://127.0.0.1:" + port + "/native/");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        ApiClient.retrofit = null;
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    /** Saves a login in "mypref" as LoginActivity does after a successful sign-in. */
    protected static void signIn(String userId, String username, String password, String type) {
        RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE).edit()
                .putString("nameKey", userId).putString("userKey", username)
                .putString("passwordKey", password).putString("userTypeKey", type).commit();
    }

    /** The retailer of the seed data: id 103, balance 2000, 3 % commission. */
    protected static void signInRetailer() {
        signIn("103", "9876500003", "retail123", "7");
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, null);
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = intent == null
                ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Waits for the screen the activity starts, checks that it is of this type and launches it. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** Clicks the button and launches the screen it opens. */
    protected static <T extends Activity> T open(Activity from, int button, Class<T> type) {
        click(from, button);
        return follow(from, type);
    }

    /** Idles the main looper until the condition holds (a reply has come back), for at most 10 s. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Points the app at a path the local backend answers with HTTP 404, so each later call gets an error status. */
    protected static void serverAnswersErrors() {
        System.setProperty("moneywallet.baseUrl", System.getProperty("moneywallet.baseUrl").replace("/native/", "/gone/"));
        ApiClient.retrofit = null;
    }

    /** Waits for a toast with this text and checks that no dialog is left blocking the screen. */
    protected static void awaitToastWithNoDialog(String text) {
        awaitToast(text);
        assertTrue(latestDialog() == null || !latestDialog().isShowing());
    }

    /** Waits for a toast with this text. */
    protected static void awaitToast(String text) {
        await(() -> ShadowToast.showedToast(text));
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen the activity started last, or null. */
    protected static Class<?> nextScreen(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? null
                : classOf(intent.getComponent().getClassName());
    }

    private static Class<?> classOf(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses the positive button of the last AlertDialog (the "yes" of a confirm dialog). */
    protected static void confirm() {
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the result dialog (custom_success) and returns its caption and message. */
    protected static String awaitResult() {
        await(() -> latestDialog() != null && latestDialog().isShowing()
                && latestDialog().findViewById(R.id.success_view) != null);
        Dialog dialog = latestDialog();
        return ((TextView) dialog.findViewById(R.id.success_view)).getText() + ": "
                + ((TextView) dialog.findViewById(R.id.tv_success)).getText();
    }
}
