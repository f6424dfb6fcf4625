package app.mobile.util;

import android.util.SparseArray;

import b1.mobile.android.R;
import b1.mobile.mbo.user.Connect;

/**
 * Checks whether a given feature is supported by the connected backend version.
 * 
 * 
 */
public class VersionSupport {

	private static VersionSupport instance;

	/**
	 * Returns the single instance, creating it on first use.
	 */
	public static VersionSupport getInstance() {
		if (instance == null) {
			instance = new VersionSupport();
		}
		return instance;
	}
	
	/**
	 * Array of backend versions supported as defined in the Android resources.
	 */
	private int[] versions = null;

	/**
	 * Array of features as an String array for each backend version.
	 */
	private SparseArray versionFeatures = new SparseArray();

	/*
	 * make sure to only have one instance 
	 */
	private VersionSupport() {
		versions = ResourceHelper.getIntArray2(R.array.versions);
	}
	
	/**
	 * Checks whether the feature is listed for any version up to the connected backend version.
	 * 
	 * @param feature - name of the feature in question.
	 * @return true if supported, false otherwise.
	 */

	public boolean isSupported(String feature) {
		for (int version : versions) {
			// Features are cumulative: every listed version at or below the backend version
			// counts.
			if (version <= Connect.getInstance().backendVersion) {
				String[] values = (String[]) versionFeatures.get(version);
				if (values == null) {
					// Each version's list is the resource array named "v" plus the number, e.g. 93
					// gives "v93".
					int id = ResourceHelper.getArrayId("v" + version);
					values = ResourceHelper.getStringArray2(id);
					// Cached per version and never cleared, so each array is loaded once.
					versionFeatures.put(version, values);
				}
				for (String value : values) {
					if (value.equals(feature)) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
