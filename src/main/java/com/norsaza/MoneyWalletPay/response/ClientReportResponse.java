/*
 * Maps a client report reply: a status and an array of ClientReportEntry rows. Each row gives a
 * client with an amount, a total, balances before and after, and a date and time, all as strings.
 */
package com.norsaza.MoneyWalletPay.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientReportResponse {

	@Expose
	@SerializedName("status")
	private String status;
	
	/**
	 * Null when "report" is absent, while an empty JSON array gives a zero-length array instead.
	 */
	@Expose
	@SerializedName("report")
	private ClientReportEntry[] reports = null;
	
	public String getStatus() {
		return status;
	}
	
	public ClientReportEntry[] getReports() {
        return reports;
    }
	
	public class ClientReportEntry {
		
		@Expose
		@SerializedName("client")
		private String client;
		
		/**
		 * Every amount and balance in a row stays a string, so any sum or comparison needs the
		 * caller to parse it first.
		 */
		@Expose
		@SerializedName("amount")
		private String amount;
		
		@Expose
		@SerializedName("total")
		private String total;
		
		@Expose
		@SerializedName("oldbalance")
		private String oldBalance;
		
		@Expose
		@SerializedName("newbalance")
		private String newBalance;
		
		@Expose
		@SerializedName("date")
		private String date;
		
		@Expose
		@SerializedName("time")
		private String time;

		public String getClient() {
			return client;
		}

		public String getAmount() {
			return amount;
		}

		public String getTotal() {
			return total;
		}

		public String getOldBalance() {
			return oldBalance;
		}

		public String getNewBalance() {
			return newBalance;
		}

		public String getDate() {
			return date;
		}

		public String getTime() {
			return time;
		}
		
	}
}
