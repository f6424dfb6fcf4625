package app.mobile.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Cleans up cached directories and files.
 * 
 */
public class CacheCleaner {

	/**
	 * Removes all temp files downloaded when opening attachments.
	 */
	public static void clearAttachments() {
		File cacheDir = new File(FileUtils.getAttachmentDir());
		deleteContents(cacheDir);
	}

	/**
	 * Deletes the given file, or the given folder with all its contents. The attachment folder itself is kept.
	 */
	private static void deleteContents(File folder) {
		if (folder.isFile()) {
			folder.delete();
		} else if (folder.isDirectory()) {
			// recursively delete contents, then the folder itself unless it is the attachment folder
			for (File content : folder.listFiles()) {
				deleteContents(content);
			}
			// The path is compared as an absolute path string; getAttachmentDir also recreates the
			// folder if it is missing. Only that root is kept, so later attachment downloads still
			// find it.
			if (!folder.getAbsolutePath().equals(FileUtils.getAttachmentDir())) {
				folder.delete();
			}
		}
	}

	/**
	 * Kills the application's background processes and clears all its user data.
	 * 
	 * @param context - activity context.
	 */
	private void clearAppData(Context context) {
		ActivityManager activityManager = (ActivityManager) SystemServices.getSystemService2(Context.ACTIVITY_SERVICE);
		activityManager.killBackgroundProcesses(context.getPackageName());
		activityManager.clearApplicationUserData();
	}

	/**
	 * Clears all the cached data associated with the application.
	 * 
	 * @param context - activity context.
	 */
	public void clearAppCache(Context context) {
		// attachments and temporary files
		clearAttachments();
		FileUtils.clearDirectory(FileUtils.getExternalTempDir());

		// app files
		FileUtils.clearDirectory(context.getFilesDir().getPath());
		// The external files directory is cleared only while external storage is mounted, and
		// getExternalFilesDir can still return null.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File extFiles = context.getExternalFilesDir(null);
			if (extFiles != null) {
				FileUtils.clearDirectory(extFiles.getPath());
			}
		}

		// temporary cache
		FileUtils.clearDirectory(context.getCacheDir().getPath());
		File cacheDir = context.getExternalCacheDir();
		if (cacheDir != null) {
			FileUtils.clearDirectory(cacheDir.getPath());
		}

		// Runs last, after the directory clears, because it erases all of the app's user data.
		clearAppData(context);
	}

}
