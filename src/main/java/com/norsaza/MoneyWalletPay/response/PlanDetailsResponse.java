/*
 * Holds a plan lookup reply read by Gson: a status, a name, a balance, a rental, the value under
 * "next" and the plan text, all as strings.
 */
package com.norsaza.MoneyWalletPay.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlanDetailsResponse {

	@Expose
	@SerializedName("status")
	private String status;
	
	@Expose
	@SerializedName("name")
	private String name;
	
	@Expose
	@SerializedName("balance")
	private String balance;
	
	@Expose
	@SerializedName("rental")
	private String rental;
	
	/**
	 * Bound from "next", not "nextDue"; the field can be renamed freely, but changing the
	 * annotation breaks the binding.
	 */
	@Expose
	@SerializedName("next")
	private String nextDue;
	
	@Expose
	@SerializedName("plan")
	private String plan;
	
	public String getStatus() {
		return status;
	}
	
	public String getName() {
		return name;
	}
	
	public String getBalance() {
		return balance;
	}
	
	public String getRental() {
		return rental;
	}
	
	public String getNextDue() {
		return nextDue;
	}
	
	public String getPlan() {
		return plan;
	}
}
