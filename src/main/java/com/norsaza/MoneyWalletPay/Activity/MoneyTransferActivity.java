/*
 * Validates the typed sender mobile, sends it with the saved user id, username and password to
 * ApiService.checkDmrUser, and routes by the reply's message. The checked number is kept in the
 * static checkNumber for the screens opened next, since the intents carry no extras. This screen
 * is not finished, so returning from either next screen lands here again.
 */
package com.norsaza.MoneyWalletPay.Activity;

import android.app.ProgressDialog;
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
import com.norsaza.MoneyWalletPay.response.ErrorMessageResponse;

/**
 * Checks a sender's mobile with dmr/check_user.php: a registered sender goes on to its
 * beneficiaries (UserAccountDetails), any other to AddUserDMRActivity to register.
 */
public class MoneyTransferActivity extends AppCompatActivity {

    /**
     * The sender's mobile last checked; UserAccountDetails, AccountsAdapter, AddUserDMRActivity and
     * AddBenificiaryActivity read it.
     */
    public static String checkNumber;

    EditText mobileInput;
    Button checkButton;
    /**
     * Null when no login is saved, because they are read only when nameKey exists.
     */
    String userName, userKey, password;

    private void checkSender() {
        final String mobile = mobileInput.getText().toString();
        // Only the length is checked: exactly 10 characters passes, so "98765" or an 11-character
        // entry is rejected before any network check.
        if (mobile.length() != 10) {
            Toast.makeText(MoneyTransferActivity.this, "Please Enter Valid Number", Toast.LENGTH_SHORT).show();
        } else if (!isNetworkAvailable()) {
            Toast.makeText(MoneyTransferActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_SHORT).show();
        } else {
            final ProgressDialog progressDialog = new ProgressDialog(MoneyTransferActivity.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Processing...");
            progressDialog.show();

            ApiService service = new ApiClient().getRetrofit().create(ApiService.class);
            service.checkDmrUser(userName, userKey, password, mobile).enqueue(new Callback<ErrorMessageResponse>() {
                @Override
                public void onResponse(Call<ErrorMessageResponse> call, Response<ErrorMessageResponse> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        // Set on any successful HTTP reply before branching, so whichever screen
                        // opens next reads the number just checked and not an earlier one.
                        checkNumber = mobile;
                        String message = response.body().getMessage();
                        // Called on the literal, so a null message counts as not registered and
                        // leads to registration rather than throwing; "success" in any case counts
                        // as registered.
                        if ("Success".equalsIgnoreCase(message)) {
                            Intent intent = new Intent(MoneyTransferActivity.this, UserAccountDetails.class);
                            startActivity(intent);
                        } else {
                            // The server's message is shown, then AddUserDMRActivity opens to
                            // register this number.
                            Toast.makeText(MoneyTransferActivity.this, message, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(MoneyTransferActivity.this, AddUserDMRActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        // An error status, unlike an unknown sender, opens no screen and leaves
                        // checkNumber unchanged.
                        Toast.makeText(MoneyTransferActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<ErrorMessageResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(MoneyTransferActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_transfer);

        mobileInput = (EditText) findViewById(R.id.et_senderMobile);
        checkButton = (Button) findViewById(R.id.btn_checkSender);
        LoginActivity.prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        if (LoginActivity.prefs.contains("nameKey")) {
            userName = LoginActivity.prefs.getString("nameKey", "");
            userKey = LoginActivity.prefs.getString("userKey", "");
            password = LoginActivity.prefs.getString("passwordKey", "");
        }

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSender();
            }
        });
    }
}
