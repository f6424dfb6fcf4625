/*
 * Builds ready-to-start Intents for email, map, dial, image and web targets. Each returns null
 * when its input is null or empty, so callers must test the result before starting it.
 */
package app.mobile.util;

import android.content.Intent;
import android.net.Uri;

public abstract class IntentHelper {

	public static Intent createEmailIntent(String emailAddress) {
		Intent intent = null;
		if (emailAddress != null && !emailAddress.isEmpty()) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailAddress, null));
		}
		return intent;
	}

	public static Intent createMapIntent(String address) {
		Intent intent = null;
		if (address != null && !address.isEmpty()) {
			// The address is percent-encoded except for spaces and commas, which stay literal;
			// "Main St, 5" becomes geo:0,0?q=Main St, 5.
			intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(String.format("geo:0,0?q=%s", Uri.encode(address, " ,"))));
		}
		return intent;
	}
	
	public static Intent createDialIntent(String phoneNumber) {
		Intent intent = null;
		if (phoneNumber != null && !phoneNumber.isEmpty()) {
			intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
		}
		return intent;
	}
	
	public static Intent createImageIntent(String fileName) {
		Intent intent = null;
		
		if (fileName != null && !fileName.isEmpty()) {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(FileUtils.getFileUri(fileName), "image/*");
			// Lets the receiving viewer read the file URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}

		return intent;
	}
	
	public static Intent createWebIntent(String url) {
		Intent intent = null;
		if (url != null && !url.isEmpty()) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("http://%s", url)));
		}
		return intent;
	}

}
