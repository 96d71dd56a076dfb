/*
 * Registers a money-transfer sender from a form with mobile number, pincode, address, area and
 * proof, using ApiService.createDmrSender with the login stored in preferences. onCreate finds the
 * inputs, pre-fills the mobile number from MoneyTransferActivity.checkNumber and loads the
 * credentials. The button runs submitDmrUser, which first checks for a network. On a "SUCCESS"
 * reply it clears the form, keeps the returned id in the static otp field, opens
 * AddDMRUserOTPActivity and finishes this screen.
 */
package com.norsaza.MoneyWalletPay.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.norsaza.MoneyWalletPay.ApiClient;
import com.norsaza.MoneyWalletPay.ApiService;
import com.norsaza.MoneyWalletPay.R;
import com.norsaza.MoneyWalletPay.response.TransactionIdResponse;

public class AddUserDMRActivity extends AppCompatActivity {
    // Edittext Variable
    EditText mobileNumberInput, pincodeInput, addressInput, areaInput, proofInput;
    // String Variable
    public static String mobileNumber, otp;
    /**
     * Filled in onCreate only when "nameKey" is stored. Otherwise they keep the values from an
     * earlier instance, or null on first use.
     */
    static String userName, userKey, password;
    // Button Variable
    Button addDmrButton;

    /**
     * Reads all inputs at click time and sends them unchecked. The network test only skips the
     * call and shows a toast when nothing is connected.
     */
    private void submitDmrUser() {
        String pin = pincodeInput.getText().toString();
        String address = addressInput.getText().toString();
        String area = areaInput.getText().toString();
        String proof = proofInput.getText().toString();
        mobileNumber = mobileNumberInput.getText().toString();
        if (isNetworkConnected()) {
            // Unlike the one in AddUserActivity, this progress dialog is left cancelable, so a
            // back press can hide it while the call still runs.
            final ProgressDialog progressDialog = new ProgressDialog(AddUserDMRActivity.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
            final Call<TransactionIdResponse> cal = apiService.createDmrSender(userName, userKey, password, mobileNumber,
                    pin, address, area, proof);
            cal.enqueue(new Callback<TransactionIdResponse>() {
                @Override
                public void onResponse(Call<TransactionIdResponse> call, Response<TransactionIdResponse> response) {
                    if (response.isSuccessful()) {
                        progressDialog.dismiss();
                        // The status comparison ignores case. Any other status, for example
                        // "FAILED", toasts the server's message and leaves the form filled so the
                        // user can try again.
                        if (response.body().getStatus().equalsIgnoreCase("SUCCESS")) {
                            mobileNumberInput.setText("");
                            pincodeInput.setText("");
                            addressInput.setText("");
                            areaInput.setText("");
                            proofInput.setText("");
                            // The returned id is stored as text in otp before the OTP screen is
                            // started, so it is already set when that screen is created.
                            otp = String.valueOf(response.body().getId());
                            Intent intent = new Intent(AddUserDMRActivity.this, AddDMRUserOTPActivity.class);
                            startActivity(intent);
                            // finish removes this form from the back stack, so pressing back on
                            // the OTP screen does not return here.
                            finish();
                        } else {
                            Toast.makeText(AddUserDMRActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(AddUserDMRActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<TransactionIdResponse> call, Throwable throwable) {
                    Toast.makeText(AddUserDMRActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            });
        } else {
            Toast.makeText(AddUserDMRActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isNetworkConnected() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network. A network that exists but
        // is still connecting also counts as offline.
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_user_dmr);
        mobileNumberInput = (EditText) findViewById(R.id.et_mNumber);
        pincodeInput = (EditText) findViewById(R.id.et_mPincode);
        addressInput = (EditText) findViewById(R.id.et_mAddress);
        areaInput = (EditText) findViewById(R.id.et_mArea);
        addDmrButton = (Button) findViewById(R.id.btn_AddDmr);
        proofInput = (EditText) findViewById(R.id.et_proof);
        mobileNumberInput.setText(MoneyTransferActivity.checkNumber);
        LoginActivity.prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        if (LoginActivity.prefs.contains("nameKey")) {
            userName = LoginActivity.prefs.getString("nameKey", "");
            userKey = LoginActivity.prefs.getString("userKey", "");
            password = LoginActivity.prefs.getString("passwordKey", "");
        }

        addDmrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitDmrUser();
            }
        });
    }
}
