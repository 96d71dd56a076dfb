/*
 * Lets a user pay a postpaid mobile bill: the number, operator and amount are entered or picked
 * from contacts, checked, confirmed in a dialog and sent to the recharge service through Retrofit,
 * with the outcome shown in a custom result dialog. onCreate binds the views, loads login
 * credentials from shared preferences and wires the spinner and buttons. The spinner listener
 * keeps selectedOperatorIndex and operatorCode current, and the recharge button's checks and
 * showConfirmDialog read them. The contact icon runs a permission check and then the system
 * contact picker, whose result in onActivityResult fills the number field. The recharge button
 * must set rechargeNumber, rechargeAmount and serviceType before showConfirmDialog reads them.
 */
package com.norsaza.MoneyWalletPay.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.norsaza.MoneyWalletPay.ApiClient;
import com.norsaza.MoneyWalletPay.ApiService;
import com.norsaza.MoneyWalletPay.R;
import com.norsaza.MoneyWalletPay.adapter.DthSpinnerAdapter;
import com.norsaza.MoneyWalletPay.response.RefundStatusResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostpaidActivity extends AppCompatActivity {
    Spinner operatorSpinner;

    /**
     * operatorNames and operatorIcons are parallel arrays handed to the adapter, with position 0
     * as a placeholder. Each index must line up with the icon at the same index and the code
     * mapped in setupOperatorSpinner, so adding an operator means changing all three.
     */
    String[] operatorNames = {"Select Operator", "Airtel","BSNL",  "Idea", "Vodafone", "Tata Docomo", "Jio"};
    int[] operatorIcons = {R.drawable.operator, R.drawable.airtel,R.drawable.bsnl,  R.drawable.idea, R.drawable.vodafone, R.drawable.docomo, R.drawable.jio};
    DthSpinnerAdapter operatorAdapter;
    EditText numberField,amountField;
    /**
     * Holds the spinner position last chosen. It starts at 0, the int default, and the recharge
     * checks treat 0 as no operator chosen.
     */
    int selectedOperatorIndex;
    Button rechargeButton,cancelButton;
    /**
     * Set only for spinner positions 1 to 6, so it stays null until a real operator is picked; the
     * index-0 check on recharge keeps a null code from being sent.
     */
    String operatorCode;
    String loginId,username,password;
    String rechargeAmount,rechargeNumber;
    /**
     * Both fields are static, so they are shared by every instance of this activity.
     * selectedNumber keeps the raw number from the last picked contact, with any "+91" prefix and
     * spaces still in it; only the text put in the field is stripped.
     */
    public static ImageView contactIcon;
    public static String selectedNumber = "";
    List<Contacts> contacts = new ArrayList<>();
    String serviceType;

    /**
     * Only the "yes" button sends the request. The progress dialog cannot be cancelled and stays
     * up until one of the Retrofit callbacks dismisses it.
     */
    private void showConfirmDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(PostpaidActivity.this);
        alertDialog.setTitle("Are you sure, You want to Recharge");
        alertDialog.setMessage("your Recharge Number : " + rechargeNumber + " and Amount : " + rechargeAmount);
        alertDialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final ProgressDialog progressDialog = new ProgressDialog(PostpaidActivity.this,
                        R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(false);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
                // Sends the stored credentials, the entered number and amount, the mapped operator
                // code, the username and the service type set by the recharge button.
                Call<RefundStatusResponse> call = apiService.doRecharge(loginId, password, rechargeNumber, rechargeAmount, operatorCode, username, serviceType);

                call.enqueue(new Callback<RefundStatusResponse>() {
                    @Override
                    public void onResponse(Call<RefundStatusResponse> call, Response<RefundStatusResponse> response) {
                        // Only an HTTP success reaches the result dialog. A non-2xx response and a
                        // network failure both end in the same "Connection Error" toast.
                        if (response.isSuccessful()) {
                            progressDialog.dismiss();
                            String message = response.body().getMessage();
                            String status = response.body().getStatus();
                            final Dialog mDialog = new Dialog(PostpaidActivity.this);
                            mDialog.setContentView(R.layout.custom_success);
                            final TextView customMessage = (TextView) mDialog.findViewById(R.id.tv_success);
                            final ImageView customICon = (ImageView) mDialog.findViewById(R.id.success_icon);
                            final TextView customStatus = (TextView) mDialog.findViewById(R.id.success_view);
                            customMessage.setText(message);

                            // Status is matched case-insensitively. "Success" and "Processing"
                            // both show the green tick, and any other value, an unknown one
                            // included, is shown as Failed in red.
                            if (status.equalsIgnoreCase("Success")){
                                Glide.with(PostpaidActivity.this).load(R.drawable.greentick).into(customICon);
                                customStatus.setText("Success");
                                customStatus.setBackgroundColor(getResources().getColor(R.color.green));
                            }else if (status.equalsIgnoreCase("Processing")){
                                Glide.with(PostpaidActivity.this).load(R.drawable.greentick).into(customICon);
                                customStatus.setText("Processing");
                                customStatus.setBackgroundColor(getResources().getColor(R.color.green));

                            }else {
                                Glide.with(PostpaidActivity.this).load(R.drawable.error).into(customICon);
                                customStatus.setText("Failed");
                                customStatus.setBackgroundColor(getResources().getColor(R.color.red));
                            }


                            Button ok_button = (Button) mDialog.findViewById(R.id.btn_ok);
                            ok_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Clears both inputs so the next payment starts empty.
                                    // notifyDataSetChanged only redraws the spinner and does not
                                    // reset the operator selection.
                                    numberField.setText("");
                                    amountField.setText("");
                                    operatorAdapter.notifyDataSetChanged();
                                    mDialog.dismiss();
                                }
                            });
                            mDialog.show();

                        } else  {
                            Toast.makeText(PostpaidActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }


                    }

                    @Override
                    public void onFailure(Call<RefundStatusResponse> call, Throwable t) {
                        Toast.makeText(PostpaidActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();

                    }
                });
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * The listener is set before the adapter, so the spinner's selection events reach it once the
     * items are loaded. Selecting position 0 matches no branch and leaves operatorCode as it was.
     */
    private void setupOperatorSpinner() {
        operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedOperatorIndex = position;

                // Map the chosen operator to the code the recharge service expects
                if (position == 1) {
                    operatorCode = "25";

                } else if (position == 2) {
                    operatorCode = "26";

                } else if (position == 3) {
                    operatorCode = "27";

                } else if (position == 4) {
                    operatorCode = "35";

                } else if (position == 5) {
                    operatorCode = "31";

                } else if (position == 6) {
                    operatorCode = "29";

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        operatorAdapter = new DthSpinnerAdapter(getApplicationContext(),
                operatorIcons, operatorNames);
        operatorSpinner.setAdapter(operatorAdapter);
    }

    /**
     * On API 23 and up without READ_CONTACTS, this asks for the permission with request code 100,
     * which onRequestPermissionsResult matches. Otherwise it opens the picker straight away.
     */
    private void requestContactPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 100);
        } else {
            openContactPicker();
        }
    }

    private void openContactPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Request code 1 ties the picked contact to the only case onActivityResult handles.
        startActivityForResult(intent, 1);
    }

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network it returns false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Any result that is not RESULT_OK for code 1, such as a cancelled pick, leaves the fields
        // unchanged.
        switch (reqCode) {
            case (1):
                if (resultCode == Activity.RESULT_OK) {

                    Uri contactData = data.getData();
                    // Queries the picked contact's URI, and only the first row is read.
                    Cursor c = managedQuery(contactData, null, null, null, null);
                    if (c.moveToFirst()) {
                        String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                        String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                        String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                        // HAS_PHONE_NUMBER is read as a string, and only the value "1" leads to
                        // the phone lookup.
                        if (Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true" : "false")) {
                            Cursor phones = getContentResolver().query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id,
                                    null, null);
                            // Each row overwrites the field, so a contact with several numbers
                            // ends with the last one returned. For example, "+91 98765 43210"
                            // becomes "9876543210", which passes the 10-character check.
                            while (phones.moveToNext()) {
                                selectedNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                numberField.setText(selectedNumber.replace("+91", "").trim().replace(" ", ""));
                            }
                            phones.close();
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postpaid);

        operatorSpinner = (Spinner) findViewById(R.id.spinner_postpaid_operator);
        numberField = (EditText) findViewById(R.id.et_postpaidNum);
        amountField = (EditText) findViewById(R.id.et_PostPaidAmt);
        rechargeButton = (Button) findViewById(R.id.btn_postpaid_recharge);
        cancelButton = (Button) findViewById(R.id.btn_postpaid_cancel);
        contactIcon = (ImageView) findViewById(R.id.imv_contact);

        // Stores the preferences object in LoginActivity's static field. Credentials are read only
        // when "nameKey" exists; otherwise username, loginId and password stay null.
        LoginActivity.prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        if (LoginActivity.prefs.contains("nameKey")) {
            username = LoginActivity.prefs.getString("nameKey", "");
            loginId = LoginActivity.prefs.getString("userKey", "");
            password = LoginActivity.prefs.getString("passwordKey", "");
        }
        setupOperatorSpinner();

        // Cancel starts MainActivity as a new activity instead of finishing this one.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PostpaidActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        contactIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestContactPermission();
            }
        });

        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rechargeNumber = numberField.getText().toString();
                rechargeAmount = amountField.getText().toString();
                // Service type "3" is fixed for every request sent from this screen.
                serviceType = "3";

                // The checks run in order and stop at the first failure: empty number, length
                // other than 10, no operator, empty amount, then no connection. Only the length of
                // the number is checked, not its digits, and the amount only has to be non-empty.
                if (rechargeNumber.isEmpty()) {
                    Toast.makeText(PostpaidActivity.this, "Please Enter Number", Toast.LENGTH_SHORT).show();
                } else if (rechargeNumber.length() != 10) {
                    Toast.makeText(PostpaidActivity.this, "Please Valid Number", Toast.LENGTH_SHORT).show();
                } else if (selectedOperatorIndex == 0) {
                    Toast.makeText(PostpaidActivity.this, "Please Select Operator", Toast.LENGTH_SHORT).show();
                } else if (rechargeAmount.isEmpty()) {
                    Toast.makeText(PostpaidActivity.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                } else {
                    if (isNetworkAvailable()) {
                        showConfirmDialog();
                    } else {
                        Toast.makeText(PostpaidActivity.this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
                    }
                }

            }

        });
    }


    @Override
    public void onRequestPermissionsResult(int reqCode, String[] permissions, int[] gResults) {
        switch (reqCode) {
            case (100):
                // On grant, this calls requestContactPermission again, which now passes the check
                // and opens the picker. A denial or an empty result only shows a toast.
                if (gResults.length > 0 && gResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestContactPermission();
                } else
                    Toast.makeText(this, "Until you grant the permission, we canot display the names", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the contact icon each time the activity comes back to the foreground.
        contactIcon.setEnabled(true);
    }

}
