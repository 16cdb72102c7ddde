/*
 * Servlet whose init resolves the web application's /tmp, /rpt and document root to file-system
 * paths and stores each one in UserSessionUtil for other code to read.
 */
package tw.gov.sollania.common.servlet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import tw.gov.sollania.common.util.UserSessionUtil;

/**
 * 此Servlet 提供目錄資訊給予 UserSessionUtil 
 */
public class InitServlet extends HttpServlet {

	private static final long serialVersionUID = 2650583926811680022L;
	static private Log log = LogFactory.getLog(InitServlet.class);
	/*
	 * @see javax.servlet.GenericServlet#init(javax.servlet.ServletConfig)
	 */
	public void init(ServletConfig config) throws ServletException {
		// This must run first, because getServletContext below reads the config that super.init
		// stores.
		super.init(config);	

		// tmp 目錄
		String tmpPath = getServletContext().getRealPath("/tmp");
		// getRealPath returns null when the container cannot map the path to a file, for example
		// when it serves an unexpanded archive, and that null is stored as is.
		log.info("get tmp dir real path: " + tmpPath);
		UserSessionUtil.setTmpDirPath(tmpPath);
		
		// 報表目錄
		String rptPath = getServletContext().getRealPath("/rpt");
		log.info("get rpt dir real path: " + rptPath);
		UserSessionUtil.setRptDirPath(rptPath);
		
		// 根目錄
		String rootPath = getServletContext().getRealPath("");
		log.info("get document root real path: " + rootPath);
		UserSessionUtil.setRootDirPath(rootPath);
	}

}
