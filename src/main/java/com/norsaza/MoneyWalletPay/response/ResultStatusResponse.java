/*
 * Holds a status and a message from "status" and "msg"; Gson leaves either null when the reply
 * omits it.
 */
package com.norsaza.MoneyWalletPay.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultStatusResponse {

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
