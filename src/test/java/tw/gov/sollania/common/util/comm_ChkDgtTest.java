/*
 * Checks the output of comm_ChkDgt.getChkDgt for a fixed input, its length rule and its rejection
 * of non-numeric business types.
 */
package tw.gov.sollania.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class comm_ChkDgtTest {

    @Test
    public void buildsCheckCodeFromRandomCodeAndBusinessType() {
        // busType 12 sums to 3, 3*7=21 gives digit sum 3, and "312312" weighs to "01494A"
        assertEquals("01494A", comm_ChkDgt.getChkDgt("7", "12"));
        // Two inputs of two characters each give 2 * (2 + 2) = 8 characters.
        assertEquals(2 * ("58".length() + "99".length()), comm_ChkDgt.getChkDgt("58", "99").length());
    }

    @Test(expected = NumberFormatException.class)
    public void rejectsBusinessTypeWithLetters() {
        comm_ChkDgt.getChkDgt("7", "1A");
    }
}
