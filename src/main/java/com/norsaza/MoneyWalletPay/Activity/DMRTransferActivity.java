/*
 * Sends a DMR fund transfer from the logged-in user to a recipient ID. It can also look up the
 * recipient's details and fill the ID from a phone contact. The transfer button validates the ID
 * and amount and opens a confirmation dialog. Only that dialog's "yes" button calls
 * transferDmrFunds, and the result appears in a custom dialog whose OK button resets the form. The
 * details button calls fetchUserDetails for the typed ID and shows the mobile number, name and DMR
 * balance. The contact icon asks for READ_CONTACTS when needed, then opens the picker, and
 * onActivityResult writes the chosen number into the ID field.
 */
package com.norsaza.MoneyWalletPay.Activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.norsaza.MoneyWalletPay.response.CustomerInfoResponse;
import com.norsaza.MoneyWalletPay.response.PayStatusResponse;

public class DMRTransferActivity extends AppCompatActivity {
    /**
     * selectedContactNumber is static, so it outlives the activity.
     */
    ImageView contactImage;
    /**
     * Holds the last phone number read in onActivityResult in its raw form, before "+91" and
     * spaces are stripped for the field.
     */
    public static String selectedContactNumber = "";
    /**
     * loginName is the sender read from preferences and stays null when "nameKey" is absent.
     * userId and amount are copied from the fields at click time. The confirmation text and the
     * transfer request use these copies, so later edits change nothing until the next click.
     */
    String loginName, userId,amount;
    EditText transferIdField, amountField;
    TextView userMobileView,userNameView,userBalanceView;
    LinearLayout userDetailsLayout;
    Button transferButton;
    private Button getUserDetailsButton;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_utility_transfer);

        getUserDetailsButton = findViewById(R.id.getDmrUserDetails);
        transferIdField = (EditText) findViewById(R.id.et_transferID);
        userMobileView = (TextView) findViewById(R.id.userMobileNum);
        userNameView = (TextView) findViewById(R.id.userName);
        userBalanceView = (TextView) findViewById(R.id.userDMRBalance);
        contactImage = findViewById(R.id.imv_contact);
        userDetailsLayout = (LinearLayout) findViewById(R.id.ll_DmruserDetails);
        amountField = (EditText) findViewById(R.id.et_dmrtransfer_amount);
        transferButton = (Button) findViewById(R.id.btn_DmrMoneyTransfer);
        transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userId = transferIdField.getText().toString();
                // Only emptiness is checked; the amount goes to the server as typed text, with no
                // numeric parsing here.
                amount = amountField.getText().toString();
                String errorMessage = "";
                if (userId.isEmpty()) {
                    errorMessage = "Please Enter UserId";
                    Toast.makeText(DMRTransferActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                } else if (amount.isEmpty()) {
                    errorMessage = "Please Enter Amount";
                    Toast.makeText(DMRTransferActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                } else if (isNetworkAvailable()) {
                    // The connection is checked before the confirmation dialog opens, not again
                    // when "yes" is tapped.
                    doConfirmDialog();
                } else {
                    errorMessage = "Please Connect Internet Connection!";
                    Toast.makeText(DMRTransferActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });
        contactImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestContactPermission();
            }
        });

        LoginActivity.prefs = getSharedPreferences("mypref",MODE_PRIVATE);
        if(LoginActivity.prefs.contains("nameKey")) {
            loginName = LoginActivity.prefs.getString("nameKey", "");
        }

        getUserDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userId = transferIdField.getText().toString();
                String errorMessage="";
                if (isNetworkAvailable()) {
                    // Here the network is checked before the empty ID, the reverse of the transfer
                    // button's order. An empty ID while offline therefore shows the connection
                    // message.
                    if (!userId.isEmpty()) {
                        getUserDetails();
                    } else {
                        errorMessage = "Please Enter UserId";
                        Toast.makeText(DMRTransferActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    errorMessage = "Please Connect Internet Connection!";
                    Toast.makeText(DMRTransferActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Builds a yes/no dialog that shows userId and amount. Only the positive button sends the
     * transfer, so tapping "No" or dismissing the dialog sends nothing.
     */
    private void doConfirmDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(DMRTransferActivity.this);
        builder.setTitle("Are you sure, You wanted to make decision");
        builder.setMessage("To Transfer ID: "+userId+" and Amount :"+amount);
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The progress dialog cannot be cancelled, so each callback branch (HTTP success,
                // HTTP error, failure) dismisses it.
                final ProgressDialog progressDialog = new ProgressDialog(DMRTransferActivity.this, R.style.AppTheme_Dark_Dialog);
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Transfering...");
                progressDialog.show();

                ApiService transferService = new ApiClient().getRetrofit().create(ApiService.class);
                // Arguments are, in order, the sender's login name, the recipient ID and the
                // amount string.
                Call<PayStatusResponse> transferMoneyApiCall = transferService.transferDmrFunds(loginName,userId,amount);
                transferMoneyApiCall.enqueue(new Callback<PayStatusResponse>() {
                    @Override
                    public void onResponse(Call<PayStatusResponse> apiCall, Response<PayStatusResponse> apiResponse) {
                        if (apiResponse.isSuccessful()) {
                            progressDialog.dismiss();
                            // The server's message is shown unchanged; only the status chooses the
                            // icon, the label and the colour.
                            String transferStatusMsg = apiResponse.body().getMessage();
                            String transferStatus = apiResponse.body().getStatus();
                            final Dialog dialog = new Dialog(DMRTransferActivity.this);
                            dialog.setContentView(R.layout.custom_success);
                            TextView successDialogMsg = dialog.findViewById(R.id.tv_success);
                            ImageView statusImage = dialog.findViewById(R.id.success_icon);
                            TextView statusView = dialog.findViewById(R.id.success_view);
                            successDialogMsg.setText(transferStatusMsg);

                            // "Success" and "Processing" (any case) both get the green tick. Every
                            // other status, including an unexpected value, is shown as "Failed" in
                            // red.
                            if(transferStatus.equalsIgnoreCase("Success")){
                                Glide.with(DMRTransferActivity.this).load(R.drawable.greentick).into(statusImage);
                                statusView.setText("Success");
                                statusView.setBackgroundColor(getResources().getColor(R.color.green));
                            }
                            else if(transferStatus.equalsIgnoreCase("Processing")){
                                Glide.with(DMRTransferActivity.this).load(R.drawable.greentick).into(statusImage);
                                statusView.setText("Processing");
                                statusView.setBackgroundColor(getResources().getColor(R.color.green));
                            }
                            else {
                                Glide.with(DMRTransferActivity.this).load(R.drawable.error).into(statusImage);
                                statusView.setText("Failed");
                                statusView.setBackgroundColor(getResources().getColor(R.color.red));
                            }

                            Button dialogButton = dialog.findViewById(R.id.btn_ok);
                            // if button is clicked, close the custom dialog
                            dialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The form is reset only when OK is tapped: the details panel
                                    // is hidden and both inputs are cleared for the next transfer.
                                    userDetailsLayout.setVisibility(View.GONE);
                                    transferIdField.setText("");
                                    amountField.setText("");
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();

                        }else{
                            Toast.makeText(DMRTransferActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<PayStatusResponse> apiCall, Throwable error) {
                        Toast.makeText(DMRTransferActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });
        builder.create().show();
    }

    /**
     * Looks up details for userId. A "success" status fills and shows the three views; any other
     * status hides them and shows a toast. A non-2xx HTTP response matches neither branch, so
     * nothing is shown.
     */
    private void getUserDetails(){
        ApiService userDetailsService = new ApiClient().getRetrofit().create(ApiService.class);
        Call<CustomerInfoResponse> getUserInfoCall = userDetailsService.fetchUserDetails(userId);
        getUserInfoCall.enqueue(new Callback<CustomerInfoResponse>() {
            @Override
            public void onResponse(Call<CustomerInfoResponse> apiCall, Response<CustomerInfoResponse> apiResponse) {
                if(apiResponse.isSuccessful()) {
                    if(apiResponse.body().getStatus().equalsIgnoreCase("success")) {
                        String userMobileNum = apiResponse.body().getMobile();
                        String userName = apiResponse.body().getName();
                        // The balance shown comes from the DMR field of the response.
                        String userBalance  = apiResponse.body().getDmr();
                        userDetailsLayout.setVisibility(View.VISIBLE);
                        userMobileView.setVisibility(View.VISIBLE);
                        userNameView.setVisibility(View.VISIBLE);
                        userBalanceView.setVisibility(View.VISIBLE);
                        userMobileView.setText(userMobileNum);
                        userNameView.setText(userName);
                        userBalanceView.setText(userBalance);
                    }
                    else {
                        // Only the three text views are hidden here; userDetailsLayout keeps its
                        // current visibility.
                        userMobileView.setVisibility(View.GONE);
                        userNameView.setVisibility(View.GONE);
                        userBalanceView.setVisibility(View.GONE);
                        Toast.makeText(DMRTransferActivity.this, "No User Details!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onFailure(Call<CustomerInfoResponse> apiCall, Throwable error) {
                Toast.makeText(DMRTransferActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
            }
        });

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means no active network, so the result is false.
        return activeNetworkInfo != null
                && activeNetworkInfo.isConnected();
    }

    private void requestContactPermission() {
        // Before Android 6.0 (API 23), permissions are granted at install time, so the picker
        // opens directly; it also opens directly when READ_CONTACTS is already granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            launchContactPicker();
            return;
        }
        // onRequestPermissionsResult opens the picker once request 100 is granted.
        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty result array from an interrupted request, does nothing; the user
        // must tap the contact icon again.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            launchContactPicker();
        }
    }

    private void launchContactPicker() {
        // Request code 1 is the only code onActivityResult acts on.
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
    }

    // Fills the transfer ID field with the picked contact's phone number
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns RESULT_CANCELED and is ignored here.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // managedQuery hands this cursor's lifecycle to the activity, which is why only
            // phoneCursor is closed below.
            Cursor contactCursor = managedQuery(data.getData(), null, null, null, null);
            if (contactCursor.moveToFirst()) {
                String contactId = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts._ID));
                contactCursor.getString(contactCursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                // HAS_PHONE_NUMBER is "1" when the contact has at least one number. The ternary
                // maps it to "true" or "false" for parseBoolean, so the block runs only for "1".
                if (Boolean.parseBoolean(contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)).equalsIgnoreCase("1") ? "true" : "false")) {
                    Cursor phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                    // Each phone row overwrites the field, so a contact with several numbers ends
                    // with the last row. For example, "+91 12345 67890" loses "+91" to give "
                    // 12345 67890", is trimmed, then loses its inner space to give "1234567890".
                    while (phoneCursor.moveToNext()) {
                        selectedContactNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        transferIdField.setText(selectedContactNumber.replace("+91", "").trim().replace(" ", ""));
                    }
                    phoneCursor.close();
                }
            }
        }
    }

}
