/*
 * Maps a bank list reply whose keys are upper-case "STATUS" and mixed-case "Bankdata". Gson
 * matches key names exactly, so the case must stay as written.
 */
package com.norsaza.MoneyWalletPay.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankListResponse {

	@Expose
	@SerializedName("STATUS")
	private String status;
	
	/**
	 * Null when "Bankdata" is absent.
	 */
	@Expose
	@SerializedName("Bankdata")
	private BankEntry[] banks = null;
	
	public String getStatus() {
		return status;
	}
	
	public BankEntry[] getBanks() {
		return banks;
	}
	
	public class BankEntry {
		
		@Expose
		@SerializedName("BankName")
		private String bankName;

		public String getBankName() {
			return bankName;
		}
	}
}
