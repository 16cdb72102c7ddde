/*
 * Carries Java strings to and from a remote transaction service. initAatk must run first: it sets
 * the two table file paths and starts ConfigManager. getResultACOSQuery then converts each input
 * field to bytes, writes it into a request record and runs the transaction, and getResultACOSData
 * reads reply fields back into strings. Both directions encode or decode with the Big5 charset
 * and, for double-byte data, map each two-byte code through a lookup table read from a file. The
 * tables and their paths are static, so all instances share them, and each table is read from disk
 * on first use; termAatk shuts ConfigManager down.
 */
package tw.gov.sollania.common.aat;

import com.nec.jp.iPX.common.AAData;
import com.nec.jp.iPX.olftp.ConfigManager;
import com.nec.jp.iPX.olftp.Request;
import com.nec.jp.iPX.olftp.Session;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import tw.gov.sollania.common.util.UserSessionUtil;

/**
 * AatkUtil
 * 
 */
public class AatkUtil
{

  // テーブルファイル定義パス
  private static String jis2bigFileFullPath = "";

  /**
   * Set together with the path above by initAatk; flangconvdw reads that one into B5Mem and
   * flangconvup reads this one into JisMem, each only while its table's first byte is still zero,
   * so a later initAatk with a new root does not reload a table already filled.
   */
  private static String big2jisFileFullPath = "";

  // メモリ確保
  private static byte B5Mem[] = new byte[35364];

  /**
   * Filled byte for byte from big2jis.tbl, so the file must fit in this length; lookups index it
   * at twice a code's position, as traced in flangconvup.
   */
  private static byte JisMem[] = new byte[48150];

  /**
   * Passes the relative path WEB-INF, platform separator, aat to UserSessionUtil.getRootRealPath
   * and initialises from the directory it returns.
   */
  public boolean initAatk()
  {
    return initAatk(UserSessionUtil
        .getRootRealPath(new StringBuffer().append("WEB-INF")
            .append(File.separator).append("aat").toString()));
  }

  /**
   * Aatkの初期化
   * 
   * @return Aatkの初期化状態
   */
  public boolean initAatk(String rootPath)
  {
    // A trailing separator is added when missing so each file name below can be appended directly,
    // e.g. /opt/aat becomes /opt/aat/ and the table path /opt/aat/jis2big.tbl.
    if (!rootPath.endsWith(File.separator))
      rootPath = new StringBuffer().append(rootPath).append(File.separator)
          .toString();

    // テーブルファイルのフルパスを生成
    jis2bigFileFullPath = new StringBuffer().append(rootPath)
        .append("jis2big.tbl").toString();
    big2jisFileFullPath = new StringBuffer().append(rootPath)
        .append("big2jis.tbl").toString();

    // 初期化設定を以下のPropertiesに入れる
    Properties properties = new Properties();
    properties.put("commonInitialize", "yes");
    properties.put("cddpath", new StringBuffer().append(rootPath).append("cdd")
        .toString());

    // RmtDefinition
    String tmp = new StringBuffer().append(rootPath).append("RmtDef.xml")
        .toString();
    if (!tmp.startsWith("/"))
      tmp = new StringBuffer("/").append(tmp.replace('\\', '/')).toString();
    properties.put("RmtDefinition", new StringBuffer().append("File://")
        .append(tmp).toString());

    // TraceLogDir
    properties.put("TraceLogDir", new StringBuffer().append(rootPath)
        .append("logs").toString());
    // TraceLvl
    properties.put("TraceLvl", "Message");
    // TraceLogSuffix
    properties.put("TraceLogSuffix", ".txt;.log");

    // ConfigManager初期化
    boolean result = ConfigManager.initialize(properties);

    System.out.println(new StringBuffer().append("[AAT Initialize [ ").append(
        rootPath).append(" ] : [ ").append(result).append(" ] ]")
        .toString());

    // False means ConfigManager did not initialise; the table paths have been set either way.
    return result;
  }

  /**
   * Aatkを解放
   */
  public void termAatk()
  {
    // Only ConfigManager is shut down; the static table buffers and paths stay as they are.
    ConfigManager.terminate();
  }

  /**
   * ＡＣＯＳ・クエリの実行を行う。
   * 
   * @param list
   *          入力データ（AatData）のリスト
   * @param userId
   *          ユーザＩＤ
   * @param requestName
   *          リクエスト形式名
   * @param replyName
   *          リプライ形式名
   * @param tranId
   *          トランザクションＩＤ
   * @return ACOSクエリの実行結果
   */
  public AAData getResultACOSQuery(List list, String userId,
      String requestName, String replyName, String tranId) throws IOException,
      EOFException, UnsupportedEncodingException
  {
    AAData outData = null; // ＡＣＯＳ・クエリの戻りデータ格納領域

    // リクエスト・フォーマットを生成する。
    AAData inData = new AAData(requestName);

    // リクエスト・フォーマットにＡＣＯＳ・クエリの入力データを格納する。
    byte[] bytes;
    // One status holder serves every field; it is read only when a conversion returns null, and
    // that throws at once, so no earlier field's code can surface.
    AatStatus aatStatus = new AatStatus();

    // Each element must be an AatData. Fields are converted and written in list order, and an
    // empty list sends the request with no fields written. A field that cannot be converted stops
    // the query before it is sent, with the status code as the exception message.
    for (Iterator it = list.iterator(); it.hasNext();)
    {
      AatData aatData = (AatData) it.next();

      // コードコンバート（JavaUTF->BIG5）
      if ((bytes = flangconvup(aatData.getType(), aatData.getValue(), aatStatus)) == null)
      {
        throw new IOException(aatStatus.getData());
      }

      // アウトプットレコードにセット
      inData.writeBytes(aatData.getName(), bytes, aatData.getIndex());
    }

    // リプライ・フォーマットを生成する。
    outData = new AAData(replyName);

    // The request record's buffer is sent and the reply buffer is copied into outData; on a
    // nonzero result trReq throws, so outData is returned only after a successful transaction.
    trReq(tranId, inData, outData, userId);

    return outData;
  }

  /**
   * ＡＣＯＳ・クエリのデータを取得する。
   * 
   * @param outData
   *          AAData
   * @param key
   *          読み出し指定項目名
   * @param aatType
   *          文字変換フォーマット
   * @return ＡＣＯＳ・データ
   */
  public String getResultACOSData(AAData outData, String key, AatType aatType)
      throws IOException
  {
    String aatSJis = "";
    byte[] bytes;

    // 指定項目名を元に、配列型データから文字列データを取得する。
    bytes = outData.readBytes(key);

    // コードコンバート（BIG5->JavaUTF）
    AatStatus aatStatus = new AatStatus();
    // A null here can only come from the table file failing to load, since each AatType value
    // takes a conversion branch; the status code becomes the exception message.
    if ((aatSJis = flangconvdw(aatType, bytes, aatStatus)) == null)
    {
      throw new IOException(aatStatus.getData());
    }

    return aatSJis;
  }

  /**
   * ＡＣＯＳ・クエリのデータを取得する。
   * 
   * @param outData
   *          AAData
   * @param key
   *          読み出し指定項目名
   * @param aatType
   *          文字変換フォーマット
   * @param index
   *          読み出し指定インデックス
   * @return ＡＣＯＳ・データ
   */
  public String getResultACOSData(AAData outData, String key, AatType aatType,
      int index) throws IOException
  {
    String aatSJis = "";
    byte[] bytes;

    // 指定項目名を元に、配列型データから文字列データを取得する。
    bytes = outData.readBytes(key, index);

    // コードコンバート（BIG5->JavaUTF）
    AatStatus aatStatus = new AatStatus();
    // Same as the single-field overload, but reads the element at index of an array-type field.
    if ((aatSJis = flangconvdw(aatType, bytes, aatStatus)) == null)
    {
      throw new IOException(aatStatus.getData());
    }

    return aatSJis;
  }

  /**
   * トランザクションを実行する。
   * 
   * @param tranId
   *          トランザクションＩＤ
   * @param out
   *          アウトプットバッファ
   * @param in
   *          インプットバッファ
   * @param userId
   *          ユーザＩＤ
   */
  private void trReq(String tranId, AAData out, AAData in, String userId)
      throws IOException
  {
    // The second argument is the record that is sent and the third receives the reply, matching
    // the order in which getResultACOSQuery passes its request and reply records.
    Session hso;
    Request a_requestData, a_replyData;

    // セッションを生成する。
    hso = Session.getSessionEx(userId, "");

    // リクエスト用の領域を確保する。
    a_requestData = Request.get();
    // Both Request objects come from Request.get and are handed back with put in the finally
    // block, on success or failure.
    a_replyData = Request.get();

    // リクエストに対する処理を行う。
    a_requestData.transId = tranId;

    // The try begins once the session and both requests exist, so they are released and the
    // session finished even when the request call throws or the result check rejects.
    try
    {
      a_requestData.setByteBuffer(out.getByteBuffer());

      // パレス・トランザクション。
      hso.request(a_requestData, a_replyData);

      // Any nonzero result is a rejection; result and detail are written in lowercase hex, e.g.
      // 0x1F2 appears as [result]1f2.
      if (a_replyData.result != 0x00000000)
      {
        throw new IOException(new StringBuffer()
            .append("transaction reject[transactionId]").append(tranId)
            .append("\n").append("[result]")
            .append(Integer.toHexString(a_replyData.result)).append("\n")
            .append("[detail]").append(Integer.toHexString(a_replyData.detail))
            .toString());
      }

      // リプライデータをバッファにセット
      in.setByteBuffer(a_replyData.getByteBuffer());
    }
    finally
    {

      // 領域を開放する。
      a_requestData.put();
      a_replyData.put();

      // セッションを終了する。
      hso.finishSession();
    }
  }

  /**
   * 文字コードコンバートを行う。（BIG5->JavaUTF）
   * 
   * @param type
   *          文字読み出しフォーマット
   * @param pszB5
   *          コードコンバート対象データ
   * @param aatStatus
   *          エラーコード格納領域
   * @return コードコンバート後データ
   */
  private String flangconvdw(AatType type, byte[] pszB5, AatStatus aatStatus)
      throws UnsupportedEncodingException
  {
    File fp;
    FileInputStream fstream;
    int j, i;
    int b5_data1, b5_data2;
    int off055;
    // Output goes into szJis, which holds up to 4096 converted bytes plus a terminator; the zero
    // offset below makes output start at its first byte.
    int MXS_WK_EBCDUP = 4096;
    int MXS_WK_JISJIS = 0;
    byte szJis[] = new byte[4097];

    int intB5len = pszB5.length;

    // テーブルファイルの読込をチェック (初回の実行時のみファイルを読込)
    // （コードコンバート１回毎にテーブルファイルの読込を行うと速度低下）
    // The lock keeps a second thread from reading the table while the first still loads it.
    synchronized (B5Mem)
    {
      // A zero first byte means the table has not been read yet; a missing file leaves it zero, so
      // the next call tries again.
      if (B5Mem[0] == (byte) 0x00)
      {
        // テーブルファイルの存在をチェック
        try
        {
          fp = new File(jis2bigFileFullPath);
          fstream = new FileInputStream(fp);
          i = 0;
          while ((j = fstream.read()) != -1)
          {
            B5Mem[i] = (byte) j;
            i++;
          }
          fstream.close();
        }
        catch (IOException e)
        {
          aatStatus.setData("whe00010");
          return null;
        }
      }
    }

    // Empty input yields a zero-length string.
    if (intB5len == 0)
    {
      szJis[0] = 0x00; // B5Len=0のときは、戻り値を空文字で返します。
      byte result[] = new byte[0];
      System.arraycopy(szJis, 0, result, 0, 0);
      return new String(result, "Big5");
    }

    // Single-byte data is decoded as Big5 with no table lookup, e.g. bytes 41 42 give "AB".
    if (type == AatType.SINGLE_BYTE)
    { // 一バイト文字の場合
      // JIS変換せず返す
      for (i = 0; i < intB5len; i++)
      {
        szJis[i] = pszB5[i];
      }
      szJis[intB5len] = 0x00;
      byte result[] = new byte[intB5len];
      System.arraycopy(szJis, 0, result, 0, intB5len); // "\0"は返さない
      return new String(result, "Big5");

    }
    else if (type == AatType.DOUBLE_BYTE)
    { // 二バイト文字の場合
      // ix counts output bytes; offset skips a leading marker pair when one is present.
      int ix = 0;
      int offset = 0;
      // 先頭文字が'26':'70'の場合
      if (pszB5[offset] == 0x1a && pszB5[offset + 1] == 0x70)
      {
        intB5len -= 4; // 先頭の'26':'70'と末尾の'26':'71'を除外
        offset += 2;
      }

      // ＪＩＳをＢＩＧ５に変換
      for (i = 0; i < intB5len; i += 2, ix += 2)
      { // 一文字毎に変換
        // 変換テーブルのアドレスを計算
        b5_data1 = pszB5[offset + i] & 0xff; // 1バイト目
        b5_data2 = pszB5[offset + i + 1] & 0xff; // 2バイト目

        // Lead bytes of 0x80 and above index past the 94*94 entries for the lower range, and each
        // entry is two bytes, hence the final shift; e.g. 0x30 0x22 gives (15*94+1)*2 = 2822,
        // while 0xB0 0xA1 gives (15*94+0+8836)*2 = 20492.
        if (b5_data1 >= 0x80)
        { // ＩＢＭ拡張漢字文字コードの場合
          off055 = (b5_data1 - 0xa1);
          off055 *= 94;
          off055 += (b5_data2 - 0xa1);
          off055 += 94 * 94;
          off055 <<= 1;
        }
        else
        { // ９４連区分による文字コードの場合
          off055 = (b5_data1 - 0x21);
          off055 *= 94;
          off055 += (b5_data2 - 0x21);
          off055 <<= 1;
        }

        // ＡＣＯＳ文字コード（ＩＢＭ拡張漢字文字コード）をＪＩＳ変換テーブルから取り出し
        szJis[MXS_WK_JISJIS + ix] = B5Mem[off055];
        szJis[MXS_WK_JISJIS + ix + 1] = B5Mem[off055 + 1];

        // OxFFFFの場合、ＪＩＳ拡張漢字の０の区点番号を設定
        if (szJis[MXS_WK_JISJIS + ix] == (byte) 0xff
            && szJis[MXS_WK_JISJIS + ix + 1] == (byte) 0xff)
        {
          // The replacement is always two bytes, so each input pair yields exactly one output
          // pair.
          szJis[MXS_WK_JISJIS + ix] = (byte) 0xa1;
          szJis[MXS_WK_JISJIS + ix + 1] = (byte) 0xbc;
        }
      }
      // ix ends equal to the payload length; e.g. the field 1A 70 B0 A1 B0 A2 1A 71 drops from 8
      // to 4 bytes and decodes to two Big5 characters.
      szJis[MXS_WK_JISJIS + ix] = 0x00;
      byte result[] = new byte[MXS_WK_JISJIS + ix];
      System.arraycopy(szJis, 0, result, 0, MXS_WK_JISJIS + ix);
      return new String(result, "Big5");

    }
    else if (type == AatType.MIXED_BYTE)
    { // 一二混在の場合
      // ix2 grows by one for each copied single byte and by two for each converted pair.
      int ix2 = 0;
      // 指定のバイト数を次の文字から調べ、１バイト文字か二バイト文字かを判断します。
      // １バイト文字ならそのまま、２バイト文字なら変換テーブルで変換して返します。
      // '26':'70'から'26':'71'までが２バイト文字として判断します。
      boolean okUcoding = false;
      // ＪＩＳをＢＩＧ５に変換
      for (i = 0; i < intB5len; i++)
      {
        // An opening pair switches to double-byte mode and moves i to the first code of the run,
        // which the branches below handle in the same pass.
        if (pszB5[i] == 0x1a && pszB5[i + 1] == 0x70)
        {
          i += 2;
          okUcoding = true;
        }
        if (!okUcoding)
        {
          // 一バイト文字の場合
          szJis[ix2] = pszB5[i];
          ix2++;
          continue;
        }
        else if (pszB5[i] == 0x1a && pszB5[i + 1] == 0x71)
        { // ２バイト文字の終了コードの場合
          // With the loop's own increment this skips both marker bytes and returns to single-byte
          // copying; e.g. 41 1A 70 B0 A1 1A 71 42 gives 41, the looked-up pair for B0 A1, then 42:
          // four output bytes.
          i++;
          okUcoding = false;
          continue;
        }
        else
        {
          // 変換テーブルのアドレスを計算
          b5_data1 = pszB5[i] & 0xff; // 1バイト目
          b5_data2 = pszB5[i + 1] & 0xff; // 2バイト目

          if (b5_data1 >= 0x80)
          { // ＩＢＭ拡張漢字文字コードの場合
            off055 = (b5_data1 - 0xa1);
            off055 *= 94;
            off055 += (b5_data2 - 0xa1);
            off055 += 94 * 94;
            off055 <<= 1;
          }
          else
          { // ９４連区分による文字コードの場合
            off055 = (b5_data1 - 0x21);
            off055 *= 94;
            off055 += (b5_data2 - 0x21);
            off055 <<= 1;
          }

          // ＡＣＯＳ文字コード（ＩＢＭ拡張漢字文字コード）をＪＩＳ変換テーブルから取り出し
          szJis[ix2] = B5Mem[off055];
          szJis[ix2 + 1] = B5Mem[off055 + 1];

          // OxFFFFの場合、ＪＩＳ拡張漢字の０の区点番号を設定
          if (szJis[ix2] == (byte) 0xff && szJis[ix2 + 1] == (byte) 0xff)
          {
            szJis[ix2] = (byte) 0xa1;
            szJis[ix2 + 1] = (byte) 0xbc;
          }
          ix2 += 2;
          // Skips the trail byte of the pair just converted.
          i++;
        }
      }
      szJis[ix2] = 0x00; // 末尾は '\0' につめる
      byte result[] = new byte[ix2];
      System.arraycopy(szJis, 0, result, 0, ix2);
      return new String(result, "Big5");
    }
    else if (type != AatType.SINGLE_BYTE && type != AatType.DOUBLE_BYTE
        && type != AatType.MIXED_BYTE)
    { // その他のフォーマットは変換しない
      for (i = 0; i < intB5len; i++)
      {
        szJis[i] = pszB5[i];
      }
      byte result[] = new byte[intB5len];
      System.arraycopy(szJis, 0, result, 0, intB5len); // "\0"は返さない
      return new String(result, "Big5");
    }
    else
    {
      aatStatus.setData("whe00010");
      return null;
    }
  }

  /**
   * 文字コードコンバートを行う。（JavaUTF->BIG5）
   * 
   * @param type
   *          文字書き込みフォーマット
   * @param pszJis
   *          コードコンバート対象データ
   * @param aatStatus
   *          エラーコード格納領域
   * @return コードコンバート後データ
   */
  private byte[] flangconvup(AatType type, String pszJis, AatStatus aatStatus)
      throws UnsupportedEncodingException
  {
    int i, j, Tmp_JIS;
    int hmjcnt;
    byte szB5[] = new byte[4097];
    File fp;
    FileInputStream fstream;

    // 文字列をバイト形式に変換(javaUTF->BIG5)
    byte[] big5Bytes = pszJis.getBytes("Big5");
    //下方処理都用左邊bytes
    int intJislen = big5Bytes.length;

    // szEb holds the widened two-byte form before table lookup and szB5 the final bytes; output is
    // limited to 4096 bytes by the checks below.
    byte szEb[] = new byte[4096];

    int MXS_WK_EBCDUP = 4096;
    int MXS_WK_JISJIS = 4096;

    int Jis_1 = 0x00;
    int Jis_2 = 0x00;
    int off055 = 0;

    // テーブルファイルの読込をチェック (初回の実行時のみファイルを読込)
    // （コードコンバート１回毎にテーブルファイルの読込を行うと速度低下）
    // The lock keeps a second thread from reading the table while the first still loads it.
    synchronized (JisMem)
    {
      // Same first-use load as in flangconvdw, for the other table; its status code differs from
      // the one used there.
      if (JisMem[0] == (byte) 0x00)
      {
        // テーブルファイルの存在をチェック
        try
        {
          fp = new File(big2jisFileFullPath);
          fstream = new FileInputStream(fp);
          i = 0;
          while ((j = fstream.read()) != -1)
          {
            JisMem[i] = (byte) j;
            i++;
          }
          fstream.close();
        }
        catch (IOException e)
        {
          aatStatus.setData("whe00009");
          return null;
        }
      }
    }

    // Single-byte output is the Big5 bytes unchanged, accepted only when every byte is below 0x80
    // and there are at most 4096 of them, e.g. "AB" gives 41 42.
    if (type == AatType.SINGLE_BYTE)
    {
      // 英数字の場合にはコード変換しない。
      if (!fnc_areAlphae(big5Bytes, intJislen))
      {
        aatStatus.setData("whe00003");
        return null;
      }

      if (intJislen > MXS_WK_EBCDUP)
      {
        // 領域オーバーフロー
        aatStatus.setData("whe00001");
        return null;
      }

      for (i = 0; i < intJislen; i++)
      {
        szB5[i] = big5Bytes[i];
      }
      szB5[intJislen] = 0x00;
      byte result[] = new byte[intJislen];
      System.arraycopy(szB5, 0, result, 0, intJislen); // "\0"は返さない
      return result;
    }
    else if (type == AatType.DOUBLE_BYTE)
    {
      // hmjcnt counts bytes in szEb; every character takes exactly two, so the 4096 limit allows
      // 2048 characters.
      hmjcnt = 0;
      // シフトコードをつけない。
      if (MXS_WK_JISJIS % 2 == 1)
      {
        // 表示文字列の長さが奇数
        aatStatus.setData("whe00004");
        return null;
      }
      if (intJislen == 0)
      {
        szEb[hmjcnt] = 0x00; // jislenが0のときは戻り値を空文字で返します。
        byte result[] = new byte[hmjcnt];
        System.arraycopy(szEb, 0, result, 0, hmjcnt);
        return result;
      }
      // Each pass consumes one byte for ASCII and two for any other Big5 byte, stopping once the
      // remaining count reaches zero.
      for (i = 0; intJislen > 0;)
      {
        // ASCII is widened to its full-width Unicode form before Big5 encoding, e.g. 'A' 0x41 plus
        // 0xFEE0 gives U+FF21.
        if (big5Bytes[i] < 0x80 && big5Bytes[i] >= 0)
        {
          // 英数字は２バイトに変換
          hmjcnt += 2;
          // バイトサイズオーバーはエラーとする．
          if (hmjcnt > MXS_WK_JISJIS)
          {
            // 領域オーバーフロー
            aatStatus.setData("whe00001");
            return null;
          }
          // 全角文字のBIG5コードから２バイトを生成（空白は全角空白）。全角文字のない
          // 文字は0x81,0x40とし、変換テーブルで未定義コードに変換される。
          byte[] wide = String.valueOf((char) (big5Bytes[i] == ' ' ? 0x3000
              : big5Bytes[i] + 0xfee0)).getBytes("Big5");
          if (wide.length != 2)
            wide = new byte[] { (byte) 0x81, 0x40 };
          szEb[hmjcnt - 2] = wide[0];
          szEb[hmjcnt - 1] = wide[1];
          i++;
          intJislen--;
        }
        else
        {
          hmjcnt += 2;
          // バイトサイズオーバーはエラーとする。
          if (hmjcnt > MXS_WK_JISJIS)
          {
            // 領域オーバーフロー
            aatStatus.setData("whe00001");
            return null;
          }
          szEb[hmjcnt - 2] = big5Bytes[i];
          // A byte of 0x80 or more is taken as the lead of a two-byte Big5 code, so its trail byte
          // is copied with it.
          szEb[hmjcnt - 1] = big5Bytes[i + 1];
          i += 2;
          intJislen -= 2;
        }
        if (intJislen == 0)
        {
          break;
        }
      }

      /* ＪＩＳコードをＡＣＯＳ６文字コードに変換 */
      for (i = 0, j = 0; i < hmjcnt; i += 2)
      {
        // 変換テーブルのアドレスを計算
        Tmp_JIS = ((szEb[i] & 0xff) - 0x81) * 191; // 1バイト目
        // The table offset is the lead byte's distance from 0x81 times 191 plus the trail byte's
        // distance from 0x40, doubled for two-byte entries; e.g. A4 40 gives (35*191+0)*2 = 13370.
        Tmp_JIS += ((szEb[i + 1] & 0xff) - 0x40); // 2バイト目
        Tmp_JIS <<= 1;

        // ＡＣＯＳ変換テーブルから取り出し
        szB5[j] = JisMem[Tmp_JIS];
        szB5[j + 1] = JisMem[Tmp_JIS + 1];
        // ０xFFFFの場合、ＡＣＯＳ字コードの０の区点番号を設定
        if (szB5[j] == (byte) 0xff && szB5[j + 1] == (byte) 0xff)
        {
          // The replacement is two bytes, so j ends equal to hmjcnt and the output is as long as
          // szEb's content.
          szB5[j] = 0x26;
          szB5[j + 1] = (byte) 0x5e;
        }
        j += 2;
      }
      szEb = null;
      szB5[j] = 0x00;
      byte result[] = new byte[j];
      System.arraycopy(szB5, 0, result, 0, j); // "\0"は返さない
      return result;

    }
    else if (type == AatType.MIXED_BYTE)
    {
      // javautfをbig5に変換
      boolean two = false;
      // Single bytes pass through and each run of double-byte codes is wrapped in 1A 70 and 1A 71,
      // with two marking an open run; e.g. Big5 41, one two-byte code, 42 gives 41 1A 70, the two
      // table bytes, 1A 71, 42: eight bytes.
      hmjcnt = 0;

      for (int a = 0; a < intJislen; a++)
      {
        Jis_1 = big5Bytes[a] & 0xFF;

        if (Jis_1 >= 0x80)
        {
          // A byte of 0x80 or more is paired with the next byte, and the index skips that byte at
          // the end of this branch.
          Jis_2 = big5Bytes[a + 1] & 0xFF;
          if (two == false)
          { // 最初の２バイト文字の場合
            hmjcnt += 2;
            if (hmjcnt > MXS_WK_JISJIS)
            {
              // 領域オーバーフロー
              aatStatus.setData("whe00001");
              return null;
            }
            szB5[hmjcnt - 2] = 0x1a;
            szB5[hmjcnt - 1] = 0x70;
            two = true;
          }
          // 変換テーブルのアドレスを計算
          Tmp_JIS = (Jis_1 - 0x81) * 191; // 1バイト目
          // Same table address formula as the double-byte branch, using the same table.
          Tmp_JIS += (Jis_2 - 0x40); // 2バイト目
          Tmp_JIS <<= 1;

          // ＡＣＯＳ変換テーブルから取り出し
          hmjcnt += 2;
          if (hmjcnt > MXS_WK_JISJIS)
          {
            // 領域オーバーフロー
            aatStatus.setData("whe00001");
            return null;
          }
          szB5[hmjcnt - 2] = JisMem[Tmp_JIS];
          szB5[hmjcnt - 1] = JisMem[Tmp_JIS + 1];

          // ０xFFFFの場合、ＡＣＯＳ文字コードの０の区点番号を設定
          if (szB5[hmjcnt - 2] == (byte) 0xff && szB5[hmjcnt - 1] == (byte) 0xff)
          {
            szB5[hmjcnt - 2] = 0x26;
            szB5[hmjcnt - 1] = (byte) 0x5e;
          }
          a++; // ２バイト文字の場合、次のバイトを飛ばす。

        }
        else
        { // １バイト文字の場合
          // A single byte after a run closes the run before the byte itself is copied.
          if (two == true)
          { // 前の文字が２バイト文字の場合
            two = false;
            hmjcnt += 2;
            if (hmjcnt > MXS_WK_JISJIS)
            {
              // 領域オーバーフロー
              aatStatus.setData("whe00001");
              return null;
            }
            szB5[hmjcnt - 2] = 0x1a;
            szB5[hmjcnt - 1] = 0x71;
          }
          ++hmjcnt;
          if (hmjcnt > MXS_WK_JISJIS)
          {
            // 領域オーバーフロー
            aatStatus.setData("whe00001");
            return null;
          }
          szB5[hmjcnt - 1] = (byte) Jis_1;
        }
      }
      // A run still open at the end of the string is closed here, so every opening marker gets a
      // closing one.
      if (two)
      { // 最後の文字が２バイト文字の場合
        hmjcnt += 2;
        if (hmjcnt > MXS_WK_JISJIS)
        {
          // 領域オーバーフロー
          aatStatus.setData("whe00001");
          return null;
        }
        szB5[hmjcnt - 2] = 0x1a;
        szB5[hmjcnt - 1] = 0x71;
      }
      szB5[hmjcnt] = 0x00; // 終端文字 '\0' を追加
      byte result[] = new byte[hmjcnt];
      System.arraycopy(szB5, 0, result, 0, hmjcnt);
      return result;

    }
    else if (type == AatType.SINGLE_BYTE || type == AatType.DOUBLE_BYTE
        || type == AatType.MIXED_BYTE)
    {
      // 表示文字の指定が間違っています。
      aatStatus.setData("whe00009");
      return null;
    }
    else
    {
      // Any other value, including null, returns the Big5 bytes unchanged.
      for (i = 0; i < intJislen; i++)
      {
        szB5[i] = big5Bytes[i];
      }
      szB5[intJislen] = 0x00; // 終端文字 '\0' を追加
      byte result[] = new byte[intJislen];
      System.arraycopy(szB5, 0, result, 0, intJislen);
      return result;
    }
  }

  /**
   * テキストの英数判定
   * 
   * @param pszJis
   *          テキスト
   * @param jislen
   *          テキスト長
   * @return 英数判定
   */
  private boolean fnc_areAlphae(byte[] pszJis, int jislen)
  {
    // True only when each of the first jislen bytes is below 0x80 unsigned; length zero gives
    // true, so empty single-byte input is accepted.
    boolean a_fnc_areAlphae = true;

    for (int i = 0; i < jislen; i++)
    {
      if (0x80 <= (pszJis[i] & 0xff))
      {
        a_fnc_areAlphae = false;
        break;
      }
    }
    return a_fnc_areAlphae;
  }

}
