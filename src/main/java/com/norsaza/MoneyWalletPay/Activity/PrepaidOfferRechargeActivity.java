/*
 * Shows the offers for the number and operator last looked up on the prepaid screen, reading
 * PrepaidActivityOld's static autoMobileNumber and operatorName. onCreate sets the layout, then
 * setupRecycler configures the list and requests the offers at once. The adapter is attached only
 * when a successful response arrives. The select button starts PrepaidActivityOld again.
 */
package com.norsaza.MoneyWalletPay.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.norsaza.MoneyWalletPay.ApiClient;
import com.norsaza.MoneyWalletPay.ApiService;
import com.norsaza.MoneyWalletPay.R;
import com.norsaza.MoneyWalletPay.adapter.PrepaidOfferAdapter;
import com.norsaza.MoneyWalletPay.response.RecordsResponse;

import java.util.ArrayList;
import java.util.Arrays;

public class PrepaidOfferRechargeActivity extends AppCompatActivity {

    private RecyclerView offerRecyclerView;
    private PrepaidOfferAdapter offerAdapter;
    private ArrayList<RecordsResponse.RecordItem> offers;
    Button selectOfferButton;

    /**
     * The layout manager must be set before the request starts, so the adapter can be attached as
     * soon as data comes back.
     */
    private void setupRecycler() {
        offerRecyclerView = (RecyclerView) findViewById(R.id.offer_recycler_view);
        offerRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext());
        offerRecyclerView.setLayoutManager(recyclerViewLayoutManager);
        loadOffers();
    }

    private void loadOffers() {

        // An unsuccessful HTTP response leaves the list empty with no message; only a transport
        // failure shows a toast.
        new ApiClient().getRetrofit().create(ApiService.class).checkOffer(PrepaidActivityOld.autoMobileNumber, PrepaidActivityOld.operatorName).enqueue(new Callback<RecordsResponse>() {
            public void onResponse(Call<RecordsResponse> call, Response<RecordsResponse> response) {
                if (response.isSuccessful()) {
                    offers = new ArrayList<>(Arrays.asList(response.body().getRecords()));
                    offerAdapter = new PrepaidOfferAdapter(offers);
                    offerRecyclerView.setAdapter(offerAdapter);
                }
            }

            public void onFailure(Call<RecordsResponse> call, Throwable t) {
                Toast.makeText(PrepaidOfferRechargeActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
            }
        });

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prepaid_auto_offer);
        setupRecycler();

        selectOfferButton = (Button) findViewById(R.id.btn_offerSelect);
        // Starts a new PrepaidActivityOld instead of finishing this screen, and puts nothing in
        // the intent.
        selectOfferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent prepaidIntent = new Intent(PrepaidOfferRechargeActivity.this, PrepaidActivityOld.class);
                startActivity(prepaidIntent);
            }
        });

    }
}
