/*
 * Shows prepaid offers as rows with a price, a description and a checkbox, and keeps at most one
 * checkbox ticked. A click records the row's price text in PrepaidActivityOld.selectedOffer and
 * stores the row's position as the selection. It then refreshes every row, so each rebinds its
 * checked state from that one position.
 */
package com.norsaza.MoneyWalletPay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsaza.MoneyWalletPay.Activity.PrepaidActivityOld;
import com.norsaza.MoneyWalletPay.R;
import com.norsaza.MoneyWalletPay.response.RecordsResponse;

import java.util.ArrayList;

public class PrepaidOfferAdapter extends RecyclerView.Adapter<PrepaidOfferAdapter.PrepaidOfferHolder> {
    /**
     * -1 means no offer is selected, so no row binds as checked until the first click.
     */
    int selectedPosition = -1;

    private ArrayList<RecordsResponse.RecordItem> items;


    public PrepaidOfferAdapter(ArrayList<RecordsResponse.RecordItem> items){
        this.items = items;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PrepaidOfferHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PrepaidOfferHolder holder, int position) {
        bindOffer(holder, position);
    }

    public class PrepaidOfferHolder extends RecyclerView.ViewHolder {
        private TextView offerPriceView, offerBenefitsView;
        private CheckBox offerCheckBox;

        public PrepaidOfferHolder(View itemView) {
            super(itemView);
            offerPriceView = (TextView)itemView.findViewById(R.id.offer_price);
            offerBenefitsView = (TextView)itemView.findViewById(R.id.offer_benefits);
            offerCheckBox = (CheckBox)itemView.findViewById(R.id.offer_checkbox);
        }
    }

    public void bindOffer(final PrepaidOfferHolder holder, final int position) {
        holder.offerPriceView.setText(items.get(position).getPrice());
        holder.offerBenefitsView.setText(items.get(position).getDescription());
        // Checked state comes only from selectedPosition, so a recycled row never keeps the tick
        // of the entry it showed before.
        holder.offerCheckBox.setChecked((position == selectedPosition));
        // The tag carries the bound position to the click handler, which reads it back as the new
        // selection.
        holder.offerCheckBox.setTag(position);
        holder.offerCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrepaidActivityOld.selectedOffer=holder.offerPriceView.getText().toString();

                // Clicking the ticked box unticks it on screen, but the rebind that follows ticks
                // it again since the position is unchanged, so a choice can be moved but not
                // cleared.
                selectedPosition = (Integer) v.getTag();
                notifyDataSetChanged();
            }
        });

    }

    public PrepaidOfferHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.prepaid_auto_offerview, parent, false);
        return new PrepaidOfferHolder(view);
    }
}
