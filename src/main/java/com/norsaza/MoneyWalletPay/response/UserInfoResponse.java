/*
 * Holds a user lookup reply read by Gson: a status, a message, a username, a user id and a type,
 * all strings.
 */
package com.norsaza.MoneyWalletPay.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfoResponse {

	@Expose
	@SerializedName("status")
	private String status;
	
	@Expose
	@SerializedName("message")
	private String message;
	
	@Expose
	@SerializedName("username")
	private String username;
	
	/**
	 * Bound from "userid" in lower case here, whereas report rows elsewhere use "userId"; Gson
	 * matches case exactly.
	 */
	@Expose
	@SerializedName("userid")
	private String userId;
	
	@Expose
	@SerializedName("type")
	private String type;
	
	public String getStatus() {
		return status;
	}
	
	public String getMessage() {
		return message;
	}
	
	public String getUsername() {
		return username;
	}
	
	public String getUserId() {
		return userId;
	}

	public String getType() {
		return type;
	}
}
