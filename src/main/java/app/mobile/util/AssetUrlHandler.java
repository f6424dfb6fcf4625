package app.mobile.util;

import android.content.res.AssetManager;

import b1.mobile.android.Application;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Helper for loading assets.
 * 
 * 
 */
public class AssetUrlHandler {


	/**
	 * Get the mimetype for the given resource (never returns null). This method uses the file extension to determine the
	 * mimetype and defaults to text/html.
	 */
	public static String getMimeType(URL resource) {
		// Lowercased for case-insensitive matching, with the query string stripped, e.g.
		// "/a/Style.CSS?v=2" gives "/a/style.css" and text/css.
		String resourceName = resource.getFile().toLowerCase();
		if (resourceName.contains("?")) {
			resourceName = resourceName.substring(0, resourceName.indexOf("?"));
		}
		if (resourceName.endsWith(".css")) {
			return "text/css";
		} else if (resourceName.endsWith(".js")) {
			return "text/javascript";
		} else if (resourceName.endsWith(".xml") || resourceName.endsWith(".xsl")) {
			return "text/xml";
		} else {
			return "text/html";
		}
	}

	/**
	 * Open a resource asset from the given Url. Asset paths are resolved against a map in raw/webcontentpaths.xml. This is a XML
	 * list of mappings from url path to asset path, not including any file name.
	 * 
	 * @param resource is the url we want to load
	 * @return an opened stream to resource
	 */
	public InputStream openAssetStream(URL resource) {

		// A leading "/" yields an empty first element, e.g. "/web/app/a.png" gives ["", "web",
		// "app", "a.png"], so the search starts at 1.
		String[] elements = resource.getPath().split("/");

		// assert: elements[0] == ''
		if (elements.length > 0) {
			// find longest possible asset path match
			int searchBegin = 1;
			int searchEnd = elements.length - 1;
			int fileNameStartElement = 0;

			StringBuilder assetPath = new StringBuilder();

			// Tries the longest prefix first, covering elements 1..i. If "web/app" maps to "www",
			// the result is "www/a.png".
			for (int i = searchEnd; i >= searchBegin; --i) {
				String path = StringUtils.joinRange(elements, searchBegin, i, "/");
				if (WebContentPaths.getWebContentPaths().containsKey(path)) {
					assetPath.append(WebContentPaths.getWebContentPaths().get(path));
					fileNameStartElement = i;
					break;
				}
			}

			// append remainder to assetPath variable
			for (int i = fileNameStartElement + 1; i < elements.length; ++i) {
				assetPath.append("/" + elements[i]);
			}

			if (assetPath.length() != 0) {
				AssetManager mgr = Application.getInstance().getAssets();
				try {
					return mgr.open(assetPath.toString());
				} catch (IOException e) {
					Logger.error(e.getMessage());
				}
			}

		}

		// Null when the path has no elements or the asset cannot be opened.
		return null;
	}

}
