/*
 * Shows recent service report entries in a RecyclerView, one activity_lasttenrecharge row per
 * entry. Binding colours the status and cuts the time part out of the status timestamp. It turns
 * the operator id into a network name through a fixed chain of string comparisons, then writes the
 * amounts and balances with labels. The list passed in is held by reference, and its size sets the
 * row count.
 */
package com.norsaza.MoneyWalletPay.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsaza.MoneyWalletPay.R;
import com.norsaza.MoneyWalletPay.response.ServiceReportResponse;
import com.norsaza.MoneyWalletPay.response.TransactionReportResponse;

import java.util.ArrayList;

public class LastRechargeAdapter extends RecyclerView.Adapter<LastRechargeAdapter.LastRechargeHolder> {

    private ArrayList<ServiceReportResponse.ServiceReportEntry> items;
    private ArrayList<TransactionReportResponse.TransactionReportEntry> unusedPlans= null;

    /**
     * The list is held, not copied, and nothing in this adapter changes it.
     */
    public LastRechargeAdapter(ArrayList<ServiceReportResponse.ServiceReportEntry> items){
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public LastRechargeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(LastRechargeHolder holder, int position) {
        bindRecharge(holder, position);
    }

    public class LastRechargeHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per inflated row; binding only sets text and colours.
         */
        private TextView mobileView, statusView, dateView, timeView, networkView, amountView, txnIdView, openingBalView, closingBalView, profitView, debitView, userIdView, orderIdView;

        public LastRechargeHolder(View itemView) {
            super(itemView);
            mobileView = (TextView)itemView.findViewById(R.id.tv_MobileNo);
            statusView = (TextView)itemView.findViewById(R.id.tv_status);
            dateView = (TextView)itemView.findViewById(R.id.tv_date);
            timeView = (TextView)itemView.findViewById(R.id.tv_time);
            dateView = (TextView)itemView.findViewById(R.id.tv_date);
            networkView = (TextView)itemView.findViewById(R.id.tv_Network);
            amountView = (TextView)itemView.findViewById(R.id.tv_Amount);
            txnIdView = (TextView)itemView.findViewById(R.id.tv_txnID);
            openingBalView = (TextView)itemView.findViewById(R.id.tv_openingBalance);
            closingBalView = (TextView)itemView.findViewById(R.id.tv_closingBalance);
            profitView = (TextView)itemView.findViewById(R.id.tv_profit);
            debitView = (TextView)itemView.findViewById(R.id.tv_debit);
            userIdView = (TextView)itemView.findViewById(R.id.tv_UserID);
            orderIdView = (TextView)itemView.findViewById(R.id.tv_OrderID);

        }
    }

    /**
     * Every field is set on each bind because RecyclerView reuses holders, so any branch that
     * skipped a view would leave the previous entry's value showing.
     */
    public void bindRecharge(LastRechargeHolder holder, int position) {
        // The view named for the mobile number is filled with the entry's service field.
        holder.mobileView.setText(items.get(position).getService());

        // Status must be non-null. The match is case-insensitive: "success" is green, "FAILED"
        // red, anything else cyan; the text is shown as received.
        if(items.get(position).getStatus().equalsIgnoreCase("Success")){
            holder.statusView.setText(items.get(position).getStatus());
            holder.statusView.setTextColor(Color.GREEN);
        }else if(items.get(position).getStatus().equalsIgnoreCase("Failed")){
            holder.statusView.setText(items.get(position).getStatus());
            holder.statusView.setTextColor(Color.RED);
        }else{
            holder.statusView.setText(items.get(position).getStatus());
            // Cyan covers every status other than the two above, including an empty one.
            holder.statusView.setTextColor(Color.CYAN);
        }

        holder.dateView.setText("Date :"+items.get(position).getDate());

        // Drops the first 11 characters: for a value laid out as yyyy-MM-dd HH:mm:ss that leaves
        // HH:mm:ss. A value of exactly 11 characters shows an empty time, and a shorter or null
        // value throws, since nothing checks it first.
        String timeStr=items.get(position).getStatusTime().substring(11);
        holder.timeView.setText("Time: "+timeStr);

        // Ids are compared as strings. An id missing from this chain leaves the name empty.
        if(items.get(position).getOperatorId().equalsIgnoreCase("1")){
            // Matching is exact apart from case, which digits lack, so "01" or " 1" does not match
            // "1".
            holder.networkView.setText("Idea-RR");
        }else if(items.get(position).getOperatorId().equalsIgnoreCase("2")){
            holder.networkView.setText("Airtel");
        }else if(items.get(position).getOperatorId().equalsIgnoreCase("3")){
            holder.networkView.setText("BSNL");
        }else if(items.get(position).getOperatorId().equalsIgnoreCase("4")){
            holder.networkView.setText("BSNL STV");
        }else if(items.get(position).getOperatorId().equalsIgnoreCase("5")){
            holder.networkView.setText("Idea");
        }else if(items.get(position).getOperatorId().equalsIgnoreCase("7")){
            holder.networkView.setText("Jio");
        }
        else if(items.get(position).getOperatorId().equalsIgnoreCase("10")){
            holder.networkView.setText("Tata Docomo");
        }else if(items.get(position).getOperatorId().equalsIgnoreCase("12")){
            holder.networkView.setText("BSNL Topup-R");
        }else if(items.get(position).getOperatorId().equalsIgnoreCase("13")){
            holder.networkView.setText("BSNL STV-R");
        }else if(items.get(position).getOperatorId().equalsIgnoreCase("17")){
            holder.networkView.setText("Vodafone");
        }else if(items.get(position).getOperatorId().equalsIgnoreCase("18")){
            holder.networkView.setText("Airtel DTH");
        }else if(items.get(position).getOperatorId().equalsIgnoreCase("19")){
            holder.networkView.setText("Dish TV");
        }else if(items.get(position).getOperatorId().equalsIgnoreCase("21")){
            holder.networkView.setText("Sun Direct");
        }else if(items.get(position).getOperatorId().equalsIgnoreCase("22")){
            holder.networkView.setText("Tata Sky");
        }else if(items.get(position).getOperatorId().equalsIgnoreCase("23")){
            holder.networkView.setText("Videocon D2H");
        }else if(items.get(position).getOperatorId().equalsIgnoreCase("25")){
            holder.networkView.setText("Airtel Postpaid");
        }else if(items.get(position).getOperatorId().equalsIgnoreCase("26")){
            holder.networkView.setText("Bsnl Postpaid");
        }else if(items.get(position).getOperatorId().equalsIgnoreCase("27")){
            holder.networkView.setText("Idea Postpaid");
        }else if(items.get(position).getOperatorId().equalsIgnoreCase("29")){
            holder.networkView.setText("Jio Postpaid");
        }else if(items.get(position).getOperatorId().equalsIgnoreCase("31")){
            holder.networkView.setText("TataDocomo Postpaid");
        }else if(items.get(position).getOperatorId().equalsIgnoreCase("35")){
            holder.networkView.setText("Vodafone Postpaid");
        }else if(items.get(position).getOperatorId().equalsIgnoreCase("64")){
            holder.networkView.setText("APEPDCL");
        }else if(items.get(position).getOperatorId().equalsIgnoreCase("65")){
            holder.networkView.setText("BESCOM");
        }else if(items.get(position).getOperatorId().equalsIgnoreCase("66")){
            holder.networkView.setText("KSEB");
        }else if(items.get(position).getOperatorId().equalsIgnoreCase("67")){
            holder.networkView.setText("TNEB");
        } else {
            // Any unlisted id, for example "6", lands here; clearing the text keeps a recycled row
            // from still showing the previous entry's name.
            holder.networkView.setText("");
        }

        // Set after the chain so every row gets blue, including those with an empty name.
        holder.networkView.setTextColor(Color.BLUE);

        // Labelled values are joined by concatenation, so a null field shows as the word null.
        holder.amountView.setText("Amount: "+ items.get(position).getRcAmount());
        // Transaction id and user id are shown bare, without a label.
        holder.txnIdView.setText(items.get(position).getTransactionId());
        holder.openingBalView.setText("Opening Bal: " + items.get(position).getOpeningBalance());
        holder.closingBalView.setText("Closing Bal: " + items.get(position).getClosingBalance());
        holder.profitView.setText("Profit: " + items.get(position).getProfit());
        holder.debitView.setText("Debit: " + items.get(position).getDebit());
        holder.userIdView.setText(items.get(position).getUserId());
        // Order id is fixed text, never read from the entry.
        holder.orderIdView.setText("Nil");
    }

    public LastRechargeHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_lasttenrecharge, parent, false);
        return new LastRechargeHolder(view);
    }
}
