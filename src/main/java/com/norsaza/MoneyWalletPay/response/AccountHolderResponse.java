/*
 * Holds the reply of an account-holder lookup as read by Gson: a status, a message and the
 * holder's name, each returned unchanged by its getter.
 */
package com.norsaza.MoneyWalletPay.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountHolderResponse {

	@Expose
	@SerializedName("status")
	private String status;
	
	/**
	 * Bound from the key "msg", not "message"; Gson matches key names exactly.
	 */
	@Expose
	@SerializedName("msg")
	private String message;
	
	@Expose
	@SerializedName("AccountHolderName")
	private String accountHolderName;
	
	public String getStatus() {
		return status;
	}
	
	public String getMessage() {
		return message;
	}
	
	public String getAccountHolderName() {
		return accountHolderName;
	}
}
