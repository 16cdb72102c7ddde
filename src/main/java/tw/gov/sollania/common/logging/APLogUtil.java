/*
 * Writes change-audit rows into the APLOG table and builds the comma-joined strings such a row
 * holds. The two getLogString overloads turn lists of LabelValueBean (label = field name, value =
 * field value) into befimg, aftimg and logfiled strings. log then inserts an APLog whose before
 * and after images carry those strings. The data source is static state set through any instance's
 * setDataSource, and log builds one shared JdbcTemplate from it on first use.
 */
package tw.gov.sollania.common.logging;

import java.util.ArrayList;
import java.util.HashMap;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.LabelValueBean;
import org.springframework.jdbc.core.JdbcTemplate;

import tw.gov.sollania.common.model.bo.APLog;

/**
 * <pre>
 * APLog增刪改資料紀錄工具類別。<br>
 * </pre>
 * 
 */
public class APLogUtil {

	private static Log log = LogFactory.getLog(APLogUtil.class);

	/**
	 * Static, so a value set through any instance is seen by every static log call.
	 */
	private static DataSource _dataSource;
	/**
	 * Built lazily by log and then reused; once built it keeps its data source even if
	 * setDataSource is called again.
	 */
	private static JdbcTemplate jdbcTemplate;

	/**
	 * 設定DataSource屬性。
	 * 
	 * @param dataSource
	 */
	public void setDataSource(DataSource dataSource) {
		_dataSource = dataSource;
	}

	/**
	 * 寫增刪改資料紀錄資料
	 * 
	 * @param aplog APLog
	 * @return 0 : 成功,1 : 失敗,2 : 更新時，前為空
	 */
	public static int log(APLog aplog) {
		// Starts as failure, so when both images are empty and the change code is not U, nothing
		// is written and 1 is returned.
		int result = 1;
		try {

			if (jdbcTemplate == null) {
				log.debug("JdbcTemplate===>" + jdbcTemplate);
				jdbcTemplate = new JdbcTemplate(_dataSource);
			}

			// A missing data source ends in the catch block, giving 1.
			if (jdbcTemplate.getDataSource() == null)
				throw new Exception("APLogUtil未初始DataSource！");

			// A U record with both images empty means no compared field changed, and it is
			// reported as 2 rather than as an error.
			if ((aplog.getBefimg().length() == 0 && aplog.getAftimg().length() == 0)
					& aplog.getChgcod().equals("U")) {
				// 因為更新時，舊值有可能為空值
				result = 2;
			} else if (aplog.getAftimg().length() == 0 && aplog.getBefimg().length() == 0) {
				// 異動前後皆為空，不寫入
			} else {
				StringBuffer sql = new StringBuffer("INSERT INTO APLOG (TABLENAME,PKFIELD,CHGTIME,");
				sql.append("PGMNAM,PGMCOD,DEPTID,MODIFYMAN,TERMID,");
				sql.append("CHGCOD,FIELD,BEFIMG,AFTIMG,IDNO,MEMO) ");
				// CHGTIME comes from the database clock, not from a bound value, so the 13
				// placeholders match the 13 values below in column order.
				sql.append("VALUES ( ?,?,to_date(to_char(sysdate,'yyyy-mm-dd hh24:mi:sssss'),'yyyy-mm-dd hh24:mi:sssss'),?,?,");
				sql.append("?,?,?,?,");
				sql.append("?,?,?,?,?) ");

				jdbcTemplate.update(sql.toString(),
						new Object[] { aplog.getTablename(), aplog.getPkfield(),
								aplog.getPgmname(), aplog.getPgmcode(), aplog.getDeptid(),
								aplog.getModifyman(), aplog.getTermid(),

								aplog.getChgcod(), aplog.getField(), aplog.getBefimg(),
								aplog.getAftimg(), aplog.getIdno(), aplog.getMemo() });

				result = 0;
			}

		} catch (Exception e) {
			// Any failure, including a null image or a database error, is logged and returned as
			// 1.
			log.error(e, e);
			result = 1;
		}
		return result;
	}

	/**
	 * 取得log所需的字串(for I or D)
	 * 
	 * @param columns
	 * @param changeType
	 * @return befimg, aftimg, logfiled
	 */
	public static HashMap getLogString(ArrayList columns, String changeType) {
		StringBuffer befimg = new StringBuffer();
		StringBuffer aftimg = new StringBuffer();
		StringBuffer logfiled = new StringBuffer();
		String value = null;
		HashMap strMap = new HashMap();

		// 每一欄位儲存於一個Struts的LabelValueBean，
		// Value中紀錄此次異動該欄位的新值(刪除記錄時，是原有的值)
		// Label中紀錄該欄位的敍述名稱
		for (int i = 0; i < columns.size(); i++) {
			LabelValueBean currLabel = (LabelValueBean) columns.get(i);
			value = currLabel.getValue();
			// Null and the literal text "null" both become an empty entry, so the column keeps its
			// position.
			if (value == null || value.equals("null")) {
				value = "";
			}

			// There is no catch here, so a null changeType or an element that is not a
			// LabelValueBean throws to the caller.
			if (changeType.equalsIgnoreCase("I")) {
				// 若Log的動作為Insert，則befimg為空，aftimg存入新增欲存入的值
				befimg.append(",");
				aftimg.append(value);
				aftimg.append(",");
				logfiled.append(currLabel.getLabel());
				logfiled.append(",");

			} else if (changeType.equalsIgnoreCase("D")) {
				// 若Log的動作為Delete，則將原值存入befimg，aftimg為空
				befimg.append(value);
				befimg.append(",");
				aftimg.append(",");
				logfiled.append(currLabel.getLabel());
				logfiled.append(",");
			}
		}

		// Removes one trailing comma from each buffer; an empty list leaves all three as empty
		// strings.
		if (befimg.length() >= 1 && aftimg.length() >= 1) {
			// 去除最後的逗號
			befimg.deleteCharAt(befimg.length() - 1);
			aftimg.deleteCharAt(aftimg.length() - 1);
			logfiled.deleteCharAt(logfiled.length() - 1);
		}

		strMap.put("befimg", befimg.toString());
		strMap.put("aftimg", aftimg.toString());
		strMap.put("logfiled", logfiled.toString());
		return strMap;

	}

	/**
	 * 取得log所需的字串(for U)
	 * 
	 * @param bcolumns
	 * @param acolumns
	 * @param changeType
	 * @return befimg, aftimg, logfiled
	 */
	public static HashMap getLogString(ArrayList bcolumns, ArrayList acolumns,
			String changeType) {
		// Pairs the before and after lists by index, so acolumns needs at least as many entries as
		// bcolumns, in the same field order; labels come from bcolumns only.
		StringBuffer befimg = new StringBuffer();
		StringBuffer aftimg = new StringBuffer();
		StringBuffer logfiled = new StringBuffer();
		LabelValueBean bLabel = null;
		LabelValueBean aLabel = null;
		String bvalue = "", avalue = "";
		HashMap strMap = new HashMap();

		try {

			// 每一欄位儲存於一個Struts的LabelValueBean，
			// Value中紀錄此次異動該欄位的值(修改記錄時，是原有的值及新值)
			// Label中紀錄該欄位的敍述名稱
			for (int i = 0; i < bcolumns.size(); i++) {
				// 1.先取得異動前資訊
				// Value中紀錄此次異動該欄位的原有的值
				// Label中紀錄該欄位的敍述名稱

				bLabel = (LabelValueBean) bcolumns.get(i);
				bvalue = bLabel.getValue();
				// Empty text is treated the same as null, so a change from null to empty is not
				// seen as a change.
				if (bvalue == null || bvalue.equals("null") || bvalue.equals("")) {
					bvalue = "";
				}

				// 2.再取得異動後資訊
				// Value中紀錄此次異動該欄位的新值
				// Label中紀錄該欄位的敍述名稱
				aLabel = (LabelValueBean) acolumns.get(i);
				avalue = aLabel.getValue();
				if (avalue == null || avalue.equals("null") || avalue.equals("")) {
					avalue = "";
				}

				// 3.確定異動後跟異動前資訊已取得，分別存入befimg, afterimg
				// 若Log的動作為Insert，則befimg為空，aftimg存入新增欲存入的值

				if (changeType.equalsIgnoreCase("I")) {
					befimg.append(",");
					aftimg.append(avalue);
					aftimg.append(",");
					logfiled.append(bLabel.getLabel());
					logfiled.append(",");

				} else if (changeType.equalsIgnoreCase("D")) {
					// 若Log的動作為Delete，則將原值存入befimg，aftimg為空
					befimg.append(bvalue);
					befimg.append(",");
					aftimg.append(",");
					logfiled.append(bLabel.getLabel());
					logfiled.append(",");
				} else if (changeType.equalsIgnoreCase("U")) {
					// 若Log的動作為Update，分別將異動前後的值存入befimg, afterimg
					// 只紀錄有變動的欄位
					if (!bvalue.equals(avalue)) {
						befimg.append(bvalue);
						befimg.append(",");
						aftimg.append(avalue);
						aftimg.append(",");
						logfiled.append(bLabel.getLabel());
						logfiled.append(",");
					}
				}
			}

			// Every entry ends with a comma, so cutting at the last comma removes only the
			// trailing one, even when a value contains commas.
			if (befimg.length() >= 1 && aftimg.length() >= 1) {
				// 去除最後的逗號

				if (befimg.toString().lastIndexOf(',') != -1) {
					strMap.put("befimg",
							befimg.toString().substring(0, befimg.toString().lastIndexOf(',')));
				} else {
					strMap.put("befimg", befimg.toString());
				}
				if (aftimg.toString().lastIndexOf(',') != -1) {
					strMap.put("aftimg",
							aftimg.toString().substring(0, aftimg.toString().lastIndexOf(',')));
				} else {
					strMap.put("aftimg", aftimg.toString());
				}

				if (logfiled.toString().lastIndexOf(',') != -1) {
					strMap.put("logfiled",
							logfiled.toString().substring(0, logfiled.toString().lastIndexOf(',')));
				} else {
					strMap.put("logfiled", logfiled.toString());
				}

			} else {
				strMap.put("befimg", befimg.toString());// 因為更新時，可能會沒有存入值，befimg，aftimg均為空值
				strMap.put("aftimg", aftimg.toString());
				strMap.put("logfiled", logfiled.toString());
			}

		} catch (Exception e) {
			// The map is filled only after the loop, so when an exception is thrown here, such as
			// from a short acolumns or a null changeType, the caller gets a map with no keys.
			log.error(e.toString());
		}
		return strMap;

	}

}
