/*
 * Lists the users returned by viewUser for the logged-in name stored under "nameKey" in "mypref".
 * Two search boxes filter that list by mobile number or by name while the user types. onCreate
 * finds the views, reads the name and calls setupRecyclerView, which then calls loadUsers.
 * loadUsers checks for a network, shows a dialog the user cannot cancel, and queues the request.
 * It then attaches the text watchers whether or not a request was made. The search boxes become
 * visible only after a "success" status and are hidden for any other status.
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
import android.widget.EditText;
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
import com.norsaza.MoneyWalletPay.adapter.UsersAdapter;
import com.norsaza.MoneyWalletPay.response.UserReportResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class ViewUserActivity extends AppCompatActivity {
    /**
     * Found by the same id as recyclerView, viewUserRecyclerView. The adapter is set through
     * recyclerView.
     */
    RecyclerView userListView;
    EditText numberSearch;
    EditText nameSearch;
    /**
     * Set only when "nameKey" exists in "mypref". Otherwise it stays null.
     */
    String userName;

    private RecyclerView recyclerView;
    private ArrayList<UserReportResponse.UserReportItem> users;
    private UsersAdapter adapter;

    private void setupRecyclerView() {

        recyclerView = (RecyclerView)findViewById(R.id.viewUserRecyclerView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(manager);

        loadUsers();
    }

    /**
     * The request runs only when a network is available. The watcher setup after it runs in both
     * cases.
     */
    private void loadUsers() {

        if(isNetworkAvailable()) {
            final ProgressDialog progressDialog = new ProgressDialog(ViewUserActivity.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            // The user cannot dismiss the dialog, so it stays until a callback closes it. Every
            // callback branch closes it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Processing...");
            progressDialog.show();

            ApiClient apiClient = new ApiClient();
            Retrofit retrofit = apiClient.getRetrofit();

            ApiService service = retrofit.create(ApiService.class);

            // The response arrives later on the main thread. The watchers below are attached
            // before that happens.
            service.viewUser(userName).enqueue(new Callback<UserReportResponse>() {
                @Override
                public void onResponse(Call<UserReportResponse> call, Response<UserReportResponse> response) {
                    if (response.isSuccessful()) {
                        progressDialog.dismiss();
                        // The comparison ignores case. Any other status hides both search boxes
                        // and shows "No Data".
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            numberSearch.setVisibility(View.VISIBLE);
                            nameSearch.setVisibility(View.VISIBLE);

                            // The returned array is copied into a new list and given to a new
                            // adapter, which replaces any earlier one.
                            users = new ArrayList<>(Arrays.asList(response.body().getReports()));
                            if (users != null) {
                                adapter = new UsersAdapter(users);
                                recyclerView.setAdapter(adapter);
                            }
                        } else {
                            numberSearch.setVisibility(View.GONE);
                            nameSearch.setVisibility(View.GONE);
                            Toast.makeText(ViewUserActivity.this, "No Data", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    } else {
                        // A non-2xx response only closes the dialog. The search boxes keep their
                        // current visibility and no message is shown.
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<UserReportResponse> call, Throwable t) {
                    Toast.makeText(ViewUserActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            });
        }

        else {
            Toast.makeText(this,"Please Connect Internet Connection!",Toast.LENGTH_SHORT).show();
        }

        // Each keystroke filters through the adapter field as it is at that moment. After a
        // successful load, that is the adapter built from the latest response.
        numberSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is lower-cased with the device locale, so "AB12" becomes "ab12". Digits
                // are not changed by this.
                String text = numberSearch.getText().toString().toLowerCase(Locale.getDefault());
                adapter.filterByMobile(text);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        nameSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exceptions from the name filter are printed and that keystroke is ignored. The
                // mobile filter above has no such guard.
                try {
                    String text = nameSearch.getText().toString().toLowerCase(Locale.getDefault());
                    adapter.filterByName(text);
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
     * Returns true only when an active network exists and reports that it is connected. A null
     * NetworkInfo counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        else {
            return false;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_user);

        userListView = (RecyclerView)findViewById(R.id.viewUserRecyclerView);
        numberSearch= (EditText)findViewById(R.id.editNumSearch);
        nameSearch = (EditText)findViewById(R.id.editNameSearch);

        // This reassigns LoginActivity's static prefs field, which is shared with other screens.
        LoginActivity.prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        if (LoginActivity.prefs.contains("nameKey")) {
            userName = LoginActivity.prefs.getString("nameKey", "");
        }
        // This must run after both search fields are found, because loadUsers attaches watchers to
        // them and may change their visibility.
        setupRecyclerView();
    }
}
