/*
 * Looks up a tax-id label and required flag by the connection's localization country code, from a
 * fixed table filled at class load.
 */
package app.mobile.util;

import b1.mobile.mbo.user.Connect;

import java.util.HashMap;
import java.util.Map;

public abstract class TaxIdRegistry {

	private static Map taxIdByCountry =  new HashMap();
	static {
		// Each entry pairs the label to show with the sapField it maps to.
		taxIdByCountry.put("MX", new TaxIdInfo("RFC", "FederalTaxID"));
		taxIdByCountry.put("BR", new TaxIdInfo("BP_BRANCH", "BPBranchAssignment"));
		taxIdByCountry.put("CR", new TaxIdInfo("RFC", "FederalTaxID"));
		taxIdByCountry.put("GT", new TaxIdInfo("RFC", "FederalTaxID"));
		taxIdByCountry.put("SG", new TaxIdInfo("RUT", "PayTermsGrpCode", false));
		taxIdByCountry.put("IN", new TaxIdInfo("P.A.N", "TaxId0"));
		taxIdByCountry.put("CL", new TaxIdInfo("RUT", "FederalTaxID"));
	}
	
	/**
	 * getTaxIdLabel and isTaxIdRequired need this to be true first; otherwise their lookup returns
	 * null and dereferencing it throws.
	 */
	public static boolean hasTaxIdInfo() {
		return taxIdByCountry.containsKey(Connect.getInstance().localization);
	}
	
	public static String getTaxIdLabel() {
		TaxIdInfo info = (TaxIdInfo)taxIdByCountry.get(Connect.getInstance().localization);
		return info.label;
	}
	
	public static boolean isTaxIdRequired() {
		TaxIdInfo info = (TaxIdInfo)taxIdByCountry.get(Connect.getInstance().localization);
		return info.required;
	}
	
	public static class TaxIdInfo {
		
		public String label;
		public String sapField;
		public boolean required;
		
		/**
		 * Defaults required to true; SG is the only entry built with false.
		 */
		public TaxIdInfo(String label, String sapField) {
			this(label, sapField, true);
		}
		
		public TaxIdInfo(String label, String sapField, boolean required) {
			this.label = label;
			this.sapField = sapField;
			this.required = required;
		}
	}
}
