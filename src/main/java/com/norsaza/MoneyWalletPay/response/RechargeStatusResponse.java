/*
 * Holds a status and a message read from "status" and "msg"; either is null when its key is
 * missing.
 */
package com.norsaza.MoneyWalletPay.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RechargeStatusResponse {

	@Expose
	@SerializedName("status")
	private String status;
	
	@Expose
	@SerializedName("msg")
	private String message;
	
	public String getStatus() {
		return status;
	}
	
	public String getMessage() {
		return message;
	}
}
