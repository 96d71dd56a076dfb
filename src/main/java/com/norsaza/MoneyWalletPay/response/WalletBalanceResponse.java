/*
 * Holds four wallet figures (balance, credit, dmr and aeps) read by Gson as strings; it has no
 * status or message field.
 */
package com.norsaza.MoneyWalletPay.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletBalanceResponse {

	/**
	 * A JSON number here arrives as its text, so any arithmetic needs parsing first.
	 */
	@Expose
	@SerializedName("balance")
	private String balance;
	
	@Expose
	@SerializedName("credit")
	private String credit;
	
	@Expose
	@SerializedName("dmr")
	private String dmr;
	
	@Expose
	@SerializedName("aeps")
	private String aeps;

	public String getBalance() {
		return balance;
	}

	public String getCredit() {
		return credit;
	}

	public String getDmr() {
		return dmr;
	}

	public String getAeps() {
		return aeps;
	}
}
