/*
 * Runs CacheCleaner.clearAppCache on a Robolectric app with one file placed in each of six
 * folders, then checks that every file is gone, the attachment folder remains as an empty
 * directory, and the activity manager recorded that user data was cleared. Extending ErpTestCase
 * resets the app's singletons and settings before the test.
 */
package app.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import b1.mobile.android.ErpTestCase;

public class CacheCleanerJobsTest extends ErpTestCase {

    /**
     * Writes "cached" into dir/name, replacing any earlier content; the folder must already exist,
     * or Files.writeString throws.
     */
    private static File write(String dir, String name) throws Exception {
        File file = new File(dir, name);
        Files.writeString(file.toPath(), "cached");
        return file;
    }

    @Test
    public void cleaningTheCacheRemovesOpenedAttachmentsTempFilesAndCachesButKeepsTheFolders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<File> cached = List.of(write(FileUtils.getAttachmentDir(), "agreement.txt"), write(FileUtils.getAttachmentCacheDir(), "storefront.png"),
                write(FileUtils.getExternalTempDir(), "report.pdf"), write(FileUtils.getTempDir(), "tmp1"),
                write(app.getFilesDir().getPath(), "notes"), write(app.getCacheDir().getPath(), "page"));

        new CacheCleaner().clearAppCache(app);

        for (File file : cached) {
            assertFalse(file.getPath(), file.exists());
        }
        assertTrue(new File(FileUtils.getAttachmentDir()).isDirectory());
        // An empty listing shows the folder itself was emptied, not only that the files written
        // above were removed.
        assertEquals(0, new File(FileUtils.getAttachmentDir()).list().length);
        // The shadow records the call to clearApplicationUserData, which a test cannot otherwise
        // observe.
        assertTrue(shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).isApplicationUserDataCleared());
    }
}
