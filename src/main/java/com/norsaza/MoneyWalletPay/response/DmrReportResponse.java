/*
 * Maps a dmr report reply: a status and an array of DmrReportEntry rows. Each row records one
 * request with its ids, account and mobile numbers, amount, charge, opening, debit and closing
 * figures, status, date and time. All of these are strings that Gson copies without parsing.
 */
package com.norsaza.MoneyWalletPay.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DmrReportResponse {

	@Expose
	@SerializedName("status")
	private String status;
	
	/**
	 * Null when "dmrreport" is absent, so callers must check before looping.
	 */
	@Expose
	@SerializedName("dmrreport")
	private DmrReportEntry[] dmrReports = null;
	
	public String getStatus() {
        return status;
    }
	
	public DmrReportEntry[] getDmrReports() {
        return dmrReports;
    }
	
	public class DmrReportEntry {
		@Expose
		@SerializedName("reqid")
		private String requestId;
		
		@Expose
		@SerializedName("userid")
		private String userId;
		
		@Expose
		@SerializedName("accno")
		private String accountNumber;
		
		@Expose
		@SerializedName("mobile")
		private String mobile;
		
		@Expose
		@SerializedName("amount")
		private String amount;
		
		@Expose
		@SerializedName("txnid")
		private String transactionId;
		
		/**
		 * This row-level "status" is separate from the reply's own status field; the two are bound
		 * from different levels of the JSON.
		 */
		@Expose
		@SerializedName("status")
		private String status;
		
		@Expose
		@SerializedName("charge")
		private String charge;
		
		/**
		 * Opening, debit and closing are kept as given. Nothing here checks that opening minus
		 * debit equals closing, for example 500 minus 120 giving 380.
		 */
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
		@SerializedName("date")
		private String date;
		
		@Expose
		@SerializedName("time")
		private String time;

		public String getRequestId() {
			return requestId;
		}

		public String getUserId() {
			return userId;
		}

		public String getAccountNumber() {
			return accountNumber;
		}

		public String getMobile() {
			return mobile;
		}

		public String getAmount() {
			return amount;
		}

		public String getTransactionId() {
			return transactionId;
		}

		public String getStatus() {
			return status;
		}

		public String getCharge() {
			return charge;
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

		public String getDate() {
			return date;
		}

		public String getTime() {
			return time;
		}	
	}
}
