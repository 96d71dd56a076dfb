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

import c.b_2;
import c.d;
import c.l;

import com.a.a.e_2;
import com.norsaza.MoneyWalletPay.ApiClient;
import com.norsaza.MoneyWalletPay.ApiService;
import com.norsaza.MoneyWalletPay.R;
import com.norsaza.MoneyWalletPay.response.BillPaymentResponse;
import com.norsaza.MoneyWalletPay.response.BillStatusResponse;

public class EBActivity extends AppCompatActivity {

    EditText billNumberInput, payAmountInput, mobileInput;
    TextView accountView, customerNameView, billAmountView, billDateView, dueDateView, dueAmountView, referenceIdView;
    String payAmount, billNumber, billerId, customerName, userName;
    Button getDetailsButton, payButton;
    LinearLayout billDetailsLayout, accountDetailsLayout;

    private void payBill() {
        String mobileNo = mobileInput.getText().toString();
        if (mobileNo.isEmpty()) {
            Toast.makeText(EBActivity.this, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
        } else if (payAmount.isEmpty()) {
            Toast.makeText(EBActivity.this, "Please enter Amount", Toast.LENGTH_SHORT).show();
        } else {
            final String mode = "TNE";
            final ProgressDialog progressDialog = new ProgressDialog(EBActivity.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Paying...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            ApiService apiService = new ApiClient().getClient().a(ApiService.class);
            b_2<BillStatusResponse> call = apiService.payElectricityBill(billerId, billNumber, customerName, payAmount, mobileNo, mode, userName);
            call.a(new d<BillStatusResponse>() {
                @Override
                public void a(b_2<BillStatusResponse> call, l<BillStatusResponse> response) {
                    if (response.a()) {
                        progressDialog.dismiss();
                        String responseStatus = response.b().getMessage();
                        String status = response.b().getStatus();
                        final Dialog dialog = new Dialog(EBActivity.this);
                        dialog.setContentView(R.layout.custom_success);

                        TextView text = (TextView) dialog.findViewById(R.id.tv_success);
                        ImageView img = (ImageView) dialog.findViewById(R.id.success_icon);
                        TextView textStatus = (TextView) dialog.findViewById(R.id.success_view);

                        text.setText(responseStatus);
                        if (status.equalsIgnoreCase("Success")) {
                            e_2.a(EBActivity.this).a(R.drawable.greentick).a(img);
                            textStatus.setText("Success");
                            textStatus.setBackgroundColor(getResources().getColor(R.color.green));
                        } else if (status.equalsIgnoreCase("Failed")) {
                            e_2.a(EBActivity.this).a(R.drawable.error).a(img);
                            textStatus.setText("Failed");
                            textStatus.setBackgroundColor(getResources().getColor(R.color.red));
                        } else {
                            e_2.a(EBActivity.this).a(R.drawable.greentick).a(img);
                            textStatus.setText("pending");
                            textStatus.setBackgroundColor(getResources().getColor(R.color.Orange));
                        }

                        Button dialogButton = (Button) dialog.findViewById(R.id.btn_ok);
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                accountDetailsLayout.setVisibility(View.GONE);
                                billDetailsLayout.setVisibility(View.GONE);
                                billNumberInput.setText("");
                                mobileInput.setText("");
                                payAmountInput.setText("");
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                    }
                }

                @Override
                public void a(b_2<BillStatusResponse> call, Throwable t) {
                    Toast.makeText(EBActivity.this, "Connection error!", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            });
        }
    }

    private void fetchBillDetails() {
        final String ebType = "TNE";
        final ProgressDialog progressDialog = new ProgressDialog(EBActivity.this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        ApiService apiService = new ApiClient().getClient().a(ApiService.class);
        b_2<BillPaymentResponse> call = apiService.checkTnebStatus(billNumber, ebType);
        call.a(new d<BillPaymentResponse>() {
            @Override
            public void a(b_2<BillPaymentResponse> call, l<BillPaymentResponse> response) {
                if (response.a()) {
                    progressDialog.dismiss();
                    String resMessage = response.b().getMessage();
                    if (response.b().getStatus().equalsIgnoreCase("Success")) {

                        accountDetailsLayout.setVisibility(View.VISIBLE);
                        billDetailsLayout.setVisibility(View.VISIBLE);

                        customerName = response.b().getCustomerName();
                        billerId = response.b().getRefId();
                        accountView.setText("Service NO : " + response.b().getAccount());
                        customerNameView.setText("Customer Name : " + customerName);
                        billAmountView.setText("Bill Amount : " + response.b().getAmount());
                        dueDateView.setText("Due Date : " + response.b().getDueDate());
                        billDateView.setText("Bill Date : " + response.b().getBillDate());
                        dueAmountView.setText("Due Amount : " + response.b().getDueAmount());
                    } else {
                        Toast.makeText(EBActivity.this, resMessage, Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void a(b_2<BillPaymentResponse> call, Throwable t) {
                Toast.makeText(EBActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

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
        LoginActivity.prefs = getSharedPreferences("mypref", 0);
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
