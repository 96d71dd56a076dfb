/*
 * A menu screen with two buttons: one opens AddUserActivity and the other opens ViewUserActivity.
 * No extras are put in the intents.
 */
package com.norsaza.MoneyWalletPay.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.norsaza.MoneyWalletPay.R;

public class UserControlActivity extends AppCompatActivity {

	private Button addUserButton;
	private Button viewUserButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercontrol);

		// Both ids must exist in activity_usercontrol, because listeners are set on the views
		// right after they are looked up.
		addUserButton = (Button)findViewById(R.id.btn_addUser);
		viewUserButton = (Button)findViewById(R.id.btn_ViewUser);

		addUserButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent btAddUser = new Intent(UserControlActivity.this, AddUserActivity.class);
				startActivity(btAddUser);
			}
		});
		viewUserButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent btViewUser = new Intent(UserControlActivity.this, ViewUserActivity.class);
				startActivity(btViewUser);
			}
		});
	}
}
