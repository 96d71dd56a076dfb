/*
 * Menu screen whose three buttons open the recharge, stock-transfer and DMR report screens. All
 * three buttons share one listener, which picks the target activity from the clicked view's id and
 * starts it. Any other id returns without navigating.
 */
package com.norsaza.MoneyWalletPay.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.norsaza.MoneyWalletPay.R;

public class ReportActivity extends AppCompatActivity {
	Button rechargeReportButton,stockTransferReportButton,dmrReportButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		rechargeReportButton = (Button)findViewById(R.id.btn_rechargeReport);
		rechargeReportButton.setOnClickListener(navigationListener);
		
		stockTransferReportButton = (Button) findViewById(R.id.btn_stockTransferReport);
		stockTransferReportButton.setOnClickListener(navigationListener);
		
		dmrReportButton = (Button) findViewById(R.id.btn_DMRReport);
		dmrReportButton.setOnClickListener(navigationListener);
		
		
	}
	/**
	 * Created as a field initializer, so the listener already exists when onCreate attaches it to
	 * the buttons.
	 */
	private View.OnClickListener navigationListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent navigationIntent;
			switch (v.getId()) {
				case R.id.btn_rechargeReport:
					navigationIntent = new Intent(ReportActivity.this, RechargeReportActivity.class);
					break;
				case R.id.btn_stockTransferReport:
					navigationIntent = new Intent(ReportActivity.this, ReportStockTransferActivity.class);
					break;
					case  R.id.btn_DMRReport:
						navigationIntent=new Intent(ReportActivity.this,DMRReportActivity.class);
						break;
				default:
					return;
			}
			startActivity(navigationIntent);
		}
	};
	
}
