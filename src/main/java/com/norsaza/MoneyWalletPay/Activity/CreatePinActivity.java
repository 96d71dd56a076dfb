/*
 * Accepts a PIN of at least four characters and stores it under "pinKey" in the "mPinpref"
 * preferences. It also copies the PIN into static fields and SplashActivity.savedPin, then opens
 * LoginActivity.
 */
package com.norsaza.MoneyWalletPay.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norsaza.MoneyWalletPay.R;

public class CreatePinActivity extends AppCompatActivity{
    EditText pinInput;
    Button okButton;
    /**
     * Static, so other classes can read the last PIN entered and its "ok" status without going
     * through preferences.
     */
    public static String pinStatus, pin;


    public static SharedPreferences pinPrefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createpin);

        pinInput = (EditText) findViewById(R.id.et_pwd);
        okButton = (Button) findViewById(R.id.btn_ok);
        pinPrefs = getSharedPreferences("mPinpref", Context.MODE_PRIVATE);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pin = pinInput.getText().toString();
                if (pin.isEmpty()){
                    Toast.makeText(CreatePinActivity.this, "Please Create Pin", Toast.LENGTH_SHORT).show();
                }else {
                    // Only length is checked here. For example, "123" is rejected and "1234"
                    // accepted.
                    if (pin.length() < 4) {
                        Toast.makeText(CreatePinActivity.this, "Atleast Minimum 4 digit", Toast.LENGTH_SHORT).show();
                    } else {
                        // LoginActivity is started before the PIN is saved. commit writes
                        // synchronously, so the value is stored before this click handler returns.
                        // This activity is not finished and stays in the back stack.
                        Intent homeIntent= new Intent (CreatePinActivity.this,LoginActivity.class);
                        startActivity(homeIntent);
                        SplashActivity.savedPin = pin;
                        SharedPreferences.Editor pineditor = pinPrefs.edit();
                        pineditor.putString("pinKey",pin);
                        pineditor.commit();
                        pinStatus = "ok";
                    }
                }
            }
        });

    }
}
