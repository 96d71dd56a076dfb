/*
 * Sign-up form that checks the name, email and password locally. When they pass, it disables the
 * button, shows a progress dialog and finishes with RESULT_OK after three seconds. When they fail,
 * it shows a toast and keeps the screen open. The login link simply finishes the screen.
 */
package com.norsaza.MoneyWalletPay.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norsaza.MoneyWalletPay.R;

public class SignupActivity extends AppCompatActivity {

  EditText nameInput;
  EditText emailInput;
  EditText passwordInput;
  TextView loginLink;
  Button signupButton;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_signup);
    nameInput = (EditText)findViewById(R.id.input_name);
    emailInput = (EditText)findViewById(R.id.input_email);
    passwordInput = (EditText)findViewById((R.id.input_password));
    signupButton = (Button)findViewById(R.id.btn_signup);
    loginLink = (TextView)findViewById(R.id.link_login);
    signupButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        attemptSignup();
      }
    });
    loginLink.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  /**
   * On invalid input the button is re-enabled and a toast is shown. Otherwise the button stays
   * disabled until the delayed success step runs.
   */
  public void attemptSignup(){
    Log.d("SignupActivity", "Signup");
    if(!validateInputs()){
      onSignupFailed();
      return;
    }
    signupButton.setEnabled(false);

    final ProgressDialog progressDialog = new ProgressDialog(SignupActivity.this,
        R.style.AppTheme_Dark_Dialog);
    progressDialog.setIndeterminate(true);
    progressDialog.setMessage("Creating Account...");
    progressDialog.show();

    String name = nameInput.getText().toString();
    String email = emailInput.getText().toString();
    String password = passwordInput.getText().toString();

    // The Handler is created on the main thread running this click, so the success step and the
    // dismissal run there 3000 ms later.
    new Handler().postDelayed(
        new Runnable() {
          @Override
          public void run() {
            onSignupSuccess();
            progressDialog.dismiss();
          }
        }, 3000);



  }
  public void onSignupSuccess() {
    signupButton.setEnabled(true);
    // Returns RESULT_OK with no data to an activity that started this one for a result.
    setResult(RESULT_OK, null);
    finish();
  }

  public void onSignupFailed() {
    Toast.makeText(getBaseContext(), "LoginModel failed", Toast.LENGTH_LONG).show();

    signupButton.setEnabled(true);
  }

  /**
   * Checks every field without stopping at the first failure, so each field shows or clears its
   * own error. For example, a two-character name fails, a password of 11 characters fails, and
   * passwords of 4 or 10 characters pass.
   */
  public boolean validateInputs() {
    boolean valid = true;

    String name = nameInput.getText().toString();
    String email = emailInput.getText().toString();
    String password = passwordInput.getText().toString();

    if (name.isEmpty() || name.length() < 3) {
      nameInput.setError("at least 3 characters");
      valid = false;
    } else {
      nameInput.setError(null);
    }

    // Uses the platform's email pattern, which has to match the whole string.
    if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
      emailInput.setError("enter a valid email address");
      valid = false;
    } else {
      emailInput.setError(null);
    }

    if (password.isEmpty() || password.length() < 4 || password.length() > 10) {
      passwordInput.setError("between 4 and 10 alphanumeric characters");
      valid = false;
    } else {
      passwordInput.setError(null);
    }

    return valid;
  }
}
