/*
 * Boots the app with the temp-cleaning cron set to fire every second, puts a file in a subfolder
 * of tmp, waits up to 5 seconds (50 × 100 ms) for the scheduled job to empty tmp, then checks that
 * tmp itself still exists and is empty.
 */
package tw.gov.sollania.common.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tw.gov.sollania.common.WebApp;
import tw.gov.sollania.common.util.WriteFile;

public class CleanTmpDirJobTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void quartzEmptiesTheTmpFolder() throws Exception {
        // Set before the WebApp boots, so this cron is used in place of the daily "0 0 3 * * ?"
        // that WebAppStartTest expects.
        System.setProperty("cleanTmp.cron", "* * * * * ?");
        new WebApp(tmp.getRoot());
        File tmpDir = new File(tmp.getRoot(), "tmp");
        new File(tmpDir, "sub").mkdir();
        new WriteFile(new File(tmpDir, "sub/upload.txt").getPath(), false).close();

        // The loop stops as soon as tmp is empty; if it never empties, the assert below fails.
        for (int i = 0; i < 50 && tmpDir.list().length > 0; i++) {
            Thread.sleep(100);
        }
        assertTrue(tmpDir.isDirectory());
        assertEquals(0, tmpDir.list().length);
    }
}
