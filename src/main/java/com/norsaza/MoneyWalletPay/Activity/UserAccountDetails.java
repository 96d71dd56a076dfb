/*
 * Shows the beneficiaries of the logged-in user and has a button that opens
 * AddBenificiaryActivity. onCreate reads the stored name, login and password from the "mypref"
 * preferences into static fields. If a network is available, it then calls loadAccounts.
 * loadAccounts sends those credentials, together with MoneyTransferActivity.checkNumber, to
 * getBeneficiaries. On a "Success" status the list is filled. The credentials must be read before
 * loadAccounts runs, because the request uses them.
 */
package com.norsaza.MoneyWalletPay.Activity;

import android.content.Context;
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
import retrofit2.Retrofit;

import com.norsaza.MoneyWalletPay.ApiClient;
import com.norsaza.MoneyWalletPay.ApiService;
import com.norsaza.MoneyWalletPay.R;
import com.norsaza.MoneyWalletPay.adapter.AccountsAdapter;
import com.norsaza.MoneyWalletPay.response.BeneficiaryListResponse;

import java.util.ArrayList;
import java.util.Arrays;

public class UserAccountDetails extends AppCompatActivity {

    RecyclerView accountsRecycler;
    TextView limitCheckText;
    Button addBeneficiaryButton;


    /**
     * These fields are static, so they keep their values across instances. If "nameKey" is
     * missing, they hold whatever an earlier run stored, or null.
     */
    public static String userName;
    public static String userLogin;
    public static String userPassword;

    private ArrayList<BeneficiaryListResponse.Beneficiary> accounts;
    private AccountsAdapter adapter;


    /**
     * Sends the request asynchronously and fills the list from the callback on the main thread.
     */
    private void loadAccounts() {
        ApiClient apiClient = new ApiClient();
        Retrofit retrofit = apiClient.getRetrofit();
        ApiService service = retrofit.create(ApiService.class);
        // checkNumber is read when the request is built, so whatever value MoneyTransferActivity
        // last stored is sent.
        service.getBeneficiaries(userName, userLogin, userPassword, MoneyTransferActivity.checkNumber).enqueue(new Callback<BeneficiaryListResponse>() {
            @Override
            public void onResponse(Call<BeneficiaryListResponse> call, Response<BeneficiaryListResponse> response) {
                if (response.isSuccessful()) {
                    // Any other status, such as "Failed", leaves the list as it was and shows no
                    // message.
                    if (response.body().getStatus().equalsIgnoreCase("Success")) {

                        accounts = new ArrayList<>(Arrays.asList(response.body().getBeneficiaries()));

                        adapter = new AccountsAdapter(accounts);
                        accountsRecycler.setAdapter(adapter);
                    }
                } else {
                    // An HTTP error shows the same text as a network failure, so the user cannot
                    // tell the two apart.
                    Toast.makeText(UserAccountDetails.this, "Connection Error", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<BeneficiaryListResponse> call, Throwable t) {
                Toast.makeText(UserAccountDetails.this, "Connection Error", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * getActiveNetworkInfo returns null when there is no default network. The method therefore
     * returns true only when a network exists and reports that it is connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_transfer_accountsdetails);

        accountsRecycler = (RecyclerView) findViewById(R.id.Recy_accountsDetailsView);
        accountsRecycler.setHasFixedSize(true);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getApplicationContext());
        // A vertical LinearLayoutManager that uses the application context.
        accountsRecycler.setLayoutManager(manager);

        limitCheckText = (TextView) findViewById(R.id.tv_limitCheck);
        addBeneficiaryButton = (Button) findViewById(R.id.btn_addBenifi);
        addBeneficiaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent btaddbenificiary = new Intent(UserAccountDetails.this, AddBenificiaryActivity.class);
                startActivity(btaddbenificiary);
            }
        });


        // This reassigns LoginActivity's static prefs field, which is shared with other screens.
        LoginActivity.prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // Only "nameKey" is checked. If it exists but the other keys do not, login and password
        // become empty strings.
        if (LoginActivity.prefs.contains("nameKey")) {
            userName = LoginActivity.prefs.getString("nameKey", "");
            userLogin = LoginActivity.prefs.getString("userKey", "");
            userPassword = LoginActivity.prefs.getString("passwordKey", "");


        }
        // When offline, no request is made and the list stays empty.
        if (!isNetworkAvailable()) {
            Toast.makeText(UserAccountDetails.this, "Please Connect Network Connection!", Toast.LENGTH_SHORT).show();
        }
        else {
            loadAccounts();
        }
    }
}
