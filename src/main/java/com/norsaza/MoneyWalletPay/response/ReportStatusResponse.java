/*
 * Maps a status plus a "report" array whose ReportEntry elements declare no fields. Gson therefore
 * binds nothing inside them, and only their count carries data.
 */
package com.norsaza.MoneyWalletPay.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportStatusResponse {

	@Expose
	@SerializedName("status")
	private String status;
	
	@Expose
	@SerializedName("report")
	private ReportEntry[] reports = null;
	
	public String getStatus() {
		return status;
	}
	
	public ReportEntry[] getReports() {
		return reports;
	}
	
	public class ReportEntry {
		

	}
}
