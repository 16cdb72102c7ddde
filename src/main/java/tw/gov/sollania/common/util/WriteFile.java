package tw.gov.sollania.common.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WriteFile {
	private static Log log = LogFactory.getLog(WriteFile.class);
	FileWriter fr;

	/**
	 * append selects append mode. If opening fails, the IOException reaches the caller.
	 */
	public WriteFile(String fileName, boolean append) throws IOException {
		File f = new File(fileName);
		try {
			this.fr = new FileWriter(f, append);
		} catch (IOException e) {
			e.printStackTrace();
			log.debug("can not new FileWriter due to:" + e.getMessage());
			throw e;
		}
	}

	public void write(String msg) throws IOException {
		try {
			// The flush comes before the write, so msg stays buffered until a later write or
			// close.
			this.fr.flush();
			this.fr.write(msg);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

	public void close() {
		try {
			// The file is closed even when the flush fails.
			try {
				this.fr.flush();
			} finally {
				this.fr.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			log.debug("fail to close due to:" + e.getMessage());
		}
	}
}
