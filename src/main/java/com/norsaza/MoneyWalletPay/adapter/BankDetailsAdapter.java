/*
 * Shows a list of bank account records in a RecyclerView, one inflated bank_details_view row per
 * record. onCreateViewHolder inflates the row and caches its five text views in a holder.
 * onBindViewHolder then copies the bank name, account name, account number, branch and IFSC of the
 * record at that position into them. The list passed to the constructor is held directly, so the
 * row count follows its current size.
 */
package com.norsaza.MoneyWalletPay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsaza.MoneyWalletPay.R;
import com.norsaza.MoneyWalletPay.response.BankAccountsResponse;

import java.util.ArrayList;

public class BankDetailsAdapter extends RecyclerView.Adapter<BankDetailsAdapter.BankDetailsHolder> {

    /**
     * Held by reference; the adapter never changes it or calls a notify method, so code that
     * changes the list must notify the adapter itself.
     */
    private ArrayList<BankAccountsResponse.BankAccount> items;

    public BankDetailsAdapter(ArrayList<BankAccountsResponse.BankAccount> items){
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BankDetailsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BankDetailsHolder holder, int position) {
        bindDetails(holder, position);
    }

    /**
     * Looks up each text view once per inflated row, so rebinding a recycled row only sets text.
     */
    public class BankDetailsHolder extends RecyclerView.ViewHolder {
        TextView bankNameView;
        TextView accountNameView;
        TextView accountNumberView;
        TextView branchView;
        TextView ifscView;


        public BankDetailsHolder(View itemView) {
            super(itemView);
            bankNameView = (TextView) itemView.findViewById(R.id.tv_BankName);
            accountNameView = (TextView) itemView.findViewById(R.id.tv_AccountName);
            accountNumberView = (TextView) itemView.findViewById(R.id.tv_AccountNumber);
            branchView = (TextView) itemView.findViewById(R.id.tv_branch);
            ifscView = (TextView) itemView.findViewById(R.id.tv_ifsc);
        }
    }

    public void bindDetails(BankDetailsHolder holder, int position) {
        holder.bankNameView.setText(items.get(position).getBankName());
        holder.accountNameView.setText(items.get(position).getAccountName());
        holder.accountNumberView.setText(items.get(position).getAccountNumber());
        holder.branchView.setText(items.get(position).getBranch());
        holder.ifscView.setText(items.get(position).getIfsc());
    }

    public BankDetailsHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; the
        // parent is still passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bank_details_view, parent, false);
        return new BankDetailsHolder(view);
    }

}
