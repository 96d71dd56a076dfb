/*
 * Lists recharge transactions in a RecyclerView, with a text search and a complaint form on each
 * row. The constructor copies the given entries into allItems as a fixed snapshot. items stays the
 * caller's list, and rows are bound from it; filter() and clear() rewrite it in place and notify
 * the view. Each bound row maps the operator id to a network name and attaches a click handler to
 * the complaint icon. That handler opens a dialog, checks connectivity, posts the remark through
 * Retrofit and then shows the server's message in a second dialog.
 */
package com.norsaza.MoneyWalletPay.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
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
import com.norsaza.MoneyWalletPay.R;
import com.norsaza.MoneyWalletPay.response.TransactionReportResponse;
import com.norsaza.MoneyWalletPay.response.UserInfoResponse;

import java.util.ArrayList;
import java.util.Locale;

public class RechargeReportAdapter extends RecyclerView.Adapter<RechargeReportAdapter.RechargeReportHolder> implements Filterable {
    private ArrayList<TransactionReportResponse.TransactionReportEntry> items;
    /**
     * Snapshot of all entries taken in the constructor. filter() always rebuilds from this list,
     * so entries added only to items are dropped on the next filter.
     */
    private ArrayList<TransactionReportResponse.TransactionReportEntry> allItems = null;
    /**
     * Used for dialogs, toasts, Glide and the connectivity check. Each new row holder overwrites
     * it with its item view's context.
     */
    private Context context;

    public RechargeReportAdapter(ArrayList<TransactionReportResponse.TransactionReportEntry> items,Context context) {
        this.items = items;
        this.context=context;
        // Copying here means that when filter() clears items, the snapshot it restores from stays
        // intact.
        allItems = new ArrayList<TransactionReportResponse.TransactionReportEntry>();
        allItems.addAll(this.items);



    }
    /**
     * Returns true only when there is an active network that reports itself connected. With no
     * active network, getActiveNetworkInfo returns null and the result is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RechargeReportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RechargeReportHolder holder, @SuppressLint("RecyclerView") int position) {

        holder.mobileNoView.setText(items.get(position).getService());

        // Status is matched ignoring case: Success shows green, Failed shows red and anything else
        // shows cyan. A null status throws.
        if(items.get(position).getStatus().equalsIgnoreCase("Success")) {
            holder.statusView.setText(items.get(position).getStatus());
            holder.statusView.setTextColor(Color.GREEN);
        }
        else if(items.get(position).getStatus().equalsIgnoreCase("Failed")) {
            holder.statusView.setText(items.get(position).getStatus());
            holder.statusView.setTextColor(Color.RED);
        }else {
            holder.statusView.setText(items.get(position).getStatus());
            holder.statusView.setTextColor(Color.CYAN);
        }
        holder.dateView.setText("Date: "+items.get(position).getDate());
        // Drops the first 11 characters, so "yyyy-MM-dd HH:mm:ss" becomes "HH:mm:ss". Shorter
        // values throw StringIndexOutOfBoundsException.
        holder.timeView.setText("Time: "+items.get(position).getStatusTime().substring(11));

        // Maps known operator ids to display names. Ids not listed here leave the name empty.
        if(items.get(position).getOperatorId().equalsIgnoreCase("1")){
            holder.networkView.setText("Idea-RR");
        } else if(items.get(position).getOperatorId().equalsIgnoreCase("2")){
            holder.networkView.setText("Airtel");
        }
        else if(items.get(position).getOperatorId().equalsIgnoreCase("3")){
            holder.networkView.setText("BSNL");
        }
        else if(items.get(position).getOperatorId().equalsIgnoreCase("4")){
            holder.networkView.setText("BSNL STV");
        }
        else if(items.get(position).getOperatorId().equalsIgnoreCase("5")){
            holder.networkView.setText("Idea");
        }
        else if(items.get(position).getOperatorId().equalsIgnoreCase("7")){
            holder.networkView.setText("Jio");
        }
        else if(items.get(position).getOperatorId().equalsIgnoreCase("10")){
            holder.networkView.setText("Tata Docomo");
        }
        else if(items.get(position).getOperatorId().equalsIgnoreCase("12")){
            holder.networkView.setText("BSNL Topup-R");
        }
        else if(items.get(position).getOperatorId().equalsIgnoreCase("13")){
            holder.networkView.setText("BSNL STV-R");
        }
        else if(items.get(position).getOperatorId().equalsIgnoreCase("17")){
            holder.networkView.setText("Vodafone");
        }
        else if(items.get(position).getOperatorId().equalsIgnoreCase("18")){
            holder.networkView.setText("Airtel DTH");
        }
        else if(items.get(position).getOperatorId().equalsIgnoreCase("19")){
            holder.networkView.setText("Dish TV");
        }
        else if(items.get(position).getOperatorId().equalsIgnoreCase("21")){
            holder.networkView.setText("Sun Direct");
        }
        else if(items.get(position).getOperatorId().equalsIgnoreCase("22")){
            holder.networkView.setText("Tata Sky");
        }
        else if(items.get(position).getOperatorId().equalsIgnoreCase("23")){
            holder.networkView.setText("Videocon D2H");
        }
        else if(items.get(position).getOperatorId().equalsIgnoreCase("25")){
            holder.networkView.setText("Airtel Postpaid");
        }
        else if(items.get(position).getOperatorId().equalsIgnoreCase("26")){
            holder.networkView.setText("Bsnl Postpaid");
        }
        else if(items.get(position).getOperatorId().equalsIgnoreCase("27")){
            holder.networkView.setText("Idea Postpaid");
        }
        else if(items.get(position).getOperatorId().equalsIgnoreCase("29")){
            holder.networkView.setText("Jio Postpaid");
        }
        else if(items.get(position).getOperatorId().equalsIgnoreCase("31")){
            holder.networkView.setText("TataDocomo Postpaid");
        }
        else if(items.get(position).getOperatorId().equalsIgnoreCase("35")){
            holder.networkView.setText("Vodafone Postpaid");
        }
        else if(items.get(position).getOperatorId().equalsIgnoreCase("64")){
            holder.networkView.setText("APEPDCL");
        }
        else if(items.get(position).getOperatorId().equalsIgnoreCase("65")){
            holder.networkView.setText("BESCOM");
        }
        else if(items.get(position).getOperatorId().equalsIgnoreCase("66")){
            holder.networkView.setText("KSEB");
        }
        else if(items.get(position).getOperatorId().equalsIgnoreCase("67")){
            holder.networkView.setText("TNEB");
        } else {
            holder.networkView.setText("");
        }

        holder.networkView.setTextColor(Color.BLUE);
        holder.amountView.setText("Amount: "+items.get(position).getRcAmount());
        holder.txnIdView.setText(items.get(position).getTransactionId());
        holder.openingBalanceView.setText("Opening Bal: "+items.get(position).getOpeningBalance());
        holder.closingBalanceView.setText("Closing Bal: "+items.get(position).getClosingBalance());
        holder.profitView.setText("Profit: "+items.get(position).getProfit());
        holder.debitView.setText("Debit: "+items.get(position).getDebit());
        holder.userIdView.setText(items.get(position).getUserId());
        // The entry id shown here is also what the complaint dialog takes as its request id. A
        // null id throws on toString.
        holder.orderIdView.setText(items.get(position).getId().toString());

        // Each bind sets a new listener, which replaces the one left from the entry this reused
        // holder showed before.
        holder.complaintIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog complaintDialog = new Dialog(context);
                complaintDialog.setContentView(R.layout.complaint_dialog);
                // Copies the dialog window's current attributes before changing them, so only
                // width, height and gravity differ. The dialog then spans the screen width and is
                // as tall as its content.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(complaintDialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
                complaintDialog.getWindow().setAttributes(lp);

                TextView reqID=(TextView)complaintDialog.findViewById(R.id.tv_reqID);
                EditText editRemark=(EditText)complaintDialog.findViewById(R.id.et_remark);

                // The request id is read from the row's displayed order id text, so it matches
                // what the user sees on the row.
                reqID.setText(holder.orderIdView.getText().toString());
                Button complaint=(Button)complaintDialog.findViewById(R.id.btn_complaint);
                Button cancel=(Button)complaintDialog.findViewById(R.id.btn_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        complaintDialog.dismiss();
                    }
                });

                complaint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String remark=editRemark.getText().toString();
                        // Only a fully empty remark is rejected; a remark of spaces alone passes.
                        if(remark.isEmpty()){
                            Toast.makeText(context,"Please Enter Remark",Toast.LENGTH_LONG).show();
                        }else {
                            // Connectivity is checked before each request. Without a connection
                            // the dialog stays open, so the remark can be sent again.
                            if (isNetworkAvailable()) {
                                ApiClient apiClient = new ApiClient();
                                Call<UserInfoResponse> call = apiClient.getRetrofit().create(ApiService.class)
                                        .registerCompliant(items.get(position).getUserId(), reqID.getText().toString(),  remark);
                                // enqueue runs the request off the main thread, and Retrofit on
                                // Android delivers both callbacks on the main thread, so the
                                // dialogs and toasts below can be used directly.
                                call.enqueue(new Callback<UserInfoResponse>() {
                                    @Override
                                    public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                                        // Only a successful response closes the dialog and shows
                                        // the result. On an unsuccessful one the dialog stays open
                                        // with a connection error.
                                        if(response.isSuccessful()) {
                                            complaintDialog.dismiss();
                                            editRemark.setText("");

                                            // body() is taken as non-null for a successful
                                            // response; a missing body would throw here.
                                            String message = response.body().getMessage();
                                            String status = response.body().getStatus();

                                            final Dialog dialog = new Dialog(context);
                                            dialog.setContentView(R.layout.custom_success);

                                            TextView head = (TextView) dialog.findViewById(R.id.tv_success);
                                            ImageView icon = (ImageView) dialog.findViewById(R.id.success_icon);
                                            TextView st = (TextView) dialog.findViewById(R.id.success_view);

                                            head.setText(message);
                                            // Success and Processing both show the green tick.
                                            // Failed and any other status show the error icon with
                                            // the label "Failed". A null status throws.
                                            if (status.equalsIgnoreCase("Success")) {
                                                Glide.with(context).load(R.drawable.greentick).into(icon);
                                                st.setText("Success");
                                                st.setBackgroundColor(context.getResources().getColor(R.color.green));
                                            } else if (status.equalsIgnoreCase("Processing")) {
                                                Glide.with(context).load(R.drawable.greentick).into(icon);
                                                st.setText("Processing");
                                                st.setBackgroundColor(context.getResources().getColor(R.color.green));

                                            } else if (status.equalsIgnoreCase("Failed")) {
                                                Glide.with(context).load(R.drawable.error).into(icon);
                                                st.setText("Failed");
                                                st.setBackgroundColor(context.getResources().getColor(R.color.red));
                                            } else {
                                                Glide.with(context).load(R.drawable.error).into(icon);
                                                st.setText("Failed");
                                                st.setBackgroundColor(context.getResources().getColor(R.color.red));
                                            }

                                            Button ok = (Button) dialog.findViewById(R.id.btn_ok);
                                            ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            dialog.show();
                                        } else {
                                            Toast.makeText(context, "Connection Error", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                                        // Unlike an unsuccessful response, a transport failure
                                        // closes the complaint dialog, so the typed remark is
                                        // discarded.
                                        complaintDialog.dismiss();
                                        Toast.makeText(context, "Connection Error", Toast.LENGTH_LONG).show();
                                    }
                                });

                            } else {
                                Toast.makeText(context, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
                            }
                        }


                    }
                });






                complaintDialog.show();




            }
        });
    }

    /**
     * Rebuilds items from the allItems snapshot, keeping entries whose service contains the text,
     * with both sides lowered in the default locale. For example, "AIR" becomes "air", which keeps
     * a service "Airtel" but not "Jio". Empty text restores every entry.
     */
    public void filter(final String charText) {

        try {
            String text = charText.toLowerCase(Locale.getDefault());
            // Clearing first means an exception in the loop, such as from a null text or a null
            // service, leaves items partly rebuilt. The catch below then skips the refresh.
            items.clear();
            // If search field is empty, display all data
            if (text.length() == 0) {
                items.addAll(allItems);
            }
            // search operation
            else
            {
                for (TransactionReportResponse.TransactionReportEntry item : allItems) {
                    if (item.getService().toLowerCase(Locale.getDefault())
                            .contains(text)) {
                        this.items.add(item);
                    }
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    // Empties the shown list and the snapshot filter() restores from, then refreshes the view.
    public void clear() {
        items.clear();
        allItems.clear();
        notifyDataSetChanged();
    }
    public RechargeReportAdapter.RechargeReportHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recharge_report_view, parent, false);
        return new RechargeReportHolder(view);
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * Looks up each row view once per holder. Every id must exist in recharge_report_view,
     * otherwise binding meets a null view.
     */
    public class RechargeReportHolder extends RecyclerView.ViewHolder {
        private TextView mobileNoView,statusView,dateView, timeView, networkView, amountView, txnIdView, openingBalanceView, closingBalanceView, profitView, debitView, userIdView, orderIdView;
        ImageView complaintIcon;

        public RechargeReportHolder(View itemView) {
            super(itemView);

            mobileNoView = (TextView)itemView.findViewById(R.id.tv_MobileNo);
            statusView = (TextView)itemView.findViewById(R.id.tv_status);
            dateView = (TextView)itemView.findViewById(R.id.tv_date);
            timeView = (TextView)itemView.findViewById(R.id.tv_time);
            dateView = (TextView)itemView.findViewById(R.id.tv_date);
            networkView = (TextView)itemView.findViewById(R.id.tv_Network);
            amountView = (TextView)itemView.findViewById(R.id.tv_Amount);
            txnIdView = (TextView)itemView.findViewById(R.id.tv_txnID);
            openingBalanceView = (TextView)itemView.findViewById(R.id.tv_openingBalance);
            closingBalanceView = (TextView)itemView.findViewById(R.id.tv_closingBalance);
            profitView = (TextView)itemView.findViewById(R.id.tv_profit);
            debitView = (TextView)itemView.findViewById(R.id.tv_debit);
            userIdView = (TextView)itemView.findViewById(R.id.tv_UserID);
            orderIdView = (TextView)itemView.findViewById(R.id.tv_OrderID);

            complaintIcon=(ImageView)itemView.findViewById(R.id.complaint);
            // Writes the outer adapter's context field, so dialogs and toasts use the context of
            // the most recently created row.
            context=itemView.getContext();
        }


    }
}
