/*
 * Measures, wraps and places text for an overlay print file, then passes each string or single
 * character to a KXpFileGenerator at integer coordinates. calculateDataPrintLength, split and
 * addTextFlow first snap the font to a fixed table through getFontRealSize. They count a wide
 * character as one font width plus two character spaces and a narrow one as half a font plus one
 * space. addBunchOfText either draws one aligned line or splits the text into a capped, vertically
 * arranged block, and it draws every line through addOneLineOfText. addTextFlow draws wrapped text
 * with a hanging indent and asks the generator to emit a page whenever the next line would pass
 * maxHigh.
 */
package tw.gov.sollania.kprint;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import tw.gov.sollania.common.util.StrUtil;

/**
 * XprintHelper是一個助手類別
 * 提供產生套印檔案時所需要用到的基本方法。
 */
public class XprintHelper {
    /**
     * Shared logger; the three drawing methods write an exception's text here and then rethrow the
     * same exception.
     */
    private static Log log = LogFactory.getLog(XprintHelper.class);

    /**
     * 計算要輸出的字串在套印設備中的輸出長度。
     * @param text String
     * @param DefFontSize double
     * @param CharacterSpace double
     * @return double
     */
    protected double calculateDataPrintLength(String text, double DefFontSize,
                                              double CharacterSpace) {
        double result = 0.0;
        // The font is rounded down to a table size first, so this measurement agrees with the wrap
        // points that split and addTextFlow compute the same way.
        DefFontSize = this.getFontRealSize(DefFontSize);
        // text must be non-null, since its length is read without a check. Each character adds its
        // glyph plus its trailing spacing, and a wide character gets the spacing twice.
        for (int i = 0, n = text.length(); i < n; i++) {
            if (StrUtil.isWideChar(text.charAt(i))) {
                result += DefFontSize + CharacterSpace * 2;
            }
            else {
                result += DefFontSize / 2 + CharacterSpace;
            }
        }
        //去掉最後一個字元後面加的間隔
        if (result > 0) {
            // Example: "A中" with font 24 and space 2 sums 14 + 28 = 42, then drops the 4 after the
            // wide last character, giving 38. Empty text leaves 0 and skips this step, so charAt
            // is never called on an empty string.
            result -= (StrUtil.isWideChar(text.charAt(text.length() - 1))) ?
                    CharacterSpace * 2 : CharacterSpace;
        }

        return result;
    }

    /**
     * 計算要輸出的字串在套印設備中的輸出長度。
     * @param text String
     * @param DefFontSize int
     * @param CharacterSpace int
     * @return int
         */
    protected int calculateDataPrintLength(String text, int DefFontSize,
                                           int CharacterSpace) {
        // The cast truncates fractions, so a width of 38.5 becomes 38.
        return (int) calculateDataPrintLength(text, (double) DefFontSize,
                                              (double) CharacterSpace);
    }

    /**
     * 計算半形字元的間距。
     * @param text String
     * @param printAreaWidth double
     * @return double
     */
    protected double calculateHalfWidthCharStep(String text,
                                                double printAreaWidth) {

        // Null or empty text returns 0 before the division, so the divisor is never zero.
        if (text == null || text.length() == 0) {
            return 0.0;
        }
        int RealLen = text.length();
        int wideCharCount = 0;
        for (int i = 0; i < RealLen; i++) {
            if (StrUtil.isWideChar(text.charAt(i))) {
                wideCharCount++;
            }
        }

        // Every two wide characters count as one extra slot, and integer division means a single
        // wide character adds nothing. Example: "中中A" over width 100 gives 3 + 1 = 4 slots and a
        // step of 25.
        RealLen = RealLen + (wideCharCount / 2);
        return printAreaWidth / RealLen;
    }

    /**
     * 計算平均分散字串的實際長度
     * @param text String
     * @param printAreaWidth double
     * @param DefFontSize double
     * @param CharacterSpace double
     * @return double
     */
    protected double calculateDistributedStringRealLength(String text,
            double printAreaWidth, double DefFontSize, double CharacterSpace) {
        if (text == null || text.length() == 0) {
            return 0.0;
        }
        int RealLen = text.length();
        double result = 0;
        // The total starts negative, so one character space is left out of it. DefFontSize is used
        // as given here, not snapped by getFontRealSize.
        result -= CharacterSpace;
        double charPitch = calculateHalfWidthCharStep(text, printAreaWidth);
        // All but the last character advance by the step, or 1.5 steps for a wide one. The last
        // adds only its glyph: a full font when wide, half when narrow. Example: "中中A", width 100,
        // font 24, space 2 gives -2 + 37.5 + 37.5 + 12 = 85.
        for (int i = 0; i < RealLen - 1; i++) {
            if (StrUtil.isWideChar(text.charAt(i))) {
                result += charPitch * 1.5;
            }
            else {
                result += charPitch;
            }
        }

        int LastInt = text.length() - 1;
        result +=
                (StrUtil.isWideChar(text.charAt(LastInt))) ? DefFontSize :
                DefFontSize / 2;

        return result;
    }

    /**
     * 長字串換行
     * @param text String
     * @param printLength double
     * @param DefFontSize double
     * @param CharacterSpace double
     * @return List
     */
    protected List split(String text, double printLength, double DefFontSize,
                         double CharacterSpace) {
        DefFontSize = this.getFontRealSize(DefFontSize);
        List list = new ArrayList();
        StringBuffer bff = new StringBuffer();
        double lineWidth = 0;

        for (int p = 0, n = text.length(); p < n; p++) {
            char data = text.charAt(p);
            if ('\n' == data) { //換行
                // A newline always ends a line, even an empty one, so consecutive newlines yield
                // empty entries in the list.
                list.add(bff.toString());
                int pp = bff.length();
                if (pp > 0) {
                    bff.delete(0, pp);
                }
                lineWidth = 0;
            }
            else if ('\r' == data) { //忽略
            }
            else {
                if (StrUtil.isWideChar(text.charAt(p))) {
                    // The fit test counts only the glyph, not its trailing spacing. An overflowing
                    // character starts the next line, whose width begins at the glyph alone.
                    // Example: limit 50, font 24, space 2, "中中中": the first makes 28, the second
                    // fails 52 > 50 and starts a line at 24, and the third fits at 48, giving "中"
                    // and "中中".
                    if (lineWidth + DefFontSize > printLength) {
                        list.add(bff.toString());
                        bff.delete(0, bff.length());
                        lineWidth = DefFontSize;
                    }
                    else {
                        lineWidth += DefFontSize + CharacterSpace * 2;
                    }
                    bff.append(text.charAt(p));
                }
                else {
                    // A narrow character fits if half of the font minus the space still fits, and
                    // a new line begins at that same amount.
                    if (lineWidth + (DefFontSize - CharacterSpace) / 2 >
                        printLength) {
                        list.add(bff.toString());
                        bff.delete(0, bff.length());
                        lineWidth = (DefFontSize - CharacterSpace) / 2;
                    }
                    else {
                        lineWidth += DefFontSize / 2 + CharacterSpace;
                    }
                    bff.append(text.charAt(p));
                }
            }

        }
        // The last buffer is always added, so the result has at least one entry. Empty text gives
        // one empty string, and a trailing newline gives a trailing empty string.
        list.add(bff.toString());
        return list;
    }

    /**
     * 長字串換行
     * @param text String
     * @param printLength int
     * @param DefFontSize int
     * @param CharacterSpace int
     * @return List
     */
    protected List split(String text, int printLength, int DefFontSize,
                         int CharacterSpace) {
        return split(text, (double) printLength, (double) DefFontSize,
                     (double) CharacterSpace);
    }

    /**
     * 固定長度字串補字元.
     * @param printLength int
     * @param ch char
     * @param text String
     * @return String
     */
    protected String fillPrefixString(int printLength, char ch, String text) {
        // Example: (5, '0', "42") prepends three zeros to give "00042". Text already at or over
        // printLength is returned unchanged and is never cut.
        int strlen = printLength - text.length();
        if (strlen <= 0) {
            return text;
        }

        StringBuffer checkStrs = new StringBuffer();

        for (int i = 0; i < strlen; i++) {
            checkStrs.append(ch);
        }
        checkStrs.append(text);
        return checkStrs.toString();
    }

    /**
     * 取得字體真正代表的尺寸大小
     * @param DspFontSize double
     * @return double
     */
    protected double getFontRealSize(double DspFontSize) {

        // Rounds down to the nearest table size: 50 gives 48 and 100 gives 96. Anything below 32,
        // including zero or negative values, gives 24, and anything at 512 or above gives 512.
        if (DspFontSize < 32) {
            return 24;
        }
        else if (DspFontSize < 40) {
            return 32;
        }
        else if (DspFontSize < 48) {
            return 40;
        }
        else if (DspFontSize < 56) {
            return 48;
        }
        else if (DspFontSize < 64) {
            return 56;
        }
        else if (DspFontSize < 72) {
            return 64;
        }
        else if (DspFontSize < 80) {
            return 72;
        }
        else if (DspFontSize < 96) {
            return 80;
        }
        else if (DspFontSize < 112) {
            return 96;
        }
        else if (DspFontSize < 120) {
            return 112;
        }
        else if (DspFontSize < 128) {
            return 120;
        }
        else if (DspFontSize < 144) {
            return 128;
        }
        else if (DspFontSize < 160) {
            return 144;
        }
        else if (DspFontSize < 168) {
            return 160;
        }
        else if (DspFontSize < 192) {
            return 168;
        }
        else if (DspFontSize < 200) {
            return 192;
        }
        else if (DspFontSize < 224) {
            return 200;
        }
        else if (DspFontSize < 256) {
            return 224;
        }
        else if (DspFontSize < 280) {
            return 256;
        }
        else if (DspFontSize < 288) {
            return 280;
        }
        else if (DspFontSize < 320) {
            return 288;
        }
        else if (DspFontSize < 336) {
            return 320;
        }
        else if (DspFontSize < 384) {
            return 336;
        }
        else if (DspFontSize < 392) {
            return 384;
        }
        else if (DspFontSize < 448) {
            return 392;
        }
        else if (DspFontSize < 512) {
            return 448;
        }
        else {
            return 512;
        }
    }

    /**
     * 往套印檔加上一行字串
     * @param kpg KXpFileGenerator
     * @param text String
     * @param realWidth int
     * @param DefFontSize int
     * @param ReportAlign int
     * @param CharacterSpace int
     * @param optionStartX double
     * @param curStartY double
     * @param optionWidth double
     * @param optionHeight double
     * @param boolOneTime boolean
     * @param boldType boolean
     * @param cutRulerLen double
     */
    protected void addOneLineOfText(KXpFileGenerator kpg, String text,
                                    int realWidth, int DefFontSize,
                                    int ReportAlign, int CharacterSpace,
                                    double optionStartX, double curStartY,
                                    double optionWidth, double optionHeight,
                                    boolean boolOneTime, boolean boldType,
                                    double cutRulerLen) throws Exception {
        try {
            // Null or whitespace-only text draws nothing.
            if (text == null || "".equals(text.trim())) {
                return;
            }
            double startX = optionStartX;
            double startY = curStartY;
            int strLen = text.length(); //字串長度

            // Distributed spacing divides by strLen - 1, so a one-character string under code 2 is
            // centred as code 4 instead.
            if (ReportAlign == 2 && strLen == 1) {
                ReportAlign = 4;
            }

            //==水平置中
            if (ReportAlign == 3 || ReportAlign == 4){
                // realWidth is the caller's measured width of text. Codes 3 and 4 split the
                // leftover width evenly on both sides, and code 5 puts all of it on the left.
                // Example: width 200 and realWidth 120 under code 3 move startX by 40.
                startX += (optionWidth - realWidth) / 2;
            }
            //==靠右
            else if (ReportAlign == 5){
                startX += (optionWidth - realWidth);
            }

            //==垂直置中
            if (boolOneTime == false){
                // Only single-line calls centre vertically here; addBunchOfText passes true for
                // block lines because it positions each line itself. Example: height 40 and font
                // 24 move startY down by 8.
                if (ReportAlign == 1 || ReportAlign == 3 || ReportAlign == 5 ||
                    ReportAlign == 6 || ReportAlign == 7){
                    startY += ( (optionHeight - DefFontSize) / 2);
                }
            }

            // The ruler offset is added on every call, after any centring.
            startY += cutRulerLen;

            if (ReportAlign == 2 || ReportAlign == 6) { //[平均]
                // Codes 2 and 6 draw each character separately. They ignore realWidth, and no
                // horizontal offset was applied above, so the string starts at optionStartX.
                double halfPitch = this.calculateHalfWidthCharStep(text,
                        optionWidth);
                double chrPitch = 0;
                boolean bool_prevFullWidth = true;

                //平均分散的每個字元間格
                double charStep = (optionWidth -
                                   calculateDistributedStringRealLength(text,
                        optionWidth, DefFontSize, CharacterSpace)) /
                                  (strLen - 1);

                // Each character's offset adds a step sized by the previous character (1.5
                // half-steps after a wide one) plus charStep. The first character is forced to
                // offset 0, so the initial true flag never moves it. Example: "中中A", width 100,
                // font 24, space 2: halfPitch 25, charStep (100 - 85) / 2 = 7.5, offsets 0, 45 and
                // 90.
                for (int p = 0; p < strLen; p++) {
                    char ewdata = text.charAt(p);
                    //目前字元前面間隔算法
                    chrPitch += ((bool_prevFullWidth) ?
                            halfPitch * 1.5 :
                            halfPitch) + charStep;
                    bool_prevFullWidth = StrUtil.isWideChar(ewdata);
                    chrPitch = (p == 0) ? 0 : chrPitch;
                    //輸出單一字元
                    kpg.append((int) (startX + chrPitch), (int) startY, String.valueOf(ewdata), boldType, DefFontSize);
                }
            }
            else {
                // The generator takes int coordinates, so any fraction is truncated.
                kpg.append((int) startX, (int) startY, text, boldType, DefFontSize);
            }
        }
        catch (Exception e) {
            log.error(e.toString());
            throw e;
        }
    }

    /**
     * 往套印檔設定文字
     * @param kpg KXpFileGenerator
     * @param text String
     * @param DefFontSize int
     * @param ReportAlign int
     * @param CharacterSpace int
     * @param LineSpace int
     * @param StartX double
     * @param StartY double
     * @param PrintWidth double
     * @param PrintHeight double
     * @param boldType boolean
     * @param cutRulerLen double
     */
    protected void addBunchOfText(KXpFileGenerator kpg, String text,
                                  int DefFontSize, int ReportAlign,
                                  int CharacterSpace,
                                  int LineSpace, double StartX, double StartY,
                                  double PrintWidth, double PrintHeight,
                                  boolean boldType, double cutRulerLen) throws
            Exception {
        try {
            if (text == null || "".equals(text.trim())) {
                return;
            }
            // The int overload truncates the measured width before it is compared.
            int dataLen = calculateDataPrintLength(text, DefFontSize,
                    CharacterSpace);
            // Text narrower than PrintWidth with no newline is drawn as one line and left to
            // addOneLineOfText for vertical centring. Anything else is wrapped.
            if (dataLen < (int) PrintWidth && ( (text.indexOf("\n") == -1)) &&
                ( (text.indexOf("\r\n") == -1))) {
                addOneLineOfText(kpg, text, dataLen, DefFontSize, ReportAlign,
                                 CharacterSpace, StartX,
                                 StartY, PrintWidth, PrintHeight, false,
                                 boldType, cutRulerLen);
            }
            else {
                List list = split(text, PrintWidth, DefFontSize, CharacterSpace);

                int lineLen = list.size();
                // Lines beyond what fits are dropped, and LineSpace / 2 uses integer division.
                // Example: height 100, font 24 and line space 8 give floor(100 / 28) = 3 lines. A
                // height below one line makes this 0, and nothing is drawn.
                int maxln = (int) Math.floor(PrintHeight /
                                             (DefFontSize + LineSpace / 2));
                //algorithm=換行後資料行數
                lineLen = (lineLen > maxln) ? maxln : lineLen;
                //起始Y座標
                double printTw = StartY;
                //垂直置中
                // cutRulerLen is not added here, since addOneLineOfText adds it to every line.
                if (ReportAlign == 3 || ReportAlign == 5 || ReportAlign == 7) {
                    // Example: three lines of font 24 with line space 8 in height 100 start (100 -
                    // 72 - 16) / 2 = 6 below StartY.
                    printTw += ( (PrintHeight - DefFontSize * (lineLen) -
                                  LineSpace * (lineLen - 1)) / 2);
                }

                double chrPitch;
                if ((ReportAlign == 1 || ReportAlign == 6) && lineLen > 1) {
                    // Codes 1 and 6 spread two or more lines so the block fills PrintHeight. Three
                    // lines of font 24 in height 100 step by 24 + 28 / 2 = 38.
                    chrPitch = DefFontSize + (PrintHeight - DefFontSize * (lineLen)) /
                               (lineLen - 1);
                }
                else {
                    // Other codes, and a single line under codes 1 and 6, step by font plus line
                    // space.
                    chrPitch = DefFontSize + LineSpace;
                }

                for (int i = 0; i < lineLen; i++) {
                    String subdata = (String) list.get(i);
                    int subdataLen = calculateDataPrintLength(subdata,
                            DefFontSize, CharacterSpace);
                    // Passing true stops addOneLineOfText from centring each line again.
                    // Horizontal alignment still uses each line's own measured width.
                    addOneLineOfText(kpg, subdata, subdataLen,
                                     DefFontSize, ReportAlign, CharacterSpace,
                                     StartX, printTw +
                                     (chrPitch * (i)), PrintWidth, PrintHeight, true,
                                     boldType, cutRulerLen);
                }
            }

        }
        catch (Exception e) {
            log.error(e.toString());
            throw e;
        }
    }

    /**
     * 長字串換行輸出,第二行起往右縮排,超過頁面高度時換頁.
     * @param kpg KXpFileGenerator
     * @param strText String
     * @param DefFontSize int
     * @param StartX double
     * @param StartY double
     * @param maxHigh double 可輸出的最大Y座標
     * @param pageStartY double 換頁後的起始Y座標
     * @param PrintWidth double
     * @param indent double 第二行起的縮排
     * @param CharacterSpace double
     * @param LineSpace double
     * @param cutRulerLen double
     * @return double 下一行的Y座標
     */
    protected double addTextFlow(KXpFileGenerator kpg, String strText,
                                 int DefFontSize, double StartX, double StartY,
                                 double maxHigh, double pageStartY,
                                 double PrintWidth, double indent,
                                 double CharacterSpace, double LineSpace,
                                 double cutRulerLen) throws Exception {
        try {
            double startX = StartX;
            // The starting Y includes the ruler offset, and so does every restart after a page
            // break.
            double startZY = StartY + cutRulerLen;
            double realFontSize = getFontRealSize(DefFontSize);
            // Widths and line height use the snapped font, while the generator is given
            // DefFontSize as passed.
            double StringHeight = realFontSize + LineSpace;

            double prnWidth = PrintWidth;

            // Example: StartY 900, no ruler offset, font 24 and line space 6 give a line height of
            // 30. With maxHigh 920, 930 exceeds it, so a page is emitted and drawing restarts at
            // pageStartY.
            if (startZY + StringHeight > maxHigh) {
                kpg.printOutOnePage();
                startZY = pageStartY + cutRulerLen;
            }
            StringBuffer bff = new StringBuffer();
            double lineWidth = 0;
            // p ends where the rest of the text starts, past a newline that ended the first line.
            int p = 0;
            // Uses the same fitting rule as split, but stops at the first character that does not
            // fit and leaves p on it, so the remainder begins with that character.
            for (int n = strText.length(); p < n; p++) {
                char data = strText.charAt(p);
                if ('\n' == data) { //換行
                    // Steps past the newline so the remainder does not start with it. Text ending
                    // in a single newline is then fully consumed.
                    p++;
                    break;
                }
                else if ('\r' == data) { //忽略
                }
                else {
                    if (StrUtil.isWideChar(data)) {
                        if (lineWidth + realFontSize > prnWidth) {
                            break;
                        }
                        else {
                            lineWidth += realFontSize + CharacterSpace * 2;
                        }
                        bff.append(data);
                    }
                    else {
                        if (lineWidth + (realFontSize - CharacterSpace) / 2 >
                            prnWidth) {
                            break;
                        }
                        else {
                            lineWidth += realFontSize / 2 + CharacterSpace;
                        }
                        bff.append(data);
                    }
                }
            }
            // The first line is drawn unbold and without indent.
            kpg.append((int) startX, (int) startZY, bff.toString(), false, DefFontSize);

            double txtHigh = startZY + StringHeight;
            //第一行已輸出全部資料
            if (strText.length() == p) {
                // Everything fitted on the first line, so the Y just below it is returned.
                return txtHigh;
            }
            else {
                String str = null;
                String subdata;
                List list;
                str = strText.substring(p); //換行後資料
                // Later lines shift right by indent and wrap at the width reduced by the same
                // amount.
                startX += indent; //第二行起X軸縮排

                //折第二行
                prnWidth = PrintWidth - indent;

                list = split(str, prnWidth, DefFontSize, CharacterSpace);

                int lineLen = list.size();
                for (int i = 0; i < lineLen; i++) {
                    subdata = (String) list.get(i);

                    // Each later line checks the page limit itself, so a long remainder can span
                    // several pages.
                    if (txtHigh + StringHeight > maxHigh) {
                        kpg.printOutOnePage();
                        txtHigh = pageStartY + cutRulerLen;
                    }
                    kpg.append((int) startX, (int) txtHigh, subdata, false, DefFontSize);
                    txtHigh += StringHeight;
                }
                // The returned Y is where the caller's next line goes, on whichever page is
                // current.
                return txtHigh;
            }
        }
        catch (Exception e) {
            log.error(e.toString());
            throw e;
        }
    }

}
