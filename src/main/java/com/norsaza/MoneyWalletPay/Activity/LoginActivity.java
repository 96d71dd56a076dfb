/*
 * Checks the two fields, sends them through ApiService.login and, when the reply's status matches
 * "Success", saves the reply's user id and type together with the typed credentials, then swaps
 * itself for MainActivity. prefs is assigned in onCreate before either button gets a listener, so
 * the response callback always finds it set. An empty field, a lost network, an error status or a
 * failed call each end in a toast and keep the form open for another try.
 */
package com.norsaza.MoneyWalletPay.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.norsaza.MoneyWalletPay.ApiClient;
import com.norsaza.MoneyWalletPay.ApiService;
import com.norsaza.MoneyWalletPay.R;
import com.norsaza.MoneyWalletPay.response.UserInfoResponse;

/**
 * Signs in against login.php and keeps the login in "mypref": nameKey is the user id the other
 * screens send, userKey the username, passwordKey the password and userTypeKey the user's type.
 */
public class LoginActivity extends AppCompatActivity {

    private static final int REQUEST_SIGNUP = 0;

    /**
     * "mypref"; every screen assigns it in onCreate before reading the login from it.
     */
    public static SharedPreferences prefs;

    EditText usernameInput, passwordInput;
    Button loginButton;
    TextView signupLink;

    /**
     * Checks run in the order username, password, network, and only the first failing one is
     * reported, so an empty username with no network shows only the username toast; the request is
     * sent only when all three pass.
     */
    private void login() {
        final String username = usernameInput.getText().toString();
        final String password = passwordInput.getText().toString();
        if (username.isEmpty()) {
            Toast.makeText(LoginActivity.this, "Please Enter Username", Toast.LENGTH_SHORT).show();
        } else if (password.isEmpty()) {
            Toast.makeText(LoginActivity.this, "Please Enter Password", Toast.LENGTH_SHORT).show();
        } else if (!isNetworkAvailable()) {
            Toast.makeText(LoginActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is shown before the call is enqueued and is dismissed first thing in both
            // callbacks, so it never outlives the request.
            final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Processing...");
            progressDialog.show();

            ApiService service = new ApiClient().getRetrofit().create(ApiService.class);
            service.login(username, password).enqueue(new Callback<UserInfoResponse>() {
                @Override
                public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        // The status is compared ignoring case, so "success" or "SUCCESS" also
                        // sign in; any other status shows the server's own message instead.
                        if (response.body().getStatus().equalsIgnoreCase("Success")) {
                            // All four values are written and committed before MainActivity
                            // starts, since its onCreate reads the user id and type from the same
                            // preferences.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("nameKey", response.body().getUserId());
                            editor.putString("userKey", username);
                            editor.putString("passwordKey", password);
                            editor.putString("userTypeKey", response.body().getType());
                            editor.commit();
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            // finish takes the login screen off the back stack, so Back from the
                            // home screen does not return here.
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A non-2xx reply is reported exactly like a transport failure in
                        // onFailure.
                        Toast.makeText(LoginActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(LoginActivity.this, "Connection Error", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, which counts as offline,
     * as does a network that exists but is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        usernameInput = (EditText) findViewById(R.id.input_username);
        passwordInput = (EditText) findViewById(R.id.input_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        signupLink = (TextView) findViewById(R.id.link_signup);
        prefs = getSharedPreferences("mypref", MODE_PRIVATE);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        // SignupActivity finishes back here with RESULT_OK; the user then signs in.
        signupLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, SignupActivity.class);
                startActivityForResult(intent, REQUEST_SIGNUP);
            }
        });
    }
}
