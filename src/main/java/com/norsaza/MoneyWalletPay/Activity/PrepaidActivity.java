/*
 * Runs a prepaid mobile recharge screen with two tabs that both end in the same confirm-and-send
 * step. On the normal tab the user types a number and amount, then picks an operator from the
 * spinner or taps the network label to look it up. On the auto tab the user looks the number up
 * first, and only a successful lookup reveals the offer and recharge buttons. Both paths write the
 * shared rechargeNumber, rechargeAmount, rechargeType and operatorCode fields before calling
 * showConfirmDialog, which sends doRecharge with the credentials loaded in onCreate. The static
 * fields keep their values across instances, so onCreate resets the ones a new screen must not
 * inherit.
 */
package com.norsaza.MoneyWalletPay.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.Glide;
import com.norsaza.MoneyWalletPay.ApiClient;
import com.norsaza.MoneyWalletPay.ApiService;
import com.norsaza.MoneyWalletPay.R;
import com.norsaza.MoneyWalletPay.adapter.DthSpinnerAdapter;
import com.norsaza.MoneyWalletPay.response.OperatorResponse;
import com.norsaza.MoneyWalletPay.response.RefundStatusResponse;

/**
 * One activity holds both tabs, so the two sets of inputs and every lookup share the same operator
 * fields. Whichever path ran last decides the operator code that gets sent.
 */
public  class PrepaidActivity extends AppCompatActivity {

    /**
     * Both contact fields are written together in onActivityResult and hold the raw picked number,
     * before "+91" and spaces are stripped.
     */
    public static String normalContactNumber = "";
    public static String autoContactNumber = "";
    /**
     * operatorName is written by both lookup callbacks. The auto recharge button maps it to a
     * code, so it must hold the name from the latest fetch. lookupNumber holds the number last
     * sent by the auto-tab lookup.
     */
    public static String operatorName, operatorCode, lookupNumber;
    /**
     * defaultAmount, when set, is copied into the shown tab's amount field on the next onResume and
     * then reset to ""; onCreate also resets it. Because it is public static, code outside this
     * class can set it.
     */
    public static String defaultAmount = "", pendingValue = "";
    Button  autoTabButton, normalTabButton, fetchButton, rechargeButton, offerButton, autoRechargeButton, offerPlansButton,cancelButton;
    EditText normalNumberInput, normalAmountInput, autoNumberInput, autoAmountInput,postpaidNumberInput;
    TextView operatorView, networkView;
    LinearLayout autoLayout, normalLayout, operatorLayout;
    Spinner operatorSpinner;
    String accountName;
    /**
     * These are filled just before showConfirmDialog, which reads them both for the message and
     * for the request. They must be set first.
     */
    String userName,password,rechargeNumber,rechargeAmount,rechargeType;
    /**
     * Set from the normal number input when the offer plans button passes validation, and from the
     * looked-up number when the auto tab's offer button is pressed.
     */
    public static String offerNumber;
    /**
     * Index of the current spinner row. 0 is the "Select Operator" placeholder, which
     * submitRecharge and the offer plans button reject while no lookup has filled the network
     * label.
     */
    int selectedOperatorIndex;
    ImageView autoContactButton, normalContactButton;
    /**
     * Parallel arrays: position i gives the spinner row's name and icon. The positions match the
     * index-to-code mapping in setupOperatorSpinner.
     */
    String operator[] = {"Select Operator", "Airtel", "BSNL", "Idea", "Vodafone", "Tata Docomo", "Jio"};
    int operatorIcon[] = {R.drawable.operator, R.drawable.airtel, R.drawable.bsnl, R.drawable.idea, R.drawable.vodafone, R.drawable.docomo, R.drawable.jio};

    /**
     * Maps operatorName from the last lookup to the code expected by the recharge service. An
     * unmatched name leaves operatorCode unchanged from whichever path set it last.
     */
    private void setOperatorCodeFromName() {
        if (operatorName.equalsIgnoreCase("Airtel")) {
            operatorCode = "2";
        } else if (operatorName.equalsIgnoreCase("BSNL")) {
            operatorCode = "3";
        } else if (operatorName.equalsIgnoreCase("Idea")) {
            operatorCode = "5";
        } else if (operatorName.equalsIgnoreCase("Vodafone")) {
            operatorCode = "17";
        } else if (operatorName.equalsIgnoreCase("Tata Docomo")) {
            operatorCode = "10";
        } else if (operatorName.equalsIgnoreCase("Jio")) {
            operatorCode = "7";
        }
    }

    /**
     * Normal-tab lookup, run when the network label is tapped. It needs exactly 10 characters and
     * a connection. On success it writes the operator name into networkView, which submitRecharge
     * later reads, and it derives operatorCode straight away.
     */
    private void fetchOperator() {
        String mobileNumber = normalNumberInput.getText().toString();
        if (mobileNumber.length() == 10) {
            if (isNetworkAvailable())
            {
                // The dialog is final so the async callbacks can dismiss it on every outcome.
                final ProgressDialog progress = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
                progress.setIndeterminate(true);
                progress.setMessage("Processing...");
                progress.show();

                // A new ApiClient and service are built for each lookup. Nothing is cached between
                // calls.
                ApiService service = new  ApiClient().getRetrofit().create(ApiService.class);
                service.checkOperator(mobileNumber).enqueue(new Callback<OperatorResponse>() {
                    @Override
                    public void onResponse(Call<OperatorResponse> call, Response<OperatorResponse> response) {
                        if (response.isSuccessful()) {
                            progress.dismiss();
                            // The name goes into both the static operatorName and the label.
                            // submitRecharge re-derives the code from the label, so the label text
                            // is what counts at send time.
                            operatorName = response.body().getOperator();
                            networkView.setText(operatorName);
                            // Map the detected operator to the code expected by the recharge service
                            setOperatorCodeFromName();
                            // Once the network is detected the manual spinner is hidden, so the
                            // detected operator replaces any choice made there.
                            operatorSpinner.setVisibility(View.GONE);
                        } else {
                            // A non-success HTTP status is reported with the same message as a
                            // transport failure.
                            Toast.makeText(PrepaidActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                            progress.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<OperatorResponse> call, Throwable t) {

                        Toast.makeText(PrepaidActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                        progress.dismiss();
                    }
                });
            } else {
                Toast.makeText(this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Auto-tab lookup. Unlike fetchOperator, it does not set operatorCode; the auto recharge
     * and offer buttons map operatorName to a code when clicked. A successful response reveals the
     * operator row and the offer and recharge buttons, which the auto number TextWatcher hides
     * again on any edit.
     */
    private View.OnClickListener fetchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            lookupNumber = autoNumberInput.getText().toString();
            if (lookupNumber.length() == 10) {
                if (isNetworkAvailable()) {
                    final ProgressDialog progress = new ProgressDialog(PrepaidActivity.this, R.style.AppTheme_Dark_Dialog);
                    progress.setIndeterminate(true);
                    progress.setMessage("Processing...");
                    progress.show();

                    ApiService service = new  ApiClient().getRetrofit().create(ApiService.class);
                    service.checkOperator(lookupNumber).enqueue(new Callback<OperatorResponse>() {
                        @Override
                        public void onResponse(Call<OperatorResponse> call, Response<OperatorResponse> response) {
                            if (response.isSuccessful()) {
                                progress.dismiss();
                                // These three views start hidden, or are hidden by the watcher, so
                                // this is the only way to reach the auto recharge button.
                                operatorLayout.setVisibility(View.VISIBLE);
                                operatorName = response.body().getOperator();
                                operatorView.setText(operatorName);
                                offerButton.setVisibility(View.VISIBLE);
                                autoRechargeButton.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(PrepaidActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                                progress.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<OperatorResponse> call, Throwable t) {

                            Toast.makeText(PrepaidActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                            progress.dismiss();
                        }
                    });
                } else {
                    Toast.makeText(PrepaidActivity.this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(PrepaidActivity.this, "Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Opens the plans page from the auto tab for the looked-up number and operator, checking only
     * for a connection. The number length is not checked here because the button only appears
     * after a lookup on a 10-character number.
     */
    private View.OnClickListener offerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            offerNumber = lookupNumber;
            setOperatorCodeFromName();
            if (isNetworkAvailable()) {
                openOfferPlans();
            } else {
                Toast.makeText(PrepaidActivity.this, "Please Connect Network Connection!", Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Below API 23 permissions are granted at install, so the picker opens directly. Otherwise
     * request code 100 is matched in onRequestPermissionsResult, which calls this method again
     * after a grant so the picker then opens.
     */
    private void checkContactPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PackageManager.PERMISSION_GRANTED != this.checkSelfPermission(Manifest.permission.READ_CONTACTS)) {
                this.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 100);
            } else {
                openContactPicker();
            }
        } else {
            openContactPicker();
        }
    }

    /**
     * Request code 2 is the case handled in onActivityResult.
     */
    private void openContactPicker() {
        Intent intentPickContact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intentPickContact, 2);
    }

    /**
     * Send path for the normal tab. The operator code first comes from the network label text, and
     * falls back to whatever the spinner set while the label still reads "Fetch Network". Checks
     * then run in order: number present, exactly 10 characters, spinner chosen (only when no
     * lookup was made), amount present, connection. Only then is the confirm dialog shown.
     */
    private void submitRecharge() {
        if (networkView.getText().toString().equalsIgnoreCase("Fetch Network")) {
            operatorCode = operatorCode;
        } else if (networkView.getText().toString().equalsIgnoreCase("Airtel")) {
            operatorCode = "2";
        } else if (networkView.getText().toString().equalsIgnoreCase("BSNL")) {
            operatorCode = "3";
        } else if (networkView.getText().toString().equalsIgnoreCase("Idea")) {
            operatorCode = "5";
        } else if (networkView.getText().toString().equalsIgnoreCase("Vodafone")) {
            operatorCode = "17";
        } else if (networkView.getText().toString().equalsIgnoreCase("Tata Docomo")) {
            operatorCode = "10";
        } else if (networkView.getText().toString().equalsIgnoreCase("Jio")) {
            operatorCode = "7";
        }
        rechargeNumber = normalNumberInput.getText().toString();
        rechargeAmount = normalAmountInput.getText().toString();
        // Both recharge paths send type "1".
        rechargeType = "1";
        if (rechargeNumber.isEmpty()) {
            Toast.makeText(this, "Please Enter Number", Toast.LENGTH_SHORT).show();
        } else if (rechargeNumber.length() == 10) {
            // The spinner choice matters only while no lookup has filled the label. After a lookup
            // the spinner is hidden and not consulted.
            if (networkView.getText().toString().equalsIgnoreCase("Fetch Network")) {
                if (selectedOperatorIndex == 0) {
                    Toast.makeText(this, "Please Select Operator", Toast.LENGTH_SHORT).show();
                } else if (!rechargeAmount.isEmpty()) {
                    if (isNetworkAvailable()) {
                        showConfirmDialog();
                    } else {
                        Toast.makeText(this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                }
            } else if (!rechargeAmount.isEmpty()) {
                if (isNetworkAvailable()) {
                    showConfirmDialog();
                } else {
                    Toast.makeText(this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Please Valid Number", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for confirmation, then sends the recharge using the field values at the moment "yes" is
     * pressed. A successful HTTP response opens a custom result dialog showing the server's
     * message. The status controls the icon, caption and color: "Success" and "Processing" get the
     * green tick, and anything else is shown as Failed in red.
     */
    private void showConfirmDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Please Check and Confirm , Reversal Not Possible...");
        builder.setMessage("Recharge Number : "+rechargeNumber+" and Amount : "+rechargeAmount);
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // The progress dialog is created inside the click handler so it appears only after
                // the user confirms.
                final ProgressDialog progress = new ProgressDialog(PrepaidActivity.this, R.style.AppTheme_Dark_Dialog);
                progress.setIndeterminate(true);
                progress.setMessage("Processing...");
                progress.show();
                ApiService service = new  ApiClient().getRetrofit().create(ApiService.class);
                // The argument order must match ApiService.doRecharge. Credentials and account
                // name come from preferences read in onCreate.
                service.doRecharge(userName,password,rechargeNumber,rechargeAmount,operatorCode,accountName,rechargeType).enqueue(new Callback<RefundStatusResponse>() {
                    @Override
                    public void onResponse(Call<RefundStatusResponse> call, Response<RefundStatusResponse> response) {
                        if (response.isSuccessful())
                        {
                            progress.dismiss();
                            String  messageString = response.body().getMessage();
                            String status = response.body().getStatus();

                            final Dialog dialog = new Dialog(PrepaidActivity.this);
                            dialog.setContentView(R.layout.custom_success);

                            TextView text = (TextView) dialog.findViewById(R.id.tv_success);
                            ImageView image = (ImageView) dialog.findViewById(R.id.success_icon);
                            TextView textView = dialog.findViewById(R.id.success_view);
                            text.setText(messageString);
                            // The comparison ignores case. Any status other than the two handled
                            // here, including an unexpected one, is displayed as Failed.
                            if (status.equalsIgnoreCase("Success"))
                            {
                                Glide.with(PrepaidActivity.this).load(R.drawable.greentick).into(image);
                                textView.setText("Success");
                                textView.setBackgroundColor(getResources().getColor(R.color.green));
                            }
                            else if (status.equalsIgnoreCase("Processing"))
                            {
                                Glide.with(PrepaidActivity.this).load(R.drawable.greentick).into(image);
                                textView.setText("Processing");
                                textView.setBackgroundColor(getResources().getColor(R.color.green));
                            }
                            else {
                                Glide.with(PrepaidActivity.this).load(R.drawable.error).into(image);
                                textView.setText("Failed");
                                textView.setBackgroundColor(getResources().getColor(R.color.red));
                            }

                            // OK clears the number and amount on both tabs so the next recharge
                            // starts empty; clearing the normal number also resets the network label.
                            Button dialogButton = (Button) dialog.findViewById(R.id.btn_ok);
                            dialogButton.setOnClickListener(new Button.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // Clearing autoNumberInput also fires its TextWatcher, which
                                    // hides the auto tab's operator row and buttons.
                                    normalNumberInput.setText("");
                                    normalAmountInput.setText("");
                                    autoNumberInput.setText("");
                                    autoAmountInput.setText("");
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else {
                            Toast.makeText(PrepaidActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                            progress.dismiss();
                        }
                    }
                    @Override
                    public void onFailure(Call<RefundStatusResponse> call, Throwable t) {
                        Toast.makeText(PrepaidActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                        progress.dismiss();
                    }
                });
            }
        });
        // "No" only closes the dialog. No request has been made at this point.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * The index-to-code mapping follows the operator array order and gives the same codes as the
     * name mapping. For example, index 4 gives "17", just like the name at operator[4]. Index 0
     * leaves operatorCode unchanged, but selectedOperatorIndex 0 still blocks sending.
     */
    private void setupOperatorSpinner() {
        operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
                selectedOperatorIndex = index;
                if (index == 1) {
                    operatorCode = "2";
                } else if (index == 2) {
                    operatorCode = "3";
                } else if (index == 3) {
                    operatorCode = "5";
                } else if (index == 4) {
                    operatorCode = "17";
                } else if (index == 5) {
                    operatorCode = "10";
                } else if (index == 6) {
                    operatorCode = "7";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The adapter receives the icon and name arrays in the same order, so row i shows
        // operator[i] with operatorIcon[i].
        DthSpinnerAdapter operatorSpinnerAdapter = new DthSpinnerAdapter(getApplicationContext(), operatorIcon, operator);
        operatorSpinner.setAdapter(operatorSpinnerAdapter);
    }

    /**
     * Switches the visible tab, clears both number inputs and tints the active tab button.
     * Clearing the auto number runs its TextWatcher, so a lookup shown on the auto tab is hidden
     * whenever tabs change.
     */
    private void setupTabs() {
        autoTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoLayout.setVisibility(View.VISIBLE);
                normalLayout.setVisibility(View.GONE);
                normalNumberInput.setText("");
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
                normalNumberInput.setText("");
                autoNumberInput.setText("");
                normalTabButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green)));
                autoTabButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.LightSlateGray)));
            }
        });
    }

    /**
     * No extras are attached to the intent.
     */
    private void openOfferPlans() {
        Intent intent = new Intent(PrepaidActivity.this, PlanWebview.class);
        startActivity(intent);
    }

    /**
     * True only when an active network exists and reports connected. This checks the device link,
     * not whether the recharge server can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        switch (reqCode) {
            // Result of the contact picker started in openContactPicker()
            case (2):
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    Cursor cursor = managedQuery(contactData, null, null, null, null);
                    if (cursor.moveToFirst()) {
                        String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

                        String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                        // HAS_PHONE_NUMBER is compared with "1". The parseBoolean of the ternary
                        // result is simply that comparison.
                        if (Boolean.parseBoolean((hasPhone.equalsIgnoreCase("1")) ? "true" : "false")) {

                            // The phone query is filtered by the contact id from the first cursor,
                            // passed as a bound argument.
                            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                            while (phones.moveToNext()) {
                                // Both tabs receive the number, whichever contact icon was tapped.
                                autoContactNumber = normalContactNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                // "+91" is removed first and then all spaces. For example, "+91
                                // 12345 67890" becomes "1234567890", which passes the 10-character
                                // checks.
                                autoNumberInput.setText(autoContactNumber.replace("+91", "").trim().replace(" ", ""));
                                normalNumberInput.setText(normalContactNumber.replace("+91", "").trim().replace(" ", ""));
                            }
                            // Only the phone cursor is closed here. The first cursor comes from
                            // managedQuery, which ties it to the activity.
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
        setContentView(R.layout.activity_prepaid);

        autoTabButton = (Button) findViewById(R.id.btn_auto);
        normalTabButton = (Button) findViewById(R.id.btn_normal);
        fetchButton = (Button) findViewById(R.id.btn_fetch);
        normalNumberInput = (EditText) findViewById(R.id.et_prepaidNum);
        normalAmountInput = (EditText) findViewById(R.id.prepaid_amt);
        operatorView = (TextView) findViewById(R.id.tv_operatorView);
        autoNumberInput = (EditText) findViewById(R.id.et_auto_prepaidNum);
        autoAmountInput = (EditText) findViewById(R.id.auto_prepaid_amt);
        offerButton = (Button) findViewById(R.id.btn_offer);
        autoRechargeButton = (Button) findViewById(R.id.btn_prepaid_autoRecharge);
        offerPlansButton = (Button) findViewById(R.id.offerPlans);
        operatorSpinner = (Spinner) findViewById(R.id.spinner_prepaid_operator);
        autoLayout = (LinearLayout) findViewById(R.id.ll_auto);
        normalLayout = (LinearLayout) findViewById(R.id.ll_normal);
        operatorLayout = (LinearLayout) findViewById(R.id.ll_operatorView);
        postpaidNumberInput = (EditText) findViewById(R.id.et_postpaidNum);
        networkView = (TextView) findViewById(R.id.fetchNW_normal);
        // Stores the preferences object on LoginActivity's static field as well as reading from it
        // here.
        LoginActivity.prefs = getSharedPreferences("mypref", MODE_PRIVATE);

        // All three values load only when "nameKey" exists. Otherwise userName, password and
        // accountName stay null and are sent that way.
        if (LoginActivity.prefs.contains("nameKey"))
        {
            accountName = LoginActivity.prefs.getString("nameKey", "");
            userName = LoginActivity.prefs.getString("userKey", "");
            password = LoginActivity.prefs.getString("passwordKey", "");
        }

        rechargeButton = (Button) findViewById(R.id.btn_prepaid_recharge);
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRecharge();
            }
        });

        cancelButton = (Button) findViewById(R.id.btn_prepaid_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Starts MainActivity with a new intent. This activity is not finished here.
                Intent intent = new Intent(PrepaidActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        setupTabs();
        setupOperatorSpinner();

        // Any change to the auto number, whether typed, filled from a contact or cleared, hides
        // the detected operator and its buttons. The user must fetch again before an auto recharge
        // can be sent for the new number.
        autoNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                operatorLayout.setVisibility(View.GONE);
                operatorView.setText("");
                offerButton.setVisibility(View.GONE);
                autoRechargeButton.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Any change to the normal number drops an operator looked up for the old one: the label
        // reads "Fetch Network" again and the spinner is back at its first entry.
        normalNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!networkView.getText().toString().equalsIgnoreCase("Fetch Network")) {
                    networkView.setText("Fetch Network");
                    operatorSpinner.setVisibility(View.VISIBLE);
                    operatorSpinner.setSelection(0);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        fetchButton.setOnClickListener(fetchClickListener);
        offerButton.setOnClickListener(offerClickListener);

        // Send path for the auto tab. The code is derived from operatorName set by the last auto
        // lookup, and the same number and amount checks as submitRecharge follow. Unlike
        // submitRecharge, it checks neither the operator nor connectivity before showing the
        // dialog.
        autoRechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rechargeNumber = autoNumberInput.getText().toString();
                rechargeAmount = autoAmountInput.getText().toString();
                rechargeType = "1";
                setOperatorCodeFromName();

                if (rechargeNumber.isEmpty())
                {
                    Toast.makeText(PrepaidActivity.this, "Please Enter Number", Toast.LENGTH_SHORT).show();
                } else if (rechargeNumber.length() == 10)
                {
                    if (!rechargeAmount.isEmpty())
                    {
                       showConfirmDialog();
                    }
                    else {
                        Toast.makeText(PrepaidActivity.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PrepaidActivity.this, "Please Valid Number", Toast.LENGTH_SHORT).show();
                }
            }
        });


        autoContactButton = (ImageView) findViewById(R.id.imv_contactPrepaid);
        autoContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkContactPermission();
            }
        });

        normalContactButton = (ImageView) findViewById(R.id.imv_contactPrepaidNormal);
        normalContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkContactPermission();
            }
        });

        // The static fields outlive this instance, so a new screen starts with empty numbers, no
        // default amount and no operator code. Clearing autoNumberInput here also hides the auto
        // lookup views through the watcher.
        autoNumberInput.setText("");
        normalNumberInput.setText("");
        defaultAmount = "";
        operatorCode = "";

        // Normal-tab offer plans: the same number and operator checks as submitRecharge, without
        // needing an amount.
        offerPlansButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offerNumber = normalNumberInput.getText().toString();
                if (offerNumber.length() == 10) {
                    // While no lookup has filled the label, a spinner choice is required; after a
                    // lookup, only connectivity is checked.
                    if (networkView.getText().toString().equalsIgnoreCase("Fetch Network")) {
                        if (selectedOperatorIndex == 0) {
                            Toast.makeText(PrepaidActivity.this, "Please Select Network", Toast.LENGTH_SHORT).show();
                        } else if (isNetworkAvailable()) {
                            openOfferPlans();
                        } else {
                            Toast.makeText(PrepaidActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_SHORT).show();
                        }
                    } else if (isNetworkAvailable()) {
                        openOfferPlans();
                    } else {
                        Toast.makeText(PrepaidActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PrepaidActivity.this, "Please Enter Number", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Tapping the network label runs the normal-tab lookup.
        networkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchOperator();
            }
        });
    }

    /**
     * Handles request code 100 from checkContactPermission. A grant calls that method again, which
     * now finds the permission held and opens the picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkContactPermission();
                } else {
                    // Denial, including an empty result array from a cancelled request, only shows
                    // a message.
                    Toast.makeText(this, "Until you grant the permission, we canot display the names", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The plans page fills the amount of the tab it was opened from, once; a typed amount
        // stays otherwise.
        if (defaultAmount.isEmpty()) {
            return;
        }
        if (autoLayout.getVisibility() == View.VISIBLE) {
            autoAmountInput.setText(defaultAmount);
        } else {
            normalAmountInput.setText(defaultAmount);
        }
        defaultAmount = "";
    }
}
