/*
 * Quartz job that clears the temporary directory whose path it reads from UserSessionUtil, so that
 * path must be set, as InitServlet does, before the job first runs. When the directory does not
 * exist, nothing is done; otherwise it is handed to FileHelper.deleteUnder.
 */
package tw.gov.sollania.common.schedule;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

import tw.gov.sollania.common.util.FileHelper;
import tw.gov.sollania.common.util.UserSessionUtil;

/**
 * 排程工作:
 * 清除 Tmp 目錄檔案
 */
public class CleanTmpDirJob implements Job {

	static private Log log = LogFactory.getLog(CleanTmpDirJob.class);
	
	/* (non-Javadoc)
	 * @see org.quartz.Job#execute(org.quartz.JobExecutionContext)
	 */
	public void execute(JobExecutionContext context)
			throws JobExecutionException {

		String tmpPath = UserSessionUtil.getTmpRealPath();
		File path = new File(tmpPath);
		if(path.exists()){
			log.debug("prepare to clean dir "+ tmpPath);
			
			try {
				FileHelper.deleteUnder(path);
			} catch (Exception e) {
				// Any failure is logged only at debug level and swallowed, so the job never throws
				// JobExecutionException and the finish message below is still logged.
				log.debug(e.getMessage());
			}
			log.info("clean dir tmpPath finished");
		}

	}

}
