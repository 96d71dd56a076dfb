/*
 * Pays an electricity bill in two steps: a lookup by bill number, then a payment. The Get Details
 * button stores the bill number and calls fetchBillDetails. When the lookup returns a "Success"
 * status, fetchBillDetails shows the account and bill sections and keeps the customer name and
 * reference ID from the reply. The Pay button stores the amount and calls payBill, which sends
 * those kept values together with the mobile number and the stored user name. So the lookup is
 * expected to run before the payment, but the handlers don't enforce that order.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.Glide;
import com.norsaza.MoneyWalletPay.ApiClient;
import com.norsaza.MoneyWalletPay.ApiService;
import com.norsaza.MoneyWalletPay.R;
import com.norsaza.MoneyWalletPay.response.BillPaymentResponse;
import com.norsaza.MoneyWalletPay.response.BillStatusResponse;

public class EBActivity extends AppCompatActivity {

    EditText billNumberInput, payAmountInput, mobileInput;
    TextView accountView, customerNameView, billAmountView, billDateView, dueDateView, dueAmountView, referenceIdView;
    /**
     * billNumber is set when Get Details is pressed, billerId and customerName only when a lookup
     * returns Success, and payAmount when Pay is pressed.
     */
    String payAmount, billNumber, billerId, customerName, userName;
    Button getDetailsButton, payButton;
    LinearLayout billDetailsLayout, accountDetailsLayout;

    /**
     * Checks the mobile number and then the amount. It then posts the payment with the fixed mode
     * "TNE" and the values kept by the last lookup.
     */
    private void payBill() {
        String mobileNo = mobileInput.getText().toString();
        if (mobileNo.isEmpty()) {
            Toast.makeText(EBActivity.this, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
        } else if (payAmount.isEmpty()) {
            Toast.makeText(EBActivity.this, "Please enter Amount", Toast.LENGTH_SHORT).show();
        } else {
            // The same fixed type string that fetchBillDetails sends with the lookup.
            final String mode = "TNE";
            final ProgressDialog progressDialog = new ProgressDialog(EBActivity.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Paying...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
            Call<BillStatusResponse> call = apiService.payElectricityBill(billerId, billNumber, customerName, payAmount, mobileNo, mode, userName);
            call.enqueue(new Callback<BillStatusResponse>() {
                @Override
                public void onResponse(Call<BillStatusResponse> call, Response<BillStatusResponse> response) {
                    if (response.isSuccessful()) {
                        progressDialog.dismiss();
                        String message = response.body().getMessage();
                        String status = response.body().getStatus();
                        final Dialog dialog = new Dialog(EBActivity.this);
                        dialog.setContentView(R.layout.custom_success);

                        TextView text = (TextView) dialog.findViewById(R.id.tv_success);
                        ImageView img = (ImageView) dialog.findViewById(R.id.success_icon);
                        TextView textStatus = (TextView) dialog.findViewById(R.id.success_view);

                        text.setText(message);
                        // Matching is case-insensitive. Any status other than "Success" or
                        // "Failed" is shown as pending in orange, with the green tick.
                        if (status.equalsIgnoreCase("Success")) {
                            Glide.with(EBActivity.this).load(R.drawable.greentick).into(img);
                            textStatus.setText("Success");
                            textStatus.setBackgroundColor(getResources().getColor(R.color.green));
                        } else if (status.equalsIgnoreCase("Failed")) {
                            Glide.with(EBActivity.this).load(R.drawable.error).into(img);
                            textStatus.setText("Failed");
                            textStatus.setBackgroundColor(getResources().getColor(R.color.red));
                        } else {
                            Glide.with(EBActivity.this).load(R.drawable.greentick).into(img);
                            textStatus.setText("pending");
                            textStatus.setBackgroundColor(getResources().getColor(R.color.Orange));
                        }

                        Button dialogButton = (Button) dialog.findViewById(R.id.btn_ok);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closing the result dialog hides both detail sections and clears
                                // every input, so the form looks as it did before the lookup.
                                accountDetailsLayout.setVisibility(View.GONE);
                                billDetailsLayout.setVisibility(View.GONE);
                                billNumberInput.setText("");
                                mobileInput.setText("");
                                payAmountInput.setText("");
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                    } else {
                        Toast.makeText(EBActivity.this, "Connection error!", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<BillStatusResponse> call, Throwable t) {
                    Toast.makeText(EBActivity.this, "Connection error!", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Looks up the current billNumber with the fixed type "TNE". The progress dialog is dismissed
     * on every outcome.
     */
    private void fetchBillDetails() {
        final String ebType = "TNE";
        final ProgressDialog progressDialog = new ProgressDialog(EBActivity.this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
        Call<BillPaymentResponse> call = apiService.checkTnebStatus(billNumber, ebType);
        call.enqueue(new Callback<BillPaymentResponse>() {
            @Override
            public void onResponse(Call<BillPaymentResponse> call, Response<BillPaymentResponse> response) {
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    String resMessage = response.body().getMessage();
                    // A successful HTTP reply can still carry a non-Success status. In that case
                    // only the server message is toasted, and the sections keep their earlier
                    // visibility and values.
                    if (response.body().getStatus().equalsIgnoreCase("Success")) {

                        accountDetailsLayout.setVisibility(View.VISIBLE);
                        billDetailsLayout.setVisibility(View.VISIBLE);

                        // These two values are kept for payBill, which sends the reference ID as
                        // its first argument.
                        customerName = response.body().getCustomerName();
                        billerId = response.body().getRefId();
                        accountView.setText("Service NO : " + response.body().getAccount());
                        customerNameView.setText("Customer Name : " + customerName);
                        billAmountView.setText("Bill Amount : " + response.body().getAmount());
                        dueDateView.setText("Due Date : " + response.body().getDueDate());
                        billDateView.setText("Bill Date : " + response.body().getBillDate());
                        dueAmountView.setText("Due Amount : " + response.body().getDueAmount());
                    } else {
                        Toast.makeText(EBActivity.this, resMessage, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(EBActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<BillPaymentResponse> call, Throwable t) {
                Toast.makeText(EBActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Same check as in DTHActivity: false when there is no active, connected network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eb);

        billNumberInput = (EditText) findViewById(R.id.et_billNum);
        accountView = (TextView) findViewById(R.id.tv_account);
        customerNameView = (TextView) findViewById(R.id.tv_customerName);
        billAmountView = (TextView) findViewById(R.id.tv_BillAmount);
        billDateView = (TextView) findViewById(R.id.tv_BillDate);
        dueDateView = (TextView) findViewById(R.id.tvDueDate);
        dueAmountView = (TextView) findViewById(R.id.tvDueAmount);
        payAmountInput = (EditText) findViewById(R.id.et_amount);
        payButton = (Button) findViewById(R.id.btn_PayEbBill);
        referenceIdView = (TextView) findViewById(R.id.tvrefID);
        mobileInput = (EditText) findViewById(R.id.et_mobileNum);
        accountDetailsLayout = (LinearLayout) findViewById(R.id.ll_accountDetails);
        billDetailsLayout = (LinearLayout) findViewById(R.id.ll_BillDetails);
        LoginActivity.prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        // Only the name is read here; if the key is missing, userName stays null.
        if (LoginActivity.prefs.contains("nameKey")) {
            userName = LoginActivity.prefs.getString("nameKey", "");
        }

        getDetailsButton = (Button) findViewById(R.id.btn_getEBDetails);
        getDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billNumber = billNumberInput.getText().toString();
                if (billNumber.isEmpty()) {
                    Toast.makeText(EBActivity.this, "Please enter Bill number", Toast.LENGTH_SHORT).show();
                } else {
                    if (isNetworkAvailable()) {
                        fetchBillDetails();
                    } else {
                        Toast.makeText(EBActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Captures the amount when the button is tapped; the mobile number is read later, inside
        // payBill.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payAmount = payAmountInput.getText().toString();
                if (payAmount.isEmpty()) {
                    Toast.makeText(EBActivity.this, "Please enter Amount", Toast.LENGTH_SHORT).show();
                } else {
                    if (isNetworkAvailable()) {
                        payBill();
                    } else {
                        Toast.makeText(EBActivity.this, "Please Check your Network Connection!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
