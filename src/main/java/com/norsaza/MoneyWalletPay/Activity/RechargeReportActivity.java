/*
 * Shows the signed-in client's recharge history in a list, first for today and then for any date
 * range the user picks. onCreate reads the client id from shared preferences and builds the list,
 * which starts today's request. Each successful response replaces both the entry list and the
 * adapter. Typing in the search field filters whichever adapter was set last. The two picker icons
 * store the chosen dates as text, and the search button checks both dates and the network before
 * sending them as the range. Requests run asynchronously through Retrofit callbacks, so results
 * arrive after the sending method has returned.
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
import com.norsaza.MoneyWalletPay.adapter.RechargeReportAdapter;
import com.norsaza.MoneyWalletPay.response.TransactionReportResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RechargeReportActivity extends AppCompatActivity implements View.OnClickListener{
	private RecyclerView recyclerView;
	private RechargeReportAdapter rechargeAdapter;
	/**
	 * Entries from the last successful response, copied into a growable list. It is null until
	 * then, and the search handler uses that to tell whether an adapter exists to clear.
	 */
	private ArrayList<TransactionReportResponse.TransactionReportEntry> rechargeItems;
	Button searchButton, clientIdSearchButton;
	EditText searchMobileField;
	/**
	 * Read from the "nameKey" preference in onCreate. It stays null when that key is absent, and
	 * it is passed as the first argument of every history request.
	 */
	String clientId;
	
	/**
	 * Today's year, zero-based month and day, refreshed on each picker click and used only as the
	 * dialog's initial selection.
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
		setContentView(R.layout.recharge_report);
		
		searchMobileField = (EditText) findViewById(R.id.search_mobile);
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
		
		// Assigns LoginActivity's static preferences field before the saved client id is read from
		// it.
		LoginActivity.prefs = getSharedPreferences("mypref", MODE_PRIVATE);
		if (LoginActivity.prefs.contains("nameKey")) {
			clientId = LoginActivity.prefs.getString("nameKey", "");
		}
		// Must run after clientId is read, because setupRecyclerView immediately sends the first
		// request with it.
		setupRecyclerView();
	}
	
	private void setupRecyclerView() {
		recyclerView = (RecyclerView)findViewById(R.id.report_recycler_view);
		recyclerView.setHasFixedSize(true);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
		recyclerView.setLayoutManager(layoutManager);
		loadReports();
	}
	
	/**
	 * Requests today's records by passing the same formatted date as both start and end of the
	 * range, with two empty filter arguments. It then attaches the search watcher, which happens
	 * even when there is no network and only the toast is shown.
	 */
	private void loadReports() {
		if (isNetworkAvailable()) {
			final ProgressDialog progressDialog = new ProgressDialog(RechargeReportActivity.this, R.style.AppTheme_Dark_Dialog);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage("Processing...");
			// The user cannot dismiss the dialog; the callback branches below dismiss it.
			progressDialog.setCancelable(false);
			progressDialog.show();
			
			Date today = new Date();
			// Produces zero-padded year-month-day text, the same shape the pickers produce for
			// later range searches.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String date = dateFormat.format(today);
			
			ApiService service = new ApiClient().getRetrofit().create(ApiService.class);
			Call<TransactionReportResponse> call = service.fetchRechargeHistory(clientId,"","",date,date);
			// enqueue the request asynchronously
			call.enqueue(new Callback<TransactionReportResponse>() {
				@Override
				public void onResponse(Call<TransactionReportResponse> call, Response<TransactionReportResponse> response) {
					if (response.isSuccessful()) {
						progressDialog.dismiss();
						// The status is compared ignoring case. Any status other than "success"
						// hides the search field, so no filtering is offered over an empty screen.
						if (response.body().getStatus().equalsIgnoreCase("success")) {
							searchMobileField.setVisibility(View.VISIBLE);
							// Arrays.asList gives a fixed-size view, so the entries are copied
							// into an ArrayList, which supports adding and removing.
							rechargeItems = new ArrayList<TransactionReportResponse.TransactionReportEntry>
									(Arrays.asList(response.body().getReports()));
							rechargeAdapter = new RechargeReportAdapter(rechargeItems, RechargeReportActivity.this);
							recyclerView.setAdapter(rechargeAdapter);
						} else {
							searchMobileField.setVisibility(View.GONE);
							Toast.makeText(RechargeReportActivity.this, "No Data", Toast.LENGTH_LONG).show();
							progressDialog.dismiss();
						}
					} else {
						Toast.makeText(RechargeReportActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
						progressDialog.dismiss();
					}
				}
				
				@Override
				public void onFailure(Call<TransactionReportResponse> call, Throwable t) {
					Toast.makeText(RechargeReportActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
					progressDialog.dismiss();
				}
			});
		} else {
			Toast.makeText(RechargeReportActivity.this, "Please Connect Internet Connection!", Toast.LENGTH_SHORT).show();
		}
		// On each keystroke the field text is lowercased in the default locale and passed to the
		// current adapter's filter. The catch logs the exception raised while no adapter exists
		// yet.
		searchMobileField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					String text = searchMobileField.getText().toString().toLowerCase(Locale.getDefault());
					rechargeAdapter.filter(text);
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
	 * True only when an active network exists and reports itself connected. A null network info,
	 * as when there is no connection, gives false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager)
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	/**
	 * Dispatches on the clicked view with independent if checks rather than an else chain.
	 */
	@Override
	public void onClick(View v) {
		if(v==fromDatePicker) {
			final Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
			// Opens a dialog preset to today. On confirmation the picked date is written as
			// zero-padded year-month-day with Locale.US digits, and the zero-based month is raised
			// by one. For example, month index 2 and day 7 give -03-07.
			DatePickerDialog datePickerDialog = new DatePickerDialog(this , new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// Display Selected date in textbox
					fromDateView.setText(String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
					// Re-read from the view after formatting; lowercasing leaves the digits and
					// hyphens unchanged.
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
		// Validation checks the visible text views, the from date first. A missing date or missing
		// network stores a message for the single toast at the end, while a sent request returns
		// early so no toast shows.
		if(v==searchButton) {
			String message = null;
			if (fromDateView.getText().toString().isEmpty()) {
				message = "Please Select From Date";
			} else if (toDateView.getText().toString().isEmpty()) {
				message = "Please Select To Date";
			} else {
				if (isNetworkAvailable()) {
					ApiService service = new ApiClient().getRetrofit().create(ApiService.class);
					// No progress dialog is shown here. The picked range takes the place of the
					// first load's today-only range.
					Call<TransactionReportResponse> call = service.fetchRechargeHistory(clientId,"","",fromDate,toDate);
					// enqueue the request asynchronously
					call.enqueue(new Callback<TransactionReportResponse>() {
						@Override
						public void onResponse(Call<TransactionReportResponse> call, Response<TransactionReportResponse> response) {
							if (response.isSuccessful()) {
								if (response.body().getStatus().equalsIgnoreCase("success")) {
									searchMobileField.setVisibility(View.VISIBLE);
									// A successful search replaces both the list and the adapter
									// with the new entries.
									rechargeItems = new ArrayList<TransactionReportResponse.TransactionReportEntry>
											(Arrays.asList(response.body().getReports()));
									if (rechargeItems != null) {
										rechargeAdapter = new RechargeReportAdapter(rechargeItems, RechargeReportActivity.this);
										recyclerView.setAdapter(rechargeAdapter);
									}
								} else {
									// Clears only when an earlier success created the list, which
									// guarantees the adapter exists. Before any success only the
									// toast shows, and the search field keeps its visibility.
									if (rechargeItems != null) {
										rechargeAdapter.clear();
										searchMobileField.setVisibility(View.GONE);
									}
									Toast.makeText(RechargeReportActivity.this, "No Data", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(RechargeReportActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
							}
						}
						
						@Override
						public void onFailure(Call<TransactionReportResponse> call, Throwable t) {
							Toast.makeText(RechargeReportActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
						}
					});
					return;
				} else {
					message = "Please Connect Internet Connection!";
				}
			}
			// Reached only in the two missing-date cases and the no-network case.
			Toast.makeText(RechargeReportActivity.this, message, Toast.LENGTH_SHORT).show();
		}
	}
}
