package app.mobile.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import b1.mobile.android.Application;
import b1.mobile.android.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

/**
 * Helper class for common file related operations.
 * 
 * 
 */
public abstract class FileUtils {

	/*
	 * Removes files from the specified directory and all of its sub directories. The root directory is not removed.
	 * 
	 * @param directory the name of the root directory
	 */

	public static void clearDirectory(String directory) {
		// The root is kept. A path that does not exist, or names a plain file, leaves everything
		// unchanged.
		deleteRecursive(new File(directory), false);
	}

	/**
	 * Copies the given source file to the destination file.
	 * 
	 * @param sourceFile - source file.
	 * @param targetFile - destination file.
	 * @throws IOException
	 */
	public static void copyFile(File sourceFile, File targetFile) throws IOException {
		InputStream in = new FileInputStream(sourceFile);
		OutputStream out = null;

		try {
			// An existing target file is truncated and overwritten.
			out = new FileOutputStream(targetFile);
			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} finally {
			closeQuietly(in);
			flushAndClose(out);
		}
	}

	/**
	 * Copies the given source file to the destination directory, the file name will remain the same.
	 * 
	 * @param sourceFilePath - source file path.
	 * @param destinationFolder - destination folder path.
	 * @return destination file path.
	 * @throws IOException
	 */
	public static String copyFileToDirectory(String sourceFilePath, String destinationFolder) throws IOException {
		File sourceFile = new File(sourceFilePath);
		// The destination folder must already exist; a file with the same name there is
		// overwritten.
		File targetFile = new File(destinationFolder + "/" + sourceFile.getName());

		copyFile(sourceFile, targetFile);

		return targetFile.getAbsolutePath();
	}

	/**
	 * Creates given path, if it doesn't exist, and returns it.
	 * 
	 * @param path - absolute path to folder to create.
	 * @return absolute path of created folder, or an empty string if it could not be created.
	 */
	public static String ensureDirectory(String path) {
		File directory = new File(path);
		// check if directory is already there
		boolean isDirCreated = directory.exists();
		// if not, create it
		if (!isDirCreated) {
			// mkdirs also creates missing parent folders.
			isDirCreated = directory.mkdirs();
		}

		// Returns "" on failure, so a caller that appends a suffix gets a path from the root, such
		// as "/temp".
		return isDirCreated ? directory.getAbsolutePath() : "";
	}

	/**
	 * Removes files from the specified directory and all of its sub directories, and the given file itself if requested.
	 */
	public static void deleteRecursive(File file, boolean deleteRoot) {
		if (file.isDirectory()) {
			File[] files = file.listFiles();

			int size = files.length;
			for (int i = 0; i < size; i++) {
				// Children are removed first, because a folder that still has entries cannot be
				// deleted.
				deleteRecursive(files[i], true);
			}
		}
		if (deleteRoot) {
			// The delete result is ignored.
			file.delete();
		}
	}

	/**
	 * Returns the user specific directory within the application cache directory, creating it if necessary.
	 */
	public static String getCacheRootDir() {
		// Per-user cache folder: <cacheDir>/<server>/<companyDb>, e.g. ".../cache/srv/DB1".
		return ensureDirectory(Application.getInstance().getCacheDir().getAbsolutePath() + getUserPathSuffix());
	}

	
	/**
	 * 
	 * @return a suffix consisting of server address and company identifier
	 */
	public static String getUserPathSuffix() {
		// The server address is inserted as is, so any "/" in it adds path levels.
		return "/" + ServerSettings.getInstance().getServerAddress() + "/" + ServerSettings.getInstance().getCompanyDb();
	}
	
	/**
	 * Returns the cache directory for attachments and creates it if necessary.
	 */
	public static String getAttachmentCacheDir() {
		return ensureDirectory(getCacheRootDir() + "/attachmentCache");
	}

	/**
	 * 
	 * @return application storage path
	 */
	private static String getExternalFilesRoot() {
		// The trailing slash is harmless when used as a parent folder in saveFile.
		return getExternalFilesDir2() + "/files/";
	}



	/**
	 * Returns the cache directory for inventory images and creates it if necessary.
	 */
	public static String getInventoryCacheDir() {
		return ensureDirectory(getCacheRootDir() + "/inventoryCache");
	}
	
	/**
	 * Creates a Uri object from a local file using FileProvider
	 */
	public static Uri getFileUri(String filePath) {
		File file = new File(filePath);
		// The authority must match a FileProvider declared as the package name plus ".provider".
		return FileProvider.getUriForFile(Application.getInstance(), Application.getInstance().getPackageName() + ".provider", file);
	}
        
	/**
	 * @return internal data dir
	 */
	public static String getDataDirPath() {
		// Context.getDataDir needs API level 24 or higher.
		return Application.getInstance().getDataDir().getAbsolutePath();
	}

	/**
	 * Returns the user specific directory within the external files directory, creating it if necessary.
	 */
	public static String getExternalFilesDir2() {
	    File someFile = Application.getInstance().getExternalFilesDir( null );
		// Fails here with a NullPointerException when external storage is unavailable and
		// getExternalFilesDir returns null.
		Objects.requireNonNull(someFile);
		return ensureDirectory(someFile.getAbsolutePath() + getUserPathSuffix() );
	}

	/**
	 * Returns the path of the file of the given shared preferences.
	 */
	public static String getSharedPrefsPath(String sharedPrefsName) {
		// SharedPreferences files live under shared_prefs as <name>.xml.
		return getDataDirPath() + "/shared_prefs/" + sharedPrefsName + ".xml";

	}

	/**
	 * Returns the temporary directory where attachment files are stored and creates it if necessary.
	 */
	public static String getAttachmentDir() {
		// Lies inside the external temp folder, so clearing that folder also empties this one.
		return ensureDirectory(getExternalTempDir() + "/attachment");
	}

	/**
	 * Getter for a TEMP directory that lives within the cache directory.
	 */
	public static String getTempDir() {
		return ensureDirectory(getCacheRootDir() + "/temp");
	}
	
	/**
	 * Returns a temp file.
	 */
	public static File createTempFile() throws IOException {
		// createTempFile reserves a unique name by creating an empty file. Deleting it leaves just
		// the name for the caller to create.
		File tempFile = File.createTempFile( "tmp", "", new File(getTempDir()));
		if( tempFile.exists() ) {
			tempFile.delete();
		}
		return tempFile;
	}

	/**
	 * Returns the temporary directory for inventory images and creates it if necessary.
	 */
	public static String getInventoryImageDir() {
		return ensureDirectory(getExternalTempDir() + "/inventoryImage");
	}

	/**
	 * Getter for a TEMP directory that lives within the external files dir.
	 */
	public static String getExternalTempDir() {
		return ensureDirectory(getExternalFilesDir2() + "/temp");
	}
	

	public static void openFile(File file) {
		// The extension is taken after the last dot, e.g. "/x/report.PDF" gives "PDF", lowercased
		// for the lookup.
		int lastExtensionDotIndex = file.getPath().lastIndexOf(".");
		String extension;
		// A trailing dot yields an empty extension.
		if (lastExtensionDotIndex > 0 && lastExtensionDotIndex < file.getPath().length()) {
			extension = file.getPath().substring(lastExtensionDotIndex + 1, file.getPath().length());
		} else {
			extension = "";
		}

		// Null for unknown extensions.
		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());

		Intent intent = new Intent(Intent.ACTION_VIEW);
		// setFlags replaces all flags, so it must come before the addFlags calls.
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType( getFileUri(file.getPath()), mime);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// NEW_TASK is required because the activity is started from the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			Application.getInstance().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast toast = Toast.makeText(Application.getInstance(), String.format(ResourceHelper.getString2(R.string.COMMON_CANNOT_OPEN_FILE), extension), Toast.LENGTH_LONG);
			toast.show();
		}
	}
	
	/**
	 * Closes the stream quietly - any IO exceptions are logged and ignored.
	 * @param in the input stream or null
	 */
	public static void closeQuietly( Closeable in ) {
		try {
			if (in != null) {
				in.close();
			}
		} catch (IOException e) {
			Logger.error( e, "close exception");
		}
	}
	
	/**
	 * Flushes and closes the stream, IO exceptions are logged and ignored
	 * @param out an output stream or null
	 */
	public static void flushAndClose( OutputStream out ) {
		try {
			if (out != null) {
				out.flush();
				out.close();
			}
		} catch (IOException e) {
			Logger.error( e, "flush and close exception");
		}
	}


	/**
	 * Saves the given content to a file in the external files directory and opens it. Nothing is done if the external storage
	 * is not mounted.
	 */
	public static void saveFile(byte[] content, String filename, String extension) {
		FileOutputStream out = null;
		// e.g. ("report", "pdf") gives "report.pdf".
		String strfilename = String.format("%s.%s", filename, extension);

		if ( Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ) {
			// create directory if not exists
			File fileWithinMyDir = new File(getExternalFilesRoot(), strfilename);
			boolean success = fileWithinMyDir.mkdirs();

			try {
				if (!fileWithinMyDir.exists()) {
					fileWithinMyDir.createNewFile();
				} else {
					fileWithinMyDir.delete();
					fileWithinMyDir.createNewFile();
				}

				out = new FileOutputStream(fileWithinMyDir);
				out.write(content);

				if (fileWithinMyDir.exists()) {
					// Marked for deletion only when the VM exits normally.
					fileWithinMyDir.deleteOnExit();
				}

				openFile(fileWithinMyDir);

			} catch (IOException e) {
				Logger.error(String.format("directory is created %s", success ? "successfully" : "failed"));
				Logger.error(e.getMessage());
			} finally {
				FileUtils.flushAndClose( out ); // ignore exceptions in cleanup code
			}
		}
	}

	/**
	 * Class used to provide image cache mechanism for the inventory list.
	 * 
	 * 
	 */
	public static class ImageEntry {
		public String fileName; // name of the file on disk
		public Bitmap bitmap = null;

		public void deleteImage() {
			File file = new File(getImagePath());
			if (file.exists()) {
				file.delete();
			}
			bitmap = null;
		}

		public String getImagePath() {
			// Cached under the per-user inventory folder as <fileName>.jpg.
			return getInventoryCacheDir() + "/" + fileName + ".jpg";
		}

		public void loadImage() {
			bitmap = null;
			File file = new File(getImagePath());
			if (file.exists()) {
				// decodeFile returns null for undecodable data, leaving bitmap null.
				bitmap = BitmapFactory.decodeFile(getImagePath());
			}
		}

		public void saveImage(File oldFile) throws FileNotFoundException {
			// check image size
			BitmapFactory.Options bmOptions = new BitmapFactory.Options();
			// Reads only the dimensions into outWidth/outHeight, without allocating pixels.
			bmOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(oldFile.getAbsolutePath(), bmOptions);

			WindowManager wm = (WindowManager) Application.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			Point point = new Point();
			wm.getDefaultDisplay().getSize(point);
			// The larger screen side, e.g. 1080x1920 gives 1920.
			int screenMax = Math.max(point.x, point.y);

			int imageMax = Math.min(bmOptions.outWidth, bmOptions.outHeight);
			// Integer division gives the sample size, e.g. 3000/1920 = 1, so no subsampling. The
			// decoder rounds other values down to a power of 2.
			bmOptions.inSampleSize = imageMax / screenMax;
			bmOptions.inJustDecodeBounds = false;

			// After a full decode, outWidth/outHeight describe the decoded bitmap.
			bitmap = BitmapFactory.decodeFile(oldFile.getAbsolutePath(), bmOptions);

			// scale down so that the smaller image side matches the larger screen side
			if (imageMax > screenMax) {
				// e.g. a 4000x3000 image on 1080x1920 is scaled to 2560x1920.
				int scaledWidth = bmOptions.outWidth > bmOptions.outHeight ? Math.round((float) bmOptions.outWidth * screenMax / Math.min(bmOptions.outWidth, bmOptions.outHeight)) : screenMax;
				int scaledHeight = bmOptions.outWidth > bmOptions.outHeight ? screenMax : Math.round((float) bmOptions.outHeight * screenMax / Math.min(bmOptions.outWidth, bmOptions.outHeight));
				bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
			}

			File newFile = new File(getImagePath());
			if (newFile.exists()) {
				// Removes the old cached copy first.
				newFile.delete();
			}

			if (bitmap != null) {
				FileOutputStream fos = new FileOutputStream(newFile);
				try {
					// JPEG quality 80 on a 0-100 scale.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				} finally {
					FileUtils.flushAndClose( fos ); // ignore exceptions in cleanup code
				}
			}
		}

	}

}
