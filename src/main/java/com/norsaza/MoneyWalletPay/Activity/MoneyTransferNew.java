/*
 * Collects a bank transfer form of account number, mobile, holder name, IFSC code and amount, and
 * drives two asynchronous Retrofit calls from it. The verify button sends the account details
 * without an amount and, on a "Success" status, fills the holder-name field from the reply. The
 * submit button checks every field and connectivity, then calls transferMoney, which posts the
 * transfer and shows the outcome in a custom dialog. Each click handler first copies the form into
 * the shared String fields. Both calls send the login name, user and password that onCreate loads
 * from the "mypref" preferences into static fields.
 */
package com.norsaza.MoneyWalletPay.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.bumptech.glide.Glide;
import com.norsaza.MoneyWalletPay.ApiClient;
import com.norsaza.MoneyWalletPay.ApiService;
import com.norsaza.MoneyWalletPay.R;
import com.norsaza.MoneyWalletPay.response.AccountHolderResponse;
import com.norsaza.MoneyWalletPay.response.RechargeStatusResponse;

public class MoneyTransferNew extends AppCompatActivity {

    /**
     * Form inputs; the OK button of the result dialog empties all five.
     */
    EditText accountNumEdit, mobileEdit, accNameEdit, ifscEdit, amountEdit;
    Button submitButton, verifyButton;
    /**
     * Snapshot of the form text taken by each click handler just before a request; transferMoney
     * reads these fields, not the EditTexts, so it relies on the submit handler having filled
     * them.
     */
    String accountNum, mobileNum, accName, ifscCode, amount;
    /**
     * Static, so they outlive this screen and keep earlier values; onCreate overwrites them only
     * when "nameKey" exists, otherwise they stay null or hold what an earlier load left.
     */
    public static String savedName, savedUser, savedPassword;

    /**
     * Posts the transfer with the values the submit handler last stored and reports the result. A
     * successful HTTP reply opens a dialog with the server message and a banner chosen by status,
     * ignoring case. "Success" and "Processing" both get the green tick on green, and anything
     * else gets the error icon on red, so "PROCESSING" shows a green Processing banner. A non-2xx
     * reply or a network failure only dismisses the spinner and toasts "Connection Error".
     */
    private void transferMoney() {
        final ProgressDialog progressDialog = new ProgressDialog(MoneyTransferNew.this,
                R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Processing...");
        progressDialog.show();
        // Non-cancelable, so back cannot close the spinner; only the callbacks below dismiss it.
        progressDialog.setCancelable(false);
        // A new ApiClient and service proxy are built for every transfer; nothing is reused
        // between calls.
        ApiClient retrofitClient = new ApiClient();
        Retrofit retrofit = retrofitClient.getRetrofit();
        ApiService apiService = retrofit.create(ApiService.class);
        // Order is login name, user, password, account number, IFSC, amount, holder name, mobile,
        // which differs from the order verifyAccount takes.
        Call<RechargeStatusResponse> apiCall = apiService.transferToBankAccount(savedName, savedUser, savedPassword, accountNum, ifscCode, amount, accName, mobileNum);
        // enqueue runs the request off the main thread, and Retrofit delivers both callbacks on
        // the Android main thread, so they can update views directly.
        apiCall.enqueue(new Callback<RechargeStatusResponse>() {
            @Override
            public void onResponse(Call<RechargeStatusResponse> call, Response<RechargeStatusResponse> response) {
                // True for HTTP 200–299 only; the body's own status then picks the banner.
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    final String userMessage = response.body().getMessage();
                    final String userStatus = response.body().getStatus();
                    final Dialog dialog = new Dialog(MoneyTransferNew.this);
                    dialog.setContentView(R.layout.custom_success);
                    TextView successMessage = (TextView) dialog.findViewById(R.id.tv_success);
                    ImageView successIcon = (ImageView) dialog.findViewById(R.id.success_icon);
                    final TextView successView = (TextView) dialog.findViewById(R.id.success_view);
                    successMessage.setText(userMessage);
                    if (userStatus.equalsIgnoreCase("Success")) {
                        Glide.with(MoneyTransferNew.this).load(R.drawable.greentick).into(successIcon);
                        successView.setText("Success");
                        successView.setBackgroundColor(getResources()
                                .getColor(R.color.green));
                    } else if (userStatus.equalsIgnoreCase("Processing")) {
                        Glide.with(MoneyTransferNew.this).load(R.drawable.greentick).into(successIcon);
                        successView.setText("Processing");
                        successView.setBackgroundColor(getResources()
                                .getColor(R.color.green));
                    } else {
                        // Any other status, including an unexpected word, is shown as Failed with
                        // the error icon.
                        Glide.with(MoneyTransferNew.this).load(R.drawable.error).into(successIcon);
                        successView.setText("Failed");
                        successView.setBackgroundColor(getResources()
                                .getColor(R.color.red));
                    }
                    Button dialogButton = (Button) dialog.findViewById(R.id.btn_ok);
                    // clear the form and close the custom dialog
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            accountNumEdit.setText("");
                            mobileEdit.setText("");
                            accNameEdit.setText("");
                            ifscEdit.setText("");
                            amountEdit.setText("");

                            // The form is cleared only when OK is pressed; closing the dialog
                            // another way keeps the entered values.
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    // An HTTP error reply gets the same toast as a network failure, so the user
                    // cannot tell them apart.
                    progressDialog.dismiss();
                    Toast.makeText(MoneyTransferNew.this, "Connection Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RechargeStatusResponse> call, Throwable throwable) {
                progressDialog.dismiss();
                Toast.makeText(MoneyTransferNew.this, "Connection Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns true only when an active network exists and is connected; it is a pre-check, so a
     * request can still end in onFailure.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_transfer_new);

        accountNumEdit = (EditText) findViewById(R.id.et_accountNum);
        mobileEdit = (EditText) findViewById(R.id.et_mobileNum);
        accNameEdit = (EditText) findViewById(R.id.et_accName);
        ifscEdit = (EditText) findViewById(R.id.et_ifscCode);
        amountEdit = (EditText) findViewById(R.id.et_amount);
        verifyButton = (Button) findViewById(R.id.btn_verify);

        // Assigns the static preferences handle on LoginActivity, which PaymentRequest reads
        // without opening the file itself.
        LoginActivity.prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        // "nameKey" gates all three reads; if it exists but the user or password key does not,
        // that value becomes an empty string.
        if (LoginActivity.prefs.contains("nameKey")) {
            savedName = LoginActivity.prefs.getString("nameKey", "");
            savedUser = LoginActivity.prefs.getString("userKey", "");
            savedPassword = LoginActivity.prefs.getString("passwordKey", "");
        }

        // Verify requires account number, mobile and IFSC but not the holder name, which this call
        // fills; the amount is not read.
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountNum = accountNumEdit.getText().toString();
                mobileNum = mobileEdit.getText().toString();
                accName = accNameEdit.getText().toString();
                ifscCode = ifscEdit.getText().toString();
                if (accountNum.isEmpty())
                    Toast.makeText(MoneyTransferNew.this, "Please Enter AccNo", Toast.LENGTH_LONG).show();
                else if (mobileNum.isEmpty())
                    Toast.makeText(MoneyTransferNew.this, "Please Enter MobileNum", Toast.LENGTH_LONG).show();
                else if (ifscCode.isEmpty())
                    Toast.makeText(MoneyTransferNew.this, "Please Enter Ifsc Code", Toast.LENGTH_LONG).show();
                else if (!isNetworkAvailable())
                    Toast.makeText(MoneyTransferNew.this, "Please Check Network Connection!", Toast.LENGTH_LONG).show();
                else {
                    final ProgressDialog progressDialog = new ProgressDialog(MoneyTransferNew.this,
                            R.style.AppTheme_Dark_Dialog);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage("Processing...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    ApiClient retrofitClient = new ApiClient();
                    Retrofit retrofit = retrofitClient.getRetrofit();
                    ApiService apiService = retrofit.create(ApiService.class);
                    Call<AccountHolderResponse> apiCall = apiService.verifyAccount(savedName, savedUser, savedPassword, mobileNum, accountNum, "", ifscCode);
                    apiCall.enqueue(new Callback<AccountHolderResponse>() {
                        @Override
                        public void onResponse(Call<AccountHolderResponse> call, Response<AccountHolderResponse> response) {
                            if (response.isSuccessful()) {
                                progressDialog.dismiss();
                                // Only a "Success" status, in any letter case, fills the name and
                                // relabels the button; the server message is toasted either way.
                                if (response.body().getStatus().equalsIgnoreCase("Success")) {
                                    String name = response.body().getAccountHolderName();
                                    accNameEdit.setText(name);
                                    // Submit reads the form directly and does not check this
                                    // label, so a transfer can go out with or without a prior
                                    // verify.
                                    verifyButton.setText("Verfied");
                                }
                                Toast.makeText(MoneyTransferNew.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(MoneyTransferNew.this, "Connection Error", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<AccountHolderResponse> call, Throwable throwable) {
                            progressDialog.dismiss();
                            Toast.makeText(MoneyTransferNew.this, "Connection Error", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });

        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike verify, submit also reads the amount and requires a holder name, either
                // typed or filled by verify.
                accountNum = accountNumEdit.getText().toString();
                mobileNum = mobileEdit.getText().toString();
                accName = accNameEdit.getText().toString();
                ifscCode = ifscEdit.getText().toString();
                amount = amountEdit.getText().toString();
                // Checks stop at the first empty field, so one toast names one item; with mobile
                // and amount both empty, only "Please Enter MobileNum" appears.
                if (accountNum.isEmpty())
                    Toast.makeText(MoneyTransferNew.this, "Please Enter AccNo", Toast.LENGTH_LONG).show();
                else if (mobileNum.isEmpty())
                    Toast.makeText(MoneyTransferNew.this, "Please Enter MobileNum", Toast.LENGTH_LONG).show();
                else if (accName.isEmpty())
                    Toast.makeText(MoneyTransferNew.this, "Please Enter AccName", Toast.LENGTH_LONG).show();
                else if (ifscCode.isEmpty())
                    Toast.makeText(MoneyTransferNew.this, "Please Enter Ifsc Code", Toast.LENGTH_LONG).show();
                else if (amount.isEmpty())
                    Toast.makeText(MoneyTransferNew.this, "Please Enter Amount", Toast.LENGTH_LONG).show();
                else if (!isNetworkAvailable())
                    Toast.makeText(MoneyTransferNew.this, "Please Check Network Connection", Toast.LENGTH_LONG).show();
                else
                    transferMoney();
            }
        });
    }
}
