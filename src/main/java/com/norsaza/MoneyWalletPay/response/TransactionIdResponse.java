/*
 * Holds a status, a message from "msg" and a numeric id from a reply.
 */
package com.norsaza.MoneyWalletPay.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionIdResponse {

	@Expose
	@SerializedName("status")
	private String status;
	
	/**
	 * Boxed Integer: it is null when "id" is missing, and a JSON value such as 12.5 makes
	 * deserialization fail.
	 */
	@Expose
	@SerializedName("id")
	private Integer id;

	@Expose
	@SerializedName("msg")
	private String message;
	
	public String getStatus() {
		return status;
	}
	
	public Integer getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}
}
