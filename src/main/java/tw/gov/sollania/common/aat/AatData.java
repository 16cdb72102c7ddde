/*
 * Holds one query input field: its name, its index among fields that share that name, the type
 * that picks its byte form, and its text. All four are set once in the constructor and only read
 * afterwards.
 */
package tw.gov.sollania.common.aat;

/**
 * ＡＣＯＳ・クエリの入力データ（項目名、インデックス、文字列フォーマット、値）
 */
public class AatData {

  private String name;

  private int index;

  private AatType type;

  private String value;

  public AatData(String name, int index, AatType type, String value)
  {
    this.name = name;
    this.index = index;
    this.type = type;
    this.value = value;
  }

  public String getName()
  {
    return name;
  }

  public int getIndex()
  {
    return index;
  }

  public AatType getType()
  {
    return type;
  }

  public String getValue()
  {
    return value;
  }

}
