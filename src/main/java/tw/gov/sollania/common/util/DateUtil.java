/*
 * Static helpers that convert date and time strings between Gregorian years and Republic of China
 * (ROC) years, which differ by 1911, check them, do day and month arithmetic, and render them as
 * Chinese-numeral text. Most parsers go through toArray, which tries four regular expressions in a
 * fixed order and returns the captured fields as a three-token (date) or six-token (date-time)
 * array. toCalendarObj, the tw*ToCalendar methods, the validators and the Chinese renderers all
 * build on those tokens. Shared static state includes two SimpleDateFormat instances locked on
 * themselves, a GregorianCalendar used only for leap-year tests, and a mutable month-length table
 * that comm_JDate rewrites. The comm_ methods mostly cut fixed character positions and return an
 * empty string when their shape check fails.
 */
package tw.gov.sollania.common.util;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtil {
    /**
     * Only isLeapYear is called on this shared calendar, so its own date and time are never read.
     */
    private static final GregorianCalendar gCal = new GregorianCalendar();
    /**
     * SimpleDateFormat is not thread-safe, so every use of these two is synchronized on the format.
     */
    private static final SimpleDateFormat _dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat _dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    // 民國年月日時分秒(如：0930404 12:00:00)
    private static final Pattern _twDateTimeCompactPattern = Pattern.compile("^(\\d{3})(\\d{2})(\\d{2})\\D+(\\d+)\\D+(\\d+)\\D+(\\d+\\.?\\d*).*");
    // 民國年月日(如：0930404)
    private static final Pattern _twDateCompactPattern = Pattern.compile("^(\\d{3})(\\d{2})(\\d{2}).*");
    /**
     * Free-form date-time: an optionally negative year, then five numbers split by any run of
     * non-digits, with a fractional last field, so "2004/09/09 10:20:30.5" yields 2004, 09, 09,
     * 10, 20, 30.5. Anything after the seconds is ignored because of the trailing ".*".
     */
    private static final Pattern _dateTimePattern = Pattern.compile("^(-?\\d+)\\D+(\\d+)\\D+(\\d+)\\D+(\\d+)\\D+(\\d+)\\D+(\\d+\\.?\\d*).*");
    /**
     * The trailing ".*" lets this also match date-time strings, which is why toArray tries it
     * last. On its own, "2004-09-09" yields 2004, 09, 09.
     */
    private static final Pattern _datePattern = Pattern.compile("^(-?\\d+)\\D+(\\d+)\\D+(\\d+).*");
    // 每月天數，二月的天數由 comm_JDate 依閏年調整（YDDD 轉換依各自年份另用副本）
    static int[] month = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    static final String[] date1 = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    static final String[] date2 = {"JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY", "JUNE", "JULY", "AUGUST",
            "SEPTEMBER", "OCTOBER", "NOVEMBER", "DECEMBER"};
    static final String[] weekday1 = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, because Calendar numbers Sunday as 1;
     * comm_DayOfWeek reads it that way.
     */
    static final String[] weekday2 = {"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};
    /**
     * Digit glyphs indexed by their value 0 to 9: plain numerals here, formal numerals in
     * CHINESE_NUMERIC_2 and full-width digits in CHINESE_NUMERIC_3.
     */
    static final String[] CHINESE_NUMERIC_1 = {"零", "一", "二", "三", "四", "五", "六",
            "七", "八", "九"};
    static final String[] CHINESE_NUMERIC_2 = {"零", "壹", "貳", "參", "肆", "伍", "陸",
            "柒", "捌", "玖"};
    static final String[] CHINESE_NUMERIC_3 = {"０", "１", "２", "３", "４", "５", "６",
            "７", "８", "９"};

    /**
     * 取得目前的日期時間字串
     *
     * @return String
     *
     */
    public static String getCurrentDateTimeString() {
        // Prints the current instant in the JVM default time zone, for example "2004-04-04
        // 13:05:09".
        synchronized (_dateTimeFormat) {
            return _dateTimeFormat.format(new Date());
        }
    }
    /**
     * 取得目前的日期字串
     *
     * @return String
     *
     */
    public static String getCurrentDateString() {
        // Output has the form "2004-04-04". comm_GetSysDate and toChiDate() reshape this string.
        synchronized (_dateFormat) {
            return _dateFormat.format(new Date());
        }
    }
    /**
     *
     * @param date String
     * @return Calendar
     */
    public static Calendar toCalendarObj(String date){
        // The year token is used exactly as written, with no 1911 offset, so a compact ROC string
        // such as "0930404" gives a Calendar in year 93. A string matching none of the patterns
        // gives null.
        String[] tokens = toArray(date);

        if(tokens == null)return null;

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MILLISECOND, 0);
        // Calendar months are zero-based, hence the minus one. MILLISECOND is cleared above, so
        // two calls for the same string give the same time. The default Calendar is lenient, so
        // month 13 or day 32 roll into the next month or year instead of failing.
        if(tokens.length == 3){
            cal.set(Integer.parseInt(tokens[0]),
                    Integer.parseInt(tokens[1]) - 1 , Integer.parseInt(tokens[2]), 0,0,0);
        } else {
            // Seconds go through parseInt here, so a fractional token such as "30.5", which the
            // pattern accepts, throws NumberFormatException.
            cal.set(Integer.parseInt(tokens[0]),
                    Integer.parseInt(tokens[1]) - 1 , Integer.parseInt(tokens[2]),
                    Integer.parseInt(tokens[3]),Integer.parseInt(tokens[4]),Integer.parseInt(tokens[5]));
        }
        return cal;
    }
    /**
     *
     * @param date String
     * @return Date
     */
    public static Date toDate(String date){
        // Null from toCalendarObj means no pattern matched. It is passed through so that dateAdd
        // and format(String, String) can return null too.
        Calendar cal = toCalendarObj(date);
        if(cal == null)return null;
        return cal.getTime();
    }
    /**
     * 將傳入的java.util.Date物件轉換成民國年的年月日陣列型態
     *
     * @param d Date
     *        java.util.Date
     * @return String[]
     *         民國年的年月日陣列
     */
    public static String[] toTwDateArray(Date d){
        // Month becomes one-based and nothing is padded, so 2004-04-04 gives {"93","4","4"}. A
        // date before 1912 gives a year of zero or below, for example 1900 gives "-11".
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        return new String[] {
                String.valueOf(cal.get(Calendar.YEAR) - 1911)
                ,String.valueOf(cal.get(Calendar.MONTH) + 1)
                ,String.valueOf(cal.get(Calendar.DAY_OF_MONTH))
        };
    }
    /**
     *
     * @param d Date
     * @return String
     */
    public static String toTwDateString(Date d){
        // Pads month and day to two digits and the year to at least two, so 2004-04-04 gives
        // "93-04-04".
        return _twDateArrayToString(toTwDateArray(d));
    }
    /**
     *
     * @param d Date
     * @return String
     */
    public static String toTwDateCompactString(Date d){
        // Pads the year to three digits and month and day to two, so 2004-04-04 gives "0930404".
        return _twDateArrayToCompactString(toTwDateArray(d));
    }

    /**
     * Same ROC date fields as toTwDateArray, plus 24-hour hour, minute and second, none of them
     * padded.
     */
    public static String[] toTwDateTimeArray(Date d){
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        return new String[] {
                String.valueOf(cal.get(Calendar.YEAR) - 1911)
                ,String.valueOf(cal.get(Calendar.MONTH) + 1)
                ,String.valueOf(cal.get(Calendar.DAY_OF_MONTH))
                ,String.valueOf(cal.get(Calendar.HOUR_OF_DAY))
                ,String.valueOf(cal.get(Calendar.MINUTE))
                ,String.valueOf(cal.get(Calendar.SECOND))
        };
    }
    /**
     *
     * @param d Date
     * @return String
     */
    public static String toTwDateTimeString(Date d){
        // For example 2004-04-04 09:05:07 gives "93-04-04 09:05:07".
        return _twDateArrayToString(toTwDateTimeArray(d));
    }
    /**
     *
     * @param d Date
     * @return String
     */
    public static String toTwDateTimeCompactString(Date d){
        // For example 2004-04-04 09:05:07 gives "0930404 09:05:07".
        return _twDateArrayToCompactString(toTwDateTimeArray(d));
    }

    /**
     *
     * @param date String
     * @return String[]
     */
    public static String[] toArray(String date){
        // The order of the tests decides how a string splits. The compact ROC date-time pattern
        // comes before the compact date, so "0930404 12:00:00" gives six tokens rather than three.
        // The general date-time comes before the general date, which would also accept it. An
        // eight-digit string such as "20040404" is taken by the compact ROC pattern as 200, 40,
        // 40. A null argument throws NullPointerException from matcher.
        Matcher m;
        // Each assignment replaces m, so the matcher that succeeded is the one read below.
        if((m = _twDateTimeCompactPattern.matcher(date)).matches() ||
           (m = _twDateCompactPattern.matcher(date)).matches() ||
           (m = _dateTimePattern.matcher(date)).matches() ||
           (m = _datePattern.matcher(date)).matches()){
            // groupCount is 6 for the two date-time patterns and 3 for the two date patterns, so
            // callers can tell them apart by array length.
            String[] tokens = new String[m.groupCount()];
            for(int i = 0, imax = tokens.length; i < imax; i++){
                tokens[i] = m.group(i + 1);
            }
            return tokens;
        } else {
            // Callers that test for null (toCalendarObj, isDateValueValid, toROCForm) handle a
            // non-matching string. Others such as twDateStringToCalendar and comm_GetYMD go on to
            // dereference the array.
            return null;
        }
    }
    /**
     *
     * @param date String
     * @return boolean
     */
    public static boolean isDateFormatValid(String date){
        // For example "2004/02/29" is true, "2003/02/29" is false, and "hello" is false because
        // toArray returns null.
        return isDateValueValid(toArray(date));
    }
    /**
     *
     * @param tokens String[]
     * @return boolean
     */
    public static boolean isDateValueValid(String[] tokens){
        // toArray only ever yields 3 or 6 tokens, but a caller-built array of any other length is
        // rejected here.
        if(tokens != null && (tokens.length == 3 || tokens.length == 6)){
        } else {
            return false;
        }

        // Tokens from toArray are plain digits, so parseInt fails only on overflow, for example a
        // year of more than ten digits.
        int year = Integer.parseInt(tokens[0]);
        int month = Integer.parseInt(tokens[1]);
        int date = Integer.parseInt(tokens[2]);

        // Only the lower bound of the day is checked here. The upper bound depends on the month
        // and is checked below.
        if(month < 1 || month > 12 ){
            return false;
        }else if(date < 1){
            return false;
        }

        if(month == 2){
            // A year token of fewer than four digits is an ROC year, so 0930229 is tested on 2004.
            // isLeapYear follows the Julian rule before the 1582 cutover. The year itself is not
            // range-checked.
            if(gCal.isLeapYear(tokens[0].length() < 4 ? year + 1911 : year)){
                if(date > 29) return false;
            } else {
                if(date > 28) return false;
            }
        }


        // For February this test (30) is looser than the leap-year test above, so February's
        // result is set by the earlier check. For example 2004/04/31 fails here and 2004/05/31
        // passes.
        if(month == 1 ||
           month == 3||
           month == 5||
           month == 7||
           month == 8||
           month == 10||
           month == 12){
            if(date > 31){ return false;}
        } else {
            if(date > 30){ return false;}
        }

        if(tokens.length == 3)return true;

        // Time tokens come from digit-only groups and cannot be negative, so only upper bounds are
        // tested. Seconds are compared as a float, so "59.9" passes and "60" fails.
        if(Integer.parseInt(tokens[3]) > 23 ||
           Integer.parseInt(tokens[4]) > 59 ||
           Float.parseFloat(tokens[5]) > 59 ){
            return false;
        }

        return true;
    }
    /**
     *
     * @param date String
     * @return String
     */
    public static String toROCComplexForm(String date){
        // The tokens are read as a Gregorian date and shown with the full ROC prefix in plain
        // numerals. Null from toArray gives null.
        return toROCForm(toArray(date), true, false);
    }
    /**
     *
     * @param tokens String[]
     * @return String
     */
    public static String toROCComplexForm(String[] tokens){
        // Same rendering as the String overload, for tokens the caller has already split.
        return toROCForm(tokens, true, false);
    }
    /**
     * 將傳入的年月日(String[])直接轉換成民國的中國數字形式
     *
     * @param tokens String[]
     * @param showPrefix boolean
     * @param useBigChineseNumerals boolean
     * @return String
     */
    public static String toROCForm(String[] tokens,
                                   boolean showPrefix,
                                   boolean useBigChineseNumerals){
        if(tokens == null){
            return null;
        }
        StringBuffer t = new StringBuffer();
        // The year token is taken as Gregorian. For example 2004 becomes 93, 1911 becomes 0 and
        // prints the 元 form, and 1900 becomes -11, printed as the 民國前 prefix followed by 11.
        int year = Integer.parseInt(tokens[0]) - 1911;
        //中華民國X年/0年
        if( year == 0 ){
            t.append(showPrefix ? "中華民國元" : "元");
        } else {
            if( year < 0 ){
                year = 0 - year;
                t.append("民國前");
            } else {
                if(showPrefix){
                    t.append("中華民國");
                }
            }
            t.append(useBigChineseNumerals ?
                    StrUtil.num2BigCNum(year)
                    : StrUtil.num2CNum(year));
        }
        t.append("年");
        //X月
        double month = Double.parseDouble(tokens[1]);
        // Month and day are parsed as doubles, so written leading zeros such as "04" are dropped
        // before the numeral conversion.
        t.append(useBigChineseNumerals ?
                StrUtil.num2BigCNum(month)
                : StrUtil.num2CNum(month))
            .append("月");
        //X日
        double day = Double.parseDouble(tokens[2]);
        t.append(useBigChineseNumerals ?
                StrUtil.num2BigCNum(day)
                : StrUtil.num2CNum(day))
            .append("日");

        // A three-token array ends with the day. With six tokens the hour, minute and second are
        // appended the same way.
        if(tokens.length == 3)return t.toString();
        double hour = Double.parseDouble(tokens[3]);
        t.append(useBigChineseNumerals ?
                StrUtil.num2BigCNum(hour)
                : StrUtil.num2CNum(hour))
            .append("時");
        double minute = Double.parseDouble(tokens[4]);
        t.append(useBigChineseNumerals ?
                StrUtil.num2BigCNum(minute)
                : StrUtil.num2CNum(minute))
            .append("分");
        // Seconds are parsed as a double, so a fractional value such as 30.5 reaches the StrUtil
        // conversion unchanged.
        double second = Double.parseDouble(tokens[5]);
        t.append(useBigChineseNumerals ?
                StrUtil.num2BigCNum(second)
                : StrUtil.num2CNum(second))
            .append("秒");

        return t.toString();
    }
    /**
     *
     * @param tdate String
     * @return Calendar
     */
    public static Calendar twDateStringToCalendar(String tdate){
        // The year token is ROC, so "093/04/04" gives 2004-04-04 00:00:00.000. Any time tokens are
        // ignored. Unlike toCalendarObj there is no null test, so an unmatched string throws
        // NullPointerException at the first parse.
        String[] tokens = toArray(tdate);
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Integer.parseInt(tokens[0]) + 1911,
                Integer.parseInt(tokens[1]) - 1,
                Integer.parseInt(tokens[2]), 0,0,0);
        return cal;
    }
    /**
     * 將傳入的民國的年月日(如：'093/04/04')轉型成Date物件
     *
     * @param tdate String
     *        輸入的民國年月日字串
     * @return Date
     */
    public static Date twDateStringToDate(String tdate){
        // Same fields as twDateStringToCalendar: local midnight of the converted day.
        return twDateStringToCalendar(tdate).getTime();
    }
    /**
     * 將傳入的民國的年月日(如：'093/04/04')轉型成Timestamp物件
     *
     * @param tdate String
     *        輸入的民國年月日字串
     * @return Timestamp
     */
    public static Timestamp twDateStringToTimestamp(String tdate){
        // Built from the Calendar's millisecond value, and that Calendar has milliseconds cleared,
        // so the fractional part is zero.
        return new Timestamp(twDateStringToCalendar(tdate).getTimeInMillis());
    }
    /**
     *
     * @param date String
     * @return Calendar
     */
    public static Calendar twDateTimeStringToCalendar(String date){
        // Needs six tokens: a date-only string throws ArrayIndexOutOfBoundsException at tokens[3],
        // and fractional seconds throw NumberFormatException. For example "93/04/04 10:20:30"
        // gives 2004-04-04 10:20:30.
        String[] tokens = toArray(date);
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Integer.parseInt(tokens[0]) + 1911,
                Integer.parseInt(tokens[1]) - 1,
                Integer.parseInt(tokens[2]),
                Integer.parseInt(tokens[3]),Integer.parseInt(tokens[4]),Integer.parseInt(tokens[5]));
        return cal;
    }
    /**
     *
     * @param date String
     * @return Date
     */
    public static Date twDateTimeStringToDate(String date){
        // Local date-time from twDateTimeStringToCalendar, with milliseconds cleared.
        return twDateTimeStringToCalendar(date).getTime();
    }
    /**
     *
     * @param date String
     * @return Timestamp
     */
    public static Timestamp twDateTimeStringToTimestamp(String date){
        // Same instant as twDateTimeStringToDate, wrapped as a Timestamp.
        return new Timestamp(twDateTimeStringToCalendar(date).getTimeInMillis());
    }
    /**
     *
     * @param adDate String
     * @return String[]
     */
    public static String[] convertADDateToTwDateArray(String adDate){
        // Only the year is rewritten, in place. Month, day and any time tokens keep their written
        // form, so "2004-04-04" gives {"93","04","04"} and 1900 gives "-11".
        String[] tokens = toArray(adDate);
        tokens[0] = String.valueOf( Integer.parseInt(tokens[0]) - 1911);
        return tokens;
    }
    /**
     *
     * @param twDate String
     * @return String[]
     */
    public static String[] convertTwDateToADDateArray(String twDate){
        // For example "093/04/04" gives year "2004".
        String[] tokens = toArray(twDate);
        tokens[0] = String.valueOf(Integer.parseInt(tokens[0]) + 1911);
        // A result with fewer than four digits is left-padded to four with zeros. A negative
        // result keeps its sign and is not padded.
        if(tokens[0].length() != 4 && !tokens[0].startsWith("-")){
            tokens[0] = StrUtil.alignRight(tokens[0], 4, '0');
        }

        return tokens;
    }
    /**
     * 將傳入的西元的年月日(如：'2004-04-04')轉型成民國的年月日(如：'93-04-04')
     *
     * @param adDate String
     *        輸入的西元年月日字串
     * @return String
     */
    public static String convertADDateToTwDate(String adDate){
        // For example "2004-04-04" gives "93-04-04" and "1913-01-01" gives "02-01-01". Time
        // tokens, when present, are appended by _twDateArrayToString.
        return _twDateArrayToString(convertADDateToTwDateArray(adDate));
    }
    /**
     *
     * @param tokens String[]
     * @return String
     */
    private static String _twDateArrayToString(String[] tokens){

        // Pads one-character years with a zero, for example "2" to "02". A negative year such as
        // "-11" is kept as is.
        String year = (tokens[0].startsWith("-") || tokens[0].length() >= 2 ?
                       tokens[0] : "0" + tokens[0]);
        String t = year + "-" +
                   StrUtil.alignRight(tokens[1], 2, '0') + "-" +
                   StrUtil.alignRight(tokens[2], 2, '0');


        // Only six-token arrays get a time part, separated from the date by a single space.
        if(tokens.length == 6)t += " " + _timeArrayToString(tokens, 3);
        return t;
    }
    /**
     *
     * @param tokens String[]
     * @return String
     */
    private static String _twDateArrayToCompactString(String[] tokens){

        //年補零為三位數
        String t = StrUtil.alignRight(tokens[0], 3, '0') +
                   StrUtil.alignRight(tokens[1], 2, '0') +
                   StrUtil.alignRight(tokens[2], 2, '0');

        // Six tokens add the time after a space, for example {"93","4","4","9","5","7"} gives
        // "0930404 09:05:07".
        if(tokens.length == 6)t += " " + _timeArrayToString(tokens, 3);
        return t ;
    }
    /**
     *
     * @param timeArray String[]
     * @param startIndex int
     * @return String
     */
    private static String _timeArrayToString(String[] timeArray, int startIndex){
        // Fewer than three fields from startIndex gives null. The date formatters only call this
        // for six-token arrays, so they never get null.
        if((timeArray.length - startIndex) < 3){
            return null;
        }
        String second;
        // The seconds are shaped by where the dot falls: "7" becomes "07", ".5" becomes "00.5",
        // "7.5" becomes "07.5", "07.5" is kept, and "123.4" is cut to its first two characters,
        // "12".
        int dotIndex = timeArray[startIndex + 2].indexOf(".");
        if(dotIndex < 0){
            second = StrUtil.alignRight(timeArray[startIndex + 2], 2, '0');
        } else if(dotIndex == 0){
            second = "00" + timeArray[startIndex + 2];
        } else if(dotIndex == 1){
            second = "0" + timeArray[startIndex + 2];
        } else if(dotIndex == 2){
            second = timeArray[startIndex + 2];
        } else {
            second = timeArray[startIndex + 2].substring(0,2);
        }

        // Hour and minute are padded to two digits, so {"9","5","7"} gives "09:05:07".
        return (StrUtil.alignRight(timeArray[startIndex], 2, '0') +
                ":" +
                StrUtil.alignRight(timeArray[startIndex + 1], 2, '0') +
                ":" +
                second
                );
    }
    /**
     * 將傳入的民國的年月日(如：'093/04/04')轉型成西元的年月日(如：'2004-04-04')
     *
     * @param twDate String
     *        輸入的民國年月日字串
     * @return String
     */
    public static String convertTwDateToADDate(String twDate){
        // For example "093/04/04" gives "2004-04-04". "093/04/04 9:5:7" also parses and gains "
        // 09:05:07".
        String[] tokens = convertTwDateToADDateArray(twDate);
        String t = StrUtil.alignRight(tokens[0], 4, '0') + "-" +
                   StrUtil.alignRight(tokens[1], 2, '0') + "-" +
                   StrUtil.alignRight(tokens[2], 2, '0');
        if(tokens.length == 6)t += " " + _timeArrayToString(tokens, 3);

        return t;

    }
    /**
     * 計算兩日期相隔的時間
     *
     * @param date1 String
     *        開始日期
     * @param date2 String
     *        結束日期
     * @return long
     *         開始日期到結束日期所間隔的毫秒數
     */
    public static long diffDate(String date1, String date2){

        // The arguments are read crosswise, so the result is date2 minus date1 in milliseconds,
        // positive when date2 is later. Both strings are parsed by toDate with their years as
        // written, and an unparsable one throws NullPointerException at getTime.
        java.util.Date d1 = DateUtil.toDate(date2);
        java.util.Date d2 = DateUtil.toDate(date1);

        return (d1.getTime() - d2.getTime());
    }
    /**
     * 計算傳入日期(date)加上特定天數（days ）之後的新日期。
     * 傳入日期可為西元的年月日(2004/09/09、2004-09-09)、
     * 或是年月日時分秒(2004/09/09 00:00:00、2004-09-09 00:00:00)
     *
     * @param date String
     * @param days int
     * @return String
     */
    public static String dateAdd(String date, int days){
        Date _date;
        _date = toDate(date);
        if(_date == null){ return null;}

        // 24L forces long arithmetic, so a large day count does not overflow int. A negative count
        // moves the date backward.
        Date td = new Date(_date.getTime() + (days * 24L * 60 * 60 * 1000));

        String timeString = null;
        // The output shape follows the input shape: "2004/09/09" plus 3 gives "2004-09-12", and
        // "2004/09/09 10:00:00" gives "2004-09-12 10:00:00". Dashes are used whatever the input
        // separators were.
        boolean hasTime = _dateTimePattern.matcher(date).matches();

        if(hasTime){
            synchronized (_dateTimeFormat) {
                timeString = _dateTimeFormat.format(td);
            }
        } else {
            synchronized (_dateFormat) {
                timeString = _dateFormat.format(td);
            }
        }

        return timeString;
    }
    /**
     *
     * @param dateStr String
     * @param format String
     * @return String
     */
    public static String format(String dateStr, String format) {
        // The string is parsed by toDate with its year as written. An unparsable string gives null
        // through the null test in the Date overload.
        return format(toDate(dateStr), format );
    }
    /**
     * 依照傳入的DateFormat pattern將日期作轉換
     *
     * @param date java.util.Date
     *        傳入的日期物件
     * @param pattern String
     *        DateFormat Pattern
     * @return String
     *         轉型後的日期字串
     */
    public static String format(Date date, String pattern) {
        if (date == null){ return null; }

        // A new formatter is made on each call, so no lock is needed. An invalid pattern throws
        // IllegalArgumentException.
        SimpleDateFormat simpledateformat = new SimpleDateFormat(pattern);
        return simpledateformat.format(date);
    }
    /**
     *
     * @return String
     */
    public static String getAcstime(){
        Date d = new Date();
        String s = toTwDateCompactString(d);
        // Compact ROC date, 24-hour time and two literal zeros, for example "0930404" + "130509" +
        // "00" gives "093040413050900".
        return s + format(d, "HHmmss") + "00";
    }
    /**
     *
     * @param d Date
     * @return String
     */
    public static String xmlDateTimeFormat(Date d){
        // The result is the compact ROC date followed by hour and minute only, each padded to two
        // digits, for example "0930404" + "0905". Seconds are left out.
        String s = toTwDateCompactString(d);

        String[] da = toTwDateTimeArray(d);
        String hour = da[3];
        String minute = da[4];

        if(da[3].length() < 2){hour = "0" + hour;}
        if(da[4].length() < 2){minute = "0" + minute;}

        s += (hour + minute);
        return s;
    }

    /**
     * The year token is printed as written, with no 1911 offset. A leading minus is removed and
     * becomes the 民國前 prefix (type 1) or 西元前 prefix (type 2). Other types get no prefix. The
     * format letters choose which fields appear. Style 0 gives plain numerals, style 1 formal
     * numerals, and any other style full-width digits.
     */
    public static String comm_ChiDate(String date, String format, int style, int type) {
        //This function return Chinese String of inputted date
        //if style = 0 then output number charactor {Default Style}
        //otherwise if style = 1 then output Chinese Big Numerals
        String[] tokens = toArray(date);
        StringBuffer t = new StringBuffer();
        if (tokens[0].startsWith("-")){
            tokens[0] = tokens[0].substring(1);
            if(type == 1){
                t.append("民國前");
            }
            else if(type == 2){
                t.append("西元前");
            }
        }else{
            if(type == 1){
                t.append("中華民國");
            }
            else if(type == 2){
                t.append("西元");
            }
        }

        // target supplies the suffix and year the format letter for each token index, so "YMD" on
        // "2004/04/04" prints year, month and day, and "MD" skips the year.
        String[] target = {"年", "月", "日", "時", "分", "秒"};
        String[] year = {"Y", "M", "D", "H", "I", "S"};
        // A date without a time has three tokens, so H, I and S print nothing for it.
        for (int i = 0; i < tokens.length; i++) {
            if (format.indexOf(year[i]) != -1) {
                if(style == 0){
                    t.append(StrUtil.num2CNum(Double.parseDouble(tokens[i])));
                }else if(style == 1){
                    t.append(StrUtil.num2BigCNum(Double.parseDouble(tokens[i])));
                }else{
                    // Leading zeros are removed before the full-width conversion, so "04" is
                    // converted as "4".
                    t.append(StrUtil.toChineseFullChar(tokens[i].replaceFirst("^0+","")));
                }
                t.append(target[i]);
            }
        }
        return t.toString();
    }

    /**
     * Whole days from date1 to date2. The millisecond difference is divided and truncated toward
     * zero, so 2004/01/01 to 2004/01/03 gives 2 and a gap of 47 hours gives 1.
     */
    public static int comm_DateDiff(String date1, String date2) {
      return (int) (DateUtil.diffDate(date1, date2) / (1000L * 60 * 60 * 24));
    }

    /**
     * dateAdd returns a dash-separated string, which is parsed again and written with slashes, so
     * ("2004/09/09", 3) gives "2004/09/12". An unparsable date1 gives null.
     */
    public static String comm_DateAdd(String date1, int date2) { //date2是天數
      return DateUtil.format(DateUtil.dateAdd(date1, date2), "yyyy/MM/dd");
    }

    /**
     * The three parts are joined with spaces and checked as one date. For example ("093","4","4")
     * becomes "093 04 04", which _datePattern splits into 093, 04, 04. The three-digit year is
     * then treated as ROC for the leap-year test.
     */
    public static boolean comm_DateValidate2(String date1, String date2, String date3) {
        //Date DateValidate
        //input:date1,date2,date3
        //output:Boolean
        if (date2.length() < 2) {
            if (Integer.parseInt(date2) < 10) {
                date2 = "0" + date2;
            }
        }
        if (date3.length() < 2) {
            if (Integer.parseInt(date3) < 10) {
                date3 = "0" + date3;
            }
        }
        return isDateFormatValid(date1+" "+date2+" "+date3);
    }

    /**
     * For example "093/02/29" becomes "093 02 29" and passes, because ROC 93 is 2004, a leap year.
     */
    public static boolean comm_DateValidate(String date) {
        //Date DateValidate
        //input:yyy/mm/dd
        //output:Boolean
        date = date.replaceAll("/", " ");
        return isDateFormatValid(date);
    }

    /**
     * Checks a YDDD code: one year digit and a day of year from 1 to 365, so 366 is rejected even
     * for leap years. A string shorter than four characters throws
     * StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
     */
    public static boolean comm_DateYDChk(String s) {
        String y = s.substring(0, 1);
        String d = s.substring(1, 4);
        if (!(Integer.parseInt(y) >= 0 && Integer.parseInt(y) <= 9)) {
          return false;
        } else {
          if (Integer.parseInt(d) > 0 && Integer.parseInt(d) <= 365) {
            return true;
          }
          else {
            return false;
          }
        }
    }

    /**
     * The year token is used as written. Setting only year, month and day leaves the current time
     * of day in place, which does not change the weekday. Any exception, including no pattern
     * match, gives "error".
     */
    public static String comm_DayOfWeek(String date) {
        //輸入日期字串(YYYY/MM/DD) 輸出星期(MONDAY,TUESDAY ~~~)
        try {
            String[] args = toArray(date);
            Calendar cal = Calendar.getInstance();
            cal.set(Integer.parseInt(args[0]), Integer.parseInt(args[1]) - 1,
                    Integer.parseInt(args[2]));
            int week = cal.get(Calendar.DAY_OF_WEEK);
            return weekday2[week - 1];
        }
        catch (Exception e) {
            return "error";
        }
    }

    /**
     * For example "2004-04-04" becomes "2004/04/04".
     */
    public static String comm_GetSysDate() {
        //to get system date;
        //output(yyyy/mm/dd)
        String s = getCurrentDateString();
        s = s.replaceAll("-", "/");
        return s;
    }

    /**
     * Index 11 skips "yyyy-MM-dd " and leaves "HH:mm:ss".
     */
    public static String comm_GetSysTime() {
        //to get system time
        //output String(hh:mi:ss)
        String s = getCurrentDateTimeString();
        s = s.substring(11,s.length());
        return s;
    }

    /**
     * Converts toArray's tokens to ints: three for a date, six for a date-time. An unmatched
     * string throws NullPointerException and fractional seconds throw NumberFormatException.
     */
    public static int[] comm_GetYMD(String date) {
        String args[] = toArray(date);
        int ymd[] = new int[args.length];
        for (int i = 0; i < ymd.length; i++) {
            ymd[i] = Integer.parseInt(args[i]);
        }
        return ymd;
    }

    /**
     * Same tokens as comm_GetYMD, kept as strings, so leading zeros and fractional seconds survive
     * and an unmatched string gives null.
     */
    public static String[] comm_GetYMDS(String date) {
        return toArray(date);
    }

    /**
     * Day of year from fixed positions, so the input must look like "2004/03/01" or "2004-03-01".
     * For that example the result is 31 + 29 + 1 = 61.
     */
    public static int comm_JDate(String date) {
        int dateTotal = 0;
        int year = Integer.parseInt(date.substring(0,4));
        int month = Integer.parseInt(date.substring(5,7));
        int day = Integer.parseInt(date.substring(8,10));
        // Writes February's length into the shared static month table. comm_PD2YDDD, comm_QD2YDDD,
        // comm_YD2PD and comm_YD2QD use a copy of it with February set for their own year.
        if ((year % 4 == 0 && year % 100 !=0) || year % 400 == 0)
           DateUtil.month[1] = 29;
        else
          DateUtil.month[1] = 28;


        // Adds the lengths of all months before the given one, then the day below.
        for (int i = 0; i < month - 1; i++) {
           dateTotal += DateUtil.month[i];
        }
        dateTotal += day;
        return dateTotal;
    }



    /**
     * Gregorian to seven-character ROC. An eight-digit input is cut at fixed positions, for
     * example 19990301 gives "0880301". With a slash or dash the separators are kept: "1999/03/01"
     * gives "088/03/01". Null, the text "null" and "" give "".
     */
    public static String comm_ToCDate(String date){
    //根據輸入之西元日期,將日期轉換成民國CHAR(7)
    //輸入 19990301
    //輸出 0880301
      String buffer="";
      if ((date == null) || (date.equals("null")) || (date.equals(""))) return buffer;
      int year  =Integer.parseInt(date.substring(0, 4));
      String month = ""; String day = "";
      if ((date.indexOf("/")== -1) && (date.indexOf("-")== -1))
      {
        month=date.substring(4, 6);
        day=date.substring(6, 8);
      }
      else
      {
        month=date.substring(4, 7);
        day=date.substring(7, 10);
      }

      // A year before 1911 is shown with a minus sign and the absolute value padded to three
      // digits, for example 1900 gives "-011".
      if ((year-1911) < 0) // 民國年為負
      {   year=0-(year-1911);                // 變正數
          DecimalFormat df = new DecimalFormat("000");
          String year_1911_2 = df.format(year);
          year_1911_2 ="-" + year_1911_2;
          StringBuffer sb = new StringBuffer(); sb.append(year_1911_2);
          sb.append(month); sb.append(day);
          buffer = new String(sb);
      }
      else
      {
          DecimalFormat df = new DecimalFormat("000");
          String year_1911_2 = df.format(year- 1911);
          StringBuffer sb = new StringBuffer(); sb.append(year_1911_2);
          sb.append(month); sb.append(day);
          buffer = new String(sb);
      }
      return buffer;
    }


    /**
     * Same as comm_ToCDate with a two-digit pattern: 19990301 gives "880301". DecimalFormat sets a
     * minimum and does not cut, so 2011 gives "100" and the result is seven characters.
     */
    public static String comm_ToCDate2(String date){
    //根據輸入之西元日期,將日期轉換成民國CHAR(6)
    //輸入 19990301
    //輸出 880301
      String buffer="";
      if ((date == null) || (date.equals("null")) || (date.equals(""))) return buffer;
      int year  =Integer.parseInt(date.substring(0, 4));
      String month = ""; String day = "";
      if ((date.indexOf("/")== -1) && (date.indexOf("-")== -1))
      {
        month=date.substring(4, 6);
        day=date.substring(6, 8);
      }
      else
      {
        month=date.substring(4, 7);
        day=date.substring(7, 10);
      }

      if ((year-1911) < 0) // 民國年為負
      {   year=0-(year-1911);                // 變正數
          DecimalFormat df = new DecimalFormat("00");
          String year_1911_2 = df.format(year);
          year_1911_2 ="-" + year_1911_2;
          StringBuffer sb = new StringBuffer(); sb.append(year_1911_2);
          sb.append(month); sb.append(day);
          buffer = new String(sb);
      }
      else
      {
          DecimalFormat df = new DecimalFormat("00");
          String year_1911_2 = df.format(year- 1911);
          StringBuffer sb = new StringBuffer(); sb.append(year_1911_2);
          sb.append(month); sb.append(day);
          buffer = new String(sb);
      }
      return buffer;
    }

    public static String comm_ToODate(String date){
    //根據輸入之民國日期,將日期轉換成西元CHAR(8)
    //輸入 0880301
    //輸出 19990301
      String buffer="";
      if ((date == null) || (date.equals("null")) || (date.equals(""))) return buffer;

      String month = ""; String day = "";
      // The first three characters are the ROC year. Month and day are cut from fixed positions,
      // so "0880301" gives "19990301" and "088/03/01" keeps its separators, giving "1999/03/01".
      String year = date.substring(0, 1);
      String year2 = date.substring(0, 3);
      if ((date.indexOf("/")== -1) && (date.indexOf("-")== -1))
      {
        month=date.substring(3,5);
        day=date.substring(5, date.length());
      }
      else
      {
        month=date.substring(3,6);
        day=date.substring(6, date.length());
      } //分割年月日  第四位為"/","-"或無值

      String st_year ="";
      int t_year = 0;
           t_year = 1911 + Integer.parseInt(year2); //年份加1911轉成西元年

      st_year = String.valueOf(t_year);
      StringBuffer sb = new StringBuffer();
      sb.append(st_year);
      sb.append(month);
      sb.append(day);
      buffer = new String(sb);
      return buffer;
     }

     public static String comm_ToODate2(String date){
    //根據輸入之兩碼民國年日期,將日期轉成西元CHAR(8)
    //目前西元年大於2010時,兩碼年視為民國100年以後
    //輸入 870301
      String buffer="";
      if ((date == null) || (date.equals("null")) || (date.equals(""))) return buffer;

      String month = ""; String day = "";
      String year = date.substring(0, 2);
      String year2 = date.substring(2);
      // The year base depends on the system clock. After 2010 two digits are added to 2011,
      // otherwise to 1911. So "870301" gives "20980301" after 2010 and "19980301" before.
      // Everything after the first two characters is appended unchanged.
      int NowYear = Integer.parseInt(getCurrentDateString().substring(0, 4));
      String year20 = "";
      int no_year20 = 0;
      if(NowYear>2010){
          no_year20 = 2011 + Integer.parseInt(year);
      }else{
          no_year20 = 1911 + Integer.parseInt(year);
      }


      year20 = String.valueOf(no_year20);

      StringBuffer sb = new StringBuffer();
      sb.append(year20);
      sb.append(year2);
      buffer = new String(sb);
      return buffer;
     }

    public static int comm_MonthTotal(String year, String month) {
    //輸入yyymm進入到該Program由民國年轉西元年
    //年月分別是兩個欄位為避免年月中間
    //有其他字元產生
        int yearCH = 0;
        int monthCH = 0;
        // Returns a month count, Gregorian year times 12 plus month, so two counts can be
        // subtracted to get a span. A four-character year is Gregorian and any other length is ROC
        // plus 1911: ("093","04") gives 2004 × 12 + 4 = 24052. Null, "null" or "" counts as zero.
        if ((year == null) || (year.equals("null")) || (year.equals("")))
           {yearCH = yearCH;}
        else
          if (year.length() == 4) {
             yearCH = Integer.parseInt(year);
          }
          else {
             yearCH = Integer.parseInt(year) + 1911;
          }
        if ((month == null) || (month.equals("null")) || (month.equals("")))
           {monthCH = monthCH;}
        else
         {monthCH = Integer.parseInt(month);}

        return (monthCH + yearCH * 12);
    }


    /**
     * Returns start minus end in months, e.g. start 2005/03 and end 2004/11 give 4.
     */
    public static int comm_MonthDiff(String stdateY, String stdateM, String eddateY, String eddateM) {
    //stdateY開始年份
    //stdateM開始月份
    //eddateY結束年份
    //eddateM結束月份
        int stY = Integer.parseInt(stdateY);
        int stM = Integer.parseInt(stdateM);
        int edY = Integer.parseInt(eddateY);
        int edM = Integer.parseInt(eddateM);

        int monthCH = 0;
        int yearCH = 0;

        // Three cases. An earlier start year gives a raw month difference plus negative whole
        // years: 2004/11 to 2005/03 gives 8 − 12 = −4. A later start year borrows a year when its
        // month is smaller: 2005/03 against 2004/11 gives 12 − 11 + 3 = 4. Equal months in
        // different years add 12 per year.
        if ((stY - edY) < 0)
        {
           monthCH = stM - edM;
           yearCH = stY - edY;
        }
        else {
          if ((stY - edY) > 0)  {
            if ((stM - edM) > 0) {
              monthCH = stM - edM;
            }
            else if ((stM - edM) < 0) {
              monthCH = 12 - edM + stM;
              stY = stY - 1;
            }
            yearCH = stY - edY;
          }
          else {
            monthCH = stM - edM;
          }
      }
      monthCH = monthCH + (yearCH * 12);
      return monthCH;

    }

    public static String comm_MonthAdd(String date1, String date2, int date3) {
    //將DATE2(月)加上DATE3(數字) 與DATE1(年) 與
    //DATE2(月) 三者產生一YYYYMM
        int yearCH = 0;
        int monthCH = 0;
        String month = "";
        String year = "";

        // Month overflow carries into the year: ("2004","11",3) gives a sum of 14, a carry of (14
        // − 1) / 12 = 1 and a month of (14 − 1) % 12 + 1 = 2, so "200502". A sum of 12 or less has
        // no carry.
        if ((Integer.parseInt(date2) + date3) > 12) {
           monthCH = (Integer.parseInt(date2) + date3 - 1) / 12;
           month = String.valueOf((Integer.parseInt(date2) + date3 - 1) % 12 + 1);
        }
        else {
           month = String.valueOf(Integer.parseInt(date2) + date3);
        }

        year = String.valueOf(Integer.parseInt(date1) + monthCH);

        // Years shorter than four digits are zero-padded, so ("93","11",3) gives "009402". The
        // year is not converted from ROC.
        if (year.length() < 4) {
           DecimalFormat df = new DecimalFormat("0000");
           year = df.format(Integer.parseInt(year));
        }

        if (Integer.parseInt(month) < 10) {
           month = "0" + month;

        }
        else {
           month = month;
        }

        String newDate = year + month;
        return newDate;
    }

    public static String comm_FormatYMD(int year, int month, int day) {
    //Input year,month,date 各是一數字
    //output YYYY/MM/DD
        String treatyear;
        String treatmonth;
        String treatday;
        String yyymmdd = "";
        // A four-digit year is kept, and any other width is taken as ROC plus 1911. So (2004,4,4)
        // and (93,4,4) both give "2004/04/04".
        treatyear = String.valueOf(year);
        treatmonth = String.valueOf(month);
        treatday = String.valueOf(day);

        if (month < 10) {
          treatmonth = "0" + String.valueOf(month);
        }
        if (day < 10) {
          treatday = "0" + String.valueOf(day);
        }

        if (treatyear.length() == 4) {
           yyymmdd = treatyear + "/" + treatmonth + "/" + treatday;
        }
        else {
           int year2;
           year2 = year + 1911;
           treatyear = String.valueOf(year2);
           yyymmdd = treatyear + "/" + treatmonth + "/" + treatday;
        }
        return yyymmdd;
    }

    public static String comm_FormatYMDS(String year, String month, String date) {
    //Input Year,Month,Date String 型態
    //Output YYYY / MM / DD
        String yyymmdd = "";
        String treatmonth = month;
        String treatday = date;

        // String version of comm_FormatYMD. It pads only one-character month and day values, and
        // converts a year that is not four characters long from ROC: ("93","4","4") gives
        // "2004/04/04".
        if (month.length() < 2) {
           treatmonth = "0" + month;
        }
        if (date.length() < 2) {
           treatday = "0" + date;
        }

        if (year.length() == 4) {
           yyymmdd = year + "/" + treatmonth + "/" + treatday;
        }
        else {

           int year2;
           year2 = Integer.parseInt(year) + 1911;
           year = String.valueOf(year2);
           yyymmdd = year + "/" + treatmonth + "/" + treatday;
        }
        return yyymmdd;
    }

    public static String comm_FormatYM(int year, int month) {
    //Input year,month,各是一數字
    //output YYYY/MM
    //當輸入月份小於10 加0 補足兩位
        String treatyear;
        String treatmonth;
        String yyymm = "";
        // A four-digit year is kept, and any other width is ROC plus 1911. For example (93,4)
        // gives "2004/04".
        treatyear = String.valueOf(year);

        treatmonth = String.valueOf(month);
        if (month < 10) {
           treatmonth = "0" + String.valueOf(month);
        }

        if (treatyear.length() == 4) {
           yyymm = treatyear + "/" + treatmonth;
        }
        else {
           int year2;
           year2 = year + 1911;
           treatyear = String.valueOf(year2);
           yyymm = treatyear + "/" + treatmonth;
        }
        return yyymm;
    }

    public static String comm_FormatYMS(String year, String month) {
    //Input Year,Month,顯示型態為字元
    //當輸入之月份小於10 月份補0
        String yyymm = "";
        String treatmonth = month;
        // Pads only a single-character month below 10. A year that is not four characters long is
        // ROC plus 1911, so ("093","4") gives "2004/04".
        if (Integer.parseInt(month) < 10) {
          if (month.length() < 2) {
            treatmonth = "0" + month;
          }
        }

        if (year.length() == 4) {
          yyymm = year + "/" + treatmonth;
        }
        else
        {

           int year2;
           year2 = Integer.parseInt(year) + 1911;
           year = String.valueOf(year2);
           yyymm = year + "/" + treatmonth;
        }
        return yyymm;
      }

    /**
     * The year is printed as given, with no padding and no ROC conversion. The fifth and sixth
     * arguments fill the middle and last time fields in that order, so (2004,4,4,9,5,7) gives
     * "2004/04/04 09:05:07".
     */
    public static String comm_FormatLDate(int year,int month, int day, int hour, int second, int mindata) {
    //input數字型態的年月日,時,分,秒
    //output YYYY/MM/DD hh:mi:ss
    //數字小於10 加0 補足兩位
    //年不補0
      String treatmonth;
      String treatday;
      String treathour;
      String treatsecond;
      String treatmindata;
      String yyymmdd = "";
      treatmonth = String.valueOf(month);
      treatday = String.valueOf(day);
      treathour = String.valueOf(hour);
      treatsecond = String.valueOf(second);
      treatmindata = String.valueOf(mindata);

      if (month < 10) {
        if (treatmonth.length() < 2) {
          treatmonth = "0" + treatmonth;
        }
      }
      if (day < 10) {
        if (treatday.length() < 2) {
          treatday = "0" + treatday;
        }
      }
      if (hour < 10) {
        if (treathour.length() < 2) {
          treathour = "0" + treathour;
        }
      }
      if (second < 10) {
        if (treatsecond.length() < 2) {
          treatsecond = "0" + treatsecond;
        }
      }
      if (mindata < 10) {
        if (treatmindata.length() < 2) {
          treatmindata = "0" + treatmindata;
        }
      }


      yyymmdd = String.valueOf(year) + "/" + treatmonth + "/" + treatday + " " +
                treathour + ":" + treatsecond + ":" + treatmindata;

      return yyymmdd;
    }

    public static String comm_FormatLDateS(String year, String month, String date, String hour, String secdate, String mindate) {
    //Input Year,Month,Date String 型態
    //Output YYY/MM/DD hh:mi:ss
        String yyymmdd = "";
        String treatmonth = month;
        String treatdate = date;
        String treathour = hour;
        String treatsecdate = secdate;
        String treatmindata = mindate;

        // Each one-character field below 10 gets a leading zero, and the year is copied unchanged,
        // so ("93","4","4","9","5","7") gives "93/04/04 09:05:07".
        if ((month.length() < 2) && (Integer.parseInt(month) < 10)) {
             treatmonth = "0" + month;
         }
        if ((date.length() < 2) && (Integer.parseInt(date) < 10)) {
             treatdate = "0" + date;
         }
        if ((hour.length() < 2) && (Integer.parseInt(hour) < 10)){
             treathour = "0" + hour;
         }
        if ((secdate.length() < 2) && (Integer.parseInt(secdate) < 10)){
             treatsecdate = "0" + secdate;
         }
        if ((mindate.length() < 2) && (Integer.parseInt(mindate) < 10)){
             treatmindata = "0" + mindate;
         }

          yyymmdd = year + "/" + treatmonth + "/" + treatdate + " " +
                    treathour +":"+ treatsecdate +":" + treatmindata;
        return yyymmdd;
    }

    public static int[] comm_GetLDate(String date) {
    //輸入 YYY/MM/DD HH:MI:SS
    //輸出 回實際年月日
        String args[] = toArray(date);
        // Same behaviour as comm_GetYMD: three or six ints, with the same exceptions on an
        // unmatched string or fractional seconds.
        int ymd[] = new int[args.length];
        for (int i = 0; i < ymd.length; i++) {
          ymd[i] = Integer.parseInt(args[i]);
        }
        return ymd;
    }

    public static String[] comm_GetLDateS(String date){
        // Same tokens as toArray, null when nothing matches.
        return toArray(date);
    }

    /**
     * Keeps the first ten characters, so "2004/04/04 10:20:30" gives "2004/04/04". A shorter
     * string throws StringIndexOutOfBoundsException.
     */
    public static String comm_LD2QD(String date) {
    //將格式為YYYY/MM/DD HH:MI:SS之日期
    //切割成YYYY/MM/DD string
        return date.substring(0,10);
    }

    /**
     * Appends midnight without checking the input, so "093/04/04" gives "093/04/04 00:00:00".
     */
    public static String comm_QD2LD(String date) {
    //將格式為 YYY/MM/DD轉為
    //YYY/MM/DD HH:MI:SS
    //只補足HH:MI:SS
        return date + " 00:00:00";
    }

    /**
     * Accepts only a seven-character string containing a slash, and joins the text on either side
     * of the first slash. For example "2000/07" gives "200007". Any other shape gives "".
     */
    public static String comm_2PDYM(String date){
    //根據輸入參數中取出YYY/MM拿掉"/"並回傳
    //input   100/07
    //output  10007
      String buffer="";
      if ((date.length() == 7) && (!date.equals("")) && (date != null) && (date.indexOf("/") != - 1)) {
        int loc = date.indexOf("/");
        String PD = date.substring(0,loc);
        String YM = date.substring(loc + 1);

        StringBuffer t = new StringBuffer();

        t.append(PD);
        t.append(YM);

        buffer = new String(t);
      }
      return buffer;
    }

    /**
     * Accepts a ten-character string with a slash and removes its first two slashes, so
     * "2000/07/15" gives "20000715". A string with only one slash throws
     * StringIndexOutOfBoundsException.
     */
    public static String comm_2PDYMD(String date){
    //根據輸入參數中取出YYYY/MM/DD拿掉"/"並回傳
    //input   2000/07/15
    //output  20000715
      String buffer="";
      if ((date.length() == 10) && (!date.equals("")) && (date != null) && (date.indexOf("/") != - 1)) {
        int loc = date.indexOf("/");
        String PD = date.substring(0,loc);

        String tmp = date.substring(loc + 1);
        String M = tmp.substring(0,tmp.indexOf("/"));
        String D = tmp.substring(tmp.indexOf("/") + 1);

        StringBuffer t = new StringBuffer();

        t.append(PD);
        t.append(M);
        t.append(D);

        buffer = new String(t);
      }
      return buffer;
    }

    /**
     * Inserts a slash after the fourth character of a six-character string: "200007" gives
     * "2000/07". Other lengths give "".
     */
    public static String comm_2QDYM(String date){
    //根據輸入參數中取出YYYYMM並回傳YYYY/MM
    //input   200007
    //output  2000/07
      String buffer="";
      if ((date.length() == 6) && (!date.equals("")) && (date != null)) {
        StringBuffer t = new StringBuffer();
        t.append(date.substring(0, 4));
        t.append("/");
        t.append(date.substring(4, 6));

        buffer = new String(t);
      }
      return buffer;
    }

    /**
     * Inserts slashes after characters four and six of an eight-character string, so "20000701"
     * gives "2000/07/01". Other lengths give "".
     */
    public static String comm_2QDYMD(String date){
    //根據輸入參數中取出YYYYMMDD並回傳YYYY/MM/DD
    //input   20000701
    //output  2000/07/01
      String buffer="";
      if ((date.length() == 8) && (!date.equals("")) && (date != null)) {
        StringBuffer t = new StringBuffer();
        t.append(date.substring(0, 4));
        t.append("/");
        t.append(date.substring(4, 6));
        t.append("/");
        t.append(date.substring(6, 8));

        buffer = new String(t);
      }
      return buffer;
    }

    public static String comm_PD2YDDD(String date){
    //根據輸入參數由YYYYMMDD中取出再轉型成YDDD回傳
    //input   20000705
    //output  0187
      String buffer="";
      if ((date.length() == 8) && (!date.equals("")) && (date != null)
          && (date.indexOf("/") == -1)) {
        String y = "";
        String d = "";
        int d1 = 0;
        int d2 = 0;
        int dateTotal = 0;
        // Y is the last digit of the four-digit year, so 2000 gives "0" and 2013 gives "3".
        y = date.substring(3, 4);
        d1 = Integer.parseInt(date.substring(4, 6)); //月份
        d2 = Integer.parseInt(date.substring(6, 8)); //日期
        int[] days = DateUtil.month.clone();
        days[1] = gCal.isLeapYear(Integer.parseInt(date.substring(0, 4))) ? 29 : 28;
        for (int i = 0; i < d1 - 1; i++) {
          // February follows the year given, e.g. 20000705 gives 31+29+31+30+31+30+5 = 187,
          // written 0187.
          dateTotal += days[i];
        }
        dateTotal += d2;

        // Days under 100 are padded to three digits, for example day 45 of 2013 gives "3045".
        if (String.valueOf(dateTotal).length() < 3)
        {
          DecimalFormat df = new DecimalFormat("000");
          d =  df.format(dateTotal);
        }
        else
        {
          d = String.valueOf(dateTotal);
        }

          buffer = y + d;
      }

      return buffer;
    }

    public static String comm_QD2YDDD(String date){
    //根據輸入參數由YYYY/MM/DD中取出再轉型成YDDD回傳
    //Formate date is YYYY/MM/DD
    //input   2000/07/06
    //output  0188
      String buffer="";
      if ((date.length() == 10) && (!date.equals("")) && (date != null)
          && (date.indexOf("/") != -1)) {
        String y = "";
        String d = "";
        int d1 = 0;
        int d2 = 0;
        int dateTotal = 0;
        // Same counting as comm_PD2YDDD, e.g. 2000/07/06 gives 182 + 6 = 188, written 0188.
        y = date.substring(3, 4);
        d1 = Integer.parseInt(date.substring(5, 7));
        d2 = Integer.parseInt(date.substring(8, 10));
        // The copied table keeps the shared month array unchanged. February is set from this
        // date's own year.
        int[] days = DateUtil.month.clone();
        days[1] = gCal.isLeapYear(Integer.parseInt(date.substring(0, 4))) ? 29 : 28;
        for (int i = 0; i < d1 - 1; i++) {
          dateTotal = dateTotal + days[i];
        }
        dateTotal = dateTotal + d2;

        // Padded to three digits like comm_PD2YDDD: 2013/02/14 gives 31 + 14 = 45, written "3045".
        if (String.valueOf(dateTotal).length() < 3)
        {
          DecimalFormat df = new DecimalFormat("000");
          d =  df.format(dateTotal);
        }
        else
        {
          d = String.valueOf(dateTotal);
        }

          buffer = y + d;
      }
      return buffer;
    }



    /**
     * Checks only strings of eight characters that contain a colon, reading fixed positions 0–2,
     * 3–5 and 6–8. Any other shape returns true without checking, so "1:2:3" passes, while
     * "24:00:00" fails.
     */
    public static boolean comm_TimeChk(String time){
    //根據輸入參數檢查時間是否為合法的hh:mi:ss
    //input   15:00:01
    //output  true or false
      if ((time.length() == 8) && (!time.equals("")) && (time != null)
          && (time.indexOf(":") != -1)) {
        int hh = Integer.parseInt(time.substring(0, 2));
        int mi = Integer.parseInt(time.substring(3, 5));
        int se = Integer.parseInt(time.substring(6, 8));
        if (!((hh >= 0) && (hh < 24)))
          return false;
        if (!((mi >= 0) && (mi < 60)))
          return false;
        if (!((se >= 0) && (se < 60)))
          return false;
      }
      return true;
    }

    /**
     * Same bounds as comm_TimeChk for six-digit hhmmss strings: "150001" passes and "240000"
     * fails. Other shapes return true without checking.
     */
    public static boolean comm_TimeChk2(String time){
    //根據輸入參數檢查時間是否為合法的hhmiss
    //input   150001
    //output  true or false
      if ((time.length() == 6) && (!time.equals("")) && (time != null)
          && (time.indexOf(":") == -1)) {
        int hh = Integer.parseInt(time.substring(0, 2));
        int mi = Integer.parseInt(time.substring(2, 4));
        int se = Integer.parseInt(time.substring(4, 6));
        if (!((hh >= 0) && (hh < 24)))
          return false;
        if (!((mi >= 0) && (mi < 60)))
          return false;
        if (!((se >= 0) && (se < 60)))
          return false;
      }
      return true;
    }


    public static String comm_CT(String time) {
    //根據輸入參數取出時間拿掉":"並回傳
    //input   15:10:11
    //output  151011
      String buffer="";
      if ((time.length() == 8) && (!time.equals("")) && (time != null)
          && (time.indexOf(":") != -1)) {
        int hh = Integer.parseInt(time.substring(0, 2));
        int mi = Integer.parseInt(time.substring(3, 5));
        int se = Integer.parseInt(time.substring(6, 8));
        // The three nested checks give "ERROR" as soon as any one field is out of range.
        if ((hh >= 0) && (hh < 24)) {
          if ((mi >= 0) && (mi < 60)) {
            if ((se >= 0) && (se < 60)) {
              StringBuffer t = new StringBuffer();
              // Fields are copied as written, so 05:03:09 gives 050309 and 15:10:11 gives 151011.
              // A wrong shape returns "", an out-of-range value "ERROR".
              t.append(time.substring(0, 2));
              t.append(time.substring(3, 5));
              t.append(time.substring(6, 8));
              buffer = new String(t);
            } else {
              buffer = "ERROR";
            }
          } else {
            buffer = "ERROR";
          }
        } else {
          buffer = "ERROR";
        }
      }
      return buffer;
    }

    /**
     * Reverses comm_CT, but the fields are written from their int values, so leading zeros are
     * lost: "050309" gives "5:3:9", while "151011" gives "15:10:11".
     */
    public static String comm_CT2(String time) {
    //根據輸入參數取出時間加上":"並回傳
    //input   151011
    //output  15:10:11
      String buffer="";
      if ((time.length() == 6) && (!time.equals("")) && (time != null)
          && (time.indexOf(":") == -1)) {
        int hh = Integer.parseInt(time.substring(0, 2));
        int mi = Integer.parseInt(time.substring(2, 4));
        int se = Integer.parseInt(time.substring(4, 6));
        if ((hh >= 0) && (hh < 24)) {
          if ((mi >= 0) && (mi < 60)) {
            if ((se >= 0) && (se < 60)) {
              StringBuffer t = new StringBuffer();
              t.append(String.valueOf(hh));
              t.append(":");
              t.append(String.valueOf(mi));
              t.append(":");
              t.append(String.valueOf(se));
              buffer = new String(t);
            } else {
              buffer = "ERROR";
            }
          } else {
            buffer = "ERROR";
          }
        } else {
          buffer = "ERROR";
        }
      }
      return buffer;
    }

    /**
     * "15:10:11" is taken by _datePattern as three tokens, 15, 10 and 11.
     */
    public static String[] comm_GetT(String time) {
    //輸入 hh:mi:ss
    //輸出 hh mi ss
        return toArray(time);
    }

    /**
     * Splits a six-character string without colons at fixed positions. Any other shape returns a
     * three-element array of nulls.
     */
    public static String[] comm_GetT2(String time) {
    //輸入 hhmmss
    //輸出 hh mi ss
        String[] T=new String[3];
        if ((time.length() == 6) && (!time.equals("")) && (time != null)
          && (time.indexOf(":") == -1)) {
           T[0]=time.substring(0,2);
           T[1]=time.substring(2,4);
           T[2]=time.substring(4,6);
        }
        return T;
    }

    /**
     * Removes the two slashes from an eight-character string, so "90/10/18" gives "901018". The
     * split is on the slashes, so "090/1/18" gives "090118".
     */
    public static String comm_CD(String qdate) {
    //根據輸入參數取出日期拿掉"/"並回傳
    //input   90/10/18
    //output  901018
      String buffer="";
      if ((qdate.length() == 8) && (!qdate.equals("")) && (qdate != null)
          && (qdate.indexOf("/") != -1)) {
        int loc = qdate.indexOf("/");
        String y = qdate.substring(loc + 1);
        String _y = qdate.substring(0, loc);
        loc = y.indexOf("/");
        String M = y.substring(0, loc);
        String D = y.substring(loc + 1);
        StringBuffer t = new StringBuffer();
        t.append(_y);
        t.append(M);
        t.append(D);
        buffer = new String(t);
      }
      return buffer;
    }

    /**
     * Inserts slashes after characters two and four: "901018" gives "90/10/18". Other shapes give
     * "".
     */
    public static String comm_CD2(String qdate) {
    //根據輸入參數取出日期給"/"並回傳
    //input   901018
    //output  90/10/18
      String buffer="";
      if ((qdate.length() == 6) && (!qdate.equals("")) && (qdate != null)
          && (qdate.indexOf("/") == -1)) {
        String y = qdate.substring(0, 2);
        String m = qdate.substring(2, 4);
        String d = qdate.substring(4, 6);
        StringBuffer t = new StringBuffer();
        t.append(y);
        t.append("/");
        t.append(m);
        t.append("/");
        t.append(d);
        buffer = new String(t);
      }
      return buffer;
    }



    /**
     * Any eight-character string with a slash anywhere is cut at positions 0–2, 3–5 and 6–8. Other
     * shapes leave all three entries null.
     */
    public static String[] Comm_GetCD(String qdate){
    //根據輸入以"/"分隔的年月日切割並回傳陣列
    //Input   90/10/18
    //Output  90 10 18
        String[] T=new String[3];
        if ((qdate.length() == 8) && (qdate.indexOf("/") != -1)) {
           T[0]=qdate.substring(0,2);
           T[1]=qdate.substring(3,5);
           T[2]=qdate.substring(6,8);
        }
        return T;
    }


    /**
     * Cuts a six-character string without slashes into three pairs. Other shapes leave the entries
     * null.
     */
    public static String[] Comm_GetCD2(String qdate){
    //根據輸入的年月日切割並回傳陣列
    //Input   901018
    //Output  90 10 18
        String[] T=new String[3];
        if ((qdate.length() == 6) && (qdate.indexOf("/") == -1)) {
           T[0]=qdate.substring(0,2);
           T[1]=qdate.substring(2,4);
           T[2]=qdate.substring(4,6);
        }
        return T;
    }


    /**
     * A two-digit year of 60 or less gets "20" and a larger one gets "19", so "58/01/01" gives
     * "2058/01/01" and "61/01/01" gives "1961/01/01". Without a slash, indexOf returns −1 and
     * substring throws StringIndexOutOfBoundsException.
     */
    public static String comm_SD2OD(String date){
    //兩碼年小於等於60時定為20??,否則定為19??/MM/DD格式
    //input   58/01/01
    //output  2058/01/01格式化為yyyy/MM/dd
      String buffer="";
      int loc = date.indexOf("/");
      String year = date.substring(0, loc);
      String day =  date.substring(loc);
      String yeartmp = "";

      if (Integer.parseInt(year) <= 60) {
          yeartmp = "20" + year;
      }
      else {
          yeartmp = "19" + year;
      }
      StringBuffer t = new StringBuffer();
      t.append(yeartmp);
      t.append(day);
      buffer = new String(t);
      return buffer;
    }

    /**
     * Same 60 cutoff on a compact string: "580101" gives "20580101" and "610101" gives "19610101".
     */
    public static String comm_SD2OD2(String date){
    //兩碼年小於等於60時定為20??,否則定為19??MMDD格式
    //input   580101
    //output  20580101格式化為yyyyMMdd
      String buffer="";
      String year = date.substring(0, 2);
      String day =  date.substring(2);
      String yeartmp = "";

      if (Integer.parseInt(year) <= 60) {
          yeartmp = "20" + year;
      }
      else {
          yeartmp = "19" + year;
      }
      StringBuffer t = new StringBuffer();
      t.append(yeartmp);
      t.append(day);
      buffer = new String(t);
      return buffer;
    }


    /**
     * Drops the first two characters of the year, so "1900/01/01" gives "00/01/01". Other shapes
     * give "".
     */
    public static String comm_OD2SD(String date){
    //根據輸入參數轉型成SD(去除千禧年)
    //input   1900/01/01
    //output  00/01/01
      String buffer="";
      if ((date.length() == 10) && (!date.equals("")) && (date != null)
          && (date.indexOf("/") != -1)) {
        int loc = date.indexOf("/");
        String year = date.substring(0, loc);
        year = year.substring(2);
        String day =  date.substring(loc);
        StringBuffer t = new StringBuffer();
        t.append(year);
        t.append(day);

        buffer = new String(t);
      }
      return buffer;
    }


    /**
     * For example "19000101" gives "000101". Other shapes give "".
     */
    public static String comm_OD2SD2(String date){
    //根據輸入參數轉型成SD(去除千禧年)
    //input   19000101
    //output  000101
      String buffer="";
      if ((date.length() == 8) && (!date.equals("")) && (date != null)
          && (date.indexOf("/") == -1)) {
        String year = date.substring(2,4);
        String day =  date.substring(4);
        StringBuffer t = new StringBuffer();
        t.append(year);
        t.append(day);

        buffer = new String(t);
      }
      return buffer;
    }

    public static String comm_YD2PD(String date){
    //將YDDD轉成西元年月日(200YMMDD)
      String buffer="";
      String month = "";
      String day = "";
      int j = 1;
      int k = 0;
      int zt = 0;
      String tmpX = "";
      String tmpY = "";
      String y = date.substring(0,1);
      int d1 = Integer.parseInt(date.substring(1,4));
      int[] days = DateUtil.month.clone();
      // The year digit is read as 200Y for the leap-year test, so "0" tests 2000 and "3" tests
      // 2003.
      days[1] = gCal.isLeapYear(2000 + Integer.parseInt(y)) ? 29 : 28;

      for (int i = 0; (i < DateUtil.month.length) && (k == 0); i++)
      {
        // Subtracts whole months while days remain past the month end, e.g. 0187:
        // 187-31-29-31-30-31-30 = 5 after six months, so month 07 day 05 and 20000705. The century
        // is always 200.
        if (d1 - days[i] > 0)
        {
          j +=1;
          d1 = d1 - days[i];
        }
        else if (d1 - days[i] <= 0)
        {
          k = d1;
        }
      }

      // Month and day are padded to two digits. A day number beyond the year's total leaves the
      // loop with month 13 and day 0, for example 0366 gives "20001300" in non-leap 2001 form,
      // "20011300".
      if (j < 10)
      {
        tmpX = "0" + String.valueOf(j);
      }
      else
      {
        tmpX = String.valueOf(j);
      }
      if (k < 10)
      {
        tmpY = "0" + String.valueOf(k);
      }
      else
      {
        tmpY = String.valueOf(k);
      }

      StringBuffer t = new StringBuffer();
      t.append("200"); t.append(y);
      t.append(tmpX);
      t.append(tmpY);
      buffer =  new String(t);
      return buffer;
    }

    /**
     * Same month walk as comm_YD2PD, with slashes in the output: "0188" gives "2000/07/06".
     */
    public static String comm_YD2QD(String date){
    //將YDDD轉成西元年月日(200Y/MM/DD)
      String buffer="";
      String month = "";
      String day = "";
      int j = 1;
      int k = 0;
      int zt = 0;
      String tmpX = "";
      String tmpY = "";
      String y = date.substring(0,1);
      int d1 = Integer.parseInt(date.substring(1,4));
      int[] days = DateUtil.month.clone();
      days[1] = gCal.isLeapYear(2000 + Integer.parseInt(y)) ? 29 : 28;

      for (int i = 0; (i < DateUtil.month.length) && (k == 0); i++)
      {
        if (d1 - days[i] > 0)
        {
          j +=1;
          d1 = d1 - days[i];
        }
        else if (d1 - days[i] <= 0)
        {
          k = d1;
        }
      }


      if (j < 10)
      {
        tmpX = "0" + String.valueOf(j);
      }
      else
      {
        tmpX = String.valueOf(j);
      }
      if (k < 10)
      {
        tmpY = "0" + String.valueOf(k);
      }
      else
      {
        tmpY = String.valueOf(k);
      }

      StringBuffer t = new StringBuffer();
      t.append("200"); t.append(y);   t.append("/");
      t.append(tmpX);  t.append("/");
      t.append(tmpY);
      buffer =  new String(t);
      return buffer;
    }

    /**
     * Seven-character ROC to eight-digit Gregorian: "0930404" gives "20040404". Any other length
     * or null gives "".
     */
    public static String toEngDate(String date) {

      String s = "";
      if (date != null && !date.equals("") && date.length() == 7) {
        int t = Integer.parseInt(date.substring(0, 3)) + 1911;
        s = s + t + date.substring(3, 5) + date.substring(5, 7);
      }

      return s;
    }

    /**
     * Dashes are removed first, so "2004-04-04" becomes "20040404". That gives "930404", which is
     * padded to "0930404". ROC years of 100 or more are already seven characters: "2011-01-01"
     * gives "1000101".
     */
    public static String toChiDate(String date) {
      date = date.replaceAll("-", "");
      String s = "";
      if (date != null && !date.equals("") && date.length() == 8) {
        s = s + (Integer.parseInt(date.substring(0, 4)) - 1911)
            + date.substring(4, 6) + date.substring(6, 8);
        if(s.length()==6){
          s = "0"+s;
        }
      }

      return s;

    }

    /**
     * pD chooses the input width: "D" for seven-character YYYMMDD, "M" for five-character YYYMM
     * such as "09304", which gives "200404", and "Y" for three-character YYY. A length that does
     * not match, or another pD, gives "".
     */
    public static String toEngDate(String date, String pD) {
      //pD=D->PD to JD
      //pD=M->PDM to JDM
      //pD=Y->PDY to JDY
      String s = "";
      if (date == null || date.equals("")) {
        return "";
      }
      if (pD.equals("D")) {
        if (date.length() == 7) {
          int t = Integer.parseInt(date.substring(0, 3)) + 1911;
          s = s + t + date.substring(3, 5) + date.substring(5, 7);
        }
      }
      else if (pD.equals("M")) {
        if (date.length() == 5) { //YYYMM
          int t = Integer.parseInt(date.substring(0, 3)) + 1911;
          s = s + t + date.substring(3, 5);
        }
      }
      else if (pD.equals("Y")) {
        if (date.length() == 3) { //YYY
          int t = Integer.parseInt(date.substring(0, 3)) + 1911;
          s = s + t;
        }
      }
      return s;
    }

    /**
     * Gregorian to ROC for widths 8, 6 or 4 chosen by "D", "M" or "Y". The result is padded by
     * StrUtil.comm_Lpad1 to 7, 5 or 3 characters, so ("2004","Y") gives "093".
     */
    public static String toChiDate(String date, String pD) {
      date = date.replaceAll("-", "");
      String s = "";
      if (date == null || date.equals("")) {
        return "";
      }
      if (pD.equals("D")) {
        if (date.length() == 8) {
          s = s + (Integer.parseInt(date.substring(0, 4)) - 1911)
              + date.substring(4, 6) + date.substring(6, 8);
          if(s.length()<7){
            s = StrUtil.comm_Lpad1(s, 7, '0');
          }
        }
      }
      else if (pD.equals("M")) {
        if (date.length() == 6) {
          s = s + (Integer.parseInt(date.substring(0, 4)) - 1911)
              + date.substring(4, 6);
          if(s.length()<5){
            s = StrUtil.comm_Lpad1(s, 5, '0');
          }
        }
      }
      else if (pD.equals("Y")) {
        if (date.length() == 4) {
          s = s + (Integer.parseInt(date) - 1911);
          if(s.length()<3){
            s = StrUtil.comm_Lpad1(s, 3, '0');
          }
        }
      }
      return s;

    }

    /**
     * Today's date as seven-character ROC, for example "0930404".
     */
    public static String toChiDate() {

      return toChiDate(DateUtil.getCurrentDateString());

    }

    /**
     * Uses the first ten characters, so "2004-04-04 13:05:09" gives "0930404". A slash-separated
     * date keeps its slashes, fails the eight-character test in toChiDate, and gives "".
     */
    public static String toTwDate(String date){
        return toChiDate(date.substring(0,10));
    }



}
