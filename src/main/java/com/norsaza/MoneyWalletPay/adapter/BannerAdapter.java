/*
 * Fills a RecyclerView with banner rows: one banner_view row per report entry, each showing the
 * same logo drawable loaded by Glide. The entries set only how many rows appear, since bindBanner
 * reads neither the entry nor the position.
 */
package com.norsaza.MoneyWalletPay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norsaza.MoneyWalletPay.R;
import com.norsaza.MoneyWalletPay.response.ReportStatusResponse;

import java.util.ArrayList;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerHolder> implements Filterable{

    private ArrayList<ReportStatusResponse.ReportEntry> items;
    private ArrayList<ReportStatusResponse.ReportEntry> allItems = null;

    public BannerAdapter(ArrayList<ReportStatusResponse.ReportEntry> items){
        this.items = items;
        allItems = new ArrayList<>();
        allItems.addAll(this.items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BannerHolder holder, int position) {
        bindBanner(holder, position);
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * Static, so it holds no adapter reference; it keeps the row's Context because Glide.with
     * needs one.
     */
    public static class BannerHolder extends RecyclerView.ViewHolder {
        public ImageView bannerImage;
        public Context context;

        public BannerHolder(View itemView) {
            super(itemView);
            bannerImage = (ImageView) itemView.findViewById(R.id.imv_banner);
            context = itemView.getContext();
        }
    }

    public void bindBanner(BannerHolder holder, int position) {
        // The same image goes into every position, so a recycled row needs no clearing between
        // entries.
        Glide.with(holder.context).load(R.drawable.norsaza_logo).into(holder.bannerImage);
    }

    public BannerHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false since RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_view, parent, false);
        return new BannerHolder(view);
    }

}
