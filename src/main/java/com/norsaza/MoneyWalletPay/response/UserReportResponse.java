/*
 * Maps a status and a "report" array of UserReportItem rows, each with the value under "user_name"
 * and a name.
 */
package com.norsaza.MoneyWalletPay.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserReportResponse {

	@Expose
	@SerializedName("status")
	private String status;
	
	/**
	 * Null when "report" is absent, so callers need a null check before reading rows.
	 */
	@Expose
	@SerializedName("report")
	private UserReportItem[] reports = null;
	
	public UserReportItem[] getReports() {
        return reports;
    }
	
	public String getStatus() {
		return status;
	}
	
	public class UserReportItem {
		@Expose
		@SerializedName("user_name")
		private String userName;
		
		@Expose
		@SerializedName("name")
		private String name;

		public String getUserName() {
			return userName;
		}

		public String getName() {
			return name;
		}
	}
}
