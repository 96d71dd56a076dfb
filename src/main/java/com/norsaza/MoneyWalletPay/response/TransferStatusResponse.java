/*
 * Holds a status and a message from "status" and "message"; each stays null when its key is
 * absent.
 */
package com.norsaza.MoneyWalletPay.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransferStatusResponse {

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
