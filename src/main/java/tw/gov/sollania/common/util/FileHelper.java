/*
 * Deletes whole file trees and moves single files into a directory, reporting the outcome as a
 * boolean and logging errors instead of throwing them. deleteUnder empties a directory by passing
 * each entry to delete. delete removes a directory's children before the directory itself, because
 * File.delete only removes empty directories. moveFile checks its arguments, copies the bytes into
 * a same-named file in the target directory, closes both streams, and only then deletes the
 * source.
 */
package tw.gov.sollania.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 處理檔案相關工作的 utilities <br>
 */
public class FileHelper {

    private static Log log = LogFactory.getLog(FileHelper.class);

    /**
     * 將指定目錄的整個子目錄階層全部刪除
     * @param origDir
     * @return
     */
    public static boolean deleteUnder(File origDir) {
        boolean rc = true;
        if(!origDir.isDirectory()) {
            return false;
        }

        File[] subFiles = origDir.listFiles();
        for(File f: subFiles) {
            // Once a failure clears rc it stays false, but the loop still tries to delete every
            // remaining entry.
            if(!delete(f) && rc) {
                rc = false;
            }
        }

        log.debug("files under dir: " + origDir.getPath() + " have been deleted");
        return rc;
    }

    /**
     * 將指定目錄的整個子目錄階層全部刪除
     * @param origDirName
     * @return
     * @throws IOException
     */
    public static boolean deleteUnder(String origDirName) throws IOException {
        return deleteUnder(new File(origDirName));
    }

    /**
     * 將檔案或目錄刪除
     * @param origFile
     * @return
     */
    public static boolean delete(File origFile) {
        boolean rc = true;
        // An unreadable directory skips the child loop and goes straight to deleting itself, which
        // fails unless it is already empty.
        if( origFile.isDirectory() && origFile.canRead() ) {
            File subFiles[] = origFile.listFiles();
            for (int i=0, len=subFiles.length; i<len; i++) {
                try {
                    if(subFiles[i].isDirectory()) {
                        // Nested directories recurse, so each level is emptied before its own
                        // delete.
                        delete(subFiles[i]);
                    } else if(!subFiles[i].delete() && rc){
                        rc = false;
                    }
                }
                catch(Exception e) {
                    rc = false;
                    log.error(e.toString());
                }
            }
        }

        try {
            // The file or directory itself is removed last, after its children are gone.
            if(!origFile.delete() && rc) {
                rc = false;
            }
        }
        catch(Exception e) {
            rc = false;
            log.error(e.toString());
        }

        return rc;
    }

    /**
     * 將檔案或目錄刪除
     * @param origFileName
     * @return
     */
    public static boolean delete(String origFileName) {
        return delete(new File(origFileName));
    }

    /**
     * 將檔案搬移到指定目錄 (檔名不變)<br>
     * @param origFileName
     * @param targetDirName
     * @return
     */
    public static boolean moveFile(String origFileName, String targetDirName) {
        return moveFile(new File(origFileName), new File(targetDirName));
    }

    /**
     * 將檔案搬移到指定目錄 (檔名不變)<br>
     * @param orig
     * @param targetDir
     * @return
     */
    public static boolean moveFile(File orig, File targetDir) {
        if(! orig.isFile()) {
            log.error(orig.getPath() + " does not exist or is not a regular file.");
            return false;
        }

        if(! targetDir.isDirectory()) {
            log.error(targetDir.getPath() + " does not exist or is not a directory.");
            return false;
        }

        // The moved file keeps its original name, for example a/x.txt into b becomes b/x.txt.
        File target = new File(targetDir, orig.getName());

        InputStream  in = null;
        OutputStream out = null;
        int readNum = 0;
        byte bt[] = new byte[64];

        try {
            // 已在指定目錄時不需搬移 (否則開啟輸出檔會清空原檔)
            if(target.getCanonicalFile().equals(orig.getCanonicalFile())) {
                return true;
            }
            in  = new FileInputStream(orig);
            out = new FileOutputStream(target);

            while( (readNum = in.read(bt)) != -1) {
                out.write(bt, 0, readNum);
            }

            // Streams are closed and nulled before deleting the source, so the finally block does
            // not close them a second time.
            in.close();
            in = null;
            out.close();
            out = null;
            // If the source cannot be deleted, the copy stays in the target directory and the
            // source also remains, yet the call returns false.
            if(! orig.delete()) {
                log.error(orig.getPath() + " can not be deleted after copying.");
                return false;
            }
        }
        catch(Exception e) {
            // Any failure while opening, copying or closing returns false; a partly written target
            // file is left where it is.
            log.error(e.toString());
            return false;
        }
        finally {
            if(in != null) {
                try {
                    in.close();
                }
                catch(IOException ioe) {
                    //skip
                }
            }

            if(out != null) {
                try {
                    out.close();
                }
                catch(IOException ioe) {
                    //skip
                }
            }
        }
        return true;
    }
}
