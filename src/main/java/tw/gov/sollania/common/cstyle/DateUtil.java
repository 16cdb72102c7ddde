package tw.gov.sollania.common.cstyle;

/**
 * <pre>
 * 日期工具類別。<br>
 * </pre>
 *
 */
public class DateUtil extends tw.gov.sollania.common.util.DateUtil {


}
