/*
 * Fetches report entries from the fetchBanner endpoint and shows them in a horizontal list.
 * onCreate calls setupRecyclerView, which prepares the list and then calls loadData. loadData
 * shows a progress dialog and queues the request. The callback builds a BannerAdapter from the
 * returned entries only when the response status is "success", and closes the dialog on every
 * path.
 */
package com.norsaza.MoneyWalletPay.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.norsaza.MoneyWalletPay.ApiClient;
import com.norsaza.MoneyWalletPay.ApiService;
import com.norsaza.MoneyWalletPay.R;
import com.norsaza.MoneyWalletPay.adapter.BannerAdapter;
import com.norsaza.MoneyWalletPay.response.ReportStatusResponse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class TestActivity extends AppCompatActivity {
    private RecyclerView bannerView;
    private ArrayList<ReportStatusResponse.ReportEntry> items;
    private BannerAdapter adapter;

    private void setupRecyclerView() {

        bannerView = (RecyclerView)findViewById(R.id.bannerView);
        // Lets RecyclerView skip re-measuring itself when the adapter's items change.
        bannerView.setHasFixedSize(true);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getApplicationContext());
        // Horizontal with reverseLayout set to true, so the first entry is placed at the far end
        // and the list starts from there.
        bannerView.setLayoutManager(new LinearLayoutManager(TestActivity.this,
                LinearLayoutManager.HORIZONTAL,
                true));

        loadData();

    }

    private void loadData() {
        final ProgressDialog progressDialog = new ProgressDialog(TestActivity.this,R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Processing...");
        progressDialog.show();

        Date currentDate = new Date();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String dateToStr = df.format(currentDate);

        ApiClient apiClient = new ApiClient();
        Retrofit retrofit = apiClient.getRetrofit();

        ApiService service = retrofit.create(ApiService.class);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so the views can be touched directly inside them.
        service.fetchBanner().enqueue(new Callback<ReportStatusResponse>() {
            @Override
            public void onResponse(Call<ReportStatusResponse> call,Response<ReportStatusResponse> response)
            {
                // True only for HTTP 2xx codes. Any other code takes the else branch below.
                if(response.isSuccessful())
                {
                    progressDialog.dismiss();
                    // The comparison ignores case, so "Success" and "SUCCESS" also count as
                    // success.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {

                        // The returned array is copied into a new list and given to a new adapter,
                        // which replaces any earlier one.
                        items = new ArrayList<>(Arrays.asList(response.body().getReports()));

                        adapter = new BannerAdapter(items);
                        bannerView.setAdapter(adapter);
                    }
                    else {
                        Toast.makeText(TestActivity.this,"No Data",Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }
                else {
                    // A non-2xx response only closes the dialog and shows no message.
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ReportStatusResponse> call, Throwable t) {
                // Runs for network errors or when the response cannot be converted. The dialog is
                // closed here as well.
                Toast.makeText(TestActivity.this,"Connection Error",Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
        setupRecyclerView();
    }
}
