/*
 * Maps a beneficiary list reply: a status plus an array of Beneficiary records that Gson fills
 * from the objects under the "responce" key.
 */
package com.norsaza.MoneyWalletPay.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BeneficiaryListResponse {

	@Expose
	@SerializedName("status")
	private String status;
	
	/**
	 * Gson binds only on an exact key match, so the spellings "responce" here and "benificiaryid"
	 * below must stay as written. The field stays null when the key is absent.
	 */
	@Expose
	@SerializedName("responce")
	private Beneficiary[] beneficiaries = null;
	
	public String getStatus() {
		return status;
	}
	
	public Beneficiary[] getBeneficiaries() {
		return beneficiaries;
	}
	
	public class Beneficiary {
		
		@Expose
		@SerializedName("benificiaryid")
		private String beneficiaryId;
		
		@Expose
		@SerializedName("name")
		private String name;
		
		@Expose
		@SerializedName("accno")
		private String accountNumber;
		
		@Expose
		@SerializedName("bankname")
		private String bankName;
		
		@Expose
		@SerializedName("ifsc")
		private String ifsc;
		
		/**
		 * Kept as the raw string from the reply; nothing here turns it into a boolean.
		 */
		@Expose
		@SerializedName("verified")
		private String verified;

		public String getBeneficiaryId() {
			return beneficiaryId;
		}

		public String getName() {
			return name;
		}

		public String getAccountNumber() {
			return accountNumber;
		}

		public String getBankName() {
			return bankName;
		}

		public String getIfsc() {
			return ifsc;
		}

		public String getVerified() {
			return verified;
		}
	}
}
