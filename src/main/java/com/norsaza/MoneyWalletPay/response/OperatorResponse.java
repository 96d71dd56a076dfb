/*
 * Holds the single "operator" string of a reply, which stays null when that key is absent.
 */
package com.norsaza.MoneyWalletPay.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OperatorResponse {

	@Expose
	@SerializedName("operator")
	private String operator;
	
	public String getOperator() {
		return operator;
	}
}
