/*
 * Serves dashboard web requests from bundled assets. getLocalResource maps a URL path onto an
 * asset file through WebAssetManager's path mapping, and getMIME picks a content type from the
 * file extension.
 */
package b1.mobile.util;


import app.mobile.util.Logger;
import android.content.res.AssetManager;

import b1.mobile.android.Application;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class DashboardResourceProvider
{
    public static final String TOKEN = "/";

    public InputStream getLocalResource(URL url) {
        String resource = url.getPath();
        // A path starting with "/" gives an empty first segment, so matching starts at index 1. A
        // path of only "/" gives no segments and returns null.
        String[] split = resource.split(TOKEN);
        if (split.length > 0) {
            int i = split.length - 1;

            StringBuilder assetResource = new StringBuilder();
            // Tries the longest leading run of segments first and shortens it until a mapped
            // prefix is found. The mapped asset directory then replaces that prefix.
            for (; i > 0; i--) {
                String subDir = StringUtil.join(split, 1, i, TOKEN);
                if (WebAssetManager.getPathMapping().containsKey(subDir)) {
                    assetResource.append((String) WebAssetManager.getPathMapping().get(subDir));
                    break;
                }
            }

            // The remaining segments are appended, each after a "/". Without any match, i ends at
            // 0 and the whole path, including its leading "/", is used as the asset name.
            for (int index = i + 1; index < split.length; index++) {
                assetResource.append(TOKEN+split[index]);
            }

            if (assetResource.length() != 0) {
                AssetManager assets = Application.getInstance().getAssets();
                try {
                    // The caller owns the returned stream and must close it. A missing asset is
                    // logged and gives null.
                    return assets.open(assetResource.toString());
                } catch (IOException e) {
                    Logger.error(e.getMessage());
                }
            }
        }
        return null;
    }

    public static String getMIME(URL url) {
        String ext = url.getFile().toLowerCase();
        // getFile includes the query, so it is cut off before the extension test. For example,
        // "/a/style.CSS?v=2" becomes "/a/style.css" and gets "text/css". Anything unrecognised,
        // such as images, is served as "text/html".
        if (ext.contains("?")) {
            ext = ext.substring(0, ext.indexOf("?"));
        }
        String mime = "text/html";
        if (ext.endsWith(".css")) {
            mime = "text/css";
        } else if (ext.endsWith(".js")) {
            mime = "text/javascript";
        } else if (ext.endsWith(".xml") || ext.endsWith(".xsl")) {
            mime = "text/xml";
        }
        return mime;
    }
}
