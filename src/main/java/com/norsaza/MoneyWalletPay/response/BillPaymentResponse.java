/*
 * Holds a bill reply read by Gson. The two amounts are bound as Float, and every other value,
 * dates included, is kept as the raw string.
 */
package com.norsaza.MoneyWalletPay.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BillPaymentResponse {

	@Expose
	@SerializedName("ACCOUNT")
	private String account;
	
	/**
	 * Boxed Float: it is null when "AMOUNT" is missing, so unboxing it to float then throws a
	 * NullPointerException. A value such as 1234.56 is held as the nearest float, not exactly.
	 */
	@Expose
	@SerializedName("AMOUNT")
	private Float amount;
	
	@Expose
	@SerializedName("DueAmount")
	private Float dueAmount;
	
	@Expose
	@SerializedName("CustomerName")
	private String customerName;
	
	/**
	 * Dates stay unparsed strings, and no format is assumed here.
	 */
	@Expose
	@SerializedName("DueDate")
	private String dueDate;
	
	@Expose
	@SerializedName("BillDate")
	private String billDate;
	
	@Expose
	@SerializedName("RefID")
	private String refId;
	
	@Expose
	@SerializedName("STATUS")
	private String status;
	
	@Expose
	@SerializedName("MSG")
	private String message;

	public String getAccount() {
		return account;
	}

	public Float getAmount() {
		return amount;
	}

	public Float getDueAmount() {
		return dueAmount;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getDueDate() {
		return dueDate;
	}

	public String getBillDate() {
		return billDate;
	}

	public String getRefId() {
		return refId;
	}

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
