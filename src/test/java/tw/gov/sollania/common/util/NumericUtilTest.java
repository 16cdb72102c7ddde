/*
 * Fixes NumericUtil's exact arithmetic and formatting: the BigNum helpers take string or double
 * operands plus a scale and return comma-grouped text. Other tests cover the checks on numeric
 * text, the rounding helpers and conversion to Chinese numerals.
 */
package tw.gov.sollania.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NumericUtilTest {

    @Test
    public void addsAndSubtractsBigNumbers() {
        assertEquals("1,234.75", NumericUtil.comm_AddBigNum1("1234.5", "0.25", 2));
        assertEquals("10,000,000,000", NumericUtil.comm_AddBigNum2(9999999999d, 1, 0));
        assertEquals("0.7", NumericUtil.comm_SubBigNum2(1, 0.3, 1));
        // Trailing zeros are dropped, so scale 3 still gives "-1.5" for 1 - 2.5.
        assertEquals("-1.5", NumericUtil.comm_SubBigNum1("1", "2.5", 3));
    }

    @Test
    public void keepsEveryDigitOfABigNumberAndNoBareDecimalPoint() {
        // 12345678901234567.89 + 0.01 ends in .90 and shows as .9, and all seventeen integer
        // digits survive, more than a double holds exactly.
        assertEquals("12,345,678,901,234,567.9", NumericUtil.comm_AddBigNum1("12345678901234567.89", "0.01", 2));
        assertEquals("-12,345,678,901,234,567.8", NumericUtil.comm_SubBigNum1("0.01", "12345678901234567.81", 1));
        // 1.25 + 2.25 = 3.5 at scale 0 comes out as "3", with no bare decimal point.
        assertEquals("3", NumericUtil.comm_AddBigNum2(1.25, 2.25, 0));
        assertEquals("3", NumericUtil.comm_SubBigNum2(5, 1.5, 0));
    }

    @Test
    public void checksNumbers() {
        assertTrue(NumericUtil.comm_NumChk1("1.5e3"));
        assertFalse(NumericUtil.comm_NumChk1("12a"));
        assertTrue(NumericUtil.comm_NumChk2("12"));
        // Only unsigned digits pass and the empty string fails, whereas comm_NumChk3 allows a sign
        // but no fraction.
        assertFalse(NumericUtil.comm_NumChk2("-12"));
        assertFalse(NumericUtil.comm_NumChk2(""));
        assertTrue(NumericUtil.comm_NumChk3("-12"));
        assertFalse(NumericUtil.comm_NumChk3("1.5"));
        assertTrue(NumericUtil.comm_AmtFmt(1234567.5));
    }

    @Test
    public void formatsNumbers() {
        assertEquals("1,234,567.89", NumericUtil.comm_FmtDbl(1234567.891, 2));
        assertEquals("1234.6", NumericUtil.comm_FmtDbl1(1234.56, 1));
        assertEquals("1234567", NumericUtil.comm_PureNo("1,234,567"));
        assertEquals("ff", NumericUtil.comm_Int2RadixStr(255, 16));
        // 7 / 2 = 3.5, which is raised to 4.
        assertEquals(4.0, NumericUtil.Celling(7, 2), 0);
        assertEquals(3, NumericUtil.comm_Round(2.5f));
        assertEquals("1,234,567.5", StrUtil.formatMoney(1234567.5));
    }

    @Test
    public void writesChineseNumerals() {
        assertEquals("九十三", NumericUtil.comm_Int2Chi("93"));
        assertEquals("十五", NumericUtil.comm_Int2Chi(15));
        // 一 is kept before 十 inside a number but dropped when 十 leads, as in 十五.
        assertEquals("一百一十", NumericUtil.comm_Int2Chi(110));
        // Skipped places are marked with a single 零, as between 萬 and 一.
        assertEquals("一萬零一", NumericUtil.comm_Int2Chi("10001"));
        assertEquals("一億零一千", NumericUtil.comm_Int2Chi(100001000));
        assertEquals("零", NumericUtil.comm_Int2Chi(0));
        assertEquals("負二十點五", NumericUtil.comm_Int2Chi(-20.5));
    }
}
