/*
 * Collects a beneficiary's mobile number, account number, name, IFSC code and bank, then registers
 * the beneficiary through ApiService.addBeneficiary. onCreate fills the mobile field from
 * MoneyTransferActivity, loads stored credentials from the "mypref" preferences and starts an
 * asynchronous bank-list request that fills the spinner. The submit button runs validation, then a
 * network check, then a confirmation dialog. Only the dialog's "yes" sends the request. On a
 * "Success" status the screen opens UserAccountDetails and finishes.
 */
package com.norsaza.MoneyWalletPay.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.norsaza.MoneyWalletPay.ApiClient;
import com.norsaza.MoneyWalletPay.ApiService;
import com.norsaza.MoneyWalletPay.R;
import com.norsaza.MoneyWalletPay.response.BankListResponse;
import com.norsaza.MoneyWalletPay.response.ResultStatusResponse;

import java.util.ArrayList;

public class AddBenificiaryActivity extends AppCompatActivity {

    /**
     * These are static, so they keep the last values loaded by any instance. If the preferences
     * lack "nameKey", they stay null or keep earlier values.
     */
    private static String savedUserId;
    private static String savedPassword;
    private static String savedUserName;
    EditText mobileInput;
    EditText accountInput;
    EditText nameInput;
    EditText ifscInput;
    Spinner bankSpinner;
    Button submitButton;
    ArrayList<String> bankNames;

    /**
     * The checks run in field order and stop at the first empty one. Only one toast is shown. For
     * example, with both mobile and account empty, only "Please Enter Mobile number" appears.
     */
    private void submitBeneficiary() {
        String errorMessage = null;
        final String mobileNum = mobileInput.getText().toString();
        final String accountNum = accountInput.getText().toString();
        final String beneficiaryName = nameInput.getText().toString();
        final String ifscCode = ifscInput.getText().toString();
        // No bank is selected when the bank list failed to load or was empty.
        final String bankName = bankSpinner.getSelectedItem() == null ? "" : bankSpinner.getSelectedItem().toString();
        if (mobileNum.isEmpty()) {
            errorMessage = "Please Enter Mobile number";
            Toast.makeText(AddBenificiaryActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
        } else if (accountNum.isEmpty()) {
            errorMessage = "Please Enter Account number";
            Toast.makeText(AddBenificiaryActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
        } else if (beneficiaryName.isEmpty()) {
            errorMessage = "Please Enter Benificiary name";
            Toast.makeText(AddBenificiaryActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
        } else if (ifscCode.isEmpty()) {
            errorMessage = "Please Enter Ifsc code";
            Toast.makeText(AddBenificiaryActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
        } else if (bankName.isEmpty()) {
            errorMessage = "Please Select Bank";
            Toast.makeText(AddBenificiaryActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            // Connectivity is checked before the dialog opens, not when "yes" is pressed, so the
            // network can drop in between. That case ends in onFailure.
            if (isNetworkAvailable()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Are you sure, You want to Add Benificiary");
                // The message puts each label directly against its value, with no separator. The
                // IFSC code is not shown.
                builder.setMessage("your Benificiary details : "+""+"MobileNum"+mobileNum+","+" Account Number : "+accountNum+","+"Benificiary name"+beneficiaryName+","
                +"BankName"+bankName);


                builder.setPositiveButton(
                        "yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // The dialog is not cancelable, so the user stays blocked until
                                // one of the callbacks below dismisses it.
                                final ProgressDialog progressDialog = new ProgressDialog(AddBenificiaryActivity.this, R.style.AppTheme_Dark_Dialog);
                                progressDialog.setIndeterminate(true);
                                progressDialog.setMessage("Loading...");
                                progressDialog.setCancelable(false);
                                progressDialog.show();
                                ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
                                // The stored name and id are passed in this order to the
                                // interface's user_id and username slots. The last argument fills
                                // the verify query parameter with "0".
                                apiService.addBeneficiary(savedUserName, savedUserId, savedPassword, mobileNum, accountNum, bankName, ifscCode, beneficiaryName, "0").enqueue(new Callback<ResultStatusResponse>() {
                                    @Override
                                    public void onResponse(Call<ResultStatusResponse> call, Response<ResultStatusResponse> response) {
                                        // A non-2xx HTTP response only dismisses the dialog, with
                                        // no message. Any 2xx body is read directly, and its
                                        // status decides the outcome.
                                        if(response.isSuccessful()){
                                            progressDialog.dismiss();
                                            final String message = response.body().getMessage();
                                            // The status is compared without regard to case, so
                                            // "SUCCESS" and "success" both count as success. The
                                            // server's message is shown in either branch.
                                            if(response.body().getStatus().equalsIgnoreCase("Success")){
                                                Toast.makeText(AddBenificiaryActivity.this, message, Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent(AddBenificiaryActivity.this,UserAccountDetails.class);
                                                startActivity(intent);
                                                finish();

                                            }else {
                                                Toast.makeText(AddBenificiaryActivity.this, message, Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            progressDialog.dismiss();
                                        }
                                    }

                                    // This runs on transport errors such as timeouts or no route.
                                    // The dialog is dismissed first so the user is not left
                                    // blocked.
                                    @Override
                                    public void onFailure(Call<ResultStatusResponse> call, Throwable throwable) {
                                        progressDialog.dismiss();
                                        Toast.makeText(AddBenificiaryActivity.this, "Connection error!", Toast.LENGTH_SHORT).show();

                                    }
                                });

                            }
                        });

                builder.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();

                            }

                        });


                builder.create().show();
            } else {
                errorMessage = "Please Check your network connection!";
                Toast.makeText(AddBenificiaryActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * The list is fetched asynchronously, so the spinner stays empty until the response arrives. A
     * fast submit before then hits the "Please Select Bank" check.
     */
    private void loadBankList() {

        ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
        // The three arguments are literal placeholder strings sent as the bank-list query values.
        apiService.getBankList("API_USER_MOBILE", "API_USER_PASSWORD", "OUTLET_ID").enqueue(new Callback<BankListResponse>() {
            @Override
            public void onResponse(Call<BankListResponse> call, Response<BankListResponse> response) {
                if (response.isSuccessful()) {
                    final String message = response.body().getStatus();
                    // For any status other than "Success", or for a non-2xx response, the spinner
                    // is left untouched and nothing is shown.
                    if (message.equalsIgnoreCase("Success")) {
                        try {
                            ArrayList<String> bankNames = new ArrayList<>();
                            // The banks array is fetched from the body on every pass.
                            for (int i = 0; i < response.body().getBanks().length; i++) {
                                String bankName = response.body().getBanks()[i].getBankName();
                                bankNames.add(bankName);
                                // A new adapter over the growing list is set on every pass, so
                                // after the last bank the spinner shows all names. For an empty
                                // array no adapter is set and the spinner stays empty.
                                bankSpinner.setAdapter(new ArrayAdapter(AddBenificiaryActivity.this, android.R.layout.simple_spinner_dropdown_item, bankNames));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BankListResponse> call, Throwable throwable) {
                Toast.makeText(AddBenificiaryActivity.this, "Connection Error!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network. The null check makes
     * that case count as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_benificiery);
        bankNames = new ArrayList<>();
        mobileInput = findViewById(R.id.et_MobileNum);
        accountInput = findViewById(R.id.et_accountNum);
        nameInput = findViewById(R.id.et_benificiaryName);
        ifscInput = findViewById(R.id.et_ifscCode);
        bankSpinner = findViewById(R.id.spn_bankName);

        submitButton = findViewById(R.id.btn_benificiary);
        // The mobile field is prefilled from a static field of MoneyTransferActivity, so it
        // reflects whatever that screen last set.
        mobileInput.setText(MoneyTransferActivity.checkNumber);

        // The preferences object is stored in LoginActivity's static field, which replaces any
        // instance set there before.
        LoginActivity.prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        // Presence of "nameKey" is taken as the sign that credentials were saved. The other two
        // keys default to "".
        if (LoginActivity.prefs.contains("nameKey")) {
            savedUserName = LoginActivity.prefs.getString("nameKey", "");
            savedUserId = LoginActivity.prefs.getString("userKey", "");
            savedPassword = LoginActivity.prefs.getString("passwordKey", "");

        }

        // Started before the click listener is attached. The response comes back later on the main
        // thread, so ordering here does not delay the UI.
        loadBankList();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBeneficiary();
            }
        });
    }
}
