/*
 * Shows stock transfer entries in a RecyclerView, with a search over the client field. The
 * constructor snapshots the given entries into allItems. filter() rebuilds the caller's items list
 * from that snapshot and refreshes the view. onBindViewHolder formats each field of the entry at
 * the bound position with a label.
 */
package com.norsaza.MoneyWalletPay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsaza.MoneyWalletPay.R;
import com.norsaza.MoneyWalletPay.response.ClientReportResponse;

import java.util.ArrayList;
import java.util.Locale;

public class StockTransferAdapter extends RecyclerView.Adapter<StockTransferAdapter.StockTransferHolder> implements Filterable {
    private ArrayList<ClientReportResponse.ClientReportEntry> items;
    /**
     * Fixed copy taken in the constructor, and the list filter() always draws from, so entries
     * later added only to items are dropped when filtering.
     */
    private ArrayList<ClientReportResponse.ClientReportEntry> allItems = null;
    /**
     * items is kept by reference, so filter() changes the caller's own list.
     */
    public StockTransferAdapter(ArrayList<ClientReportResponse.ClientReportEntry> items) {
        this.items = items;
        allItems = new ArrayList<ClientReportResponse.ClientReportEntry>();
        allItems.addAll(this.items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public StockTransferHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(StockTransferHolder holder, int position) {

        holder.toIdView.setText("To ID: "+items.get(position).getClient());
        holder.dateView.setText("Date: "+items.get(position).getDate());
        // Keeps the text from index 11 on, so "yyyy-MM-dd HH:mm:ss" shows "HH:mm:ss". Shorter
        // values throw StringIndexOutOfBoundsException.
        holder.timeView.setText("Time: "+items.get(position).getTime().substring(11));
        holder.amountTransferView.setText("Amount: "+items.get(position).getAmount());
        holder.totalAmountView.setText("Net Amount: "+items.get(position).getTotal());
        holder.oldBalanceView.setText("Old Balance: "+items.get(position).getOldBalance());
        holder.newBalanceView.setText("New Balance: "+items.get(position).getNewBalance());

    }

    /**
     * Keeps client values that contain the text, ignoring case in the default locale; empty text
     * shows every entry. There is no try block here, so a null text or client throws out of the
     * method after items has been cleared.
     */
    public void filter(final String charText) {

        String text = charText.toLowerCase(Locale.getDefault());
        items.clear();
        // If search field is empty, display all data
        if (text.length() == 0) {
            items.addAll(allItems);
        }
        // search operation
        else
        {
            for (ClientReportResponse.ClientReportEntry item : allItems) {
                if (item.getClient().toLowerCase(Locale.getDefault())
                        .contains(text)) {
                    this.items.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }
    public StockTransferAdapter.StockTransferHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_stock_transfer_view, parent, false);
        return new StockTransferHolder(view);
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * Caches the seven row views looked up from report_stock_transfer_view. Each id must exist
     * there, otherwise binding meets a null view.
     */
    public class StockTransferHolder extends RecyclerView.ViewHolder {
        private TextView toIdView, dateView, timeView, amountTransferView, totalAmountView, oldBalanceView, newBalanceView;

        public StockTransferHolder(View itemView) {
            super(itemView);

            toIdView = (TextView)itemView.findViewById(R.id.tv_ToID);
            dateView = (TextView)itemView.findViewById(R.id.tv_date);
            timeView = (TextView)itemView.findViewById(R.id.tv_time);
            amountTransferView = (TextView)itemView.findViewById(R.id.tv_AmountTransfer);
            totalAmountView = (TextView)itemView.findViewById(R.id.tv_TotalAmt);
            oldBalanceView = (TextView)itemView.findViewById(R.id.tv_oldBalance);
            newBalanceView = (TextView)itemView.findViewById(R.id.tv_newBalance);
        }
    }
}
