/*
 * Pins down DateUtil's conversions between AD dates and ROC dates, whose year is the AD year minus
 * 1911, along with its validation, date arithmetic and Chinese-numeral output. Each test feeds
 * fixed strings and compares exact results, so padding, separators and the error values ("error",
 * "ERROR", "") are part of what is checked. One test calls dateAdd from four threads to catch
 * shared mutable state. Another shows that an earlier comm_JDate call does not change how later
 * conversions count February.
 */
package tw.gov.sollania.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void parsesValidatesAndConverts() {
        // A seven-digit ROC date splits into a three-digit year, month and day; text that cannot
        // be split yields null rather than an empty array.
        assertArrayEquals(new String[] {"093", "04", "04"}, DateUtil.toArray("0930404"));
        assertArrayEquals(new String[] {"2004", "04", "04", "12", "00", "00"},
                DateUtil.toArray("2004/04/04 12:00:00"));
        assertNull(DateUtil.toArray("April"));

        // 2004 minus 1911 gives 93, written without a leading zero, while the reverse conversion
        // pads a single-digit hour, minute and second to two digits.
        assertEquals("93-04-04", DateUtil.convertADDateToTwDate("2004-04-04"));
        assertEquals("2004-04-04 09:05:07", DateUtil.convertTwDateToADDate("093/04/04 9:5:7"));
        // The cstyle variant also accepts dot separators and unpadded fields.
        assertEquals("2004-04-04", tw.gov.sollania.common.cstyle.DateUtil.convertTwDateToADDate("93.4.4"));
        assertEquals("0930404", DateUtil.toTwDateCompactString(new GregorianCalendar(2004, Calendar.APRIL, 4).getTime()));
        assertEquals("0930404 12:05:09",
                DateUtil.toTwDateTimeCompactString(new GregorianCalendar(2004, Calendar.APRIL, 4, 12, 5, 9).getTime()));
        assertEquals("2004/04/04", DateUtil.format("2004-04-04", "yyyy/MM/dd"));
    }

    @Test
    public void validatesDaysOfMonthAndTimes() {
        assertTrue(DateUtil.isDateFormatValid("2004-02-29"));
        assertFalse(DateUtil.isDateFormatValid("2003-02-29"));
        assertFalse(DateUtil.isDateFormatValid("2004-04-31"));
        assertTrue(DateUtil.isDateFormatValid("2004-12-31"));
        assertFalse(DateUtil.isDateFormatValid("2004-13-01"));
        // Hours stop at 23, while a fractional second is accepted.
        assertFalse(DateUtil.isDateFormatValid("2004-04-04 24:00:00"));
        assertTrue(DateUtil.isDateFormatValid("2004-04-04 23:59:58.5"));
        assertFalse(DateUtil.isDateFormatValid("not a date"));
        assertTrue(DateUtil.comm_DateValidate("2004/02/29"));
        assertTrue(DateUtil.comm_DateValidate2("2004", "2", "9"));
        assertTrue(DateUtil.comm_TimeChk("23:59:59"));
        assertFalse(DateUtil.comm_TimeChk2("246000"));
        assertTrue(DateUtil.comm_DateYDChk("4365"));
        assertFalse(DateUtil.comm_DateYDChk("4366"));
    }

    @Test
    public void addsAndSubtractsDates() {
        // Slash input is accepted but the result uses dashes, and a time part is kept when
        // present; 2004 is a leap year, so two days after 02-28 is 03-01.
        assertEquals("2004-03-01", DateUtil.dateAdd("2004/02/28", 2));
        assertEquals("2004-02-29 10:00:00", DateUtil.dateAdd("2004-02-28 10:00:00", 1));
        // Negative counts go backwards across the year boundary: 30 days before 2004-01-30 is
        // 2003-12-31.
        assertEquals("2003-12-31", DateUtil.dateAdd("2004-01-30", -30));
        assertEquals(10, DateUtil.comm_DateDiff("2004/03/01", "2004/03/11"));
        assertEquals("2004/03/01", DateUtil.comm_DateAdd("2004/02/28", 2));
        // The result is the first year-month minus the second: 2005-03 less 2004-11 is 4, and
        // 2004-11 less 2004-03 is 8.
        assertEquals(4, DateUtil.comm_MonthDiff("2005", "03", "2004", "11"));
        assertEquals(8, DateUtil.comm_MonthDiff("2004", "11", "2004", "03"));
        assertEquals("200502", DateUtil.comm_MonthAdd("2004", "11", 3));
        // ROC year 93 becomes 2004, and 2004 * 12 + 4 = 24052.
        assertEquals(24052, DateUtil.comm_MonthTotal("93", "4"));
        // Day of the year in leap 2004: 31 + 29 + 1 = 61.
        assertEquals(61, DateUtil.comm_JDate("2004/03/01"));
        assertEquals("SUNDAY", DateUtil.comm_DayOfWeek("2004/04/04"));
        assertEquals("error", DateUtil.comm_DayOfWeek("nonsense"));
    }

    @Test
    public void addsDaysFromSeveralThreadsAtOnce() throws Exception {
        // Thread n adds n * 40 days to 2004-01-01, so offsets of 0, 40, 80 and 120 days land on
        // these four dates.
        final String[] expected = {"2004-01-01", "2004-02-10", "2004-03-21", "2004-04-30"};
        // Synchronized because every thread adds its mismatches and exception texts to this one
        // list.
        final List wrong = Collections.synchronizedList(new ArrayList());
        Thread[] threads = new Thread[expected.length];
        for (int t = 0; t < threads.length; t++) {
            final int n = t;
            threads[t] = new Thread() {
                public void run() {
                    for (int i = 0; i < 2000; i++) {
                        try {
                            String date = DateUtil.dateAdd("2004-01-01", n * 40);
                            if (!expected[n].equals(date)) {
                                wrong.add(date);
                            }
                        } catch (RuntimeException e) {
                            wrong.add(e.toString());
                        }
                    }
                }
            };
            threads[t].start();
        }
        // Joining every thread before the assertion ensures that all 8000 results have been
        // checked.
        for (int t = 0; t < threads.length; t++) {
            threads[t].join();
        }
        assertEquals(0, wrong.size());
    }

    @Test
    public void judgesRocLeapDaysOnTheAdYearAndConvertsToWholeSeconds() {
        // The leap rule uses the AD year: ROC 113 is 2024, a leap year, while 112 is 2023, which
        // is not.
        assertTrue(DateUtil.comm_DateValidate("113/02/29"));
        assertTrue(DateUtil.isDateFormatValid("0930229"));
        assertFalse(DateUtil.comm_DateValidate("112/02/29"));

        assertEquals(Timestamp.valueOf("2024-02-29 00:00:00.0"), DateUtil.twDateStringToTimestamp("113/02/29"));
        assertEquals(Timestamp.valueOf("2024-02-29 12:05:09.0"), DateUtil.twDateTimeStringToTimestamp("113/02/29 12:05:09"));
    }

    @Test
    public void convertsBetweenRocAndAdForms() {
        assertEquals("0880301", DateUtil.comm_ToCDate("19990301"));
        // 1910 minus 1911 is -1, so a sign comes before the padded year.
        assertEquals("-0010301", DateUtil.comm_ToCDate("19100301"));
        assertEquals("880301", DateUtil.comm_ToCDate2("19990301"));
        assertEquals("19990301", DateUtil.comm_ToODate("0880301"));
        assertEquals("20040404", DateUtil.toEngDate("0930404"));
        assertEquals("0930404", DateUtil.toChiDate("2004-04-04"));
        assertEquals("09304", DateUtil.toChiDate("200404", "M"));
        assertEquals("093", DateUtil.toChiDate("2004", "Y"));
        assertEquals("200404", DateUtil.toEngDate("09304", "M"));
        // An unknown mode letter yields an empty string.
        assertEquals("", DateUtil.toEngDate("0930404", "X"));
        assertEquals("0930404", DateUtil.toTwDate("2004-04-04 12:00:00"));
        assertEquals("2004/04/04", DateUtil.comm_FormatYMD(93, 4, 4));
        assertEquals("2004/04/04", DateUtil.comm_FormatYMDS("093", "4", "4"));
        assertEquals("2004/04", DateUtil.comm_FormatYMS("93", "4"));
        // The two-digit-year forms differ by method: "58/01/01" maps into the 2000s here, while
        // "610101" maps into the 1900s.
        assertEquals("2058/01/01", DateUtil.comm_SD2OD("58/01/01"));
        assertEquals("19610101", DateUtil.comm_SD2OD2("610101"));
        assertEquals("00/01/01", DateUtil.comm_OD2SD("1900/01/01"));
        assertEquals("15:10:11", DateUtil.comm_CT2("151011"));
        assertEquals("ERROR", DateUtil.comm_CT("25:00:00"));
        assertEquals("050309", DateUtil.comm_CT("05:03:09"));
        assertEquals("901018", DateUtil.comm_CD("90/10/18"));
        assertEquals("20000715", DateUtil.comm_2PDYMD("2000/07/15"));
        assertEquals("2000/07/01", DateUtil.comm_2QDYMD("20000701"));
        // The days before July 2000 add up to 31 + 29 + 31 + 30 + 31 + 30 = 182, and adding 5
        // gives 187.
        assertEquals(187, DateUtil.comm_JDate("2000/07/05"));
        // The compact form is the last digit of the year followed by the three-digit day of the
        // year, "0" + "187", and comm_YD2PD reverses it.
        assertEquals("0187", DateUtil.comm_PD2YDDD("20000705"));
        assertEquals("20000705", DateUtil.comm_YD2PD("0187"));
        // February follows the year converted, not the one comm_JDate saw last
        DateUtil.comm_JDate("2001/01/01");
        // March 1 in 2000 still counts as 31 + 29 + 1 = 61, even though the last comm_JDate call
        // saw 2001, which is not a leap year.
        assertEquals("0061", DateUtil.comm_PD2YDDD("20000301"));
        assertEquals("0061", DateUtil.comm_QD2YDDD("2000/03/01"));
        assertEquals("20000229", DateUtil.comm_YD2PD("0060"));
        assertEquals("2000/02/29", DateUtil.comm_YD2QD("0060"));
    }

    @Test
    public void writesDatesInChinese() {
        assertEquals("中華民國九十三年四月四日", DateUtil.toROCComplexForm("2004/04/04"));
        // The first flag adds the 中華民國 prefix and the second switches to the formal numerals; 2011
        // minus 1911 is 100, written 壹佰.
        assertEquals("中華民國壹佰年壹拾月壹拾日",
                DateUtil.toROCForm(new String[] {"2011", "10", "10"}, true, true));
        assertEquals("中華民國元年一月一日", DateUtil.toROCComplexForm("1911/1/1"));
        assertEquals("民國前十一年十二月二十日", DateUtil.toROCForm(new String[] {"1900", "12", "20"}, true, false));
        // With a time part, the hour, minute and second follow the day, and a zero field is
        // written as 零.
        assertEquals("一百零五年二月二十九日十三時五分零秒",
                DateUtil.toROCForm(new String[] {"2016", "2", "29", "13", "05", "00"}, false, false));

        // The pattern letters choose which fields appear: YM stops at the month and YMDH adds the
        // hour. The two numeric arguments change the era prefix and the digit style, as these
        // three cases show.
        assertEquals("中華民國九十三年四月四日", DateUtil.comm_ChiDate("093/04/04", "YMD", 0, 1));
        assertEquals("西元貳仟零肆年肆月", DateUtil.comm_ChiDate("2004/04/04", "YM", 1, 2));
        assertEquals("９３年４月４日１２時", DateUtil.comm_ChiDate("093/04/04 12:00:00", "YMDH", 2, 0));
        assertEquals("民國前一年", DateUtil.comm_ChiDate("-1/01/01", "Y", 0, 1));
    }
}
