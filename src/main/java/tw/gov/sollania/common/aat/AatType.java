/*
 * Three shared format constants, each holding an int code (2, 6 or 10); AatkUtil's converters
 * choose a branch by comparing the given type against these instances with ==, and toString turns
 * the code into a label.
 */
package tw.gov.sollania.common.aat;

/**
 * 文字列フォーマットの種別
 *
 */
public class AatType {
    /* １バイト文字 */
    public static AatType SINGLE_BYTE = new AatType(2);

    /* ２バイト文字 */
    public static AatType DOUBLE_BYTE = new AatType(6);

    /* 混在文字 */
    public static AatType MIXED_BYTE = new AatType(10);

    //原始值
    private int original_value=0;


    //建構子
    private AatType(int original_value){
        this.original_value=original_value;
    }


//傳回原始值
public int toInt(){
  return original_value;
}


//傳回名稱
public String toString(){
  String answer="";

  int value = toInt();

  // An unrecognised code still yields a label, e.g. 7 prints UNKNOWN_FORMAT(7).
  switch (value) {
   case   2:answer = "SINGLE_BYTE(2)";break;
   case   6:answer = "DOUBLE_BYTE(6)";break;
   case  10:answer = "MIXED_BYTE(10)";break;
   default :answer = new StringBuffer().append("UNKNOWN_FORMAT(").append(value).append(")").toString();break;
  }
  return answer;
}

}
