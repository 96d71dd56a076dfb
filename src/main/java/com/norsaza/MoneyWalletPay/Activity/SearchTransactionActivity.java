/*
 * Looks up the records for one ten-digit mobile number entered by the user and lists them. The
 * search button checks the field's length, then sets up the list and sends the saved user name
 * together with the number. A successful response builds a fresh adapter. Editing the field
 * afterwards empties the shown results before the text changes, so results for an earlier number
 * are removed once the field is edited.
 */
package com.norsaza.MoneyWalletPay.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.norsaza.MoneyWalletPay.adapter.LastTenRechargeAdapter;
import com.norsaza.MoneyWalletPay.response.ServiceReportResponse;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchTransactionActivity extends AppCompatActivity {
	private RecyclerView recyclerView;
	private LastTenRechargeAdapter transactionAdapter;
	private ArrayList<ServiceReportResponse.ServiceReportEntry> transactionItems;
	EditText mobileNumberField;
	Button searchButton;
	/**
	 * Read from the "nameKey" preference. It stays null if that key is absent, and it is sent as
	 * the first search argument.
	 */
	String userName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_transaction);
		mobileNumberField = (EditText)findViewById(R.id.et_searchNumber);
		searchButton = (Button)findViewById(R.id.btn_searchTransaction);
		LoginActivity.prefs = getSharedPreferences("mypref", MODE_PRIVATE);
		if (LoginActivity.prefs.contains("nameKey")) {
			userName = LoginActivity.prefs.getString("nameKey", "");
		}
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String mobileNumber = mobileNumberField.getText().toString();
				// Only the length is checked: exactly ten characters passes, so nine or eleven
				// gives the toast.
				if(mobileNumber.length()==10) {
					// Each valid click configures the recycler view again and sends a new request.
					setupRecyclerView();
				}else {
					Toast.makeText(SearchTransactionActivity.this,"Please Enter Valid Mobile Number",Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		mobileNumberField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// transactionItems is non-null only after a success, which also creates the
				// adapter. Whenever this branch runs, both exist and both are cleared.
				if(transactionItems!=null) {
					transactionItems.clear();
					transactionAdapter.clear();
				}
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	
	private void setupRecyclerView() {
		recyclerView = (RecyclerView)findViewById(R.id.searchTransaction_recycler_view);
		recyclerView.setHasFixedSize(true);
		final LinearLayoutManager layoutManager =
				new LinearLayoutManager(getApplicationContext());
		recyclerView.setLayoutManager(layoutManager);
		fetchTransactions();
	}
	
	/**
	 * Sends the saved user name and the field's current text; the callback branches dismiss the
	 * non-cancelable dialog.
	 */
	private void fetchTransactions() {
		if (isNetworkAvailable()) {
			final ProgressDialog progressDialog = new ProgressDialog(SearchTransactionActivity.this, R.style.AppTheme_Dark_Dialog);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage("Processing...");
			progressDialog.setCancelable(false);
			progressDialog.show();
			ApiService service = new ApiClient().getRetrofit().create(ApiService.class);
			Call<ServiceReportResponse> call = service.searchRecharge(userName, mobileNumberField.getText().toString());
			// enqueue the request asynchronously
			call.enqueue(new Callback<ServiceReportResponse>() {
				@Override
				public void onResponse(Call<ServiceReportResponse> call, Response<ServiceReportResponse> response) {
					if (response.isSuccessful()) {
						progressDialog.dismiss();
						// Reset first, so only a success status leaves it non-null, which is what
						// the text watcher's check relies on.
						transactionItems = null;
						if (response.body().getStatus().equalsIgnoreCase("success")) {
							transactionItems = new ArrayList<ServiceReportResponse.ServiceReportEntry>
									(Arrays.asList(response.body().getReports()));
							// Each success builds a new adapter over the fresh entries.
							transactionAdapter = new LastTenRechargeAdapter(transactionItems);
							recyclerView.setAdapter(transactionAdapter);
						} else {
							Toast.makeText(SearchTransactionActivity.this, "No Data", Toast.LENGTH_LONG).show();
							progressDialog.dismiss();
						}
					} else {
						Toast.makeText(SearchTransactionActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
						progressDialog.dismiss();
					}
				}
				
				@Override
				public void onFailure(Call<ServiceReportResponse> call, Throwable t) {
					Toast.makeText(SearchTransactionActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
					progressDialog.dismiss();
				}
			});
		} else {
			Toast.makeText(SearchTransactionActivity.this, "Please Connect Internet Connection!",
					Toast.LENGTH_SHORT).show();
		}
	}
	
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager)
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
