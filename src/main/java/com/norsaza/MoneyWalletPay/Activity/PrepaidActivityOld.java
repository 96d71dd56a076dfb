/*
 * Runs a prepaid mobile recharge screen with two tabs. In the manual tab the user types a number,
 * picks an operator from a spinner and enters an amount. In the auto tab the operator is looked up
 * on the server from the number, and offers can then be listed and one copied into the amount.
 * Both paths fill the shared fields rechargeNumber, rechargeAmount and rechargeType, then go
 * through showRechargeConfirmation, which sends the recharge with the saved user key, password and
 * name and shows the outcome in a result dialog. Static fields hold the looked-up number and operator, the
 * chosen offer and a prefilled amount, so code outside this instance can read or set them.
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
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.Glide;
import com.norsaza.MoneyWalletPay.ApiClient;
import com.norsaza.MoneyWalletPay.ApiService;
import com.norsaza.MoneyWalletPay.R;
import com.norsaza.MoneyWalletPay.adapter.DthSpinnerAdapter;
import com.norsaza.MoneyWalletPay.adapter.PrepaidOfferAdapter;
import com.norsaza.MoneyWalletPay.response.OperatorResponse;
import com.norsaza.MoneyWalletPay.response.RecordsResponse;
import com.norsaza.MoneyWalletPay.response.RefundStatusResponse;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * This class is used for prepaid recharge module
 *
 */
public class PrepaidActivityOld extends AppCompatActivity {
    /**
     * The two tab buttons switch between the manual and auto layouts; the active tab is tinted
     * green and the other gray.
     */
    Button normalTabButton;
    Button autoTabButton, offerPlansButton;
    Button fetchButton;
    Button rechargeButton, cancelButton;
    /**
     * These two buttons are shown only after a successful operator lookup, and any edit to the
     * auto number box hides them again.
     */
    Button offerButton, autoRechargeButton;

    EditText prepaidNumberInput;
    EditText prepaidAmountInput;
    EditText autoNumberInput;
    EditText autoAmountInput;
    EditText postpaidNumberInput;
    TextView operatorView;

    LinearLayout autoLayout, operatorLayout, normalLayout;
    private RecyclerView offerRecyclerView;
    private PrepaidOfferAdapter offerAdapter;

    /**
     * Rebuilt from the server records on every successful offer fetch; earlier lists are not kept.
     */
    private ArrayList<RecordsResponse.RecordItem> offers;
    Spinner operatorSpinner;
    ImageView contactPickerIcon;
    ImageView contactPickerIconNormal;

    String userName, userKey, password;
    /**
     * Spinner position into operatorNames; 0 is the "Select Operator" placeholder, which the
     * manual checks reject.
     */
    int selectedOperatorIndex;
    /**
     * Written by whichever validator ran last and read later by the confirmation dialog and the
     * recharge request. rechargeType is always "1" in this class.
     */
    String rechargeNumber, rechargeAmount, rechargeType;
    /**
     * Parallel to operatorIcons: the same index gives an operator's name and its drawable, and
     * index 0 is the placeholder entry.
     */
    String[] operatorNames = new String[]{"Select Operator", "Airtel", "BSNL", "Idea", "Vodafone", "Tata Docomo", "Jio"};
    int[] operatorIcons = new int[]{R.drawable.operator, R.drawable.airtel, R.drawable.bsnl, R.drawable.idea, R.drawable.vodafone, R.drawable.docomo, R.drawable.jio};

    /**
     * Operator name returned by the last successful lookup; the offer requests here and in
     * PrepaidOfferRechargeActivity send it.
     */
    public static String operatorName;
    /**
     * Copied into the auto amount box when an offer is confirmed; nothing in this class assigns
     * it.
     */
    public static String selectedOffer;


    /**
     * The last phone number read from a picked contact, kept as stored, with any country prefix
     * and spaces.
     */
    public static String contactNumber = "";
    public static String rawContactNumber = "";
    /**
     * Snapshot of the auto number taken at fetch time. Offer requests use this value rather than
     * the live text, which is why the text watcher hides the offer button after any edit.
     */
    public static String autoMobileNumber;
    /**
     * Cleared in onCreate; when set, pushed into the manual amount box on the next onResume.
     */
    public static  String prefilledAmount= "";

    /**
     * Starts PlanWebview with no extras, so the number and operator entered here are not passed in
     * the intent.
     */
    private void openPlans() {
        Intent intent=new Intent(this,PlanWebview.class);
        startActivity(intent);
    }

    /**
     * Runtime permission is needed only from API 23; older versions grant it at install. Request
     * code 100 is matched in onRequestPermissionsResult, which calls back here once the permission
     * is granted.
     */
    private void checkContactPermissionAndPick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                //You already have the permission, just go ahead.
                launchContactPicker();
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 100);
            }
        } else {
            launchContactPicker();
        }
    }

    /**
     * Request code 2 is matched in onActivityResult, which reads the picked contact's phone
     * numbers.
     */
    private void launchContactPicker() {
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(contactPickerIntent, 2);

    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and stops. For example,
     * "98765" fails the length check with "Please Valid Number" before the operator is looked at.
     * The confirmation opens only when every check passes and a network is up.
     */
    private void validateNormalRecharge() {
        rechargeNumber = prepaidNumberInput.getText().toString();
        rechargeAmount = prepaidAmountInput.getText().toString();
        rechargeType = "1";

        if (rechargeNumber.isEmpty()) {
            Toast.makeText(PrepaidActivityOld.this, "Please Enter Number", Toast.LENGTH_SHORT).show();
        } else if (rechargeNumber.length() != 10) {
            Toast.makeText(PrepaidActivityOld.this, "Please Valid Number", Toast.LENGTH_SHORT).show();
        } else if (selectedOperatorIndex == 0) {
            Toast.makeText(PrepaidActivityOld.this, "Please Select Operator", Toast.LENGTH_SHORT).show();
        } else if (rechargeAmount.isEmpty()) {
            Toast.makeText(PrepaidActivityOld.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
        } else if (isNetworkAvailable()) {
            showRechargeConfirmation();
        } else {
            Toast.makeText(PrepaidActivityOld.this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The message and the request read rechargeNumber and rechargeAmount as the validators left
     * them. The request sends userKey, the saved password, the number, the amount, an empty
     * string, userName and rechargeType in that order.
     */
    private void showRechargeConfirmation() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("Are you sure, You want to Recharge");
        alertBuilder.setMessage("Recharge Number : " + rechargeNumber + " and Amount : " + rechargeAmount);
        alertBuilder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The progress dialog cannot be cancelled, so a second recharge cannot start while
                // one is pending. Every branch of both callbacks dismisses it.
                final ProgressDialog progressBar = new ProgressDialog(PrepaidActivityOld.this, R.style.AppTheme_Dark_Dialog);
                progressBar.setIndeterminate(false);
                progressBar.setCancelable(false);
                progressBar.setMessage("Processing...");
                progressBar.show();

                new ApiClient().getRetrofit().create(ApiService.class).doRecharge(
                        userKey,
                        password,
                        rechargeNumber,
                        rechargeAmount,
                        "",
                        userName,
                        rechargeType
                ).enqueue(new Callback<RefundStatusResponse>() {
                    public void onResponse(Call<RefundStatusResponse> call, Response<RefundStatusResponse> response) {
                        if (response.isSuccessful()) {
                            progressBar.dismiss();
                            String message = response.body().getMessage();
                            String status = response.body().getStatus();

                            final Dialog dialog = new Dialog(PrepaidActivityOld.this);
                            dialog.setContentView(R.layout.custom_success);

                            TextView successTextView = (TextView) dialog.findViewById(R.id.tv_success);
                            ImageView successIcon = (ImageView) dialog.findViewById(R.id.success_icon);
                            TextView successView = (TextView) dialog.findViewById(R.id.success_view);
                            successTextView.setText(message);
                            int color = 0;
                            // Status is compared ignoring case. "Success" and "Processing" both
                            // get the green tick, and anything else is shown as Failed in red; for
                            // example, "SUCCESS" shows green and "Pending" shows Failed.
                            if (status.equalsIgnoreCase("Success")) {
                                Glide.with(PrepaidActivityOld.this).load(R.drawable.greentick).into(successIcon);
                                successView.setText("Success");
                                color = getResources().getColor(R.color.green);
                            } else if (status.equalsIgnoreCase("Processing")) {
                                Glide.with(PrepaidActivityOld.this).load(R.drawable.greentick).into(successIcon);
                                successView.setText("Processing");
                                color = getResources().getColor(R.color.green);
                            } else {
                                Glide.with(PrepaidActivityOld.this).load(R.drawable.error).into(successIcon);
                                successView.setText("Failed");
                                color = getResources().getColor(R.color.red);
                            }
                            successView.setBackgroundColor(color);

                            Button dialogButton = (Button) dialog.findViewById(R.id.btn_ok);
                            dialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // OK clears the number and amount boxes of both tabs so the
                                    // next recharge starts empty, whichever tab sent this one.
                                    prepaidNumberInput.setText("");
                                    prepaidAmountInput.setText("");

                                    autoNumberInput.setText("");
                                    autoAmountInput.setText("");

                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else {
                            // A non-successful HTTP response gets the same "Connection Error"
                            // toast as a transport failure.
                            Toast.makeText(PrepaidActivityOld.this, "Connection Error", Toast.LENGTH_LONG).show();
                            progressBar.dismiss();
                        }
                    }

                    public void onFailure(Call<RefundStatusResponse> call, Throwable t) {
                        Toast.makeText(PrepaidActivityOld.this, "Connection Error", Toast.LENGTH_LONG).show();
                        progressBar.dismiss();
                    }
                });
            }
        });
        alertBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert11 = alertBuilder.create();
        alert11.show();
    }

    /**
     * The listener only records the position. The index is used for validation in this class, and
     * doRecharge is sent no operator value.
     */
    private void setupOperatorSpinner() {
        operatorSpinner = (Spinner) findViewById(R.id.spinner_prepaid_operator);
        operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedOperatorIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The adapter gets the parallel icon and name arrays, so their lengths and order must
        // match.
        DthSpinnerAdapter dthSpinnerAdapter = new DthSpinnerAdapter(getApplicationContext(), operatorIcons, operatorNames);
        operatorSpinner.setAdapter(dthSpinnerAdapter);
    }

    /**
     * Switching tabs clears both number boxes but not the amounts. Clearing the auto box also
     * fires its text watcher, which hides the lookup result.
     */
    private void setupTabListeners() {
        autoTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoLayout.setVisibility(View.VISIBLE);
                normalLayout.setVisibility(View.GONE);
                prepaidNumberInput.setText("");
                autoNumberInput.setText("");
                autoTabButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                normalTabButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.LightSlateGray)));
            }
        });
        normalTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalLayout.setVisibility(View.VISIBLE);
                autoLayout.setVisibility(View.GONE);
                prepaidNumberInput.setText("");
                autoNumberInput.setText("");
                normalTabButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                autoTabButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.LightSlateGray)));
            }
        });
    }

    /**
     * Views must be bound before the listeners that use them are attached, and before
     * setupTabListeners and setupOperatorSpinner run.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepaid);

        autoTabButton = (Button) findViewById(R.id.btn_auto);
        normalTabButton = (Button) findViewById(R.id.btn_normal);

        fetchButton = (Button) findViewById(R.id.btn_fetch);
        prepaidNumberInput = (EditText) findViewById(R.id.et_prepaidNum);
        prepaidAmountInput = (EditText) findViewById(R.id.prepaid_amt);
        operatorView = (TextView) findViewById(R.id.tv_operatorView);

        autoNumberInput = (EditText) findViewById(R.id.et_auto_prepaidNum);
        autoAmountInput = (EditText) findViewById(R.id.auto_prepaid_amt);
        offerButton = (Button) findViewById(R.id.btn_offer);
        autoRechargeButton = (Button) findViewById(R.id.btn_prepaid_autoRecharge);
        offerPlansButton=(Button)findViewById(R.id.offerPlans);

        autoLayout = (LinearLayout) findViewById(R.id.ll_auto);
        normalLayout = (LinearLayout) findViewById(R.id.ll_normal);
        operatorLayout = (LinearLayout) findViewById(R.id.ll_operatorView);

        postpaidNumberInput = (EditText) findViewById(R.id.et_postpaidNum);
        // The preferences object is stored in LoginActivity's static field. userName, userKey and
        // password are set only when "nameKey" is present; otherwise they stay null.
        LoginActivity.prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        if (LoginActivity.prefs.contains("nameKey")) {
            userName = LoginActivity.prefs.getString("nameKey", "");
            userKey = LoginActivity.prefs.getString("userKey", "");
            password = LoginActivity.prefs.getString("passwordKey", "");
        }

        rechargeButton = (Button) findViewById(R.id.btn_prepaid_recharge);
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                validateNormalRecharge();
            }
        });

        cancelButton = (Button) findViewById(R.id.btn_prepaid_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mainAccountIntent = new Intent(PrepaidActivityOld.this, MainActivity.class);
                startActivity(mainAccountIntent);
            }
        });

        setupTabListeners();
        setupOperatorSpinner();

        // Fires on every change, including setText from code. It hides the operator result, the
        // offers button and the auto recharge button, so a new number needs a new fetch before
        // offers or recharge.
        autoNumberInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                operatorLayout.setVisibility(View.GONE);
                operatorView.setText("");
                offerButton.setVisibility(View.GONE);
                autoRechargeButton.setVisibility(View.GONE);
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        fetchButton.setOnClickListener(onFetchClickListener);

        offerButton.setOnClickListener(onOfferClickListener);

        // Auto-tab validation checks number and amount only; unlike the manual path it has no
        // operator or network check before the confirmation.
        autoRechargeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rechargeNumber = autoNumberInput.getText().toString();
                rechargeAmount = autoAmountInput.getText().toString();
                rechargeType = "1";

                if (rechargeNumber.isEmpty()) {
                    Toast.makeText(PrepaidActivityOld.this, "Please Enter Number", Toast.LENGTH_SHORT).show();
                } else if (rechargeNumber.length() != 10) {
                    Toast.makeText(PrepaidActivityOld.this, "Please Valid Number", Toast.LENGTH_SHORT).show();
                } else if (rechargeAmount.isEmpty()) {
                    Toast.makeText(PrepaidActivityOld.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                } else {
                    showRechargeConfirmation();
                }
            }
        });

        contactPickerIcon = (ImageView) findViewById(R.id.imv_contactPrepaid);
        contactPickerIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkContactPermissionAndPick();
            }
        });
        contactPickerIconNormal = (ImageView) findViewById(R.id.imv_contactPrepaidNormal);
        contactPickerIconNormal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkContactPermissionAndPick();
            }
        });
        // Clearing the auto box here fires its watcher, so the lookup views start hidden.
        autoNumberInput.setText("");
        prepaidNumberInput.setText("");
        prefilledAmount ="";
        // Any length other than 10, including empty, shows "Please Enter Number". Then the
        // operator and the network are checked before PlanWebview opens.
        offerPlansButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String mobileNumber=prepaidNumberInput.getText().toString();
                if (mobileNumber.length()!=10)
                {
                    Toast.makeText(PrepaidActivityOld.this, "Please Enter Number", Toast.LENGTH_SHORT).show();
                }
                else if (selectedOperatorIndex==0)
                {
                    Toast.makeText(PrepaidActivityOld.this, "Please Select Network", Toast.LENGTH_SHORT).show();

                }
                else if (!isNetworkAvailable()) {
                    Toast.makeText(PrepaidActivityOld.this, "Please Check Your Network Connection!", Toast.LENGTH_SHORT).show();
                }
               else
                {
                    openPlans();
                }
            }
        });
    }

    /**
     * Only a 10-character number is looked up. On success the operator name is shown and stored,
     * and the offers and auto recharge buttons appear.
     */
    private View.OnClickListener onFetchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            autoMobileNumber = autoNumberInput.getText().toString();
            if (autoMobileNumber.length() == 10) {
                if (isNetworkAvailable()) {
                    final ProgressDialog proDialog = new ProgressDialog(PrepaidActivityOld.this, R.style.AppTheme_Dark_Dialog);
                    proDialog.setIndeterminate(true);
                    proDialog.setMessage("Processing...");
                    proDialog.setCancelable(false);
                    proDialog.show();
                    new ApiClient().getRetrofit().create(ApiService.class).checkOperator(autoMobileNumber).enqueue(new Callback<OperatorResponse>() {
                        public void onResponse(Call<OperatorResponse> call, Response<OperatorResponse> response) {
                            if (response.isSuccessful()) {
                                proDialog.dismiss();
                                operatorLayout.setVisibility(View.VISIBLE);
                                operatorName = response.body().getOperator();
                                operatorView.setText(operatorName);
                                offerButton.setVisibility(View.VISIBLE);
                                autoRechargeButton.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(PrepaidActivityOld.this, "Connection Error", Toast.LENGTH_LONG).show();
                                proDialog.dismiss();
                            }
                        }

                        public void onFailure(Call<OperatorResponse> call, Throwable t) {
                            Toast.makeText(PrepaidActivityOld.this, "Connection Error", Toast.LENGTH_LONG).show();
                            proDialog.dismiss();
                        }
                    });
                } else {
                    Toast.makeText(PrepaidActivityOld.this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(PrepaidActivityOld.this, "Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Checks the network, then shows the offers for the last fetched number and operator.
     */
    private View.OnClickListener onOfferClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isNetworkAvailable()) {
                showOffers();
            } else {
                Toast.makeText(PrepaidActivityOld.this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Sends autoMobileNumber and operatorName from the last successful fetch. The dialog is shown
     * before its adapter is set, and its select button copies selectedOffer into the auto amount
     * box.
     */
    private void showOffers() {
        final ProgressDialog proDialog = new ProgressDialog(PrepaidActivityOld.this, R.style.AppTheme_Dark_Dialog);
        proDialog.setIndeterminate(false);
        proDialog.setMessage("Loading...");
        proDialog.setCancelable(false);
        proDialog.show();

        new ApiClient().getRetrofit().create(ApiService.class).checkOffer(autoMobileNumber, operatorName).enqueue(new Callback<RecordsResponse>() {
            public void onResponse(Call<RecordsResponse> call, Response<RecordsResponse> response) {
                if (response.isSuccessful()) {
                    proDialog.dismiss();
                    // custom dialog
                    final Dialog dialog = new Dialog(PrepaidActivityOld.this);
                    dialog.setContentView(R.layout.offer_dialog);
                    final Button selectButton = (Button) dialog.findViewById(R.id.btn_offerSelect);

                    offerRecyclerView = (RecyclerView) dialog.findViewById(R.id.offer_recycler_view);
                    LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext());
                    offerRecyclerView.setLayoutManager(recyclerViewLayoutManager);

                    selectButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            autoAmountInput.setText(selectedOffer);
                        }
                    });

                    dialog.show();

                    // The records array is copied into a new list each time, and a fresh adapter
                    // is made for it.
                    offers = new ArrayList<>(Arrays.asList(response.body().getRecords()));
                    offerAdapter = new PrepaidOfferAdapter(offers);
                    offerRecyclerView.setAdapter(offerAdapter);

                } else {
                    Toast.makeText(PrepaidActivityOld.this, "Connection Error", Toast.LENGTH_LONG).show();
                    proDialog.dismiss();
                }
            }

            public void onFailure(Call<RecordsResponse> call, Throwable t) {
                Toast.makeText(PrepaidActivityOld.this, "Connection Error", Toast.LENGTH_LONG).show();
                proDialog.dismiss();
            }
        });
    }

    /**
     * Runs every time the screen comes back and fills the manual amount with prefilledAmount once
     * it is set; a typed amount stays otherwise.
     */
    protected void onResume() {
        super.onResume();
        if (!prefilledAmount.isEmpty()) {
            prepaidAmountInput.setText(prefilledAmount);
            prefilledAmount = "";
        }
    }

    /**
     * On a grant the permission check runs again, now passes, and opens the picker. On a denial
     * only a toast is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkContactPermissionAndPick();
            } else {
                Toast.makeText(this, "Until you grant the permission, we canot display the names", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // check whether the result is ok
        if (resultCode == Activity.RESULT_OK) {
            switch (reqCode) {
                case (2):
                    Cursor cursor = managedQuery(data.getData(), null, null, null, null);
                    if (cursor.moveToFirst()) {
                        String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                        String hasPhone = cursor.getString(cursor.getColumnIndex(
                                ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        // HAS_PHONE_NUMBER comes back as a string; "1" means the contact has at
                        // least one number.
                        if (hasPhone.equalsIgnoreCase("1"))
                            hasPhone = "true";
                        else
                            hasPhone = "false";
                        if (Boolean.parseBoolean(hasPhone)) {
                            // Selects every phone row of the picked contact by its id.
                            Cursor phones = getContentResolver().query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                            // Each row overwrites both boxes, so a contact with several numbers
                            // leaves the last row's number. The cleanup traces as "+91 98765
                            // 43210" to " 98765 43210", then "98765 43210", then "9876543210".
                            // Setting the auto box also fires its watcher.
                            while (phones.moveToNext()) {
                                contactNumber = phones.getString(
                                        phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                rawContactNumber = contactNumber;
                                autoNumberInput.setText(rawContactNumber.replace("+91", "").trim().replace(" ", ""));
                                prepaidNumberInput.setText(contactNumber.replace("+91", "").trim().replace(" ", ""));
                            }
                            phones.close();
                        }
                    }
                    break;
            }
        }
    }
}
