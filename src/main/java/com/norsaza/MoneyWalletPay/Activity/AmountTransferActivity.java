/*
 * Lets the signed-in user send an amount to one of two kinds of recipient: a user ID typed in or
 * picked from contacts, or a mobile number passed in through the launching Intent's "MobileNum"
 * extra. Whether that extra is null decides which inputs are shown and which confirm dialog the
 * transfer button opens, and onResume makes the same choice again. Both confirm paths send four
 * values through transferFunds: the checked payment-mode label, the amount, the recipient and the
 * sender name from the "mypref" preferences. They then show a result dialog chosen by the returned
 * status. A separate lookup fills a user-details panel, and any edit of the ID field hides it
 * again.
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
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.norsaza.MoneyWalletPay.response.CustomerInfoResponse;
import com.norsaza.MoneyWalletPay.response.PayStatusResponse;

public class AmountTransferActivity extends AppCompatActivity {
    private RadioGroup paymentModeGroup;
    private Button transferButton, userDetailsButton;
    /**
     * Set by the transfer button just before a confirm dialog opens. The dialog's yes handler
     * reads this button's label as the payment mode, so it must be assigned before that handler
     * runs.
     */
    private RadioButton selectedRadioButton;
    EditText transferIdInput, amountInput;
    LinearLayout userDetailsLayout;
    TextView userMobileNumView, userNameView, userBalanceView, userCreditAmtView, transferMobileView;
    /**
     * These hold the state shared between the click handlers, the confirm dialogs and the network
     * calls. They are filled from the inputs and preferences on each button press and read later
     * instead of being passed as parameters.
     */
    String userId, amount, senderName;
    /**
     * mobileNum drives the screen's mode. Null means ID entry with the contact picker; any other
     * value is a fixed recipient shown read-only.
     */
    String fromWhere = "", mobileNum = "";
    /**
     * Static, so every instance shares it. It holds the number most recently read from a picked
     * contact's phone rows.
     */
    public static String phoneNumber = "";
    public static ImageView contactIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amount_transfer);

        paymentModeGroup = (RadioGroup) findViewById(R.id.radioGenderGroup);
        transferButton = (Button) findViewById(R.id.btn_moneyTransfer);
        transferIdInput = (EditText) findViewById(R.id.transferID);
        amountInput = (EditText) findViewById(R.id.transfer_amount);
        userDetailsButton = (Button) findViewById(R.id.getUserDetails);
        userDetailsLayout = (LinearLayout) findViewById(R.id.ll_userDetails);
        userMobileNumView = (TextView) findViewById(R.id.userMobileNum);
        userNameView = (TextView) findViewById(R.id.userName);
        userBalanceView = (TextView) findViewById(R.id.userBalance);
        userCreditAmtView = (TextView) findViewById(R.id.userCreditAmt);
        transferMobileView = (TextView) findViewById(R.id.transferMobile);
        contactIcon = (ImageView) findViewById(R.id.imv_contact);


        // The contact icon goes through the permission check first, so the picker opens only once
        // READ_CONTACTS is available.
        contactIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestContactPermission();
            }
        });

        // Assigns the static prefs on LoginActivity, so other code that reads that field
        // afterwards sees this instance. senderName stays null when "nameKey" is absent and is
        // sent that way.
        LoginActivity.prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        if (LoginActivity.prefs.contains("nameKey")) {
            senderName = LoginActivity.prefs.getString("nameKey", "");
        }

        // fromWhere is stored but not read anywhere else in this class.
        fromWhere = getIntent().getStringExtra("FromWhere");
        mobileNum = getIntent().getStringExtra("MobileNum");


        // Picks the mode from the extra. In ID mode the editable field, contact icon and lookup
        // button are shown. In mobile mode only the read-only number view appears.
        if (mobileNum == null) {
            contactIcon.setVisibility(View.VISIBLE);
            transferIdInput.setVisibility(View.VISIBLE);
            transferMobileView.setVisibility(View.GONE);
            userDetailsButton.setVisibility(View.VISIBLE);
        } else {
            contactIcon.setVisibility(View.GONE);
            transferIdInput.setVisibility(View.GONE);
            userDetailsButton.setVisibility(View.GONE);
            transferMobileView.setVisibility(View.VISIBLE);
            transferMobileView.setText(mobileNum);
        }

        transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mobileNum == null) {
                    // Reads the checked payment mode so the confirm dialog can send its label.
                    int selectedId = paymentModeGroup.getCheckedRadioButtonId();
                    // find the radiobutton by returned id
                    selectedRadioButton = (RadioButton) findViewById(selectedId);
                    userId = transferIdInput.getText().toString();
                    amount = amountInput.getText().toString();
                    // Checks run in a fixed order: user ID, then amount, then connectivity. Only
                    // when all pass does the confirm dialog open. The amount is checked for
                    // emptiness only, so any non-empty text reaches the request.
                    if (userId.isEmpty()) {
                        Toast.makeText(AmountTransferActivity.this, "Please Enter UserId", Toast.LENGTH_SHORT).show();
                    } else if (amount.isEmpty()) {
                        Toast.makeText(AmountTransferActivity.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                    } else {
                        if (isNetworkAvailable()) {
                            confirmIdTransfer();
                        } else {
                            Toast.makeText(AmountTransferActivity.this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {

                    // The fixed-recipient branch repeats the ID branch without reading the ID
                    // field. It sends mobileNum through confirmMobileTransfer.
                    int selectedId = paymentModeGroup.getCheckedRadioButtonId();
                    // find the radiobutton by returned id
                    selectedRadioButton = (RadioButton) findViewById(selectedId);
                    amount = amountInput.getText().toString();
                    if (mobileNum == null) {
                        Toast.makeText(AmountTransferActivity.this, "Please Select Again", Toast.LENGTH_SHORT).show();
                    } else if (amount.isEmpty()) {
                        Toast.makeText(AmountTransferActivity.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                    } else {
                        if (isNetworkAvailable()) {
                            confirmMobileTransfer();
                        } else {
                            Toast.makeText(AmountTransferActivity.this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        });

        // Here connectivity is checked before the ID, the reverse of the transfer button. So
        // offline with an empty field shows the internet message, not "Please Enter UserId".
        userDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userId = transferIdInput.getText().toString();
                if (isNetworkAvailable()) {
                    if (userId.isEmpty()) {
                        Toast.makeText(AmountTransferActivity.this, "Please Enter UserId", Toast.LENGTH_SHORT).show();
                    } else {
                        fetchUserDetails();
                    }

                } else {
                    Toast.makeText(AmountTransferActivity.this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Hides the four detail views before every change to the ID. Details already shown
        // therefore never sit next to a different ID than the one typed. The enclosing layout
        // itself stays visible.
        transferIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                userMobileNumView.setVisibility(View.GONE);
                userNameView.setVisibility(View.GONE);
                userBalanceView.setVisibility(View.GONE);
                userCreditAmtView.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds a new Retrofit service on each call and enqueues the lookup asynchronously, with
     * callbacks on the main thread. An unsuccessful HTTP response leaves the views as they were
     * and shows no message.
     */
    private void fetchUserDetails() {
        ApiService service = new ApiClient().getRetrofit().create(ApiService.class);
        Call<CustomerInfoResponse> call = service.fetchUserDetails(userId);
        call.enqueue(new Callback<CustomerInfoResponse>() {
            @Override
            public void onResponse(Call<CustomerInfoResponse> call, Response<CustomerInfoResponse> response) {

                if (response.isSuccessful()) {

                    // The comparison ignores case, so "SUCCESS" and "success" both fill the panel.
                    // Any other status hides the fields and shows "No User Details!".
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        userDetailsLayout.setVisibility(View.VISIBLE);

                        String userMobileNum = response.body().getMobile();
                        String userName = response.body().getName();
                        String userBalance = response.body().getBalance();
                        String userCreditAmt = response.body().getCredit();

                        userMobileNumView.setVisibility(View.VISIBLE);
                        userNameView.setVisibility(View.VISIBLE);
                        userBalanceView.setVisibility(View.VISIBLE);
                        userCreditAmtView.setVisibility(View.VISIBLE);

                        userMobileNumView.setText(userMobileNum);
                        userNameView.setText(userName);
                        userBalanceView.setText(userBalance);
                        userCreditAmtView.setText(userCreditAmt);
                    } else {
                        userMobileNumView.setVisibility(View.GONE);
                        userNameView.setVisibility(View.GONE);
                        userBalanceView.setVisibility(View.GONE);
                        userCreditAmtView.setVisibility(View.GONE);
                        Toast.makeText(AmountTransferActivity.this, "No User Details!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CustomerInfoResponse> call, Throwable t) {
                // Network or parsing failures only show a toast. The panel keeps whatever it last
                // displayed.
                Toast.makeText(AmountTransferActivity.this, "Connection Error", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Shows a yes/no dialog naming the ID and amount. Only "yes" starts the transfer request.
     */
    private void confirmIdTransfer() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

        // Setting Alert Dialog Title
        builder.setTitle("Are you sure, You wanted to make decision");
        builder.setMessage("To Transfer ID: " + userId + " and Amount :" + amount);
        // Setting OK Button
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                final ProgressDialog progressDialog = new ProgressDialog(
                        AmountTransferActivity.this, R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                // Not cancelable, so it stays up until a callback dismisses it; each of the three
                // callback paths does so.
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Transfering...");
                progressDialog.show();
                ApiService service = new ApiClient().getRetrofit().create(ApiService.class);

                // Argument order is payment-mode label, amount, recipient ID, sender name.
                Call<PayStatusResponse> call = service.transferFunds(selectedRadioButton.getText().toString(), amount, userId, senderName);
                call.enqueue(new Callback<PayStatusResponse>() {
                    @Override
                    public void onResponse(Call<PayStatusResponse> call, Response<PayStatusResponse> response) {
                        if (response.isSuccessful()) {
                            // Any successful HTTP response hides the details panel, whatever
                            // status the body carries.
                            userDetailsLayout.setVisibility(View.GONE);
                            progressDialog.dismiss();
                            String message = response.body().getMessage();
                            String status = response.body().getStatus();
                            final Dialog dialog = new Dialog(AmountTransferActivity.this);
                            dialog.setContentView(R.layout.custom_success);

                            TextView tv_success = (TextView) dialog.findViewById(R.id.tv_success);
                            ImageView success_icon = (ImageView) dialog.findViewById(R.id.success_icon);
                            TextView successview = (TextView) dialog.findViewById(R.id.success_view);
                            tv_success.setText(message);
                            // Maps the status, ignoring case. "Success" gets the tick on green
                            // with the text "Success". "Processing" gets the tick on green with
                            // the text "Processing". Anything else, such as "Failed" or "Pending",
                            // gets the error icon on red with the text "Failed". The server
                            // message is shown above in every case.
                            if (status.equalsIgnoreCase("Success")) {
                                Glide.with(AmountTransferActivity.this).load(R.drawable.greentick).into(success_icon);
                                successview.setText("Success");
                                int successbackgroundColor = getResources().getColor(R.color.green);
                                successview.setBackgroundColor(successbackgroundColor);
                            } else if (!status.equalsIgnoreCase("Processing")) {
                                Glide.with(AmountTransferActivity.this).load(R.drawable.error).into(success_icon);
                                successview.setText("Failed");
                                int failbackgroundColor = getResources().getColor(R.color.red);
                                successview.setBackgroundColor(failbackgroundColor);
                            } else {
                                Glide.with(AmountTransferActivity.this).load(R.drawable.greentick).into(success_icon);
                                successview.setText("Processing");
                                int processbackgroundColor = getResources().getColor(R.color.green);
                                successview.setBackgroundColor(processbackgroundColor);
                            }
                            Button btn_Ok = (Button) dialog.findViewById(R.id.btn_ok);
                            btn_Ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // OK clears both inputs for the next transfer. Clearing the ID
                                    // also triggers the TextWatcher, which hides any detail
                                    // fields.
                                    transferIdInput.setText("");
                                    amountInput.setText("");
                                    dialog.dismiss();
                                }
                            });

                            dialog.show();
                        } else {
                            // A non-2xx reply is reported as "Connection Error", the same as a
                            // network failure.
                            Toast.makeText(AmountTransferActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<PayStatusResponse> call, Throwable t) {
                        Toast.makeText(AmountTransferActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });

            }
        });
        // Declining closes the dialog without sending anything.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    /**
     * Same flow as confirmIdTransfer but with mobileNum as the recipient. Here the progress dialog
     * keeps its default cancelable setting, so back can dismiss it while the request is still
     * pending.
     */
    private void confirmMobileTransfer() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

        // Setting Alert Dialog Title
        builder.setTitle("Are you sure, You wanted to make decision");
        builder.setMessage("To Transfer MobileNum: " + mobileNum + " and Amount :" + amount);
        // Setting OK Button
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                final ProgressDialog progressDialog = new ProgressDialog(
                        AmountTransferActivity.this, R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Transfering...");
                progressDialog.show();
                ApiService service = new ApiClient().getRetrofit().create(ApiService.class);
                // mobileNum takes the recipient position that the user ID holds in the ID path.
                Call<PayStatusResponse> call = service.transferFunds(selectedRadioButton.getText().toString(), amount, mobileNum, senderName);
                call.enqueue(new Callback<PayStatusResponse>() {
                    @Override
                    public void onResponse(Call<PayStatusResponse> call, Response<PayStatusResponse> response) {
                        if (response.isSuccessful()) {
                            userDetailsLayout.setVisibility(View.GONE);
                            progressDialog.dismiss();
                            String message = response.body().getMessage();
                            String status = response.body().getStatus();
                            final Dialog dialog = new Dialog(AmountTransferActivity.this);
                            dialog.setContentView(R.layout.custom_success);

                            TextView tv_success = (TextView) dialog.findViewById(R.id.tv_success);
                            ImageView success_icon = (ImageView) dialog.findViewById(R.id.success_icon);
                            TextView successview = (TextView) dialog.findViewById(R.id.success_view);
                            tv_success.setText(message);
                            if (status.equalsIgnoreCase("Success")) {
                                Glide.with(AmountTransferActivity.this).load(R.drawable.greentick).into(success_icon);
                                successview.setText("Success");
                                int successbackgroundColor = getResources().getColor(R.color.green);
                                successview.setBackgroundColor(successbackgroundColor);
                            } else if (!status.equalsIgnoreCase("Processing")) {
                                Glide.with(AmountTransferActivity.this).load(R.drawable.error).into(success_icon);
                                successview.setText("Failed");
                                int failbackgroundColor = getResources().getColor(R.color.red);
                                successview.setBackgroundColor(failbackgroundColor);
                            } else {
                                Glide.with(AmountTransferActivity.this).load(R.drawable.greentick).into(success_icon);
                                successview.setText("Processing");
                                int processbackgroundColor = getResources().getColor(R.color.green);
                                successview.setBackgroundColor(processbackgroundColor);
                            }
                            Button btn_Ok = (Button) dialog.findViewById(R.id.btn_ok);
                            btn_Ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Only the displayed number is cleared; mobileNum keeps its
                                    // value, so a further transfer still goes to it. onResume
                                    // writes it back into the view.
                                    transferMobileView.setText("");
                                    amountInput.setText("");
                                    dialog.dismiss();
                                }
                            });

                            dialog.show();
                        } else {
                            Toast.makeText(AmountTransferActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<PayStatusResponse> call, Throwable t) {
                        Toast.makeText(AmountTransferActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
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
     * Returns true only when there is an active network that reports itself connected. It is
     * checked at the moment of the press, not when the request runs.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void requestContactPermission() {
        // Below API 23 permissions are granted at install time, so the picker opens directly.
        // Otherwise it is requested under code 100.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            pickContact();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 with its first result granted opens the picker. A denial or an
        // empty result does nothing.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickContact();
        }
    }

    private void pickContact() {
        Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Request code 1 is the value onActivityResult matches.
        startActivityForResult(pickContactIntent, 1);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Only code 1 is handled; other results are ignored after the super call.
        switch (reqCode) {
            case (1):
                if (resultCode == Activity.RESULT_OK) {

                    Uri contactData = data.getData();
                    // managedQuery ties this cursor to the activity's lifecycle, while the phone
                    // cursor below is closed by hand.
                    Cursor c = managedQuery(contactData, null, null, null, null);
                    if (c.moveToFirst()) {

                        String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                        String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                        String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        // HAS_PHONE_NUMBER is "1" when the contact has a number. Any other value
                        // skips the phone query.
                        boolean isContactNumber = Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true" : "false");
                        if (isContactNumber) {
                            // Fetches every phone row whose CONTACT_ID equals the picked contact's
                            // _ID.
                            Cursor pCur = getContentResolver()
                                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                            null,
                                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                                    + " = " + id, null, null);
                            // Each row overwrites the field, so with several numbers the last row
                            // read ends up in the ID field.
                            while (pCur.moveToNext()) {
                                phoneNumber = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                // Strips the country prefix and all spaces. For example, "+91
                                // 12345 67890" becomes " 12345 67890", then "12345 67890" after
                                // trim, then "1234567890".
                                transferIdInput.setText(phoneNumber.replace("+91", "").trim().replace(" ",""));
                            }
                            pCur.close();
                        }

                    }
                    break;
                }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads both extras on every resume and reapplies the same visibility rules as
        // onCreate. This also restores the number view cleared by the OK button.
        fromWhere = getIntent().getStringExtra("FromWhere");
        mobileNum = getIntent().getStringExtra("MobileNum");

        if (mobileNum == null) {
            contactIcon.setVisibility(View.VISIBLE);
            transferIdInput.setVisibility(View.VISIBLE);
            transferMobileView.setVisibility(View.GONE);
            userDetailsButton.setVisibility(View.VISIBLE);
        } else {
            contactIcon.setVisibility(View.GONE);
            userDetailsButton.setVisibility(View.GONE);
            transferIdInput.setVisibility(View.GONE);
            transferMobileView.setVisibility(View.VISIBLE);
            transferMobileView.setText(mobileNum);
        }
    }
}
