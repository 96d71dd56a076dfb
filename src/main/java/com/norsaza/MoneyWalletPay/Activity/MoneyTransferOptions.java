/*
 * Menu screen with two buttons, each starting another activity: one opens MoneyTransferActivity
 * and the other DMR. It keeps no state and does not finish itself, so back returns here from
 * either screen.
 */
package com.norsaza.MoneyWalletPay.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.norsaza.MoneyWalletPay.R;

public class MoneyTransferOptions extends AppCompatActivity {

    Button sendMoneyButton, dmrButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_transfer_options);

        sendMoneyButton = (Button) findViewById(R.id.btn_moneySend);
        dmrButton = (Button) findViewById(R.id.btn_DMR);

        sendMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain explicit intent with no extras; the target screen gets no data from
                // here.
                Intent i1 = new Intent(MoneyTransferOptions.this, MoneyTransferActivity.class);
                startActivity(i1);
            }
        });

        dmrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i2 = new Intent(MoneyTransferOptions.this, DMR.class);
                startActivity(i2);
            }
        });
    }
}
