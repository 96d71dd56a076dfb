/*
 * Reads the saved user id and type in onCreate, wires each menu button to its screen through two
 * parallel arrays, hides the Users button for unlisted types and starts GetBalanceService. On
 * every resume with a network it fires three independent requests, for the balance, the rolling
 * text and the last recharges, whose callbacks write into the views found in onCreate; only the
 * balance request shows a progress dialog. Without a network nothing is requested and the views
 * keep whatever they last showed.
 */
package com.norsaza.MoneyWalletPay.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.norsaza.MoneyWalletPay.ApiClient;
import com.norsaza.MoneyWalletPay.ApiService;
import com.norsaza.MoneyWalletPay.R;
import com.norsaza.MoneyWalletPay.Service.GetBalanceService;
import com.norsaza.MoneyWalletPay.adapter.LastRechargeAdapter;
import com.norsaza.MoneyWalletPay.response.ReversalStatusResponse;
import com.norsaza.MoneyWalletPay.response.ServiceReportResponse;
import com.norsaza.MoneyWalletPay.response.WalletBalanceResponse;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Home screen: the wallet balances, the rolling text and the last ten recharges of the signed-in
 * user, and one button for each screen it opens. They are loaded on every resume, so a screen
 * that changed the balance shows it here on return.
 */
public class MainActivity extends AppCompatActivity {

    TextView balanceView, creditView, dmrView, aepsView, rollingTextView;
    RecyclerView lastRechargeRecycler;
    /**
     * Both stay null when no login is saved, since they are set only if nameKey exists.
     */
    String userName, userType;

    /**
     * Parallel arrays: the button at position i opens the screen at position i.
     */
    int buttonIds[] = {R.id.btn_prepaid, R.id.btn_postpaid, R.id.btn_dth, R.id.btn_eb, R.id.btn_moneyTransfer,
            R.id.btn_moneyTransferNew, R.id.btn_stocksTransfer, R.id.btn_report, R.id.btn_userControl,
            R.id.btn_paymentRequest, R.id.btn_bankDetails, R.id.btn_searchTransaction, R.id.btn_banners, R.id.btn_aeps};
    /**
     * Must have the same length as buttonIds: the loop in onCreate runs over buttonIds and indexes
     * this array with the same i, so a shorter array throws ArrayIndexOutOfBoundsException.
     * Example: position 7 pairs btn_report with ReportActivity, and position 12 pairs btn_banners
     * with TestActivity.
     */
    Class<?> screens[] = {PrepaidActivity.class, PostpaidActivity.class, DTHActivity.class, EBActivity.class,
            MoneyTransferOptions.class, MoneyTransferNew.class, StocksTransfer.class, ReportActivity.class,
            UserControlActivity.class, PaymentRequest.class, BankDetailsActivity.class,
            SearchTransactionActivity.class, TestActivity.class, AepsWebviewActivity.class};

    /**
     * Blocks the screen with a dialog until the balance reply or failure arrives; the dialog is
     * dismissed before the reply is checked, so an error reply still clears it.
     */
    private void loadBalance() {
        final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Processing...");
        progressDialog.show();

        ApiService service = new ApiClient().getRetrofit().create(ApiService.class);
        service.fetchUserBalance(userName).enqueue(new Callback<WalletBalanceResponse>() {
            @Override
            public void onResponse(Call<WalletBalanceResponse> call, Response<WalletBalanceResponse> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    // The four labels change only on a 2xx reply; each getter's value is appended
                    // as the server sent it.
                    balanceView.setText("Balance: " + response.body().getBalance());
                    creditView.setText("Credit: " + response.body().getCredit());
                    dmrView.setText("DMR: " + response.body().getDmr());
                    aepsView.setText("AEPS: " + response.body().getAeps());
                } else {
                    Toast.makeText(MainActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<WalletBalanceResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(MainActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows no dialog, and a failure only toasts, so the previous text stays in place.
     */
    private void loadRollingText() {
        ApiService service = new ApiClient().getRetrofit().create(ApiService.class);
        service.fetchRollingText().enqueue(new Callback<ReversalStatusResponse>() {
            @Override
            public void onResponse(Call<ReversalStatusResponse> call, Response<ReversalStatusResponse> response) {
                if (response.isSuccessful()) {
                    rollingTextView.setText(response.body().getMessage());
                    // a marquee only moves while its view is selected
                    rollingTextView.setSelected(true);
                } else {
                    Toast.makeText(MainActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ReversalStatusResponse> call, Throwable t) {
                Toast.makeText(MainActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void loadLastRecharges() {
        ApiService service = new ApiClient().getRetrofit().create(ApiService.class);
        service.fetchLastTenRecharges(userName).enqueue(new Callback<ServiceReportResponse>() {
            @Override
            public void onResponse(Call<ServiceReportResponse> call, Response<ServiceReportResponse> response) {
                if (response.isSuccessful()) {
                    // No recharges yet: the reply has no "report" array, and the list stays empty.
                    ArrayList<ServiceReportResponse.ServiceReportEntry> recharges = new ArrayList<>();
                    if (response.body().getReports() != null) {
                        recharges.addAll(Arrays.asList(response.body().getReports()));
                    }
                    // A fresh adapter is set on every successful reply and replaces the list shown
                    // before, so repeated resumes never append duplicates.
                    lastRechargeRecycler.setAdapter(new LastRechargeAdapter(recharges));
                } else {
                    Toast.makeText(MainActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ServiceReportResponse> call, Throwable t) {
                Toast.makeText(MainActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
            }
        });
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        balanceView = (TextView) findViewById(R.id.tv_balance);
        creditView = (TextView) findViewById(R.id.tv_credit);
        dmrView = (TextView) findViewById(R.id.tv_dmr);
        aepsView = (TextView) findViewById(R.id.tv_aeps);
        rollingTextView = (TextView) findViewById(R.id.tv_rollingText);
        lastRechargeRecycler = (RecyclerView) findViewById(R.id.recy_lastRecharges);
        // Without a layout manager the RecyclerView lays out no items.
        lastRechargeRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The list sits in the page's ScrollView, which does the scrolling.
        lastRechargeRecycler.setNestedScrollingEnabled(false);

        // LoginActivity.prefs is static and starts unset in a new process, and this screen is also
        // opened straight from MobilePinActivity, so it is assigned here before it is read.
        LoginActivity.prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        if (LoginActivity.prefs.contains("nameKey")) {
            userName = LoginActivity.prefs.getString("nameKey", "");
            userType = LoginActivity.prefs.getString("userTypeKey", "");
        }

        for (int i = 0; i < buttonIds.length; i++) {
            // Copied into a final local on each pass so each listener captures its own screen
            // rather than the loop index.
            final Class<?> screen = screens[i];
            Button button = (Button) findViewById(buttonIds[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, screen);
                    startActivity(intent);
                }
            });
        }
        // Users is shown only to the user types that AddUserActivity lists types for.
        if (!Arrays.asList("1", "2", "3", "4", "5", "6").contains(userType)) {
            // With no saved login userType is null, which the list does not contain, so the button
            // is hidden; the same happens for any other type such as "7".
            findViewById(R.id.btn_userControl).setVisibility(View.GONE);
        }

        // Runs on each onCreate, so recreating this screen sends GetBalanceService another start
        // request.
        startService(new Intent(MainActivity.this, GetBalanceService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the screen after returning from any
        // screen it opened.
        if (isNetworkAvailable()) {
            loadBalance();
            loadRollingText();
            loadLastRecharges();
        } else {
            Toast.makeText(MainActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_SHORT).show();
        }
    }
}
