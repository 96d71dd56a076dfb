/*
 * Shows the splash layout, reads any stored PIN from the "mPinpref" preferences, and after a
 * one-second delay opens either the PIN-creation screen or the PIN-entry screen. The opened
 * preferences are also stored in CreatePinActivity.pinPrefs for other screens to use.
 */
package com.norsaza.MoneyWalletPay.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.norsaza.MoneyWalletPay.R;

public class SplashActivity extends Activity {

	/**
	 * Delay in milliseconds before the splash screen hands over to the next screen.
	 */
	private static int splashDelay = 1000;
	// "1" means no PIN has been stored yet
	public static String savedPin = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// The handle goes into CreatePinActivity's static field, so screens reading that field
		// after this point use the same preferences.
		CreatePinActivity.pinPrefs = getSharedPreferences("mPinpref", Context.MODE_PRIVATE);
		if (CreatePinActivity.pinPrefs.contains("pinKey")) {
			savedPin = CreatePinActivity.pinPrefs.getString("pinKey", "");
		}

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// After delay
						Intent mainIntent = null;
						// savedPin keeps its default "1" unless "pinKey" is present, so a first
						// launch goes to CreatePinActivity.
						if (savedPin.equals("1")) {
							mainIntent = new Intent(SplashActivity.this, CreatePinActivity.class);
						} else {
							mainIntent = new Intent(SplashActivity.this, MobilePinActivity.class);
						}
						startActivity(mainIntent);
						// Finishing removes the splash from the back stack, so pressing back from
						// the next screen does not return here.
						finish();
					}
				}, splashDelay);
    }
}
