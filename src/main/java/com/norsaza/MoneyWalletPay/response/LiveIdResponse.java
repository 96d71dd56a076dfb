/*
 * Holds a status, a message from "msg" and a value from "LiveId". Gson needs the capitalised key
 * exactly as written.
 */
package com.norsaza.MoneyWalletPay.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LiveIdResponse {

	@Expose
	@SerializedName("status")
	private String status;
	
	@Expose
	@SerializedName("msg")
	private String message;
	
	@Expose
	@SerializedName("LiveId")
	private String liveId;
	
	public String getStatus() {
		return status;
	}
	
	public String getMessage() {
		return message;
	}
	
	public String getLiveId() {
		return liveId;
	}
}
