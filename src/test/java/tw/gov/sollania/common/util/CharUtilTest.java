/*
 * Checks that CharUtil's half-width tests accept only ASCII digits and letters, and reject
 * full-width look-alikes such as '７' and 'ａ'.
 */
package tw.gov.sollania.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CharUtilTest {

    @Test
    public void tellsHalfWidthDigitsAndLetters() {
        assertTrue(CharUtil.isHalfWidthDigit('7'));
        assertFalse(CharUtil.isHalfWidthDigit('７'));
        assertFalse(CharUtil.isHalfWidthDigit('a'));
        assertTrue(CharUtil.isHalfWidthEnglishLetter('a'));
        assertTrue(CharUtil.isHalfWidthEnglishLetter('Z'));
        assertFalse(CharUtil.isHalfWidthEnglishLetter('ａ'));
        // '[' is the code point right after 'Z', so it probes the upper end of the letter range.
        assertFalse(CharUtil.isHalfWidthEnglishLetter('['));
    }
}
