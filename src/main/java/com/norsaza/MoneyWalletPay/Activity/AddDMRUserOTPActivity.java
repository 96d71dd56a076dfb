/*
 * Verifies a DMR sender with an OTP through ApiService.verifySenderOtp. The code can be typed and
 * submitted with the button, or filled automatically from an incoming SMS via SmsRetriever's
 * listener, which then submits it after a short delay. Credentials come from the "mypref"
 * preferences in onCreate. The request id comes from a static field of AddUserDMRActivity, so that
 * screen must have set it first. On a "SUCCESS" status the screen opens UserAccountDetails and
 * finishes. onDestroy removes the SMS listener.
 */
package com.norsaza.MoneyWalletPay.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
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
import com.norsaza.MoneyWalletPay.SmsListener;
import com.norsaza.MoneyWalletPay.response.PlanStatusResponse;
import com.norsaza.MoneyWalletPay.sms.SmsRetriever;

public class AddDMRUserOTPActivity extends AppCompatActivity {

    /**
     * Instance fields, unlike those in AddBenificiaryActivity. If "nameKey" is not in the
     * preferences they stay null, and Retrofit then leaves those query parameters out.
     */
    String savedPassword;
    String savedUserId;
    String savedUserName;
    Button submitButton;
    EditText otpInput;
/**
 * A Handler built with no arguments posts to the current thread's Looper. Called from the SMS
 * listener, it runs submitOtp 300 ms later, after the text has been set.
 */
private void scheduleOtpSubmit(){
    final Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
        @Override
        public void run() {
            submitOtp();
        }
    }, 300);

}
    /**
     * An empty OTP is rejected before any network check. Unlike the beneficiary screen, this
     * progress dialog is left cancelable.
     */
    private void submitOtp() {
        String errorMessage = null;
        final String otpValue = otpInput.getText().toString();
        if(otpValue.isEmpty()){
            errorMessage = "Please Enter Otp";
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }else {
            if(isNetworkAvailable()){
                final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("processing...");
                progressDialog.show();
                ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
                // AddUserDMRActivity.otp is sent as the id parameter and the typed code as otp. A
                // null static value makes Retrofit leave id out of the request.
                apiService.verifySenderOtp(savedUserName,savedUserId,savedPassword,AddUserDMRActivity.otp,otpValue).enqueue(new Callback<PlanStatusResponse>() {
                    @Override
                    public void onResponse(Call<PlanStatusResponse> call, Response<PlanStatusResponse> response) {
                       if(response.isSuccessful()){
                           progressDialog.dismiss();
                           final String message = response.body().getMessage();
                           // The status is compared without regard to case against "SUCCESS". Any
                           // other status keeps the user on this screen with the server's message.
                           if(response.body().getStatus().equalsIgnoreCase("SUCCESS")){
                               Toast.makeText(AddDMRUserOTPActivity.this, message, Toast.LENGTH_SHORT).show();
                               Intent intent = new Intent(AddDMRUserOTPActivity.this,UserAccountDetails.class);
                               startActivity(intent);
                               finish();
                           }else {
                               Toast.makeText(AddDMRUserOTPActivity.this, message, Toast.LENGTH_SHORT).show();
                           }
                       }else {
                           // Both a non-2xx response and a transport failure show the same
                           // "Connection Error" text.
                           Toast.makeText(AddDMRUserOTPActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                           progressDialog.dismiss();
                       }
                    }

                    @Override
                    public void onFailure(Call<PlanStatusResponse> call, Throwable throwable) {
                        Toast.makeText(AddDMRUserOTPActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });
            }else {
                errorMessage = getString(R.string.check_network);
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            }

        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        otpInput = findViewById(R.id.et_otpValue);
        submitButton = findViewById(R.id.btn_otpSubmit);
        // The preferences object is also stored in LoginActivity's static field, shared with the
        // other screens that do the same.
        LoginActivity.prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        if (LoginActivity.prefs.contains("nameKey")) {
            savedUserName = LoginActivity.prefs.getString("nameKey", "");
            savedUserId = LoginActivity.prefs.getString("userKey", "");
            savedPassword = LoginActivity.prefs.getString("passwordKey", "");

        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOtp();
            }
        });
        SmsRetriever.setListener(new SmsListener() {
            @Override
            public void onMessageReceived(String message) {
                // Everything from index 26 of the SMS text onward becomes the OTP. A message
                // shorter than 26 characters makes substring throw
                // StringIndexOutOfBoundsException.
                otpInput.setText(message.substring(26));
                // The code auto-submits only when more than four characters remain. For example, a
                // 6-character code submits after 300 ms, while a 4-character remainder waits for
                // the button.
                if(otpInput.getText().toString().length() > 4){
                    scheduleOtpSubmit();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared before teardown, so later messages are not written into this
        // finished activity's views.
        SmsRetriever.setListener(null);
        super.onDestroy();
    }
}
