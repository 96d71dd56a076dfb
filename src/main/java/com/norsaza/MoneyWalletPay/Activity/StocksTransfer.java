/*
 * A menu screen with two buttons that open AmountTransferActivity and DMRTransferActivity. No data
 * is passed in the intents, so each target screen gets its inputs elsewhere.
 */
package com.norsaza.MoneyWalletPay.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.norsaza.MoneyWalletPay.R;

public class StocksTransfer extends AppCompatActivity {

	Button rechargeButton;
	Button utilityButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stock_transfer);

		// Both ids must exist in activity_stock_transfer, because the listener setup below calls
		// methods on the views that are found.
		rechargeButton = (Button)findViewById(R.id.btn_rechargeTransfer);
		utilityButton = (Button)findViewById(R.id.btn_UtilityTransfer);

		rechargeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent btRecharge = new Intent(StocksTransfer.this, AmountTransferActivity.class);
				startActivity(btRecharge);
			}
		});

		utilityButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent btUtility = new Intent(StocksTransfer.this,DMRTransferActivity.class);
				startActivity(btUtility);
			}
		});
	}
}
