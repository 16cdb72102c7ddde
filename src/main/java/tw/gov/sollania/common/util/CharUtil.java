package tw.gov.sollania.common.util;

public final class CharUtil {
    /**
     * 是否半形數字
     * @param c
     * @return
     */
    public static boolean isHalfWidthDigit(char c) {
        return (c >= '0' && c <= '9');
    }

    /**
     * 是否半形英文字母
     * @param c
     * @return
     */
    public static boolean isHalfWidthEnglishLetter(char c) {
        return ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'));
    }

}
