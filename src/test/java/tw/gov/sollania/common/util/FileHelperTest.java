/*
 * Exercises FileHelper's delete and move helpers in a fresh temporary folder per test, using
 * WriteFile to create the files. The tests cover emptying a folder recursively, the false results
 * for missing paths, and moving a file into a folder with its content intact. They also cover
 * WriteFile's append mode and the IOException it throws when the parent folder does not exist.
 */
package tw.gov.sollania.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileHelperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void deletesUnderAFolderAndKeepsTheFolder() throws Exception {
        File dir = tmp.newFolder("work");
        new File(dir, "sub/deeper").mkdirs();
        // Closing at once leaves an empty file, which is enough for the deletion check.
        new WriteFile(new File(dir, "sub/deeper/a.txt").getPath(), false).close();
        new WriteFile(new File(dir, "b.txt").getPath(), false).close();

        // Everything under the folder goes, nested folders included, but the folder itself stays.
        assertTrue(FileHelper.deleteUnder(dir.getPath()));
        assertTrue(dir.isDirectory());
        assertEquals(0, dir.list().length);
        assertFalse(FileHelper.deleteUnder(new File(dir, "missing")));
        assertFalse(FileHelper.delete(new File(dir, "missing").getPath()));
    }

    @Test
    public void movesAFileIntoAFolder() throws Exception {
        File orig = tmp.newFile("report.txt");
        WriteFile writer = new WriteFile(orig.getPath(), false);
        writer.write("line 1\n");
        writer.close();
        writer = new WriteFile(orig.getPath(), true);
        writer.write("line 2\n");
        writer.close();
        File target = tmp.newFolder("target");

        // A target folder that does not exist makes the move fail.
        assertFalse(FileHelper.moveFile(orig, new File(target, "missing")));
        assertTrue(FileHelper.moveFile(orig.getPath(), target.getPath()));
        assertFalse(orig.exists());
        assertEquals("line 1\nline 2\n", new String(Files.readAllBytes(new File(target, "report.txt").toPath()), "UTF-8"));
        // The source is gone after the first move, so moving it again fails.
        assertFalse(FileHelper.moveFile(orig, target));

        // moving a file into the folder that holds it leaves it as it was
        assertTrue(FileHelper.moveFile(new File(target, "report.txt"), target));
        assertEquals("line 1\nline 2\n", new String(Files.readAllBytes(new File(target, "report.txt").toPath()), "UTF-8"));

        try {
            new WriteFile(new File(target, "missing/report.txt").getPath(), false);
            fail();
        } catch (IOException e) {
            // the caller learns that the file could not be opened
        }
    }
}
