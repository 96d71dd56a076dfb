/*
 * Shows a DMR transaction report as a scrolling list, first for the current day and then for a
 * date range the user picks. onCreate binds the views, reads the user name from the "mypref"
 * shared preferences and calls initRecyclerView, which sets up the list and then triggers
 * loadReport. loadReport and the search-button branch of onClick send the same viewDmrReport
 * request with different dates. On a "success" status each builds a fresh list and adapter. The
 * search field filters whichever adapter is current; it is made visible after a successful load
 * and hidden when the server reports anything else.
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
import com.norsaza.MoneyWalletPay.adapter.DmrReportAdapter;
import com.norsaza.MoneyWalletPay.response.DmrReportResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DMRReportActivity extends AppCompatActivity implements View.OnClickListener {

    EditText searchMobileField;
    TextView fromDateView,toDateView;
    /**
     * fromDate and toDate hold the picked dates as yyyy-MM-dd strings and stay null until a date
     * is set. userName is sent with every report request and stays null when the "nameKey"
     * preference is absent.
     */
    String fromDate,toDate,userName;
    Button searchButton,clientSearchButton;
    ImageView fromDatePicker,toDatePicker;
    /**
     * These only seed each date picker with today's date. Every picker opening resets them, so
     * they never hold the date the user picked.
     */
    private int selectedYear,selectedMonth,selectedDay;
    RecyclerView recyclerView;
    /**
     * Each successful response replaces this list rather than appending to it, and a new adapter
     * is built over it.
     */
    private ArrayList<DmrReportResponse.DmrReportEntry> reportItems;
    private DmrReportAdapter reportAdapter;

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.dmr_report_recycler_view);
        // This tells RecyclerView that changes to the items never change the size of the view
        // itself, so it can skip a full relayout.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        // The layout manager must be set before this call, because the adapter is attached in the
        // async callback and needs it to render rows.
        loadReport();
    }

    /* Loads today's DMR report and sets up filtering by the search field */
    private void loadReport() {
        if(isNetworkAvailable()) {
            // The dialog cannot be cancelled by the user, so every branch of both callbacks
            // dismisses it; otherwise the screen would stay blocked.
            final ProgressDialog progressDialog = new ProgressDialog(DMRReportActivity.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Processing...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            Date todayDate = new Date();
            // Today's date is sent as both the from and the to bound, so the first load covers
            // exactly one day.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String currentDate = dateFormat.format(todayDate);

            ApiService reportService = new ApiClient().getRetrofit().create(ApiService.class);
            // The two empty strings fill positional parameters of viewDmrReport; only the user
            // name and the date bounds vary between calls here.
            Call<DmrReportResponse> reportResponseApiCall = reportService.viewDmrReport(userName,"","", currentDate, currentDate);
            reportResponseApiCall.enqueue(new Callback<DmrReportResponse>() {
                @Override
                public void onResponse(Call<DmrReportResponse> apiCall, Response<DmrReportResponse> apiResponse) {
                    if (apiResponse.isSuccessful()) {
                        progressDialog.dismiss();
                        // Any status other than "success", compared case-insensitively, counts as
                        // no data: the search field is hidden and no adapter is set.
                        if (apiResponse.body().getStatus().equalsIgnoreCase("success")) {
                            searchMobileField.setVisibility(View.VISIBLE);
                            // Arrays.asList gives a fixed-size view of the array; copying it into
                            // a new ArrayList gives the adapter a resizable list of its own.
                            reportItems = new ArrayList<DmrReportResponse.DmrReportEntry>(
                                    Arrays.asList(apiResponse.body().getDmrReports()));
                            reportAdapter = new DmrReportAdapter(reportItems);
                            recyclerView.setAdapter(reportAdapter);
                        } else {
                            searchMobileField.setVisibility(View.GONE);
                            Toast.makeText(DMRReportActivity.this, "No Data", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(DMRReportActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<DmrReportResponse> apiCall, Throwable error) {
                    Toast.makeText(DMRReportActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            });
        }
        else {
            // No request is sent without a connection, but the text watcher below is still
            // attached.
            Toast.makeText(this,"Please Connect Network Connection!",Toast.LENGTH_SHORT).show();
        }

        // Each change lower-cases the full field text in the default locale and passes it to the
        // current adapter's filterByText.
        searchMobileField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // reportAdapter stays null until a successful response arrives. Any exception from
                // filtering, including that case, is caught and printed instead of ending the
                // activity.
                try {
                    String text = searchMobileField.getText().toString().toLowerCase(Locale.getDefault());
                    reportAdapter.filterByText(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Returns true only when an active network exists and reports itself connected; a null
     * NetworkInfo, meaning no active network, gives false.
     */
    private boolean isNetworkAvailable()
    {
        ConnectivityManager manager = (ConnectivityManager) getSystemService
                (Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if(networkInfo != null && networkInfo.isConnected())
        {
            isAvailable = true;
        }
        return isAvailable;
    }

    /**
     * Dispatches on the clicked view by identity. The two picker branches only record dates; only
     * the search button sends a request.
     */
    @Override
    public void onClick(View view) {
        if (view == fromDatePicker) {
            // Calendar.getInstance reads the current date in the default time zone, so the picker
            // opens on today.
            Calendar calendar = Calendar.getInstance();
            selectedYear = calendar.get(Calendar.YEAR);
            selectedMonth = calendar.get(Calendar.MONTH);
            selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog=new DatePickerDialog(DMRReportActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    // DatePicker months are zero-based, so +1 is needed. The result has the
                    // yyyy-MM-dd form sent on the first load, for example 2024-03-05.
                    fromDateView.setText(String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
                    // fromDate copies the text that was just set, so it is always the same
                    // yyyy-MM-dd string; lower-casing leaves digits and hyphens unchanged.
                    fromDate = fromDateView.getText().toString().toLowerCase(Locale.getDefault());
                }
            }, selectedYear, selectedMonth, selectedDay);
            datePickerDialog.show();
        }
        if (view == toDatePicker) {
            Calendar calendar = Calendar.getInstance();
            selectedYear = calendar.get(Calendar.YEAR);
            selectedMonth = calendar.get(Calendar.MONTH);
            selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog=new DatePickerDialog(DMRReportActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    // Same conversion as the from picker: the month is shifted by one and
                    // zero-padded, and toDate mirrors the view text.
                    toDateView.setText(String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
                    toDate = toDateView.getText().toString().toLowerCase(Locale.getDefault());
                }
            }, selectedYear, selectedMonth, selectedDay);
            datePickerDialog.show();
        }

        if(view == searchButton) {
            String errorMessage = "";
            // Validation reads the visible date text and stops at the first problem: missing from
            // date, then missing to date, then no network.
            if(fromDateView.getText().toString().isEmpty()) {
                errorMessage = "Please Select From Date";
                Toast.makeText(DMRReportActivity.this,errorMessage,Toast.LENGTH_SHORT).show();
            }
            else if(toDateView.getText().toString().isEmpty()) {
                errorMessage = "Please Select To Date";
                Toast.makeText(DMRReportActivity.this,errorMessage,Toast.LENGTH_SHORT).show();
            }
            else if(isNetworkAvailable()) {
                ApiService reportService = new ApiClient().getRetrofit().create(ApiService.class);
                // The request is the same as the initial load, but with the picked range. Unlike
                // loadReport, no progress dialog is shown, so these callbacks have nothing to
                // dismiss.
                Call<DmrReportResponse> reportResponseApiCall = reportService.viewDmrReport(userName,"","", fromDate, toDate);
                reportResponseApiCall.enqueue(new Callback<DmrReportResponse>() {
                    @Override
                    public void onResponse(Call<DmrReportResponse> apiCall, Response<DmrReportResponse> apiResponse) {
                        if (apiResponse.isSuccessful()) {
                            if (apiResponse.body().getStatus().equalsIgnoreCase("success")) {
                                searchMobileField.setVisibility(View.VISIBLE);
                                reportItems = new ArrayList<DmrReportResponse.DmrReportEntry>(
                                        Arrays.asList(apiResponse.body().getDmrReports()));
                                if (reportItems != null) {
                                    reportAdapter = new DmrReportAdapter(reportItems);
                                    recyclerView.setAdapter(reportAdapter);
                                }
                            } else {
                                // On a non-success status the current adapter is emptied, so rows
                                // from an earlier range do not stay on screen. The adapter is null
                                // if nothing has loaded yet, so it is checked first.
                                if (reportAdapter != null) {
                                    reportAdapter.clearItems();
                                }
                                searchMobileField.setVisibility(View.GONE);
                                Toast.makeText(DMRReportActivity.this, "No Data", Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            Toast.makeText(DMRReportActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<DmrReportResponse> apiCall, Throwable error) {
                        Toast.makeText(DMRReportActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                    }
                });


            }
            else {
                errorMessage = "Please check your Network Connection!";
                Toast.makeText(DMRReportActivity.this,errorMessage,Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmr_report);

        searchMobileField = (EditText) findViewById(R.id.search_mobile);
        fromDateView  = (TextView) findViewById(R.id.fromDateView);
        toDateView  = (TextView) findViewById(R.id.toDateView);

        searchButton = (Button) findViewById(R.id.test);
        clientSearchButton = (Button) findViewById(R.id.clientId_search_btn);
        clientSearchButton.setOnClickListener(this);

        searchButton.setOnClickListener(this);
        fromDatePicker = (ImageView) findViewById(R.id.fromDatePicker);
        fromDatePicker.setOnClickListener(this);

        toDatePicker = (ImageView) findViewById(R.id.toDatePicker);
        toDatePicker.setOnClickListener(this);

        // The preferences handle is stored in LoginActivity's static prefs field, then the user
        // name is read through it.
        LoginActivity.prefs = getSharedPreferences("mypref",MODE_PRIVATE);
        if(LoginActivity.prefs.contains("nameKey")) {
            userName = LoginActivity.prefs.getString("nameKey", "");
        }
        // This must run last, because loadReport uses searchMobileField and sends userName, which
        // are both set above.
        initRecyclerView();
    }
}
