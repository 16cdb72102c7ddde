/*
 * Mutable holder for a single string, written and read through its setter and getter.
 */
package tw.gov.sollania.common.aat;

/**
 * コードコンバートのエラーコード格納領域
 */
public class AatStatus {

  private String data;

  public void setData(String data)
  {
    this.data = data;
  }

  public String getData()
  {
    return data;
  }

}
