/*
 * Maps a reply that carries a status, a message, an array of bank account records and a list of
 * account type names. Gson fills the nested BankAccount and AccountType objects from the objects
 * inside the "bank" and "type" arrays.
 */
package com.norsaza.MoneyWalletPay.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BankAccountsResponse {
	
	@Expose
	@SerializedName("status")
	private String status;
	
	@Expose
	@SerializedName("message")
	private String message;
	
	/**
	 * Stays null when the reply has no "bank" key, so callers must check before iterating. The
	 * same key name inside BankAccount is a string at a different level, so the two do not clash.
	 */
	@Expose
	@SerializedName("bank")
	private BankAccount[] banks = null;
	
	/**
	 * Declared as ArrayList, so Gson builds an ArrayList here rather than the plain array used for
	 * banks.
	 */
	@Expose
	@SerializedName("type")
	private ArrayList<AccountType> types = null;
	
	public String getMessage() {
        return message;
    }
	
	public BankAccount[] getBanks() {
		return banks;
	}
	
	public ArrayList<AccountType> getTypes() {
		return types;
	}
	
	public String getStatus() {
		return status;
	}
	
	public class BankAccount {
		
		@Expose
		@SerializedName("bank")
		private String bankName;
		
		@Expose
		@SerializedName("ac_name")
		private String accountName;
		
		@Expose
		@SerializedName("ac_no")
		private String accountNumber;
		
		@Expose
		@SerializedName("branch")
		private String branch;
		
		@Expose
		@SerializedName("ifsc")
		private String ifsc;
		
		public String getBankName() {
			return bankName;
		}
		
		public String getAccountName() {
			return accountName;
		}
		
		public String getAccountNumber() {
			return accountNumber;
		}
		
		public String getBranch() {
			return branch;
		}
		
		public String getIfsc() {
			return ifsc;
		}
	}
	
	public class AccountType {
		
		@Expose
		@SerializedName("name")
		private String name;

		public String getName() {
			return name;
		}
	}
}
