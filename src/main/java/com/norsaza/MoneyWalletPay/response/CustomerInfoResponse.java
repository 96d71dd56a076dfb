/*
 * Holds a customer lookup reply read by Gson: a status, a mobile number, a name and three money
 * figures (balance, credit and dmr), all kept as strings.
 */
package com.norsaza.MoneyWalletPay.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerInfoResponse {

	@Expose
	@SerializedName("status")
	private String status;
	
	@Expose
	@SerializedName("mobile")
	private String mobile;
	
	@Expose
	@SerializedName("name")
	private String name;
	
	/**
	 * Balance, credit and dmr are unparsed strings; a JSON number such as 150.5 arrives here as
	 * the text "150.5".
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
	
	public String getStatus() {
		return status;
	}
	
	public String getMobile() {
		return mobile;
	}
	
	public String getName() {
		return name;
	}
	
	public String getBalance() {
		return balance;
	}
	
	public String getCredit() {
		return credit;
	}
	
	public String getDmr() {
		return dmr;
	}
}
