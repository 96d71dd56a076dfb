/*
 * Holds only the "msg" text of a reply; Gson ignores every other key in the JSON.
 */
package com.norsaza.MoneyWalletPay.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorMessageResponse {

	@Expose
	@SerializedName("msg")
	private String message;
	
	public String getMessage() {
		return message;
	}
}
