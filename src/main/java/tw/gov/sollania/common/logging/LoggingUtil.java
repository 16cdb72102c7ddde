/*
 * Inserts one access-log row into MMACCESSLG per call, binding the eighteen string arguments in
 * order to eighteen columns. Each call borrows a connection from the static data source set
 * through any instance's setDataSource and closes it before returning. It returns 0 on success and
 * 1 on any failure.
 */
package tw.gov.sollania.common.logging;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <pre>
 *     LOG工具類別，記錄每一支程式的存取log訊息。
 * </pre>
 * 
 */
public class LoggingUtil {

	private static Log log = LogFactory.getLog(LoggingUtil.class);

	private static DataSource _dataSource;

	/**
	 * 設定DataSource屬性。
	 * 
	 * @param dataSource
	 */
	public void setDataSource(DataSource dataSource) {

		_dataSource = dataSource;

	}

	/**
	 * 將存取log訊息寫入TABLE(MMACCESSLG)。
	 * 
	 * @return 0 : 成功 1 : 失敗
	 */
	public static int log(String acstime, String apname, String psno, String depid, String trnsid,
			String termid, String stype, String uno, String ym, String idno, String proposer,
			String proc, String apno, String evidno, String evbrth, String scrno, String qmk,
			String acctype) {

		Connection connection = null;
		PreparedStatement statement = null;

		try {

			// Checked first so that an unset data source gives a clear logged message and returns
			// 1.
			if (_dataSource == null) {
				throw new Exception("data source for the LoggingUtil not assigned.");
			}

			connection = _dataSource.getConnection();

			// Parameter positions 1 to 18 below follow this column list, so a new column needs
			// both a placeholder and a setString call at the same position.
			statement = connection.prepareStatement(
					"insert into MMACCESSLG (acstime, apname, psno, depid , trnsid ,   termid , stype , uno , ym , idno , proposer , proc , apno , evidno , evbrth ,  scrno  , qmk , acctype ) values ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ,? , ?, ?)");

			statement.setString(1, acstime);
			statement.setString(2, apname);
			statement.setString(3, psno);
			statement.setString(4, depid);
			statement.setString(5, trnsid);
			statement.setString(6, termid);
			statement.setString(7, stype);
			statement.setString(8, uno);
			statement.setString(9, ym);
			statement.setString(10, idno);
			statement.setString(11, proposer);
			statement.setString(12, proc);
			statement.setString(13, apno);
			statement.setString(14, evidno);
			statement.setString(15, evbrth);
			statement.setString(16, scrno);
			statement.setString(17, qmk);
			statement.setString(18, acctype);

			statement.executeUpdate();

			// Closed and nulled on success so that the finally block does not close them a second
			// time.
			statement.close();
			statement = null;

			connection.close();
			connection = null;

		} catch (Exception e) {
			// Returns 1, but the finally block runs first and closes whatever was opened.
			log.error(e.toString());
			return 1;
		} finally {
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException e1) {}
				statement = null;
			}
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e1) {}
				connection = null;
			}
		}
		return 0;

	}

}
