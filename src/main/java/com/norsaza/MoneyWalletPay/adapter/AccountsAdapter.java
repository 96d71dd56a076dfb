/*
 * Shows a list of payment beneficiaries in a RecyclerView and lets the user verify each account or
 * send money to it through the API client. Each row is filled from the beneficiary list. The
 * sender's phone and the login credentials come from static fields on MoneyTransferActivity and
 * UserAccountDetails, so those fields must be set before rows are bound or clicked. Both row
 * buttons read their request values back from the row's text views, then enqueue a Retrofit call
 * whose callback shows a result dialog or a toast. The adapter's own context is filled in by the
 * view-holder constructor, so it stays null until the first row has been created.
 */
package com.norsaza.MoneyWalletPay.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.Glide;
import com.norsaza.MoneyWalletPay.ApiClient;
import com.norsaza.MoneyWalletPay.ApiService;
import com.norsaza.MoneyWalletPay.Activity.MoneyTransferActivity;
import com.norsaza.MoneyWalletPay.Activity.UserAccountDetails;
import com.norsaza.MoneyWalletPay.R;
import com.norsaza.MoneyWalletPay.response.AccountHolderResponse;
import com.norsaza.MoneyWalletPay.response.BeneficiaryListResponse;
import com.norsaza.MoneyWalletPay.response.LiveIdResponse;

import java.util.ArrayList;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder receives a plain ViewHolder and must
 * cast it; the cast holds because onCreateViewHolder only ever returns AccountViewHolder
 * instances.
 */
public class AccountsAdapter extends RecyclerView.Adapter {
    /**
     * Written by every AccountViewHolder constructor, so it holds the context of the most recently
     * created row. isNetworkAvailable, the verify toasts and the verify dialog's OK button all use
     * it.
     */
    public Context context;
    /**
     * Stored by reference, not copied, so changes the caller makes to this list show after a
     * notify call; getItemCount reads its size directly.
     */
    private ArrayList<BeneficiaryListResponse.Beneficiary> accounts;

    public AccountsAdapter(ArrayList<BeneficiaryListResponse.Beneficiary> accounts) {
        this.accounts = accounts;
    }

    @Override
    public int getItemCount() {
        return this.accounts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AccountViewHolder holder = inflateViewHolder(parent, viewType);
        return holder;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindAccount((AccountViewHolder) holder, position);

    }

    @SuppressLint("ResourceAsColor")
    public void bindAccount(final AccountViewHolder holder, final int position) {

        // The click handlers below read these text views back, so whatever this bind writes is
        // what gets sent for the row.
        holder.nameView.setText(accounts.get(position).getName());
        holder.accountNumberView.setText(accounts.get(position).getAccountNumber());
        // Every row shows the same phone: the static number held by MoneyTransferActivity when the
        // row is bound, not a field of the beneficiary. A row bound before that number changes
        // keeps the old one until it is rebound.
        holder.phoneView.setText(MoneyTransferActivity.checkNumber);
        holder.ifscView.setText(accounts.get(position).getIfsc());
        holder.bankNameView.setText(accounts.get(position).getBankName());
        holder.beneficiaryCodeView.setText(accounts.get(position).getBeneficiaryId());
        // A beneficiary with no verified flag counts as unverified.
        Log.e("test", String.valueOf(accounts.get(position).getVerified()));
        // Only the exact flag "1", in any case, counts as verified. Both branches set the
        // background, so a recycled holder carries none over.
        if("1".equalsIgnoreCase(accounts.get(position).getVerified())){
            holder.verifyButton.setText("Verified");
            holder.verifyButton.setTextColor(Color.GREEN);
            holder.verifyButton.setBackgroundColor(Color.WHITE);
        } else {
            holder.verifyButton.setText("Verify");
            holder.verifyButton.setTextColor(Color.WHITE);
            holder.verifyButton.setBackgroundResource(R.color.blue);
        }

        // Setting a listener replaces the earlier one, so a recycled holder never keeps a handler
        // from its previous position.
        holder.verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are read from the row's views rather than the list, so they belong to
                // whichever position is bound to this holder at tap time.
                final String beneficiaryCode = holder.beneficiaryCodeView.getText().toString();
                final String accountNumber = holder.accountNumberView.getText().toString();
                String ifsc = holder.ifscView.getText().toString();
                // A fresh service is created on each tap. The credentials are the static
                // UserAccountDetails fields, and the phone is read live from MoneyTransferActivity
                // here rather than taken from the row.
                ApiService verifyPhoneService = new ApiClient().getRetrofit().create(ApiService.class);
                verifyPhoneService.verifyAccount(UserAccountDetails.userName, UserAccountDetails.userLogin, UserAccountDetails.userPassword,MoneyTransferActivity.checkNumber,
                        accountNumber, beneficiaryCode, ifsc).enqueue(new Callback<AccountHolderResponse>() {
                    @Override
                    public void onResponse(Call<AccountHolderResponse> call, Response<AccountHolderResponse> response) {
                        // A non-successful HTTP result is shown as a connection error, and a
                        // status other than "Success" shows the server's message.
                        if(response.isSuccessful()){
                            String status = response.body().getStatus();
                            if (status.equalsIgnoreCase("Success")){
                                // When verification succeeds, the account holder name returned by
                                // the server becomes the dialog's message text.
                                String message = response.body().getAccountHolderName();

                                // The dialog is built on the row's own context, while the toasts
                                // in this callback use the shared adapter context.
                                Dialog dialog = new Dialog(holder.context);
                                dialog.setContentView(R.layout.custom_success);
                                TextView txtMessage  = (TextView) dialog.findViewById(R.id.tv_success);
                                TextView status_view = (TextView) dialog.findViewById(R.id.success_view);
                                ImageView success_icon = (ImageView) dialog.findViewById(R.id.success_icon);
                                txtMessage.setText(message);
                                Glide.with(holder.context).load(R.drawable.greentick).into(success_icon);
                                status_view.setText("Success");
                                status_view.setBackgroundColor(holder.context.getResources().getColor(R.color.green));

                                Button dialogButton = (Button) dialog.findViewById(R.id.btn_ok);
                                dialogButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // Closing the success dialog also starts
                                        // UserAccountDetails, using the adapter-level context of
                                        // the last created row.
                                        Intent intent = new Intent(context, UserAccountDetails.class);
                                        context.startActivity(intent);

                                    }
                                });
                                dialog.show();

                             } else {
                                Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                             }

                        } else {
                            Toast.makeText(context, "Connection Error", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<AccountHolderResponse> call, Throwable error) {
                        Toast.makeText(context, "Connection Error", Toast.LENGTH_LONG).show();
                    }
                });

            }
        });

        holder.transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new amount dialog is built on every tap, so the amount field always starts
                // empty.
                final Dialog transferMoney = new Dialog(holder.context);
                transferMoney.setContentView(R.layout.transfer_money);
                transferMoney.setTitle("Amount Transfer");

                final EditText amountToBeTransfer = (EditText) transferMoney.findViewById(R.id.et_money);

                Button transferMoneyButton = (Button) transferMoney.findViewById(R.id.mTransferMoney);
                transferMoneyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String amount = amountToBeTransfer.getText().toString();
                        // Only an empty string is rejected here; any other text is sent as typed,
                        // without being parsed as a number.
                        if (amount.isEmpty()){
                            Toast.makeText(holder.context, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                        } else {
                            // This check needs the adapter context set by a holder constructor.
                            // When there is no network the amount dialog stays open so the user
                            // can try again.
                            if (isNetworkAvailable()) {
                                // The amount dialog is closed before the request is sent, so it
                                // cannot be tapped again to start a second transfer.
                                transferMoney.dismiss();

                                final ProgressDialog progressDialog = new ProgressDialog(holder.context, R.style.AppTheme_Dark_Dialog);
                                progressDialog.setIndeterminate(true);
                                progressDialog.setMessage("Transfering...");
                                progressDialog.show();

                                // Unlike verify, the phone here is the value written into the row
                                // at bind time, not the live static number.
                                String userName = UserAccountDetails.userName,
                                        beneficiaryCode = holder.beneficiaryCodeView.getText().toString(),
                                        accountNumber = holder.accountNumberView.getText().toString(),
                                        phone = holder.phoneView.getText().toString(),
                                        ifsc = holder.ifscView.getText().toString();

                                ApiService transferMoneyService = new ApiClient().getRetrofit().create(ApiService.class);
                                transferMoneyService.transferDmrMoney(UserAccountDetails.userName, UserAccountDetails.userLogin, UserAccountDetails.userPassword, phone, accountNumber,
                                        beneficiaryCode, ifsc, amount).enqueue(new Callback<LiveIdResponse>() {
                                    @Override
                                    public void onResponse(Call<LiveIdResponse> call, Response<LiveIdResponse> response) {

                                        // The progress dialog is closed on every outcome: here for
                                        // an HTTP success, and in the else branch and in onFailure
                                        // otherwise.
                                        if (response.isSuccessful()) {
                                            progressDialog.dismiss();
                                            String status = response.body().getStatus();
                                            // A status of SUCCESS, in any case, opens the result
                                            // dialog with the server message and live id. Any
                                            // other status shows the server message as a short
                                            // toast.
                                            if (status.equalsIgnoreCase("SUCCESS")) {
                                                String status_code = response.body().getStatus();
                                                String status_text = response.body().getMessage();
                                                String liveId = response.body().getLiveId();
                                                final Dialog dialog = new Dialog(holder.context);
                                                dialog.setContentView(R.layout.custom_success);
                                                TextView txtStatus_text = (TextView) dialog.findViewById(R.id.tv_success);
                                                TextView txtLiveId = (TextView) dialog.findViewById(R.id.tv_success_liveID);
                                                ImageView status_icon = (ImageView) dialog.findViewById(R.id.success_icon);
                                                // Only the transfer result makes the live id view
                                                // visible; the verify dialog uses the same layout
                                                // and leaves it alone.
                                                txtLiveId.setVisibility(View.VISIBLE);
                                                TextView status_view = (TextView) dialog.findViewById(R.id.success_view);

                                                txtStatus_text.setText(status_text);
                                                // For a live id of 123, the line reads "LiveId :
                                                // 123".
                                                txtLiveId.setText("LiveId : "+liveId);
                                                if (status_code.equalsIgnoreCase("Success")) {

                                                    Glide.with(holder.context).load(R.drawable.greentick).into(status_icon);
                                                    status_view.setText("Success");
                                                    status_view.setBackgroundColor(holder.context.getResources().getColor(R.color.green));

                                                } else {
                                                    Glide.with(holder.context).load(R.drawable.error).into(status_icon);
                                                    status_view.setText("Failed");
                                                    status_view.setBackgroundColor(holder.context.getResources().getColor(R.color.red));

                                                }

                                                Button dialogButton = (Button) dialog.findViewById(R.id.btn_ok);
                                                // Closing the transfer result only dismisses the
                                                // dialog; unlike verify, it does not start another
                                                // screen.
                                                dialogButton.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();

                                                    }
                                                });
                                                dialog.show();

                                            } else {
                                                String message = response.body().getMessage();
                                                Toast.makeText(holder.context, message, Toast.LENGTH_SHORT).show();
                                            }

                                        } else {
                                            Toast.makeText(holder.context, "Connection Error", Toast.LENGTH_LONG).show();
                                            progressDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<LiveIdResponse> call, Throwable error) {
                                        Toast.makeText(holder.context, "Connection Error", Toast.LENGTH_SHORT).show();
                                        progressDialog.dismiss();
                                    }
                                });
                            } else {
                                Toast.makeText(holder.context, "Please Connect Network Connection!", Toast.LENGTH_SHORT).show();
                            }
                        }


                    }
                });

                transferMoney.show();
            }
        });

    }

    public AccountViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; passing
        // the parent still lets the row layout's params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.accounts_details_view, parent, false);

        final AccountViewHolder holder = new AccountViewHolder(view);

        return holder;
    }

    public boolean isNetworkAvailable() {
        // Uses the adapter context, so at least one holder must exist first. Returns false when
        // there is no active network or it is not connected.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * An inner class, not a static one, so its constructor can write the adapter's shared context
     * field.
     */
    public class AccountViewHolder extends RecyclerView.ViewHolder  {
        private TextView nameView;
        private TextView phoneView;
        private TextView accountNumberView;
        private TextView ifscView;
        private TextView bankNameView;

        Button transferButton, verifyButton, disableButton;
        private TextView beneficiaryCodeView;
        /**
         * Each holder keeps its own inflating context; dialogs and the transfer toasts use this
         * one rather than the shared adapter field.
         */
        public Context context;

        public AccountViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_AccName);
            phoneView = (TextView) itemView.findViewById(R.id.tv_PhoneNum);
            accountNumberView = (TextView) itemView.findViewById(R.id.tv_AccNo);
            ifscView = (TextView) itemView.findViewById(R.id.tv_ifscCode);
            bankNameView = (TextView) itemView.findViewById(R.id.tv_BankName);
            transferButton = (Button) itemView.findViewById(R.id.btn_transfer);
            verifyButton = (Button) itemView.findViewById(R.id.btn_verify);
            disableButton = (Button) itemView.findViewById(R.id.btn_Disable);
            beneficiaryCodeView = (TextView) itemView.findViewById(R.id.tv_Benificiary_code);

            context = itemView.getContext();
            // Overwrites the shared adapter context each time a holder is created, so the adapter
            // ends up with the context of the last row made.
            AccountsAdapter.this.context = itemView.getContext();
        }

    }
}
