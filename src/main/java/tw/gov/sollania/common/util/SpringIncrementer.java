/*
 * Builds Spring sequence incrementers from a class name and a DataSource, which instance setters
 * store in static fields, so static callers can get the next sequence value by name. Both setters
 * must run before any static call; otherwise getIncrementer hits a null class or hands out an
 * incrementer with no DataSource. Each nextXxxValue call creates a fresh incrementer through
 * getIncrementer and then logs the value it returns.
 */
package tw.gov.sollania.common.util;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jdbc.support.incrementer.AbstractDataFieldMaxValueIncrementer;
import org.springframework.jdbc.support.incrementer.DataFieldMaxValueIncrementer;

/**
 * 透過 Spring 設定的 incrementer 類別與 DataSource 取得序號<br>
 */
public class SpringIncrementer {

    private static Log log = LogFactory.getLog(SpringIncrementer.class);

    /**
     * Static and shared by every instance, so the last setter call made on any instance decides
     * the values for all callers.
     */
    private static Class _incrementerClass;
    private static DataSource _dataSource;

    public void setIncrementerClassName(String className) {
        try {
            _incrementerClass = Class.forName(className);
        }
        catch(ClassNotFoundException err) {
            // An unknown class name is rethrown unchecked, so the setter call fails at once rather
            // than at the first sequence request.
            throw new RuntimeException(err);  //fatal error
        }
    }

    public void setDataSource(DataSource ds) {
        _dataSource = ds;
    }

    /**
     * 依序列名稱建立 incrementer<br>
     * <br>
     * @param sequenceName
     * @return an instance of DataFieldMaxValueIncrementer
     */
    public static DataFieldMaxValueIncrementer getIncrementer(String sequenceName) {
        try {
            // The class needs an accessible no-argument constructor. If it is not an
            // AbstractDataFieldMaxValueIncrementer subclass, the cast throws ClassCastException,
            // which is not caught here.
            AbstractDataFieldMaxValueIncrementer rtn = (AbstractDataFieldMaxValueIncrementer) _incrementerClass.newInstance();
            rtn.setDataSource(_dataSource);
            rtn.setIncrementerName(sequenceName);
            return rtn;
        }
        catch(InstantiationException err) {
            throw new RuntimeException(err);
        }
        catch(IllegalAccessException err) {
            throw new RuntimeException(err);
        }
    }

    /**
     * 取得序列的下一個值 (int)
     * @param sequenceName
     * @return
     */
    public static int nextIntValue(String sequenceName) {
        int rtn = getIncrementer(sequenceName).nextIntValue();
        log.debug("new sequence value of " + sequenceName + " = " + rtn);
        return rtn;
    }

    /**
     * 取得序列的下一個值 (long)
     * @param sequenceName
     * @return
     */
    public static long nextLongValue(String sequenceName) {
        long rtn = getIncrementer(sequenceName).nextLongValue();
        log.debug("new sequence value of " + sequenceName + " = " + rtn);
        return rtn;
    }

    /**
     * 取得序列的下一個值 (String)
     * @param sequenceName
     * @return
     */
    public static String nextStringValue(String sequenceName) {
        String rtn = getIncrementer(sequenceName).nextStringValue();
        log.debug("new sequence value of " + sequenceName + " = " + rtn);
        return rtn;
    }

}
