/*
 * Converts between a seven-character date with a three-digit year and an eight-character date with
 * a four-digit year by shifting the year by 1911. It also copies the current row of a JDBC
 * ResultSet into a new bean through its String setters, and looks up a label by value in a list of
 * LabelValueBean. The bean binding uses the private column-name converter to match each column
 * label to a declared field.
 */
package tw.gov.sollania.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.apache.struts.util.LabelValueBean;

public class SystemUtility {

	static final Logger log = Logger.getLogger(SystemUtility.class);

	public static String toEngDate(String date) {
		String eng_date = "";
		// Only a seven-character string is converted; null, empty or any other length gives an
		// empty string. A year part of 112 becomes 2023, and the month and day characters are
		// appended unchanged.
		if (date != null && !date.equals("") && date.length() == 7) {
			int year = Integer.parseInt(date.substring(0, 3)) + 1911;
			eng_date += year + date.substring(3, 5) + date.substring(5, 7);
		}
		return eng_date;
	}

	public static String toChiDate(String date) {
		String chi_date = "";
		// Only eight characters are converted. Subtracting 1911 from 2010 gives 99, so the result
		// is six characters long and gets a leading zero to keep the seven-character form.
		if (date != null && !date.equals("") && date.length() == 8) {
			int year = Integer.parseInt(date.substring(0, 4)) - 1911;
			chi_date += year + date.substring(4, 6) + date.substring(6, 8);
			if (chi_date.length() == 6)
				chi_date = "0" + chi_date;
		}
		return chi_date;
	}

	/**
	 * Reads only the current row, so the caller must already have moved the cursor. A column is
	 * bound only when its converted label equals a field declared on the bean class itself; a
	 * column with no such field is skipped.
	 */
	public static synchronized Object bindToBean(ResultSet rs, Class bean) {
		Object object = null;
		String fieldName = null;
		String propertyName = null;
		String colValue = "";
		String setColName = "";
		String method = "";

		try {

			ResultSetMetaData rsMetaData = rs.getMetaData();
			// newInstance needs an accessible no-argument constructor, or the catch below turns
			// the failure into a RuntimeException.
			object = bean.newInstance();

			Field fields[] = bean.getDeclaredFields();

			for (int i = 1; i < rsMetaData.getColumnCount() + 1; i++) {
				setColName = rsMetaData.getColumnLabel(i);

				for (int j = 0; j < fields.length; j++) {
					propertyName = SystemUtility.toBeanName(setColName);
					fieldName = fields[j].getName();

					if (fieldName.equals(propertyName)) {
						method = "set"
								+ Character.toUpperCase(fieldName
										.charAt(0))
								+ fields[j].getName().substring(1);

						// A null numeric column becomes "0" and any other null column becomes an
						// empty string, so the setter never receives null.
						if (rsMetaData.getColumnClassName(i).equals(
								"java.math.BigDecimal")) {
							Object value = rs.getObject(rsMetaData
									.getColumnLabel(i));
							colValue = ((value == null) ? "0" : value
									.toString());
							log
									.debug(bean.getName() + "." + method
											+ "((rs.getObject(" + i
											+ ") == null) ? \"0\" : rs.getString("
											+ i + "));");
						} else {
							Object value = rs.getObject(rsMetaData
									.getColumnLabel(i));
							colValue = ((value == null) ? "" : value
									.toString());
							log
									.debug(bean.getName() + "." + method
											+ "((rs.getObject(" + i
											+ ") == null) ? \"\" : rs.getString("
											+ i + "));");
						}
						log.debug(method + "=" + colValue);
						// colValue is always a String, so the setter must take a String. Any other
						// parameter type ends the whole binding with an exception.
						Class paramType = colValue.getClass();
						Method setter = object.getClass().getMethod(method, paramType);
						setter.invoke(object, new Object[] { colValue });
					}
				}
			}
		} catch (Exception e) {
			// A failure reaches the caller, so no partly filled bean is taken as bound.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return object;
	}

	// Converts a column label such as USER_NAME into a bean property name such as userName.
	private static String toBeanName(String name) {
		StringBuffer buffer = new StringBuffer();
		String word = "";
		StringTokenizer tokenizer = new StringTokenizer(name, "_");
		while (tokenizer.hasMoreTokens()) {
			word = tokenizer.nextToken();
			word = word.toLowerCase();
			buffer.append(Character.toUpperCase(word.charAt(0))
					+ word.substring(1));
		}
		// Each token is lowercased and then capitalised, and only the very first character is
		// lowered again, so NAME_X_ID gives nameXId. Empty tokens from repeated underscores are
		// skipped by StringTokenizer.
		return Character.toLowerCase(buffer.toString().charAt(0))
				+ buffer.toString().substring(1);
	}

	/**
	 * Scans the whole list without stopping, so when several entries share the value, the label of
	 * the last one is returned. No match gives an empty string, and every element must be a
	 * LabelValueBean.
	 */
	public static String getMapping(ArrayList al, String value) {
		String name = "";
		for (int i = 0; i < al.size(); i++) {
			if (((LabelValueBean) al.get(i)).getValue().equals(value))
				name = ((LabelValueBean) al.get(i)).getLabel();
		}
		return name;
	}
}
