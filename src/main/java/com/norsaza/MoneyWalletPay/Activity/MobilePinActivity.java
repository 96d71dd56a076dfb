/*
 * Reads the stored PIN once in onCreate and compares it with what the user types on each OK tap.
 * An empty entry and a wrong entry each get their own toast and leave the screen open; a match
 * chooses the next screen by whether a login is saved and finishes this one.
 */
package com.norsaza.MoneyWalletPay.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norsaza.MoneyWalletPay.R;

/**
 * Unlocks the app with the PIN CreatePinActivity stored under "pinKey" in "mPinpref". The right
 * PIN opens MainActivity when a login is saved, else LoginActivity.
 */
public class MobilePinActivity extends AppCompatActivity {
    EditText pinInput;
    Button okButton;
    String savedPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createpin);

        pinInput = (EditText) findViewById(R.id.et_pwd);
        okButton = (Button) findViewById(R.id.btn_ok);
        // Both static preference fields are assigned before the handler that reads them is set.
        CreatePinActivity.pinPrefs = getSharedPreferences("mPinpref", Context.MODE_PRIVATE);
        savedPin = CreatePinActivity.pinPrefs.getString("pinKey", "");
        LoginActivity.prefs = getSharedPreferences("mypref", MODE_PRIVATE);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin = pinInput.getText().toString();
                if (pin.isEmpty()) {
                    Toast.makeText(MobilePinActivity.this, "Please Enter Pin", Toast.LENGTH_SHORT).show();
                } else if (!pin.equals(savedPin)) {
                    Toast.makeText(MobilePinActivity.this, "Wrong Pin", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent;
                    if (LoginActivity.prefs.contains("nameKey")) {
                        intent = new Intent(MobilePinActivity.this, MainActivity.class);
                    } else {
                        intent = new Intent(MobilePinActivity.this, LoginActivity.class);
                    }
                    startActivity(intent);
                    // finish removes the PIN screen, so Back from the next screen does not return
                    // to it.
                    finish();
                }
            }
        });
    }
}
