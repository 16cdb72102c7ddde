/*
 * Checks SystemUtility.bindToBean against an in-memory H2 database in Oracle mode, along with the
 * label lookup and the ROC/AD date helpers. Binding maps each snake_case column to the setter with
 * the matching camel-case name and passes the value as a String.
 */
package tw.gov.sollania.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.struts.util.LabelValueBean;
import org.junit.Test;

public class SystemUtilityTest {

    /**
     * Only setters: the test reads the fields directly to see exactly what each setter received.
     */
    public static class Person {
        private String userName;
        private String amount;
        private String memo;

        public void setUserName(String userName) { this.userName = userName; }
        public void setAmount(String amount) { this.amount = amount; }
        public void setMemo(String memo) { this.memo = memo; }
    }

    /**
     * Its only setter takes an int, so bindToBean finds no String setter to call.
     */
    public static class Counted {
        private int amount;

        public void setAmount(int amount) { this.amount = amount; }
    }

    @Test
    public void bindsAResultSetRowToABean() throws Exception {
        Connection cn = DriverManager.getConnection("jdbc:h2:mem:bind;MODE=Oracle");
        try {
            Statement st = cn.createStatement();
            st.execute("create table person (user_name varchar2(20), amount number(10,2), memo varchar2(20))");
            st.execute("insert into person values ('王小明', 12.50, null)");
            st.execute("insert into person values (null, null, 'x')");
            // "nulls first" puts the row with the null memo first, which fixes the row order for
            // the two bind calls.
            ResultSet rs = st.executeQuery("select user_name, amount, memo from person order by memo nulls first");

            rs.next();
            Person p = (Person) SystemUtility.bindToBean(rs, Person.class);
            assertEquals("王小明", p.userName);
            // The number keeps its scale as text, and a null varchar arrives as "".
            assertEquals("12.50", p.amount);
            assertEquals("", p.memo);

            rs.next();
            p = (Person) SystemUtility.bindToBean(rs, Person.class);
            assertEquals("", p.userName);
            // A null number arrives as "0" rather than "".
            assertEquals("0", p.amount);

            // a setter that takes no String stops the binding, and the caller is told
            try {
                SystemUtility.bindToBean(rs, Counted.class);
                fail();
            } catch (RuntimeException e) {
                assertTrue(e.getCause() instanceof NoSuchMethodException);
            }
        } finally {
            cn.close();
        }
    }

    @Test
    public void findsLabelsAndConvertsDates() {
        ArrayList codes = new ArrayList();
        codes.add(new LabelValueBean("初稿", "P"));
        codes.add(new LabelValueBean("定稿", "F"));
        codes.add(new LabelValueBean("作廢", "P"));
        // Two entries share the value "P" and the later one's label is returned, while a value
        // with no entry yields "".
        assertEquals("作廢", SystemUtility.getMapping(codes, "P"));
        assertEquals("", SystemUtility.getMapping(codes, "Z"));

        assertEquals("20100101", SystemUtility.toEngDate("0990101"));
        // A six-digit ROC date is rejected with "".
        assertEquals("", SystemUtility.toEngDate("990101"));
        assertEquals("0990101", SystemUtility.toChiDate("20100101"));
        // 2011 minus 1911 is 100, which fills all three year digits.
        assertEquals("1000101", SystemUtility.toChiDate("20110101"));
    }
}
