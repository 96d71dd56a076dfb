/*
 * Lists user report entries, one row per user with a mobile number and a name, and filters them in
 * place by number or by name substring. The list passed to the constructor is the one displayed,
 * and the filters change it. Two copies of its starting contents serve as the source for
 * filtering, so later changes to the caller's list are not seen by the filters. Each row can open
 * AmountTransferActivity for that mobile number, or fetch the user's balance over the API and show
 * it in a dialog.
 */
package com.norsaza.MoneyWalletPay.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.norsaza.MoneyWalletPay.ApiClient;
import com.norsaza.MoneyWalletPay.ApiService;
import com.norsaza.MoneyWalletPay.Activity.AmountTransferActivity;
import com.norsaza.MoneyWalletPay.R;
import com.norsaza.MoneyWalletPay.response.CustomerInfoResponse;
import com.norsaza.MoneyWalletPay.response.UserReportResponse;

import java.util.ArrayList;
import java.util.Locale;

public class UsersAdapter extends RecyclerView.Adapter {
    /**
     * Holds the mobile number of the last row whose add-fund button was tapped; one value is
     * shared across all rows.
     */
    String selectedMobile;
    /**
     * Source list for filterByMobile. Like allUserDetails, it starts with the constructor's items,
     * and this class never changes it afterwards.
     */
    private ArrayList<UserReportResponse.UserReportItem> allUsers = null;
    private ArrayList<UserReportResponse.UserReportItem> allUserDetails = null;
    /**
     * The caller's own list object, not a copy; the filters clear and refill it, so the caller
     * sees the filtered contents.
     */
    private ArrayList<UserReportResponse.UserReportItem> displayedUsers;

    public UsersAdapter(ArrayList<UserReportResponse.UserReportItem> displayedUsers) {

        this.displayedUsers = displayedUsers;
        // Each copy takes the item references at construction time, so a filter that empties
        // displayedUsers cannot lose any user.
        allUsers = new ArrayList<>();
        allUsers.addAll(this.displayedUsers);
        allUserDetails = new ArrayList<>();
        allUserDetails.addAll(this.displayedUsers);
    }


    @Override
    public int getItemCount() {
        return this.displayedUsers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UserViewHolder holder = inflateViewHolder(parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindUser((UserViewHolder) holder, position);
    }

    public void bindUser(final UserViewHolder holder, final int position) {
        // The row's mobile number comes from the item's user-name field, which is also the field
        // filterByMobile matches against.
        String userNumber = displayedUsers.get(position).getUserName();
        holder.mobileNumView.setText(userNumber);
        holder.userNameView.setText(displayedUsers.get(position).getName());

        holder.addFundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the row view, so it matches whichever item is bound to
                // this holder at tap time.
                selectedMobile = holder.mobileNumView.getText().toString();
                Intent accDetailsIntent = new Intent(holder.context, AmountTransferActivity.class);
                // The extras tell AmountTransferActivity that the request came from this user list
                // and which mobile number to fund.
                accDetailsIntent.putExtra("FromWhere","ViewUser");
                accDetailsIntent.putExtra("MobileNum",selectedMobile);
                holder.context.startActivity(accDetailsIntent);
            }
        });

        holder.getBalanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ProgressDialog progressDialog = new ProgressDialog(holder.context, R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                // Cannot be cancelled by the user, so it stays up until a callback branch
                // dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Loading...");
                progressDialog.show();

                String mobileNumber = holder.mobileNumView.getText().toString();
                ApiService userInfoService = new ApiClient().getRetrofit().create(ApiService.class);
                userInfoService.fetchUserDetails(mobileNumber).enqueue(new Callback<CustomerInfoResponse>() {
                    @Override
                    public void onResponse(Call<CustomerInfoResponse> call, Response<CustomerInfoResponse> response) {
                        // A non-successful HTTP result just closes the progress dialog, with no
                        // message shown.
                        if(response.isSuccessful()){
                            progressDialog.dismiss();
                            String status = response.body().getStatus();
                            // The status match ignores case; any other status gives a "No User
                            // Details!" toast instead of the dialog.
                            if (status.equalsIgnoreCase("success")){
                                String mobileNum = response.body().getMobile();
                                String userName = response.body().getName();
                                String userBalance = response.body().getBalance();
                                String userCredit = response.body().getCredit();

                                final  Dialog openDialog = new Dialog(holder.context);
                                openDialog.setContentView(R.layout.activity_balance_details);
                                openDialog.setTitle("Title...");

                                // set the custom dialog components - text and button
                                final Button dialogButton = (Button) openDialog.findViewById(R.id.mDetailsOkay);
                                TextView userMobile = (TextView) openDialog.findViewById(R.id.userMobileNum);
                                TextView userNme = (TextView) openDialog.findViewById(R.id.userName);
                                TextView uBalance = (TextView) openDialog.findViewById(R.id.userBalance);
                                TextView uCredit = (TextView) openDialog.findViewById(R.id.userCreditAmt);

                                userMobile.setText(mobileNum);
                                userNme.setText(userName);
                                uBalance.setText(userBalance);
                                uCredit.setText(userCredit);



                                dialogButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openDialog.dismiss();
                                    }
                                });

                                openDialog.show();

                            } else {
                                Toast.makeText(holder.context, "No User Details!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<CustomerInfoResponse> call, Throwable error) {
                        Toast.makeText(holder.context, "Connection Error", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });
            }
        });

    }

    public void filterByMobile(String query) {

        try {
            // Clears the displayed list first. An empty query restores every item; otherwise an
            // item stays only if its lowercased user name contains the lowercased query. For
            // example, "98" keeps "9876543210" and drops "1234".
            displayedUsers.clear();
            String str = query.toLowerCase(Locale.getDefault());
            if (str.length() == 0) {
                displayedUsers.addAll(allUsers);
            } else {
                for (UserReportResponse.UserReportItem details : allUsers) {
                    String mobileNum = details.getUserName();
                    if (mobileNum.toLowerCase(Locale.getDefault()).contains(str)) {
                        displayedUsers.add(details);
                    }
                }
            }
            // Rebinds every row, since any number of items may have been added or removed.
            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void filterByName(String filterByName) {

        try {
            displayedUsers.clear();
            // Works like filterByMobile but matches the query against each item's name, and draws
            // from the second copy.
            String str = filterByName.toLowerCase(Locale.getDefault());
            if (str.length() == 0) {
                displayedUsers.addAll(allUserDetails);
            } else {
                for (UserReportResponse.UserReportItem details : allUserDetails) {
                    String username = details.getName();
                    if (username.toLowerCase(Locale.getDefault()).contains(str)) {
                        displayedUsers.add(details);
                    }
                }
            }
            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public UserViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_user_view, parent, false);

        final UserViewHolder holder = new UserViewHolder(view);

        return holder;
    }

    /**
     * Keeps the inflating context so the click handlers can start activities and show dialogs on
     * the row's screen.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {

        TextView mobileNumView, userNameView;
        Button addFundButton , getBalanceButton;
        public Context context;


        public UserViewHolder(View itemView) {
            super(itemView);
            mobileNumView = (TextView) itemView.findViewById(R.id.mMobileNum);
            userNameView = (TextView) itemView.findViewById(R.id.mUserName);
            addFundButton = (Button) itemView.findViewById(R.id.btn_addFund);
            getBalanceButton = (Button) itemView.findViewById(R.id.btn_getBalance);

            context = itemView.getContext();
        }
    }
}
