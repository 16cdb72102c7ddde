package tw.gov.sollania.common.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 數字相關的 Utilities <br>
 * <br>
 * C. 產生/檢查         <br>
 * D. 各項數值的格式化/轉換<br>
 *   注意: 格式化出來的物件 '皆' 立馬轉形為 String<br>
 */
public class NumericUtil {

    //====================================================================
    //=== C. 產生/檢查
    //====================================================================
    /**
     * 檢查金額，是否可以用逗號每三位數隔開
     * @param n
     * @return
     */
    public static boolean comm_AmtFmt(double n) {
        try {
        	StrUtil.formatMoney(n);
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     *   of程式功能說明 :  大數加法
     * @param val1 - 計算前的第一數值
     * @param val2 - 計算前的第二數值
     * @param iDecimal  - 精度
     * @return 計算後的數值
     */
    public static String comm_AddBigNum1( String val1, String val2, int iDecimal ) {
        return comm_AddBigNum2( new BigDecimal(val1.trim()), new BigDecimal(val2.trim()), iDecimal );
    }

    /**
     *   of程式功能說明 :  大數加法
     * @param val1 - 計算前的第一數值
     * @param val2 - 計算前的第二數值
     * @param iDecimal  - 精度
     * @return 計算後的數值
     */
    public static String comm_AddBigNum2( double val1, double val2, int iDecimal ) {
        return comm_AddBigNum2( new BigDecimal (val1), new BigDecimal (val2), iDecimal );
    }

    // 以 BigDecimal 相加，字串傳入的數值不經 double 而保留每一位數
    private static String comm_AddBigNum2( BigDecimal a, BigDecimal b, int iDecimal ) {
        NumberFormat nf = new DecimalFormat();
        nf.setGroupingUsed(true);
        nf.setMaximumFractionDigits(iDecimal+1);
        String rtnStr = nf.format(a.add(b));
        int dotIdx = rtnStr.indexOf(".");
        if(dotIdx >= 0) {
            // 精度為 0 時連小數點一併去掉
            rtnStr = rtnStr.substring(0, Math.min(rtnStr.length(), iDecimal > 0 ? dotIdx+iDecimal+1 : dotIdx));
        }
        return rtnStr;
    }

    /**
     *   of程式功能說明 :  大數減法
     * @param val1 - 計算前的第一數值
     * @param val2 - 計算前的第二數值
     * @param iDecimal  - 精度
     * @return 計算後的數值
     */
    public static String comm_SubBigNum1( String val1, String val2, int iDecimal ) {
        return comm_SubBigNum2( new BigDecimal(val1.trim()), new BigDecimal(val2.trim()), iDecimal );
    }

    /**
     *   of程式功能說明 :  大數減法
     * @param val1 - 計算前的第一數值
     * @param val2 - 計算前的第二數值
     * @param iDecimal  - 精度
     * @return 計算後的數值
     */
    public static String comm_SubBigNum2( double val1, double val2, int iDecimal ) {
        return comm_SubBigNum2( new BigDecimal (val1), new BigDecimal (val2), iDecimal );
    }

    // 以 BigDecimal 相減，字串傳入的數值不經 double 而保留每一位數
    private static String comm_SubBigNum2( BigDecimal a, BigDecimal b, int iDecimal ) {
        NumberFormat nf = new DecimalFormat();
        nf.setGroupingUsed(true);
        nf.setMaximumFractionDigits(iDecimal+1);
        String rtnStr = nf.format(a.subtract(b));
        int dotIdx = rtnStr.indexOf(".");
        if(dotIdx >= 0) {
            // 精度為 0 時連小數點一併去掉
            rtnStr = rtnStr.substring(0, Math.min(rtnStr.length(), iDecimal > 0 ? dotIdx+iDecimal+1 : dotIdx));
        }
        return rtnStr;
    }

    /**
     ************************************************************************
     *   傳入NUMBER 類型的文字, 回傳其中文數字的意義
     *
     *   of傳入的參數說明 : n_val:要轉成中文數字的數字
     *   of傳出的參數說明 : 轉換成中文數字
     ************************************************************************
     */
    public static String comm_Int2Chi(String n_val) {
        double dVal = Double.parseDouble(n_val);
        return StrUtil.num2CNum(dVal);
    }

    /**
     ************************************************************************
     *   傳入NUMBER 類型, 回傳其中文數字的意義
     *
     *   of傳入的參數說明 : n_val:要轉成中文數字的數字
     *   of傳出的參數說明 : 轉換成中文數字
     ************************************************************************
     */
    public static String comm_Int2Chi(double n_val) {
        return StrUtil.num2CNum(n_val);
    }

    /**
     ************************************************************************
     *   傳入 int 類型, 回傳 基底 inbase 進位下的對應字串
     *
     *   of傳入的參數說明 : n_val:整數, inbase:基底  Ex: 2:2進位, 8:8進位, ...
     *   of傳出的參數說明 : 該基底進位下的字串
     ************************************************************************
     */
    public static String comm_Int2RadixStr(int n_val, int inbase) {
        return Integer.toString(n_val, inbase);
    }

    /**
     ************************************************************************
     *   傳入 int 類型, 回傳 以字串類型傳回
     *
     *   of傳入的參數說明 : n_val:整數
     *   of傳出的參數說明 : 整數轉成字串型態
     ************************************************************************
     */
    public static String comm_Int2Str(int n_val) {
        return String.valueOf(n_val);
    }

    /**
    ************************************************************************
    *   傳入 double 類型, 回傳 以字串類型傳回
    *
    *   of傳入的參數說明 : n_val:雙精數
    *   of傳出的參數說明 : 雙精數轉成字串型態
    ************************************************************************
    */
    public static String comm_Dbl2Str(double n_val) {
        return String.valueOf(n_val);
    }


    /**
     * 檢查數字格式是否正確
     * @param str
     * @return
     */
    public static boolean comm_NumChk1(String str) {
        try {
            Double.parseDouble(str);
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * 檢查數字格式的正整數是否正確
     * @param str
     * @return
     */
    public static boolean comm_NumChk2(String str) {
        try {
            if( "-".equals(str.substring(0,1)) )
                return false;
            else
                Integer.parseInt(str);
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * 檢查數字格式的整數是否正確
     * @param str
     * @return
     */
    public static boolean comm_NumChk3(String str) {
        try {
            Integer.parseInt(str);
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }
    /**
     *  說明: 將字串中的千分位符號 [,] 拔掉
     *  傳入的參數說明 : str:傳入要處理的字串
     *  傳出的參數說明 : 回傳轉換後的字串
     */
    public static String comm_PureNo(String str) {
       return str.replaceAll(",","");
    }








    //====================================================================
    //=== D. 各項數值的格式化/轉換
    //====================================================================



    /**
    ************************************************************************
    *  去小數點(做四捨五入)
    *
    *  of傳入的參數說明 : f: 第一個數值
    *  傳出參數說明: 去尾數小數點的數值
    *
    ************************************************************************
    */
    public static int comm_Round(float f) {
        return Math.round(f);
    }


    /**
     * 回傳兩數中較大的數
     * @param val1
     * @param val2
     * @return
     */
    public static int MAX(int val1, int val2) {
        return Math.max(val1, val2);
    }

    /**
     * 回傳兩數中較大的數
     * @param val1
     * @param val2
     * @return
     */
    public static float MAX(float val1, float val2) {
        return Math.max(val1, val2);
    }

    /**
     * 回傳兩數中較大的數
     * @param val1
     * @param val2
     * @return
     */
    public static double MAX(double val1, double val2) {
        return Math.max(val1, val2);
    }

    /**
     * 回傳兩數中較大的數
     * @param val1
     * @param val2
     * @return
     */
    public static long MAX(long val1, long val2) {
        return Math.max(val1, val2);
    }

    /**
     * 回傳超出點的數值(無條件進位)<br>
     *
     * @param dblDividend:被除數
     * @param dblDivisor:除數
     * @return: 商 (無條件進位)
     */
    public static double Celling(double dblDividend, double dblDivisor) {
        return Math.ceil(dblDividend / dblDivisor);
    }

    /**
     * 格式化 double 為千分點表示法
     * @param n_val
     * @return
     */
    public static String comm_FmtDbl(double n_val, int decimalPoint) {
        NumberFormat nf = new DecimalFormat();
        nf.setGroupingUsed(true);   // 使用千分位
        nf.setMaximumFractionDigits(decimalPoint);
        return nf.format(n_val);
    }

    /**
     * 格式化 double (不使用千分位), 小數位最多 decimalPoint 位 (以 DecimalFormat 的方式進位) <br>
     * EX: n_val=1234.56, decimalPoint=1 --> "1234.6"
     * @param n_val
     * @return
     */
    public static String comm_FmtDbl1(double n_val, int decimalPoint) {
        NumberFormat nf = new DecimalFormat();
        nf.setGroupingUsed(false);
        nf.setMaximumFractionDigits(decimalPoint);
        return nf.format(n_val);
    }



}
