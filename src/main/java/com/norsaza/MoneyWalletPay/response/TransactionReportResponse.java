/*
 * Maps a transaction report reply: a status and an array of TransactionReportEntry rows. Each row
 * holds an Integer id followed by the same string fields that ServiceReportEntry has, bound from
 * the same camel-case and lower-case keys.
 */
package com.norsaza.MoneyWalletPay.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionReportResponse {

	@Expose
	@SerializedName("status")
	private String status;
	
	/**
	 * Null when "report" is absent and a zero-length array when it is empty, so loops must guard
	 * against null first.
	 */
	@Expose
	@SerializedName("report")
	private TransactionReportEntry[] reports = null;
	
	public TransactionReportEntry[] getReports() {
        return reports;
    }
	
	public String getStatus() {
		return status;
	}
	
	public class TransactionReportEntry {
		
		/**
		 * The only non-string field in a row. It is null when "id" is missing, and a value like
		 * 7.5, or one beyond the int range, makes Gson fail the whole reply.
		 */
		@Expose
		@SerializedName("id")
		private Integer id;
		
		@Expose
		@SerializedName("userId")
		private String userId;
		
		@Expose
		@SerializedName("service")
		private String service;
		
		@Expose
		@SerializedName("opId")
		private String operatorId;
		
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
		
		/**
		 * Closing is a string copied as sent; nothing checks it against opening minus debit.
		 */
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

		public Integer getId() {
			return id;
		}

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
