/*
 * Static string helpers that pad text on the left, spell numbers in Chinese numerals, turn ASCII
 * into full-width forms, tell wide characters from narrow ones and format amounts with thousands
 * separators. Both numeral methods share toChineseNumber. It takes its digit characters from
 * DateUtil and its place units from the arrays here, and walks the integer digits left to right,
 * adding a group unit after each completed four-digit group.
 */
package tw.gov.sollania.common.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 字串相關的 Utilities <br>
 * 補字元、中文數字、全形轉換、金額格式
 */
public class StrUtil {

    // 十、百、千 (一般 / 大寫)
    private static final String[] CHINESE_UNIT_1 = {"", "十", "百", "千"};
    /**
     * Indexed by a digit's place within its four-digit group (p % 4), so index 0 is empty and a
     * units digit gets no unit; these are the capital forms of the ordinary units above.
     */
    private static final String[] CHINESE_UNIT_2 = {"", "拾", "佰", "仟"};
    // 每四位一組的單位
    private static final String[] CHINESE_GROUP_UNIT = {"", "萬", "億", "兆", "京"};

    /**
     * 字串左補字元至指定長度, 超過長度時原樣傳回<br>
     * EX: alignRight("93", 3, '0') --> "093"
     */
    public static String alignRight(String s, int len, char ch) {
        // When s already has len or more characters the loop never runs and s comes back
        // unchanged; for example, "93" with len 3 adds one '0', giving "093".
        StringBuffer sb = new StringBuffer();
        for (int i = s.length(); i < len; i++) {
            sb.append(ch);
        }
        return sb.append(s).toString();
    }

    /**
     * 字串左補字元至指定長度 (同 alignRight)
     */
    public static String comm_Lpad1(String s, int len, char ch) {
        return alignRight(s, len, ch);
    }

    /**
     * 數字轉為中文數字, EX: 93 --> 九十三, 10 --> 十, 101 --> 一百零一
     */
    public static String num2CNum(double n) {
        // toChineseNumber gives "一十" for 10 and "負一十五" for -15. The anchored replace drops the
        // leading 一 only at the start, so 110 stays "一百一十".
        String s = toChineseNumber(n, DateUtil.CHINESE_NUMERIC_1, CHINESE_UNIT_1);
        // 十至十九不讀「一十」
        return s.replaceFirst("^(負?)一十", "$1十");
    }

    /**
     * 數字轉為中文大寫數字, EX: 93 --> 玖拾參
     */
    public static String num2BigCNum(double n) {
        return toChineseNumber(n, DateUtil.CHINESE_NUMERIC_2, CHINESE_UNIT_2);
    }

    /**
     * 半形字元轉為全形字元, EX: "93" --> "９３"
     */
    public static String toChineseFullChar(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == ' ') {
                sb.append('\u3000');
            } else if (c > ' ' && c <= '~') {
                // Adding 0xFEE0 moves printable ASCII '!' to '~' onto the full-width block U+FF01
                // to U+FF5E. The space has no match at that offset, so it is mapped to the
                // ideographic space instead.
                sb.append((char) (c + 0xFEE0));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 是否為全形寬度的字元 (中日韓文字、全形符號); 半形片假名與半形符號為窄字元
     */
    public static boolean isWideChar(char c) {
        // Everything below U+1100 is narrow; above it, the half-width katakana and forms from FF61
        // to FFDC and the symbols from FFE8 to FFEE are narrow as well.
        return c >= 0x1100 && !(c >= 0xFF61 && c <= 0xFFDC) && !(c >= 0xFFE8 && c <= 0xFFEE);
    }

    /**
     * 金額以逗號每三位數隔開, EX: 1234567.5 --> "1,234,567.5"
     */
    public static String formatMoney(double n) {
        // The pattern keeps at most two decimals, rounded with DecimalFormat's default half-even
        // rule, and prints 0 as "0".
        return new DecimalFormat("#,##0.##").format(n);
    }

    /* 整數部份每四位一組加上單位, 組內的 0 讀作「零」; 小數部份逐位讀出 */
    private static String toChineseNumber(double n, String[] digits, String[] units) {
        StringBuffer sb = new StringBuffer();
        if (n < 0) {
            sb.append("負");
            n = -n;
        }
        // Going through BigDecimal avoids the exponent form that String.valueOf gives for large
        // values: 1.0E7 becomes "10000000". A whole number yields the fraction "0", which is
        // dropped below.
        String[] parts = new BigDecimal(String.valueOf(n)).toPlainString().split("\\.");
        String s = parts[0];
        int len = s.length();
        boolean started = false;
        boolean zero = false;
        boolean groupHasDigit = false;
        for (int i = 0; i < len; i++) {
            int d = s.charAt(i) - '0';
            int p = len - 1 - i;
            if (d == 0) {
                // A zero only leaves a pending 零 once a non-zero digit has been written, and a run
                // of zeros yields just one. For example, 101 gives 一百, a pending zero, then 零一, so
                // the result is 一百零一.
                zero = started;
            } else {
                if (zero) {
                    sb.append(digits[0]);
                }
                zero = false;
                started = true;
                sb.append(digits[d]).append(units[p % 4]);
                groupHasDigit = true;
            }
            // A group unit is added only when its group held a digit. For example, 100000000 gives
            // 一億 and no 萬, while 100010000 gives 一億零一萬. Group units end at 京 (p = 16), which
            // bounds the integer part to 20 digits.
            if (p % 4 == 0 && p > 0 && groupHasDigit) {
                sb.append(CHINESE_GROUP_UNIT[p / 4]);
                groupHasDigit = false;
            }
        }
        // Nothing was written for an integer part of 0, so 0 gives 零 and 0.5 gives 零點五.
        if (!started) {
            sb.append(digits[0]);
        }
        // A fraction made only of zeros is skipped; any other fraction is read digit by digit
        // after 點, so 93.25 becomes 九十三點二五.
        if (parts.length > 1 && !parts[1].matches("0*")) {
            sb.append("點");
            for (int i = 0; i < parts[1].length(); i++) {
                sb.append(digits[parts[1].charAt(i) - '0']);
            }
        }
        return sb.toString();
    }
}
