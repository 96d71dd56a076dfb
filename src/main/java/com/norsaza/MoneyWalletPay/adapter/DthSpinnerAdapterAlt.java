package com.norsaza.MoneyWalletPay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsaza.MoneyWalletPay.R;

/**
 * Spinner adapter pairing imageIds and labels by index; labels must be at least as long as
 * imageIds.
 */
public class DthSpinnerAdapterAlt extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    int [] imageIds;

    String [] labels ;

    public DthSpinnerAdapterAlt(Context context, int [] imageIds, String [] labels){
        this.context = context;
        this.imageIds = imageIds;
        this.labels = labels;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Item and id lookups always return null and 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        convertView = inflater.inflate(R.layout.spinner_dth,null);
        ImageView iconImageView = (ImageView)convertView.findViewById(R.id.imageView);
        TextView iconTextView = (TextView)convertView.findViewById(R.id.textView);
        iconImageView.setImageResource(imageIds[position]);
        iconTextView.setText(labels[position]);
        return convertView;
    }
}
