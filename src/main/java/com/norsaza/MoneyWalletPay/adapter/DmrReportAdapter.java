/*
 * Lists report entries in a RecyclerView and lets the caller narrow them by mobile number. Two
 * lists are kept: items is what the rows show, and allItems is a full copy taken at construction.
 * filterByText rebuilds items from allItems, and clearItems empties both. Each bind colours the
 * status by its value and writes the remaining fields with short labels, while the order id is
 * always shown as Nil.
 */
package com.norsaza.MoneyWalletPay.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsaza.MoneyWalletPay.R;
import com.norsaza.MoneyWalletPay.response.DmrReportResponse;

import java.util.ArrayList;
import java.util.Locale;

public class DmrReportAdapter extends RecyclerView.Adapter<DmrReportAdapter.DmrReportHolder> implements Filterable {


    /**
     * The caller's own list, mutated in place by filterByText and clearItems, so the caller sees
     * those changes too; the row count follows it.
     */
    private ArrayList<DmrReportResponse.DmrReportEntry> items;
    /**
     * Entries added to items after construction never reach this copy, so the next filter drops
     * them.
     */
    private ArrayList<DmrReportResponse.DmrReportEntry> allItems = null;

    public DmrReportAdapter(ArrayList<DmrReportResponse.DmrReportEntry> items){
        this.items = items;
        allItems = new ArrayList<>();
        // Full copy used by filterByText to restore or re-filter; only clearItems empties it, so
        // filtering can always be undone.
        allItems.addAll(this.items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public DmrReportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(DmrReportHolder holder, int position) {
        bindReport(holder, position);
    }

    // Rebuilds the shown list from the full copy, keeping entries whose mobile number contains the text
    public void filterByText(String filterText) {
        // Any exception, such as a null filter text, is printed; entries without a mobile never
        // match a non-empty text.
        try {
            // Both the text and each mobile number are lowercased with the default locale, so the
            // match ignores case the same way on both sides.
            filterText = filterText.toLowerCase(Locale.getDefault());
            // Cleared first so the rebuilt list holds no duplicates of earlier matches.
            items.clear();
            // Empty text restores every entry from the copy.
            if (filterText.length() == 0){
                items.addAll(allItems);
            } else {
                for (DmrReportResponse.DmrReportEntry item : allItems){
                    // Substring match anywhere in the number: text "321" keeps "9876543210" and
                    // drops "9876500000".
                    if (item.getMobile() != null && item.getMobile().toLowerCase(Locale.getDefault()).contains(filterText)){
                        items.add(item);
                    }
                }
            }
            // One full refresh, since the number and order of rows can change in any way.
            notifyDataSetChanged();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    // Empties the shown list and the full copy, so a later filter brings back no old rows.
    public void clearItems() {
        items.clear();
        allItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    public class DmrReportHolder extends RecyclerView.ViewHolder {
        private TextView mobileView, statusView, dateView, timeView, reqIdView, amountView, txnIdView, openingBalView, closingBalView, profitView, debitView, userIdView, orderIdView, accNoView;

        public DmrReportHolder(View itemView) {
            super(itemView);
            mobileView = (TextView)itemView.findViewById(R.id.tv_MobileNo);
            statusView = (TextView)itemView.findViewById(R.id.tv_status);
            dateView = (TextView)itemView.findViewById(R.id.tv_date);
            timeView = (TextView)itemView.findViewById(R.id.tv_time);
            dateView = (TextView)itemView.findViewById(R.id.tv_date);
            reqIdView = (TextView)itemView.findViewById(R.id.tv_ReqID);
            amountView = (TextView)itemView.findViewById(R.id.tv_Amount);
            txnIdView = (TextView)itemView.findViewById(R.id.tv_txnID);
            openingBalView = (TextView)itemView.findViewById(R.id.tv_openingBalance);
            closingBalView = (TextView)itemView.findViewById(R.id.tv_closingBalance);
            profitView = (TextView)itemView.findViewById(R.id.tv_profit);
            debitView = (TextView)itemView.findViewById(R.id.tv_debit);
            userIdView = (TextView)itemView.findViewById(R.id.tv_UserID);
            orderIdView = (TextView)itemView.findViewById(R.id.tv_OrderID);
            accNoView = (TextView)itemView.findViewById(R.id.tv_accno);
        }
    }

    /**
     * Every field is read through items.get(position), so rows bind from the filtered list, not
     * the full copy.
     */
    public void bindReport(DmrReportHolder holder, int position) {
        holder.mobileView.setText(items.get(position).getMobile());

        // Status must be non-null. It is compared ignoring case: "SUCCESS" turns green, "failed"
        // red, and any other value such as "Pending" dark gray; the text itself is always shown as
        // received.
        if(items.get(position).getStatus().equalsIgnoreCase("Success")){
            holder.statusView.setText(items.get(position).getStatus());
            holder.statusView.setTextColor(Color.GREEN);
        }else if(items.get(position).getStatus().equalsIgnoreCase("Failed")){
            holder.statusView.setText(items.get(position).getStatus());
            holder.statusView.setTextColor(Color.RED);
        }else{
            holder.statusView.setText(items.get(position).getStatus());
            holder.statusView.setTextColor(Color.DKGRAY);
        }

        // Labels are joined by string concatenation, so a null field shows as the word null after
        // its label.
        holder.accNoView.setText("Acc No : "+items.get(position).getAccountNumber());
        holder.reqIdView.setText("Req ID : "+items.get(position).getRequestId());
        holder.dateView.setText("Date: " + items.get(position).getDate());
        holder.timeView.setText("Time: " + items.get(position).getTime());
        holder.amountView.setText("Amount: " + items.get(position).getAmount());
        holder.txnIdView.setText("Txn ID : " + items.get(position).getTransactionId());
        holder.openingBalView.setText("Opening Bal: " + items.get(position).getOpeningBalance());
        holder.closingBalView.setText("Closing Bal: " + items.get(position).getClosingBalance());
        holder.profitView.setText("Charge: " + items.get(position).getCharge());
        holder.debitView.setText("Debit: " + items.get(position).getDebit());
        // User id is shown bare, without a label.
        holder.userIdView.setText(items.get(position).getUserId());
        // Order id is fixed text, not read from the entry.
        holder.orderIdView.setText("Nil");
    }

    public DmrReportHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dmr_report_view, parent, false);
        return new DmrReportHolder(view);
    }

}
