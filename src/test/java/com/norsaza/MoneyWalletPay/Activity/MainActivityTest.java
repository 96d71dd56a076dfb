/*
 * Tests the home screen and the rules of LastRechargeAdapter. The first test makes two recharges
 * straight against the backend, logs in, checks the wallet figures and recent recharges home
 * shows, taps every menu button, and finally checks the toast with no network. The second test
 * feeds the adapter 25 hand-built report rows and checks each row's operator name, status colour
 * and time.
 */
package com.norsaza.MoneyWalletPay.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norsaza.MoneyWalletPay.AppTestBase;
import com.norsaza.MoneyWalletPay.R;
import com.norsaza.MoneyWalletPay.Service.GetBalanceService;
import com.norsaza.MoneyWalletPay.adapter.LastRechargeAdapter;
import com.norsaza.MoneyWalletPay.response.ServiceReportResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/** Home; rules: LastRechargeAdapter's operator names and status colours. */
public class MainActivityTest extends AppTestBase {

    @Test
    public void showsTheSignedInUsersWalletAndRechargesAndOpensEveryScreen() throws Exception {
        // Sent straight to the backend before login, so home has two recent recharges to list.
        recharge("9840012345", "100", "2");
        recharge("7010012345", "200", "7");
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.input_username, "9876500003");
        type(login, R.id.input_password, "retail123");
        click(login, R.id.btn_login);
        await(login::isFinishing);
        // Home is opened from the very intent the login started, so it gets the same extras.
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        MainActivity main = launch(MainActivity.class, opened);
        RecyclerView list = main.findViewById(R.id.recy_lastRecharges);
        // The list, balance and scrolling text load separately, so the test waits for all three.
        await(() -> list.getChildCount() == 2 && text(main, R.id.tv_balance).length() > 0
                && text(main, R.id.tv_rollingText).length() > 0);
        // Two recharges of 100 and 200 cost 300 less 3 percent (9): 2000 − 291 = 1709.
        assertEquals("Balance: 1709.00", text(main, R.id.tv_balance));
        assertEquals("Credit: 0.00", text(main, R.id.tv_credit));
        assertEquals("DMR: 3000.00", text(main, R.id.tv_dmr));
        assertEquals("AEPS: 250.00", text(main, R.id.tv_aeps));
        assertTrue(text(main, R.id.tv_rollingText).startsWith("Welcome to MoneyWallet Pay"));
        // The newest recharge is listed first.
        assertEquals("Jio 7010012345 Amount: 200.00", row(list, 0));
        assertEquals("Airtel 9840012345 Amount: 100.00", row(list, 1));

        // Buttons and screens pair up by index, so both arrays must keep the same order and
        // length.
        int[] buttons = {R.id.btn_prepaid, R.id.btn_postpaid, R.id.btn_dth, R.id.btn_eb, R.id.btn_moneyTransfer,
                R.id.btn_moneyTransferNew, R.id.btn_stocksTransfer, R.id.btn_report, R.id.btn_userControl,
                R.id.btn_paymentRequest, R.id.btn_bankDetails, R.id.btn_searchTransaction, R.id.btn_banners,
                R.id.btn_aeps};
        Class<?>[] screens = {PrepaidActivity.class, PostpaidActivity.class, DTHActivity.class, EBActivity.class,
                MoneyTransferOptions.class, MoneyTransferNew.class, StocksTransfer.class, ReportActivity.class,
                UserControlActivity.class, PaymentRequest.class, BankDetailsActivity.class,
                SearchTransactionActivity.class, TestActivity.class, AepsWebviewActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(main, buttons[i]);
            assertEquals(screens[i], nextScreen(main));
        }
        // Home also starts the balance service; it is checked once all buttons have been tapped.
        assertEquals(GetBalanceService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());

        // With no active network a fresh home screen warns instead of loading.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch(MainActivity.class, opened);
        assertEquals("Please Check Your Network Connection!", latestToast());
    }

    @Test
    public void rowsNameEachOperatorIdAndColourTheStatus() {
        // The ids and names pair up by index; each id must show the name at the same position.
        String[] ids = {"1", "2", "3", "4", "5", "7", "10", "12", "13", "17", "18", "19", "21", "22", "23", "25",
                "26", "27", "29", "31", "35", "64", "65", "66", "67"};
        String[] names = {"Idea-RR", "Airtel", "BSNL", "BSNL STV", "Idea", "Jio", "Tata Docomo", "BSNL Topup-R",
                "BSNL STV-R", "Vodafone", "Airtel DTH", "Dish TV", "Sun Direct", "Tata Sky", "Videocon D2H",
                "Airtel Postpaid", "Bsnl Postpaid", "Idea Postpaid", "Jio Postpaid", "TataDocomo Postpaid",
                "Vodafone Postpaid", "APEPDCL", "BESCOM", "KSEB", "TNEB"};
        // Statuses cycle through the rows by i % 3, each with the colour at the same index, so
        // letter case does not change the colour.
        String[] statuses = {"success", "FAILED", "Pending"};
        int[] colours = {Color.GREEN, Color.RED, Color.CYAN};
        // Builds the reply as JSON and parses it with Gson, so the adapter gets the same objects a
        // server reply would give.
        StringBuilder json = new StringBuilder("{\"report\":[");
        for (int i = 0; i < ids.length; i++) {
            json.append(i == 0 ? "" : ",").append("{\"service\":\"98400").append(10000 + i)
                    .append("\",\"opId\":\"").append(ids[i]).append("\",\"status\":\"").append(statuses[i % 3])
                    .append("\",\"statustime\":\"2024-05-02 10:15:30\"}");
        }
        // The joined builder still lacks the closing brackets, added here.
        ServiceReportResponse reply = new Gson().fromJson(json + "]}", ServiceReportResponse.class);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(new LastRechargeAdapter(new ArrayList<>(Arrays.asList(reply.getReports()))));
        FrameLayout host = new FrameLayout(RuntimeEnvironment.getApplication());
        // A fixed 1000 px width gives the rows room to lay out.
        host.addView(list, new FrameLayout.LayoutParams(1000, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An unspecified height lets the list grow to fit every row, so all 25 become child views.
        host.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        host.layout(0, 0, 1000, host.getMeasuredHeight());
        // Every row must have been laid out, not only the ones a screen would show.
        assertEquals(ids.length, list.getChildCount());
        for (int i = 0; i < ids.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(ids[i], names[i], ((TextView) row.findViewById(R.id.tv_Network)).getText().toString());
            TextView status = row.findViewById(R.id.tv_status);
            assertEquals(statuses[i % 3], status.getText().toString());
            // The status colour is compared as an int; the message names the status on failure.
            assertEquals(statuses[i % 3], colours[i % 3], status.getCurrentTextColor());
            // Only the time part of "2024-05-02 10:15:30" is shown.
            assertEquals("Time: 10:15:30", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        }
    }

    /**
     * Joins the row's network, mobile and amount texts with spaces, e.g. "Jio 7010012345 Amount:
     * 200.00".
     */
    private static String row(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        return ((TextView) row.findViewById(R.id.tv_Network)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_MobileNo)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_Amount)).getText();
    }

    /**
     * Calls the backend's recharge endpoint over HTTP at the base url given by the
     * moneywallet.baseUrl system property, as user 103.
     */
    private static void recharge(String mobile, String amount, String opr) throws Exception {
        URL url = new URL(System.getProperty("moneywallet.baseUrl") + "do_recharge.php?username=9876500003"
                + "&password=retail123&userid=103&type=1&mobile=" + mobile + "&value=" + amount + "&opr=" + opr);
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        try (InputStream in = http.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("successful"));
        }
    }
}
