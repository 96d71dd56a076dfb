/*
 * Lets a logged-in user register a new account under their own role. onCreate reads the current
 * user's name and role code from the "mypref" preferences. It fills the type spinner with only the
 * roles below that code and wires the button to confirmAddUser. confirmAddUser copies the form
 * into fields, turns the chosen role name into its code and asks for confirmation. On "yes" it
 * posts the data through ApiService.addUser while a non-cancelable progress dialog covers the
 * screen, then shows the reply in a custom dialog whose OK button clears the text inputs for the
 * next entry.
 */
package com.norsaza.MoneyWalletPay.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

import com.norsaza.MoneyWalletPay.ApiClient;
import com.norsaza.MoneyWalletPay.ApiService;
import com.norsaza.MoneyWalletPay.R;
import com.norsaza.MoneyWalletPay.response.TransferStatusResponse;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class AddUserActivity extends AppCompatActivity {
    Spinner userTypeSpinner;
    // Edittext variable
    EditText mobileNumberInput, shopNameInput, percentageInput;
    // String variable
    String userName, userType, mobileNumber, shopName, percentage, userTypeCode;
    // Button variable
    Button  addUserButton;

    /**
     * Copies the three inputs into fields before the dialog opens, so the request sends exactly
     * what the confirmation message showed. Entries are sent as typed, and nothing here rejects
     * empty or malformed values.
     */
    private void confirmAddUser() {
        mobileNumber = mobileNumberInput.getText().toString();
        shopName = shopNameInput.getText().toString();
        percentage = percentageInput.getText().toString();
        // A user with no type to create has an empty, hidden spinner: no code is sent and the
        // server refuses the request.
        String userCode = String.valueOf(userTypeSpinner.getSelectedItem());
        // Map the selected user type to its numeric code
        if (userCode.equalsIgnoreCase("Super Admin")) {
            // Codes run from 1 at the top of the hierarchy to 7 for Retailer, the same codes
            // onCreate compares against userType. For example, choosing "Sub Distributor" sends
            // "5". If no name matches, userTypeCode keeps whatever value it held before.
            userTypeCode = "1";
        } else if (userCode.equalsIgnoreCase("Admin")) {
            userTypeCode = "2";
        } else if (userCode.equalsIgnoreCase("Super Distributor")) {
            userTypeCode = "3";
        } else if (userCode.equalsIgnoreCase("Distributor")) {
            userTypeCode = "4";
        } else if (userCode.equalsIgnoreCase("Sub Distributor")) {
            userTypeCode = "5";
        } else if (userCode.equalsIgnoreCase("Collection Executive")) {
            userTypeCode = "6";
        } else if (userCode.equalsIgnoreCase("Retailer")) {
            userTypeCode = "7";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Nothing is sent until the user taps yes, and "No" only closes the dialog.
        builder.setTitle("Are you sure, You want to Add User");
        builder.setMessage("Add User Details : " + mobileNumber + " and shopName : " + shopName + " and percentage : " + percentage);
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //Processing Dialog
                final ProgressDialog progressDialog = new ProgressDialog(AddUserActivity.this, R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                // Not cancelable, so the user cannot send a second request or leave the form while
                // this one is pending. Both callbacks dismiss it.
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Processing...");
                progressDialog.show();

                // A new Retrofit service is built for each request. addUser receives the logged-in
                // userName from preferences along with the form fields and the role code.
                ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
                final Call<TransferStatusResponse> cal = apiService.addUser(userName, mobileNumber, shopName, userTypeCode, percentage);
                // Retrofit runs the call off the main thread and, on Android, delivers onResponse
                // or onFailure back on the main thread, which is why the callbacks can touch views
                // and dialogs directly.
                cal.enqueue(new Callback<TransferStatusResponse>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<TransferStatusResponse> call, Response<TransferStatusResponse> response) {
                        // isSuccessful is true only for HTTP 2xx. Any other HTTP code is reported
                        // as "Connection Error", the same message onFailure gives for a network
                        // failure.
                        if (response.isSuccessful()) {
                            progressDialog.dismiss();
                            String msg = response.body().getMessage();
                            String status = response.body().getStatus();
                            final Dialog successDialogBox = new Dialog(AddUserActivity.this);
                            successDialogBox.setContentView(R.layout.custom_success);
                            TextView tvSuccess = successDialogBox.findViewById(R.id.tv_success);
                            ImageView successIcon = successDialogBox.findViewById(R.id.success_icon);
                            TextView successView = successDialogBox.findViewById(R.id.success_view);
                            tvSuccess.setText(msg);
                            // There are three outcomes. "Success" shows a green tick and a green
                            // banner. "Processing" also uses the green tick but is labelled
                            // Processing. Every other status is shown as Failed in red, so
                            // "failed" and "Pending" both end in the red branch, with the server's
                            // message above.
                            if (status.equalsIgnoreCase("Success")) {
                                Glide.with(AddUserActivity.this).load(R.drawable.greentick).into(successIcon);
                                successView.setText("Success");
                                successView.setBackgroundColor(getResources().getColor(R.color.green));
                            } else if (!status.equalsIgnoreCase("Processing")) {
                                Glide.with(AddUserActivity.this).load(R.drawable.error).into(successIcon);
                                successView.setText("Failed");
                                successView.setBackgroundColor(getResources().getColor(R.color.red));
                            } else {
                                Glide.with(AddUserActivity.this).load(R.drawable.greentick).into(successIcon);
                                successView.setText("Processing");
                                successView.setBackgroundColor(getResources().getColor(R.color.green));
                            }
                            // OK clears the text inputs so another user can be entered. The
                            // spinner keeps its current selection.
                            Button btnOk = successDialogBox.findViewById(R.id.btn_ok);
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mobileNumberInput.setText("");
                                    shopNameInput.setText("");
                                    percentageInput.setText("");
                                    successDialogBox.dismiss();
                                }
                            });
                            successDialogBox.show();
                        } else {
                            Toast.makeText(AddUserActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<TransferStatusResponse> call, Throwable throwable) {
                        Toast.makeText(AddUserActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                });
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adduser);
        mobileNumberInput = (EditText) findViewById(R.id.et_mobileNum);
        shopNameInput = (EditText) findViewById(R.id.et_shopName);
        percentageInput = (EditText) findViewById(R.id.et_percentage);
        userTypeSpinner = (Spinner) findViewById(R.id.TypeSpinner);
        addUserButton = (Button) findViewById(R.id.btn_addUser);
        // Assigns the shared static prefs on LoginActivity, then reads the stored login only when
        // "nameKey" exists.
        LoginActivity.prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        if (LoginActivity.prefs.contains("nameKey")) {
            userName = LoginActivity.prefs.getString("nameKey", "");
            userType = LoginActivity.prefs.getString("userTypeKey", "");
        }
        // Each role code sees only the roles below it. For example, code "3" lists Distributor
        // through Retailer, which confirmAddUser maps to codes 4 to 7. Code "7" or any unknown
        // value hides the spinner and leaves the list empty.
        List<String> typeList = new ArrayList<String>();
        if (userType.equalsIgnoreCase("1")) {
            typeList.add("Admin");
            typeList.add("Super Distributor");
            typeList.add("Distributor");
            typeList.add("Sub Distributor");
            typeList.add("Collection Executive");
            typeList.add("Retailer");
        } else if (userType.equalsIgnoreCase("2")) {
            typeList.add("Super Distributor");
            typeList.add("Distributor");
            typeList.add("Sub Distributor");
            typeList.add("Collection Executive");
            typeList.add("Retailer");
        } else if (userType.equalsIgnoreCase("3")) {
            typeList.add("Distributor");
            typeList.add("Sub Distributor");
            typeList.add("Collection Executive");
            typeList.add("Retailer");
        } else if (userType.equalsIgnoreCase("4")) {
            typeList.add("Sub Distributor");
            typeList.add("Collection Executive");
            typeList.add("Retailer");
        } else if (userType.equalsIgnoreCase("5")) {
            typeList.add("Collection Executive");
            typeList.add("Retailer");
        } else if (userType.equalsIgnoreCase("6")) {
            typeList.add("Retailer");
        } else {
            userTypeSpinner.setVisibility(View.GONE);
        }
        // The adapter is set even when the list is empty. In that case getSelectedItem returns
        // null, and String.valueOf turns it into the text "null", which matches no role name.
        ArrayAdapter<String> userTypeList = new ArrayAdapter<String>(AddUserActivity.this, android.R.layout.simple_spinner_dropdown_item, typeList);
        userTypeSpinner.setAdapter(userTypeList);

        addUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmAddUser();
            }
        });
    }
}
