/*
 * Tests plain model beans without booting the web app. Job joins its predecessor numbers and looks
 * up its subsystem name in a map that a SubSystems instance fills and static getters read. A
 * second SubSystems class in another package keeps its own map. ReportList and ErrorLog format
 * dates in the ROC calendar, where 2004 is year 093.
 */
package tw.gov.sollania.common.model.bo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class ModelBeansTest {

    @Test
    public void jobListsPredecessorsUpToTheFirstGapAndNamesItsSubSystem() {
        Map names = new LinkedHashMap();
        names.put("A", "Accounting");
        names.put("P", "Payroll");
        // Filling the map through a throwaway instance is enough, because the getters used below
        // are static.
        new SubSystems().setSubSystems(names);

        // Pre-job slots 3, 7, null, 9 give "3, 7": the list stops at the first null, so 9 is
        // dropped.
        Job job = new Job(new Integer(1), "nightly", "P", new Integer(3), new Integer(7), null, new Integer(9), null, null);
        assertEquals("3, 7", job.getPreJobNos());
        assertEquals("", new Job(new Integer(2), "first", "A").getPreJobNos());
        assertEquals("Payroll", job.getSubSystemName());

        // Each pair is a {code, name} String array, ordered as the LinkedHashMap was filled.
        Object[] pairs = SubSystems.getSubSystemPairs();
        assertEquals(2, pairs.length);
        assertArrayEquals(new String[] {"A", "Accounting"}, (String[]) pairs[0]);

        // the other SubSystems keeps a map of its own
        new tw.gov.sollania.common.model.SubSystems().setSubSystems(names);
        assertEquals("Accounting", tw.gov.sollania.common.model.SubSystems.getSubSystemName("A"));
        assertEquals(2, tw.gov.sollania.common.model.SubSystems.getSubSystemPairs().length);
    }

    @Test
    public void reportListAndErrorLogWriteRocDates() {
        // April 4, 2004 12:05:09 becomes "0930404 12:05:09": 2004 − 1911 = 93, padded to three
        // digits.
        Date created = new GregorianCalendar(2004, Calendar.APRIL, 4, 12, 5, 9).getTime();
        ReportList report = new ReportList();
        report.setCreateDate(created);
        report.setCreateDateStart(created);
        assertEquals("0930404 12:05:09", report.getCreateDateTimeString());
        assertEquals("0930404", report.getCreateDateStartString());
        // An end date that was never set gives "".
        assertEquals("", report.getEndDateTimeString());

        assertEquals("0930404 12:05:09", new ErrorLog(new Integer(1), new Integer(2), "P1", "E1", "failed", created).getCreateTwDateTime());
        // The no-argument ErrorLog has no creation date and also gives "".
        assertEquals("", new ErrorLog().getCreateTwDateTime());
    }
}
