/*
 * Represents one attachment record, keyed by AbsEntry and Line, and manages its file in a local
 * cache directory. get queues the record in the shared AttachmentSelection and starts the base
 * read only when it is neither queued nor cached. saveFile copies a given file to the cache path.
 * open copies the cached file into the public attachment directory, empties the cache, and opens
 * the copy.
 */
package b1.mobile.mbo.attachment;

import b1.mobile.android.fragment.attachment.AttachmentSelection;
import b1.mobile.annotation.DATABASE;
import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.attachment.AttachmentDAO;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.FileUtils;
import app.mobile.util.ServerSettings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

@DATABASE(keys = "AbsEntry", table = "OATC")
@SOAP(add = "AddAttachmentForObj", get = "GetAttachmentByCode")
public class Attachment extends BaseBusinessObject {

	@SOAP(get = "AbsEntry")
	@JSON(name = "AbsEntry")
	public String AbsEntry;

	@SOAP(get = "Line")
	@JSON(name = "Line")
	public String Line;

	@SOAP(name = "FileName")
	@JSON(name = "FileName")
	public String FileName;

	@SOAP(name = "FileExt")
	@JSON(name = "FileExt")
	public String FileExt;

	@JSON(name = "Date")
	public String Date;

	// Used for getting attachment.
	@SOAP(get = "CompanyDB")
	public String CompanyDB;

	// Used for AddAttachmentForObj.
	@SOAP(add = "ObjKeyName")
	public String objKeyName;

	// Used for AddAttachmentForObj.
	@SOAP(add = "ObjKeyValue")
	public String objKeyValue;

	// Used for AddAttachmentForObj.
	@SOAP(add = "ObjID")
	public String objID;

	public Attachment() {
		// Read once at construction, so an instance keeps the company database that was active
		// when it was created.
		CompanyDB = ServerSettings.getInstance().getCompanyDb();
	}

	/**
	 * Throws FileNotFoundException when no cached file exists, because getAttachment does; only
	 * the cache copy is removed, not the one in the public directory.
	 */
	public void delete() throws IOException {
		File attachment = getAttachment();
		if (attachment.exists()) {
			attachment.delete();
		}
	}

	@Override
	public void get(IDataAccessListener listener) {
		AttachmentSelection selection = AttachmentSelection.getInstance();
		// Skips the read while this attachment is already queued or its file is cached; otherwise
		// it is queued before the base read starts.
		if (!selection.contains(this) && !isAttachmentLoaded()) {
			selection.add(this);
			super.get(listener);
		}
	}

	public File getAttachment() throws FileNotFoundException {
		File file = new File(getAttachmentPath());
		if (!file.exists()) {
			throw new FileNotFoundException("No attachment exists.");
		}
		return file;
	}

	public String getAttachmentPath() {
		return resolveAttachmentPath(String.valueOf(FileUtils.getAttachmentCacheDir()));
	}

	private String resolveAttachmentPath(String directory) {
		// FileName "report" with FileExt "pdf" gives "<dir>/report.pdf"; the uncanonicalized path
		// is what gets returned.
		String path = directory + "/" + FileName + "." + FileExt;
		try {
			String basePath = new File(directory + "/").getCanonicalPath();
			String filePath = new File(path).getCanonicalPath();
			// The trailing separator makes "/cache2/x" fail for base "/cache"; a FileName like
			// "../x" resolves outside the directory and is rejected with IllegalArgumentException,
			// as is any canonicalization IOException.
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			if (!filePath.startsWith(prefix)) {
				throw new IllegalArgumentException("Invalid attachment file name.");
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("Invalid attachment file name.", e);
		}
		return path;
	}

	public String getKey() {
		return AbsEntry + "_" + Line;
	}

	public String getPublicAttachmentPath() throws IOException {
		// Copies before resolving, so each call also empties the public directory and the cache.
		saveToPublicAttachmentPath();
		return resolveAttachmentPath(String.valueOf(FileUtils.getAttachmentDir()));
	}

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return AttachmentDAO.class;
	}

	public boolean isAttachmentLoaded() {
		return new File(getAttachmentPath()).exists();
	}

	public boolean isImage() {
		// Case-insensitive, so "JPG" counts but "jpeg" does not.
		if (FileExt.equalsIgnoreCase("bmp") || FileExt.equalsIgnoreCase("png")
				|| FileExt.equalsIgnoreCase("jpg") || FileExt.equalsIgnoreCase("gif")) {
			return true;
		}
		return false;
	}

	public void open() throws IOException {
		File file = new File(getPublicAttachmentPath());
		if (file.exists()) {
			FileUtils.openFile(file);
		}
	}

	public void saveFile(File file) throws IOException {
		File attachmentFile = new File(getAttachmentPath());
		if (attachmentFile.exists()) {
			attachmentFile.delete();
		}
		FileUtils.copyFile(file, attachmentFile);
	}

	protected void saveToPublicAttachmentPath() throws IOException {
		// Order matters: clearing first leaves only this file in the public directory, and
		// clearing the cache last makes isAttachmentLoaded false so the next get fetches again. A
		// missing cached file throws after the public directory is already empty.
		FileUtils.clearDirectory(FileUtils.getAttachmentDir());
		FileUtils.copyFileToDirectory(getAttachment().getPath(), FileUtils.getAttachmentDir());
		FileUtils.clearDirectory(FileUtils.getAttachmentCacheDir());
	}
}
