package com.norsaza.MoneyWalletPay.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * There is no status field; the rows sit under "records".
 */
public class RecordsResponse {

	@Expose
	@SerializedName("records")
	private RecordItem[] records = null;
	
	public RecordItem[] getRecords() {
        return records;
    }
	
	public class RecordItem {
		
		/**
		 * The key "rs" maps to price (the offer price in rupees) and "desc" maps to description.
		 */
		@Expose
		@SerializedName("rs")
		private String price;
		
		@Expose
		@SerializedName("desc")
		private String description;

		public String getPrice() {
			return price;
		}

		public String getDescription() {
			return description;
		}
	}
}
