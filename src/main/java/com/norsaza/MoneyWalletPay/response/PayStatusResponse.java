/*
 * Holds a status and a message from the keys "status" and "message"; other keys in the reply are
 * ignored.
 */
package com.norsaza.MoneyWalletPay.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayStatusResponse {

	@Expose
	@SerializedName("status")
	private String status;
	
	@Expose
	@SerializedName("message")
	private String message;
	
	public String getStatus() {
		return status;
	}
	
	public String getMessage() {
		return message;
	}
}
