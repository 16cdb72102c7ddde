/*
 * Looks up error message text by error code in the errormsg table. The first get call loads the
 * whole table into a static map, and later calls read only that map. If the load fails, the map
 * stays null and the next call tries again. Unknown codes return a message that quotes the code.
 */
package tw.gov.sollania.common.message;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 錯誤訊息代碼取得類
 *
 *         Program Name : CommonMessageUtil                     <br>
 *         Description  : 錯誤訊息代碼取得類                         <br>
 */
public class CommonMessageUtil {

	private static Log log = LogFactory.getLog(CommonMessageUtil.class);
	private static DataSource dataSource;
	private static Map messages = null;

	public void setDataSource(DataSource dataSource) {
		CommonMessageUtil.dataSource = dataSource;
	}

	/**
	 * 取得對應的字串
	 * @param errorcode 錯誤代碼
	 * @return 錯誤訊息
	 */
	public static String get(String errorcode) {
		String value = null;

		try {
			if (messages == null) {
				messages = findAsMap();
			}

			value = (String)messages.get(errorcode);

		} catch(Exception e) {
			log.error(e.toString());
		}

		// A failed load and a code that is not in the table both end here, so get never returns
		// null.
		if (value == null) {
			value = new StringBuffer().append("errorcode '")
					.append(errorcode)
					.append("' 找不到對應錯誤訊息! ")
					.toString();
		}

		return value;
	}

	private static Map findAsMap() throws Exception {
		Connection cn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Map result = null;
		try {
			String sql = "select errorcode, errormemo from errormsg";
			result = new HashMap();
			cn = dataSource.getConnection();
			ps = cn.prepareStatement(sql);
			rs = ps.executeQuery();
			String key = null;
			String value = null;
			// When two rows share an errorcode, the row read later overwrites the earlier one.
			while (rs.next()) {
				key = rs.getString(1);
				value = rs.getString(2);
				result.put(key, value);
			}

			rs.close();
			rs = null;

			ps.close();
			ps = null;

			cn.close();
			cn = null;

		} catch (Exception e) {
			log.error(e.toString());
			// Rethrown after logging so that get leaves messages null.
			throw e;
		} finally {

			if (rs != null) {
				try { rs.close(); } catch (SQLException e) {}
			}

			if (ps != null) {
				try { ps.close(); } catch (SQLException e) {}
			}

			if (cn != null) {
				try { cn.close(); } catch (SQLException e) {}
			}

		}
		return result;
	}

}
