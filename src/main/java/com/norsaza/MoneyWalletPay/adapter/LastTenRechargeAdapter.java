/*
 * Shows recharge report entries in a RecyclerView, one inflated row per entry of the list passed
 * to the constructor. onCreateViewHolder inflates a row, and its holder looks up each TextView
 * once. onBindViewHolder then fills those views from the entry at the bound position and colours
 * the status by its value. The adapter keeps the caller's list itself rather than a copy, so any
 * change made through items or clear() is what the view shows after the next refresh.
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

public class LastTenRechargeAdapter extends RecyclerView.Adapter<LastTenRechargeAdapter.LastTenRechargeHolder> {
    /**
     * The caller's list, held by reference. It is public so callers can change it directly, and
     * they must then call a notify method for the rows to update.
     */
    public ArrayList<ServiceReportResponse.ServiceReportEntry> items;
    private ArrayList<TransactionReportResponse.TransactionReportEntry> allItems = null;

    /**
     * items must not be null, since getItemCount and every bind read it without a check.
     */
    public LastTenRechargeAdapter(ArrayList<ServiceReportResponse.ServiceReportEntry> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Empties the shown list, which is the caller's list, and refreshes the view.
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public LastTenRechargeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(LastTenRechargeHolder holder, int position) {
        holder.mobileNoView.setText(items.get(position).getService());
        // Status matching ignores case, so "SUCCESS" shows green and "failed" shows red, while any
        // other value shows magenta. A null status throws here.
        if(items.get(position).getStatus().equalsIgnoreCase("Success")) {
            holder.statusView.setText(items.get(position).getStatus());
            holder.statusView.setTextColor(Color.GREEN);
        }
        else if(items.get(position).getStatus().equalsIgnoreCase("Failed")) {
            holder.statusView.setText(items.get(position).getStatus());
            holder.statusView.setTextColor(Color.RED);
        }else {
            holder.statusView.setText(items.get(position).getStatus());
            holder.statusView.setTextColor(Color.MAGENTA);
        }
        holder.dateView.setText("Date: "+items.get(position).getDate());
        // Keeps the characters from index 11 onward, so a value shaped like "yyyy-MM-dd HH:mm:ss"
        // shows only "HH:mm:ss". A status time shorter than 11 characters throws
        // StringIndexOutOfBoundsException.
        holder.timeView.setText("Time: "+items.get(position).getStatusTime().substring(11));
        // The network and order id are fixed texts for every row in this list.
        holder.networkView.setText("No Network");
        holder.amountView.setText("Amount: "+items.get(position).getRcAmount());
        holder.txnIdView.setText(items.get(position).getTransactionId());
        holder.openingBalanceView.setText("Opening Bal: "+items.get(position).getOpeningBalance());
        holder.closingBalanceView.setText("Closing Bal: "+items.get(position).getClosingBalance());
        holder.profitView.setText("Profit: "+items.get(position).getProfit());
        holder.debitView.setText("Debit: "+items.get(position).getDebit());
        holder.userIdView.setText(items.get(position).getUserId());
        holder.orderIdView.setText("Nil");
    }
    public LastTenRechargeAdapter.LastTenRechargeHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_lasttenrecharge, parent, false);
        return new LastTenRechargeHolder(view);
    }

    /**
     * Holds the row's TextViews so that binding a reused row does not search the layout again.
     * Every id must exist in the activity_lasttenrecharge layout, otherwise findViewById gives
     * null and binding fails.
     */
    public class LastTenRechargeHolder extends RecyclerView.ViewHolder {
        private TextView mobileNoView,statusView,dateView, timeView, networkView, amountView, txnIdView, openingBalanceView, closingBalanceView, profitView, debitView, userIdView, orderIdView;

        public LastTenRechargeHolder(View itemView) {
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


        }
    }
}
