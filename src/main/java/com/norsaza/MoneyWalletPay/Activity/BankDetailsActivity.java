/*
 * Fetches the bank account list from the server and shows it in a vertical RecyclerView. onCreate
 * sets up the list and starts the fetch straight away. A progress dialog covers the call and is
 * dismissed on each callback path. A new adapter is attached only when the reply's status is not
 * "failed".
 */
package com.norsaza.MoneyWalletPay.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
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
import com.norsaza.MoneyWalletPay.adapter.BankDetailsAdapter;
import com.norsaza.MoneyWalletPay.response.BankAccountsResponse;

import java.util.ArrayList;
import java.util.Arrays;

public class BankDetailsActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    private BankDetailsAdapter adapter;
    private ArrayList<BankAccountsResponse.BankAccount> bankList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_details);

        initRecyclerView();

    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.bankDetailsRecyclerView);
        // Declares that adapter changes never resize the RecyclerView itself, so it skips layout
        // passes for them.
        recyclerView.setHasFixedSize(true);

        // set layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        // The fetch starts only after the layout manager is set, so the adapter attached later has
        // somewhere to lay out.
        fetchBankDetails();
    }

    private void fetchBankDetails() {
        // When offline, only a toast is shown. Nothing retries, so the list stays empty until the
        // screen is opened again.
        if (isNetworkAvailable()) {

            final ProgressDialog progressDialog = new ProgressDialog(BankDetailsActivity.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Processing...");
            progressDialog.show();

            ApiService service = new ApiClient().getRetrofit().create(ApiService.class);
            Call<BankAccountsResponse> call = service.fetchBankAccounts();
            call.enqueue(new Callback<BankAccountsResponse>() {
                @Override
                public void onResponse(Call<BankAccountsResponse> call, Response<BankAccountsResponse> response) {
                    if (response.isSuccessful()) {
                        String status = response.body().getStatus();

                        // Only "failed", in any case, counts as no data. Every other status is
                        // treated as a list and passed to the adapter.
                        if (status.equalsIgnoreCase("failed")) {
                            progressDialog.dismiss();
                            Toast.makeText(BankDetailsActivity.this, "No Details Available!", Toast.LENGTH_SHORT).show();
                        } else {

                            progressDialog.dismiss();
                            // Copies the returned array into a new list and builds a new adapter
                            // each time instead of updating an old one.
                            bankList = new ArrayList<>(Arrays.asList(response.body().getBanks()));
                            adapter = new BankDetailsAdapter(bankList);
                            recyclerView.setAdapter(adapter);
                        }

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(BankDetailsActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<BankAccountsResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(BankDetailsActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(BankDetailsActivity.this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();

        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
