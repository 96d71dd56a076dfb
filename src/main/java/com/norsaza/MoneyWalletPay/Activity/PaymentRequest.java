/*
 * Lets the user file a balance request made of amount, UTR reference number, date, and an account
 * and mode chosen from spinners. onCreate wires the date field and submit button to this
 * activity's single onClick, starts loadAccountsAndModes to fill both spinners from
 * fetchBankAccounts, and pre-fills the date with today. Tapping the date opens a picker whose
 * choice replaces the text. Submitting validates the form, asks for confirmation, and only on
 * "yes" sends submitBalanceRequest and shows the result in a dialog. The login name comes from
 * LoginActivity.prefs, which this screen reads but never opens itself.
 */
package com.norsaza.MoneyWalletPay.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.bumptech.glide.Glide;
import com.norsaza.MoneyWalletPay.ApiClient;
import com.norsaza.MoneyWalletPay.ApiService;
import com.norsaza.MoneyWalletPay.R;
import com.norsaza.MoneyWalletPay.response.BankAccountsResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PaymentRequest extends AppCompatActivity implements View.OnClickListener {

    EditText requestedAmountEdit, utrRefEdit;
    Spinner accountSpinner, modeSpinner;
    TextView requestedDate;
    Button submitButton;
    /**
     * Login name from preferences; stays null if "nameKey" is missing.
     */
    String savedName;
    /**
     * Filled by submitRequest; the confirmation callback reads these fields later, so it sends
     * what was on screen when submit was pressed.
     */
    String requestedAmount, utrRefNo, accountName, modeName, date;
    /**
     * Today's date, refreshed each time the picker opens and used as its starting day; the
     * listener's own parameters shadow these names.
     */
    private int year, month, day;

    /**
     * Reads the form, then checks amount, UTR reference, date, spinner selections and network in
     * that order, stopping at the first failure with a toast. When all pass it only opens a yes/no
     * dialog; the request itself is sent from the "yes" button.
     */
    private void submitRequest() {
        requestedAmount = requestedAmountEdit.getText().toString();
        utrRefNo = utrRefEdit.getText().toString();
        // Both spinners stay empty when the accounts and modes failed to load.
        accountName = String.valueOf(accountSpinner.getSelectedItem());
        // String.valueOf turns a null selection into the text "null"; the null check further down
        // stops such a value from reaching the request.
        modeName = String.valueOf(modeSpinner.getSelectedItem());
        date = requestedDate.getText().toString();
        // Lower-casing uses the device locale; for the numeric yyyy-MM-dd text this screen writes,
        // the value stays the same.
        date = requestedDate.getText().toString().toLowerCase(Locale.getDefault());
        // With both amount and reference empty, only the amount toast appears, since each branch
        // ends the chain.
        if (requestedAmount.isEmpty())
            Toast.makeText(PaymentRequest.this, "Please enter Requested Amount", Toast.LENGTH_LONG).show();
        else if (utrRefNo.isEmpty())
            Toast.makeText(PaymentRequest.this, "Please enter UTRRef No", Toast.LENGTH_LONG).show();
        else if (requestedDate.getText().toString().isEmpty())
            Toast.makeText(PaymentRequest.this, "Please Select Date", Toast.LENGTH_LONG).show();
        else if (accountSpinner.getSelectedItem() == null || modeSpinner.getSelectedItem() == null)
            Toast.makeText(PaymentRequest.this, "Please Select Account and Mode", Toast.LENGTH_LONG).show();
        else if (isNetworkAvailable()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    PaymentRequest.this);
            builder.setTitle("Are you sure, You want to Request");
            // The message repeats amount and reference, so the user confirms the exact values that
            // will be sent.
            builder.setMessage("your Payment Request Amount : " + requestedAmount + " and UTRRef No : " + utrRefNo);
            builder.setPositiveButton("yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface,
                                            int which) {
                            final ProgressDialog progressDialog = new ProgressDialog(PaymentRequest.this,
                                    R.style.AppTheme_Dark_Dialog);
                            progressDialog.setIndeterminate(true);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Loading...");
                            progressDialog.show();
                            ApiClient retrofitClient = new ApiClient();
                            Retrofit retrofit = retrofitClient.getRetrofit();
                            ApiService apiService = retrofit.create(ApiService.class);
                            // Argument order is login name, amount, mode, UTR reference, date, the
                            // constant "1", then account name.
                            Call<BankAccountsResponse> apiCall = apiService.submitBalanceRequest(savedName, requestedAmount,
                                    modeName, utrRefNo, date, "1", accountName);
                            apiCall.enqueue(new Callback<BankAccountsResponse>() {
                                @Override
                                public void onResponse(Call<BankAccountsResponse> call, Response<BankAccountsResponse> response) {
                                    if (response.isSuccessful()) {
                                        progressDialog.dismiss();
                                        final String userMessage = response.body().getMessage();
                                        final String userStatus = response.body().getStatus();
                                        final Dialog dialog = new Dialog(PaymentRequest.this);
                                        dialog.setContentView(R.layout.custom_success);
                                        TextView successMessage = (TextView) dialog.findViewById(R.id.tv_success);
                                        ImageView successIcon = (ImageView) dialog.findViewById(R.id.success_icon);
                                        final TextView successView = (TextView) dialog.findViewById(R.id.success_view);
                                        successMessage.setText(userMessage);
                                        // Status is matched ignoring case: "Success" and
                                        // "Processing" get the green tick, and anything else gets
                                        // the red Failed banner.
                                        if (userStatus.equalsIgnoreCase("Success")) {
                                            Glide.with(PaymentRequest.this).load(R.drawable.greentick).into(successIcon);
                                            successView.setText("Success");
                                            successView.setBackgroundColor(getResources()
                                                    .getColor(R.color.green));
                                        } else if (userStatus.equalsIgnoreCase("Processing")) {
                                            Glide.with(PaymentRequest.this).load(R.drawable.greentick).into(successIcon);
                                            successView.setText("Processing");
                                            successView.setBackgroundColor(getResources()
                                                    .getColor(R.color.green));
                                        } else {
                                            Glide.with(PaymentRequest.this).load(R.drawable.error).into(successIcon);
                                            successView.setText("Failed");
                                            successView.setBackgroundColor(getResources()
                                                    .getColor(R.color.red));
                                        }
                                        Button dialogButton = (Button) dialog.findViewById(R.id.btn_ok);
                                        // clear the form and close the custom dialog
                                        dialogButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Only amount and reference are cleared; the date
                                                // and both spinner choices stay for a following
                                                // request.
                                                requestedAmountEdit.setText("");
                                                utrRefEdit.setText("");
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    } else {
                                        // A non-2xx reply is reported with the same "Connection
                                        // Error" as a network failure.
                                        Toast.makeText(PaymentRequest.this, "Connection Error", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onFailure(Call<BankAccountsResponse> call, Throwable throwable) {
                                    Toast.makeText(PaymentRequest.this, "Connection Error", Toast.LENGTH_LONG).show();
                                    progressDialog.dismiss();
                                }
                            });
                        }
                    });

            builder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface,
                                            int which) {
                            dialogInterface.dismiss();
                        }
                    });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else
            Toast.makeText(this, "Please Check your network connection!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Fetches accounts and modes in one call and fills each spinner with an ArrayAdapter of names:
     * bank names from the banks array go to the account spinner, and type names go to the mode
     * spinner. It runs once from onCreate without a progress dialog, so the form is usable while
     * it loads, and the null-selection check in submitRequest covers that gap.
     */
    private void loadAccountsAndModes() {
        ApiClient retrofitClient = new ApiClient();
        Retrofit retrofit = retrofitClient.getRetrofit();
        ApiService apiService = retrofit.create(ApiService.class);
        Call<BankAccountsResponse> apiCall = apiService.fetchBankAccounts();
        apiCall.enqueue(new Callback<BankAccountsResponse>() {
            @Override
            public void onResponse(Call<BankAccountsResponse> call, Response<BankAccountsResponse> response) {
                // A "failed" status carries no accounts, as on the bank details screen.
                if (response.isSuccessful() && !response.body().getStatus().equalsIgnoreCase("failed")) {
                    ArrayList<String> accountNames = new ArrayList<String>();
                    // Both loops keep server order, and a spinner selects its first item by
                    // default, so the first bank and first type become the initial choices.
                    for (int i = 0; i < response.body().getBanks().length; i++) {
                        accountNames.add(response.body().getBanks()[i].getBankName());
                    }
                    ArrayAdapter<String> accountAdapter = new ArrayAdapter<String>(PaymentRequest.this, android.R.layout.simple_spinner_dropdown_item, accountNames);
                    accountSpinner.setAdapter(accountAdapter);
                    ArrayList<String> typeNames = new ArrayList<String>();
                    for (int i = 0; i < response.body().getTypes().size(); i++) {
                        typeNames.add(response.body().getTypes().get(i).getName());
                    }
                    ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(PaymentRequest.this, android.R.layout.simple_spinner_dropdown_item, typeNames);
                    modeSpinner.setAdapter(typeAdapter);
                }
            }

            @Override
            public void onFailure(Call<BankAccountsResponse> call, Throwable throwable) {
                // Only a network failure gets a toast; an HTTP error or a "failed" status leaves
                // the spinners unset without a message.
                Toast.makeText(PaymentRequest.this, "Connection Error", Toast.LENGTH_LONG).show();
            }
        });
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Shared click handler for the date field and the submit button, told apart by comparing the
     * clicked view with each field.
     */
    @Override
    public void onClick(View v) {
        if (v == requestedDate) {
            // The picker always opens on the current day, not on the date already shown in the
            // field.
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed through
            // unchanged.
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        // monthOfYear is zero-based, hence the +1; picking the seventh day of
                        // March gives monthOfYear 2 and dayOfMonth 7, written as the year followed
                        // by -03-07.
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // the same yyyy-MM-dd form as the default date
                            requestedDate.setText(String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
                        }
                    }, year, month, day);
            datePickerDialog.show();
        }
        if (v == submitButton)
            submitRequest();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_request);

        // LoginActivity.prefs must already be assigned by an earlier screen, since this method
        // uses it without calling getSharedPreferences.
        if (LoginActivity.prefs.contains("nameKey")) {
            savedName = LoginActivity.prefs.getString("nameKey", "");
        }

        accountSpinner = (Spinner) findViewById(R.id.payment_accountSpinner);
        modeSpinner = (Spinner) findViewById(R.id.payment_modeSpinner);
        requestedAmountEdit = (EditText) findViewById(R.id.mRequestedAmt);
        utrRefEdit = (EditText) findViewById(R.id.mUtrRefNo);
        requestedDate = (TextView) findViewById(R.id.mRequestedDate);
        requestedDate.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.mRequestSubmit);
        submitButton.setOnClickListener(this);
        // Asynchronous, so the spinners are filled only after onCreate has returned and a response
        // arrives.
        loadAccountsAndModes();
        Date date = new Date();
        // Same yyyy-MM-dd shape the picker writes, so the field reads alike whether or not the
        // user picks a date.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = formatter.format(date);
        requestedDate.setText(formattedDate);
    }
}
