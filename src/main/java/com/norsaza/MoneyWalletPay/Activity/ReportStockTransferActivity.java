/*
 * Lists the signed-in client's fund transfers, first for today and then for a picked date range,
 * and filters the loaded entries on the device. onCreate reads the client id from shared
 * preferences and builds the list, which starts today's request. Each successful response rebuilds
 * the adapter from the returned entries. The date icons store the picked dates, and the search
 * button validates them and requests that range. Both the search field's watcher and the client-id
 * button pass text to the adapter's filter. Requests run asynchronously, so the adapter field
 * changes only inside Retrofit callbacks.
 */
package com.norsaza.MoneyWalletPay.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.norsaza.MoneyWalletPay.adapter.StockTransferAdapter;
import com.norsaza.MoneyWalletPay.response.ClientReportResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ReportStockTransferActivity extends AppCompatActivity implements View.OnClickListener{
	private RecyclerView recyclerView;
	private StockTransferAdapter stockTransferAdapter;
	/**
	 * Entries from the last successful response. A non-success range search leaves this list
	 * unchanged even while it shows an empty adapter.
	 */
	private ArrayList<ClientReportResponse.ClientReportEntry> transferItems;
	Button searchButton,clientIdSearchButton;
	EditText searchField;
	/**
	 * clientId comes from the "nameKey" preference and is null when that key is absent.
	 * clientIdText holds the last text submitted through the client-id button.
	 */
	String clientId,clientIdText;
	/**
	 * Today's date fields, refreshed on each picker click to preset the dialog.
	 */
	private int year;
	private int month;
	private int day;
	TextView fromDateView, toDateView;
	ImageView fromDatePicker, toDatePicker;
	/**
	 * Set only by the picker listeners, as zero-padded yyyy-MM-dd text.
	 */
	String fromDate, toDate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_stock_transfer);
		
		searchField = (EditText) findViewById(R.id.search);
		fromDateView = (TextView) findViewById(R.id.fromDateView);
		toDateView = (TextView) findViewById(R.id.toDateView);
		searchButton = (Button) findViewById(R.id.test);
		clientIdSearchButton = (Button)findViewById(R.id.clientId_search_btn);
		clientIdSearchButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		fromDatePicker = (ImageView) findViewById(R.id.fromDatePicker);
		fromDatePicker.setOnClickListener(this);
		toDatePicker = (ImageView) findViewById(R.id.toDatePicker);
		toDatePicker.setOnClickListener(this);
		
		// Stores the preferences in LoginActivity's static field and reads the saved id from it.
		LoginActivity.prefs = getSharedPreferences("mypref", MODE_PRIVATE);
		if (LoginActivity.prefs.contains("nameKey")) {
			clientId = LoginActivity.prefs.getString("nameKey", "");
		}
		
		// Runs last so that the first request already has clientId.
		setupRecyclerView();
	}
	private void setupRecyclerView() {
		recyclerView = (RecyclerView)findViewById(R.id.card_recycler_view);
		recyclerView.setHasFixedSize(true);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
		recyclerView.setLayoutManager(layoutManager);
		loadReports();
	}
	
	/**
	 * Requests today's transfers by passing the same formatted date as start and end, with an
	 * empty second argument. It then attaches the filter watcher whether or not the request was
	 * sent.
	 */
	private void loadReports() {
		if (isNetworkAvailable()) {
			final ProgressDialog progressDialog = new ProgressDialog(ReportStockTransferActivity.this, R.style.AppTheme_Dark_Dialog);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage("Processing...");
			progressDialog.setCancelable(false);
			// The non-cancelable dialog stays up until a callback branch dismisses it.
			progressDialog.show();
			Date today = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String date = dateFormat.format(today);
				ApiService service = new ApiClient().getRetrofit().create(ApiService.class);
				Call<ClientReportResponse> call = service.fetchFundTransfers(clientId,"",date,date);
				// enqueue the request asynchronously
				call.enqueue(new Callback<ClientReportResponse>() {
					@Override
					public void onResponse(Call<ClientReportResponse> call, Response<ClientReportResponse> response) {
						if (response.isSuccessful()) {
							// The status is compared ignoring case. Only "success" sets an
							// adapter, so on the first load any other status leaves the recycler
							// without one.
							if (response.body().getStatus().equalsIgnoreCase("success")) {
								progressDialog.dismiss();
								// Copied from the fixed-size Arrays.asList view into a resizable
								// ArrayList before it is handed to the adapter.
								transferItems = new ArrayList<ClientReportResponse.ClientReportEntry>
										(Arrays.asList(response.body().getReports()));
								stockTransferAdapter = new StockTransferAdapter(transferItems);
								recyclerView.setAdapter(stockTransferAdapter);
							} else {
								progressDialog.dismiss();
								Toast.makeText(ReportStockTransferActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(ReportStockTransferActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
							progressDialog.dismiss();
						}
					}
					
					@Override
					public void onFailure(Call<ClientReportResponse> call, Throwable t) {
						Toast.makeText(ReportStockTransferActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
						progressDialog.dismiss();
					}
				});
		} else {
			Toast.makeText(ReportStockTransferActivity.this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
		}
		searchField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The adapter is null until a successful load, so the exception that typing would
				// cause then is caught and logged, as on the recharge screen.
				try {
					String text = searchField.getText().toString().toLowerCase(Locale.getDefault());
					stockTransferAdapter.filter(text);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	/**
	 * True only when an active network exists and reports itself connected; a null network info
	 * gives false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager)
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	/**
	 * Four independent checks on the clicked view: the two picker icons, the date-range search and
	 * the client-id filter.
	 */
	@Override
	public void onClick(View v) {
		if(v==fromDatePicker) {
			final Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
			// Preset to today. The listener writes the picked date with the zero-based month plus
			// one and Locale.US digits, so month index 0 and day 9 become -01-09.
			DatePickerDialog datePickerDialog = new DatePickerDialog(this , new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// Display Selected date in textbox
					fromDateView.setText(String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
					fromDate =fromDateView.getText().toString().toLowerCase(Locale.getDefault());
				}
			}, year, month, day);
			datePickerDialog.show();
		}
		// Same as the from-date branch, but writes toDateView and toDate.
		if(v==toDatePicker) {
			final Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog datePickerDialog = new DatePickerDialog(this , new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// Display Selected date in textbox
					toDateView.setText(String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
					toDate = toDateView.getText().toString().toLowerCase(Locale.getDefault());
				}
			}, year, month, day);
			datePickerDialog.show();
		}
		if(v==searchButton) {
			// Validation checks the displayed text, from date first, and shows one toast for the
			// first missing date.
			if (fromDateView.getText().toString().isEmpty()) {
				Toast.makeText(ReportStockTransferActivity.this, "Please Select From Date", Toast.LENGTH_SHORT).show();
			} else if (toDateView.getText().toString().isEmpty()) {
				Toast.makeText(ReportStockTransferActivity.this, "Please Select To Date", Toast.LENGTH_SHORT).show();
			} else {
				// Unlike the first load, no progress dialog is shown. Each callback branch only
				// swaps the adapter or shows a toast.
				if (isNetworkAvailable()) {
					
						ApiService service = new ApiClient().getRetrofit().create(ApiService.class);
						// The picked dates are sent in the yyyy-MM-dd form of the first load.
						Call<ClientReportResponse> call = service.fetchFundTransfers(clientId,"",fromDate, toDate);
						// enqueue the request asynchronously
						call.enqueue(new Callback<ClientReportResponse>() {
							@Override
							public void onResponse(Call<ClientReportResponse> call, Response<ClientReportResponse> response) {
								if (response.isSuccessful()) {
									if (response.body().getStatus().equalsIgnoreCase("success")) {
										transferItems = new ArrayList<ClientReportResponse.ClientReportEntry>
												(Arrays.asList(response.body().getReports()));
										// Replaces the adapter, so later filtering works on these
										// entries.
										stockTransferAdapter = new StockTransferAdapter(transferItems);
										recyclerView.setAdapter(stockTransferAdapter);
									} else {
										// A non-success status clears the previous list.
										stockTransferAdapter = new StockTransferAdapter(new ArrayList<ClientReportResponse.ClientReportEntry>());
										recyclerView.setAdapter(stockTransferAdapter);
										Toast.makeText(ReportStockTransferActivity.this, "No Data Available", Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(ReportStockTransferActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
								}
							}
							
							@Override
							public void onFailure(Call<ClientReportResponse> call, Throwable t) {
								Toast.makeText(ReportStockTransferActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
							}
						});
					} else {
						Toast.makeText(ReportStockTransferActivity.this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
					}
				}
			}
		// Filters the loaded list on the device with the raw typed text, without lowercasing;
		// empty input is rejected before the adapter is touched, and a missing list is caught as in
		// the filter watcher.
		if(v==clientIdSearchButton) {
			clientIdText = searchField.getText().toString();
			if(clientIdText.isEmpty()) {
				Toast.makeText(ReportStockTransferActivity.this,"Please Enter ClientID",Toast.LENGTH_SHORT).show();
			}else {
				try {
					stockTransferAdapter.filter(clientIdText);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
