/*
 * Asks for a one-time code and checks it with the server through validateOtp, pairing it with the
 * user name and mobile number that AddUserDMRActivity holds in static fields. The submit handler
 * rejects an empty code and an absent network, then verifyOtp sends the request. Only a "SUCCESS"
 * status opens UserAccountDetails and finishes this screen. Any other status leaves the screen
 * open with the server message, so the user can enter the code again.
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
import retrofit2.Retrofit;

import com.norsaza.MoneyWalletPay.ApiClient;
import com.norsaza.MoneyWalletPay.ApiService;
import com.norsaza.MoneyWalletPay.R;
import com.norsaza.MoneyWalletPay.response.PlanStatusResponse;

public class OTPActivity extends AppCompatActivity {

    EditText otpEdit;
    Button submitButton;
    /**
     * Set from the input by the submit handler just before verifyOtp runs; verifyOtp reads this
     * field, not the EditText.
     */
    String otp;

    private void verifyOtp(){
        final ProgressDialog progressDialog = new ProgressDialog(this,
                R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        // Non-cancelable, so the spinner stays until one of the callbacks dismisses it.
        progressDialog.show();
        ApiClient retrofitClient = new ApiClient();
        Retrofit retrofit = retrofitClient.getRetrofit();
        ApiService apiService = retrofit.create(ApiService.class);
        // Name and mobile are static fields of AddUserDMRActivity, so that screen must have set
        // them earlier in the same process for the check to match the right user.
        Call<PlanStatusResponse> apiCall = apiService.validateOtp(AddUserDMRActivity.userName, AddUserDMRActivity.mobileNumber, otp);
        apiCall.enqueue(new Callback<PlanStatusResponse>() {
            @Override
            public void onResponse(Call<PlanStatusResponse> call, Response<PlanStatusResponse> response) {
                if(response.isSuccessful()) {
                    progressDialog.dismiss();
                    String userMessage = response.body().getMessage();
                    String transactionStatus = response.body().getStatus();
                    // The comparison ignores case, so "success" or "Success" also moves on; the
                    // server message is toasted on both branches.
                    if(transactionStatus.equalsIgnoreCase("SUCCESS")){
                        Toast.makeText(OTPActivity.this, userMessage, Toast.LENGTH_SHORT).show();
                        Intent i1 = new Intent(OTPActivity.this, UserAccountDetails.class);
                        startActivity(i1);
                        // finish takes this screen off the back stack, so back from the account
                        // details does not return to the code prompt.
                        finish();
                    }
                    else {
                        Toast.makeText(OTPActivity.this, userMessage, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An HTTP error reply and a network failure give the same toast and leave the
                    // typed code in place for another try.
                    progressDialog.dismiss();
                    Toast.makeText(OTPActivity.this, "Connection error!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PlanStatusResponse> call, Throwable throwable) {
                progressDialog.dismiss();
                Toast.makeText(OTPActivity.this, "Connection error!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * False when there is no active network or it is not connected; it is only a pre-check before
     * sending.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        otpEdit = (EditText)findViewById(R.id.et_otpValue);
        submitButton = (Button)findViewById(R.id.btn_otpSubmit);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otp = otpEdit.getText().toString();
                if(otp.isEmpty())
                    Toast.makeText(OTPActivity.this, "Please enter OTP", Toast.LENGTH_SHORT).show();
                else if(!isNetworkAvailable()){
                    Toast.makeText(OTPActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_SHORT).show();
                }
                else{
                    verifyOtp();
                }
            }
        });
    }
}
