/*
 * Runs a DTH recharge screen. The user picks an operator, enters a customer ID (typed, or taken
 * from a picked contact's phone number), can look up the account, and then confirms a recharge
 * that is sent to the server through Retrofit. The spinner listener stores the chosen position and
 * a matching operator code, and the lookup, recharge and plan calls all read them. The static
 * operatorCode and selectedPlan fields are shared with DTHPlanWebView: the plan page reads the
 * code to load its list and writes the chosen plan back, and onResume copies that plan into the
 * amount field. Stored login values from shared preferences supply the user name, ID and password
 * for the recharge request.
 */
package com.norsaza.MoneyWalletPay.Activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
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
import android.provider.ContactsContract;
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
import com.norsaza.MoneyWalletPay.response.PlanDetailsResponse;
import com.norsaza.MoneyWalletPay.response.RefundStatusResponse;

public class DTHActivity extends AppCompatActivity {

    Spinner operatorSpinner;
    EditText customerIdInput, amountInput;
    Button rechargeButton, getDetailButton, cancelButton;
    String customerId, rechargeAmount, rechargeType;
    /**
     * Static so DTHPlanWebView can read it when it loads the plan page. It is empty until a
     * spinner position from 1 to 5 is chosen, and onCreate resets it to empty.
     */
    public static String operatorCode;
    /**
     * Spinner position, where 0 is the "Select Operator" placeholder. The lookup, recharge and
     * plan handlers all reject 0 before sending anything.
     */
    int selectedOperator;
    ImageView contactImage;
    /**
     * Holds the last phone number read in onActivityResult as the contacts provider returns it.
     * The "+91" prefix and spaces are stripped only from the copy put into the input.
     */
    public static String contactNumber="";
    /**
     * operatorNames and operatorIcons are parallel arrays: index i shows name i with icon i. The
     * index is also the spinner position that setupOperatorSpinner maps to an operator code.
     */
    String[] operatorNames = {"Select Operator", "Airtel DTH", "Dish TV", "Sun Direct", "Tata Sky", "Videocon D2H"};
    int[] operatorIcons = {R.drawable.operator, R.drawable.airtel_dth, R.drawable.dishtv, R.drawable.sundirect, R.drawable.tatasky, R.drawable.videocon};
    Button planButton;
    LinearLayout amountLayout, okCancelLayout, detailsLayout;
    String userName, userId, password;
    TextView statusView, customerNameView, balanceView, monthlyRechargeView, nextRechargeDateView, planView;

    /**
     * Written by the plan page's JavaScript bridge and read once in onResume. It is static so the
     * plan page can set it without holding a reference to this activity.
     */
    public static String selectedPlan="";

    /**
     * Only launches the plan page. The chosen plan comes back through selectedPlan, not through an
     * activity result.
     */
    private void openDthPlans() {
        startActivity(new Intent(DTHActivity.this, DTHPlanWebView.class));
    }

    /**
     * Reads both inputs into fields, which showRechargeConfirmation later displays. It then
     * checks, in this order, for a non-empty ID, a length under 13, a chosen operator and a
     * connected network, and starts the lookup only when all of them pass. The amount is not
     * checked here.
     */
    private void validateAndFetchCustomer() {
        customerId = customerIdInput.getText().toString();
        rechargeAmount = amountInput.getText().toString();

        if (customerId.isEmpty()) {
            Toast.makeText(DTHActivity.this, "Please Enter CustomerID", Toast.LENGTH_SHORT).show();
        } else if (customerId.length() >= 13) {
            Toast.makeText(DTHActivity.this, "Please Enter Valid CustomerID", Toast.LENGTH_SHORT).show();
        } else if (selectedOperator == 0) {
            Toast.makeText(DTHActivity.this, "Please Select Operator", Toast.LENGTH_SHORT).show();
        } else if (isNetworkAvailable()) {
            fetchCustomerDetails();
        } else {
            Toast.makeText(DTHActivity.this, "Please Check Network Connection!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts an asynchronous lookup using the current operatorCode and customerId. The reply
     * decides which sections of the form become visible.
     */
    private void fetchCustomerDetails() {
        final ProgressDialog progressDialog = new ProgressDialog(DTHActivity.this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        // Because the dialog can't be cancelled, it stays up until a callback dismisses it, and
        // each callback branch does so.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
        Call<PlanDetailsResponse> call = apiService.fetchDthCustomerInfo(operatorCode, customerId);
        call.enqueue(new Callback<PlanDetailsResponse>() {
            @Override
            public void onResponse(Call<PlanDetailsResponse> call, Response<PlanDetailsResponse> response) {
                // On a successful HTTP status, all three sections are shown and the details are
                // filled straight from the response body.
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    detailsLayout.setVisibility(View.VISIBLE);
                    amountLayout.setVisibility(View.VISIBLE);
                    okCancelLayout.setVisibility(View.VISIBLE);
                    statusView.setText(response.body().getStatus());
                    customerNameView.setText(response.body().getName());
                    balanceView.setText(response.body().getBalance());
                    monthlyRechargeView.setText(response.body().getRental());
                    nextRechargeDateView.setText(response.body().getNextDue());
                    planView.setText(response.body().getPlan());
                } else {
                    Toast.makeText(DTHActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                    detailsLayout.setVisibility(View.GONE);
                    amountLayout.setVisibility(View.VISIBLE);
                    okCancelLayout.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<PlanDetailsResponse> call, Throwable t) {
                Toast.makeText(DTHActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                detailsLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.VISIBLE);
                okCancelLayout.setVisibility(View.VISIBLE);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Builds the confirmation dialog from the customerId and rechargeAmount the caller captured,
     * and sends the recharge only when "yes" is tapped. The request also uses the stored login
     * values and the rechargeType set by the recharge button handler.
     */
    private void showRechargeConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DTHActivity.this);
        builder.setTitle("Are you sure, You want to Recharge");
        // This second setTitle replaces the first, so the dialog title shows the customer ID and
        // amount.
        builder.setTitle("Customer ID : " + customerId + " and Amount : " + rechargeAmount);
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                final ProgressDialog progressDialog = new ProgressDialog(DTHActivity.this, R.style.AppTheme_Dark_Dialog);
                // Unlike the lookup dialog this one is not indeterminate, but it likewise can't be
                // cancelled and is dismissed in every callback branch.
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Loading...");
                progressDialog.show();

                ApiService apiService = new ApiClient().getRetrofit().create(ApiService.class);
                Call<RefundStatusResponse> rechargeCall = apiService.doRecharge(userId, password, customerId, rechargeAmount, operatorCode, userName, rechargeType);
                rechargeCall.enqueue(new Callback<RefundStatusResponse>() {
                    @Override
                    public void onResponse(Call<RefundStatusResponse> call, Response<RefundStatusResponse> response) {
                        if (response.isSuccessful()) {
                            progressDialog.dismiss();
                            String message = response.body().getMessage();
                            String status = response.body().getStatus();

                            final Dialog dialog = new Dialog(DTHActivity.this);
                            dialog.setContentView(R.layout.custom_success);

                            TextView text = (TextView) dialog.findViewById(R.id.tv_success);
                            ImageView img = (ImageView) dialog.findViewById(R.id.success_icon);
                            TextView textStatus = (TextView) dialog.findViewById(R.id.success_view);

                            text.setText(message);
                            // The status is matched case-insensitively. "Success" and "Processing"
                            // both show the green tick, and any other value, including an unknown
                            // one, is shown as Failed in red.
                            if (status.equalsIgnoreCase("Success")) {
                                Glide.with(DTHActivity.this).load(R.drawable.greentick).into(img);
                                textStatus.setText("Success");
                                textStatus.setBackgroundColor(getResources().getColor(R.color.green));
                            } else if (status.equalsIgnoreCase("Processing")) {
                                Glide.with(DTHActivity.this).load(R.drawable.greentick).into(img);
                                textStatus.setText("Processing");
                                textStatus.setBackgroundColor(getResources().getColor(R.color.green));
                            } else {
                                Glide.with(DTHActivity.this).load(R.drawable.error).into(img);
                                textStatus.setText("Failed");
                                textStatus.setBackgroundColor(getResources().getColor(R.color.red));
                            }

                            Button dialogButton = (Button) dialog.findViewById(R.id.btn_ok);
                            dialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The inputs are cleared only when the user closes the result
                                    // dialog, whatever status was shown.
                                    customerIdInput.setText("");
                                    amountInput.setText("");
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else {
                            Toast.makeText(DTHActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<RefundStatusResponse> call, Throwable t) {
                        Toast.makeText(DTHActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });
            }

        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Positions 1 to 5 map to fixed operator code strings. Position 0 leaves the previous code in
     * place, which has no effect because selectedOperator 0 blocks every request.
     */
    private void setupOperatorSpinner() {
        operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedOperator = position;
                if (position == 1) {
                    operatorCode = "18";
                } else if (position == 2) {
                    operatorCode = "19";
                } else if (position == 3) {
                    operatorCode = "21";
                } else if (position == 4) {
                    operatorCode = "22";
                } else if (position == 5) {
                    operatorCode = "23";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Create the instance of Custom Adapter with the
        // operator icons and names
        DthSpinnerAdapter customAdapter = new DthSpinnerAdapter(getApplicationContext(), operatorIcons, operatorNames);

        // set the adapter on the spinner
        operatorSpinner.setAdapter(customAdapter);
    }

    /**
     * On API 23 and above, the picker opens only once READ_CONTACTS is granted. Request code 100
     * sends the user's answer to onRequestPermissionsResult, which calls this method again. Below
     * API 23 the permission is granted at install time, so the picker opens directly.
     */
    private void requestContactPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 100);
            } else {
                openContactPicker();
            }
        } else {
            openContactPicker();
        }
    }

    private void openContactPicker() {
        Intent callPickContact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Request code 2 is the value onActivityResult checks for.
        startActivityForResult(callPickContact, 2);
    }

    /**
     * Returns true only when an active network exists and reports that it is connected, so no
     * active network gives false. It checks the link, not whether the server can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and cancelled picks are ignored.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            Uri uri = data.getData();

            // The picked contact's row supplies its ID, its name and a has-phone flag stored as
            // "1" or "0".
            Cursor cursor = this.managedQuery(uri, null, null, null, null);
            if (cursor.moveToFirst()) {
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                String contact = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                // Turns a flag of "1" into true and any other value into false.
                boolean isContactNumber = Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true" : "false");

                if (isContactNumber) {
                    ContentResolver contentResolver = getContentResolver();
                    // Queries every phone number stored for the picked contact ID.
                    Cursor cNum = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                    // When a contact has several numbers, each one overwrites the one before, so
                    // the input ends up with the last number the cursor returns. For example, "+91
                    // 98765 43210" becomes "9876543210" once "+91" and all spaces are removed.
                    while (cNum.moveToNext()) {
                        contactNumber = cNum.getString(cNum.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        customerIdInput.setText(contactNumber.replace("+91", "").trim().replace(" ", ""));
                    }
                    cNum.close();
                }
            }
        }
    }

    /**
     * Binds the views, loads the stored login values and wires the buttons. It then clears the
     * shared static fields, so a plan or operator code left by an earlier visit is not reused.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dth);

        operatorSpinner = (Spinner) findViewById(R.id.dth_Spinner);
        customerIdInput = (EditText) findViewById(R.id.et_DthID);
        amountInput = (EditText) findViewById(R.id.dth_Amt);
        rechargeButton = (Button) findViewById(R.id.btn_DTH_recharge);
        cancelButton = (Button) findViewById(R.id.btn_DTH_cancel);
        // Cancel starts MainActivity on top of this screen rather than finishing it.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DTHActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
        planButton = (Button) findViewById(R.id.dthOfferPlans);

        getDetailButton = (Button) findViewById(R.id.btn_getDetail);

        amountLayout = (LinearLayout) findViewById(R.id.ll_amt);
        okCancelLayout = (LinearLayout) findViewById(R.id.ll_okCancel);
        detailsLayout = (LinearLayout) findViewById(R.id.ll_details);

        // detail text view
        statusView = (TextView) findViewById(R.id.tv_status);
        customerNameView = (TextView) findViewById(R.id.tv_CustomerName);
        balanceView = (TextView) findViewById(R.id.tv_Balance);
        monthlyRechargeView = (TextView) findViewById(R.id.tv_MRecharge);
        nextRechargeDateView = (TextView) findViewById(R.id.tv_nextRechargeDate);
        planView = (TextView) findViewById(R.id.tv_plan);
        LoginActivity.prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        // The values are read only if the name key exists; otherwise userName, userId and password
        // stay null.
        if (LoginActivity.prefs.contains("nameKey")) {
            userName = LoginActivity.prefs.getString("nameKey", "");
            userId = LoginActivity.prefs.getString("userKey", "");
            password = LoginActivity.prefs.getString("passwordKey", "");
        }

        setupOperatorSpinner();

        getDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndFetchCustomer();
            }
        });

        // Repeats the ID and operator checks of validateAndFetchCustomer and also requires an
        // amount, so a recharge does not depend on an earlier lookup.
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerId = customerIdInput.getText().toString();
                rechargeAmount = amountInput.getText().toString();
                // Every recharge sent from this screen uses the same fixed type.
                rechargeType = "2";

                if (customerId.isEmpty()) {
                    Toast.makeText(DTHActivity.this, "Please Enter CustomerID", Toast.LENGTH_SHORT).show();
                } else if (customerId.length() >= 13) {
                    Toast.makeText(DTHActivity.this, "Please Enter Valid CustomerID", Toast.LENGTH_SHORT).show();
                } else if (selectedOperator == 0) {
                    Toast.makeText(DTHActivity.this, "Please Select Operator", Toast.LENGTH_SHORT).show();
                } else if (rechargeAmount.isEmpty()) {
                    Toast.makeText(DTHActivity.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                } else {
                    if (isNetworkAvailable()) {
                        showRechargeConfirmation();
                    } else {
                        Toast.makeText(DTHActivity.this, "Please Connect Network Connection!", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        contactImage = (ImageView) findViewById(R.id.imv_contactDTH);
        contactImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestContactPermission();
            }
        });

        // The plan button needs only a non-empty ID and a chosen operator. The ID itself is not
        // passed to the plan page, which uses operatorCode instead.
        planButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dthNumber = customerIdInput.getText().toString();
                if (dthNumber.isEmpty()) {
                    Toast.makeText(DTHActivity.this, "Please Enter DTH Number", Toast.LENGTH_SHORT).show();
                } else if (selectedOperator == 0) {
                    Toast.makeText(DTHActivity.this, "Please Select DTH Operator", Toast.LENGTH_SHORT).show();
                } else {
                    if (isNetworkAvailable()) {
                        openDthPlans();
                    } else {
                        Toast.makeText(DTHActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Resetting these on each creation keeps a plan or operator code from an earlier instance
        // from carrying over.
        selectedPlan = "";
        operatorCode = "";
    }

    /**
     * Request code 100 is the contacts permission request. On a grant it calls
     * requestContactPermission again, which now finds the permission and opens the picker. An
     * empty grantResults array, as from an interrupted request, is treated as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if(requestCode == 100){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestContactPermission();
            } else {
                Toast.makeText(this, "Until you grant the permission, we canot display the names", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A plan picked on the plans page fills the amount once; a typed amount stays otherwise.
        if (!selectedPlan.isEmpty()) {
            amountInput.setText(selectedPlan);
            selectedPlan = "";
        }
    }
}
