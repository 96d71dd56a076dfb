/*
 * Maps a service report reply: a status and an array of ServiceReportEntry rows. Each row
 * describes one transaction, with its user, service, operator, amounts, balances, ids, status and
 * times as strings. The row layout matches TransactionReportEntry except that it has no numeric
 * id.
 */
package com.norsaza.MoneyWalletPay.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceReportResponse {

	@Expose
	@SerializedName("status")
	private String status;
	
	/**
	 * Null when "report" is absent, while an empty array gives a zero-length array.
	 */
	@Expose
	@SerializedName("report")
	private ServiceReportEntry[] reports = null;
	
	public String getStatus() {
		return status;
	}
	
	public ServiceReportEntry[] getReports() {
		return reports;
	}
	
	public class ServiceReportEntry {
		
		/**
		 * Keys here are camel-case, such as "userId" and "opId", while "statustime" is all
		 * lower-case; Gson matches each exactly.
		 */
		@Expose
		@SerializedName("userId")
		private String userId;
		
		@Expose
		@SerializedName("service")
		private String service;
		
		@Expose
		@SerializedName("opId")
		private String operatorId;
		
		/**
		 * Amount and profit stay strings, so totals over rows need the caller to parse them first.
		 */
		@Expose
		@SerializedName("rcAmount")
		private String rcAmount;
		
		@Expose
		@SerializedName("profit")
		private String profit;
		
		@Expose
		@SerializedName("opening")
		private String openingBalance;
		
		@Expose
		@SerializedName("debit")
		private String debit;
		
		@Expose
		@SerializedName("closing")
		private String closingBalance;
		
		@Expose
		@SerializedName("txnId")
		private String transactionId;
		
		@Expose
		@SerializedName("status")
		private String status;
		
		@Expose
		@SerializedName("statustime")
		private String statusTime;
		
		@Expose
		@SerializedName("date")
		private String date;

		public String getUserId() {
			return userId;
		}

		public String getService() {
			return service;
		}

		public String getOperatorId() {
			return operatorId;
		}

		public String getRcAmount() {
			return rcAmount;
		}

		public String getProfit() {
			return profit;
		}

		public String getOpeningBalance() {
			return openingBalance;
		}

		public String getDebit() {
			return debit;
		}

		public String getClosingBalance() {
			return closingBalance;
		}

		public String getTransactionId() {
			return transactionId;
		}

		public String getStatus() {
			return status;
		}

		public String getStatusTime() {
			return statusTime;
		}

		public String getDate() {
			return date;
		}
		
		
	}
}
