package tw.gov.sollania.common.xprint;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <pre>
 * Xprint主程式
 * 語法結構：
 *
 * /dtd &lt;dtd&gt;
 * [dtd...]
 * /dtd &lt;dtd&gt;
 * /init &lt;dtd&gt; &lt;page&gt;
 * [newpage &lt;dtd&gt;]
 * /add &lt;label&gt; &lt;x&gt; &lt;y&gt;
 * [xx...]
 * [xx...]
 * /add &lt;label&gt; &lt;x&gt; &lt;y&gt;
 * /copy &lt;copy&gt;
 * /watermark &lt;watermark&gt;
 *
 * 參數說明：
 *
 * @param
 * &lt;dtd&gt;: 樣板檔名
 * &lt;page&gt;:
 * 0 -> 產生單頁（不印空白頁）
 * 1 -> 產生單頁（印空白頁）
 * 2 -> 產生表格頁（不印空白頁）
 * 3 -> 產生表格頁（印空白頁）
 *
 * 例：單頁
 * /dtd &lt;dtd&gt;
 * [dtd...]
 * /init &lt;dtd&gt; 1
 * /add &lt;label&gt; &lt;x&gt; &lt;y&gt;
 * [xx...]
 * /add &lt;label&gt; &lt;x&gt; &lt;y&gt;
 * /copy &lt;copy&gt;
 *
 * 例：表格
 * /dtd &lt;dtd&gt;
 * [dtd...]
 * /init &lt;dtd&gt; 2
 * /add &lt;label&gt; &lt;x&gt; &lt;y&gt;
 * [xx...]
 * newpage
 * /add &lt;label&gt; &lt;x&gt; &lt;y&gt;
 * [xx...]
 * newpage
 * /add &lt;label&gt; &lt;x&gt; &lt;y&gt;
 * /copy &lt;copy&gt;
 * /watermark &lt;watermark&gt;
 *
 * 參數說明：
 * 例：指定印表機
 * /printername MPS4200 series Network
 *
 * 例：指定連續份數
 * /copy 2
 *
 * 例：顯示空白頁用方法
 * /pagemethod true
 *
 * 例：指定浮水印亮度
 * /watermark true
 *
 * 例：指定複備聯資料
 * /printertitle 農民健保被保人資料
 *
 * 指令集：
 * /dtd &lt;dtd&gt; ：指定樣板
 * /init &lt;dtd&gt; &lt;page&gt; ：指定印表機起始頁
 * /add &lt;label&gt; &lt;x&gt; &lt;y&gt; ：使用預設為單行印單字
 * /add &lt;label&gt; &lt;x&gt; &lt;y&gt; &lt;row&gt; &lt;gap&gt; &lt;char&gt; ：印多字
 * /addpicture &lt;label&gt; &lt;imagefilepath&gt; &lt;x&gt; &lt;y&gt; &lt;width&gt; &lt;height&gt; ：印圖片
 * /addbarcode &lt;label&gt; &lt;code&gt; &lt;x&gt; &lt;y&gt; &lt;width&gt; &lt;height&gt; ：印Code39的條碼
 * /barcode25 &lt;label&gt; &lt;code&gt; &lt;x&gt; &lt;y&gt; &lt;width&gt; &lt;height&gt; ：印Code2_5的條碼
 *            width 與 height可指定為空白字串
 * /newpage &lt;dtd&gt; : 換頁並指定新頁樣板，指定為null非換新頁樣板
 * /copy : 指定連續列印份數，預設為1
 * /pagemethod : 顯示空白頁用方法 true : 顯示空白頁用方法 false : 沒顯示空白頁用方法 default : false
 * /printername : 指定印表機名稱，未指定則使用作業系統預設印表機。
 * /watermark : true : 印浮水印、false : 不印浮水印
 * /printertitle : 指定複備聯資料
 * /addline &lt;lineStyle&gt; &lt;lineWidth&gt; &lt;starX&gt; &lt;starY&gt; &lt;endX&gt; &lt;endY&gt;
 * 參數 lineStyle 請指定為 Xprint.LINE_STYLE_SOLID, Xprint.LINE_STYLE_DASH, Xprint.LINE_STYLE_DOT, Xprint.LINE_STYLE_DASHDOT, Xprint.LINE_STYLE_DASHDOTDOT values are allowed.
 * </pre>
 */
public class Xprint {

  private static Log log = LogFactory.getLog(Xprint.class);

  public static final String DEFAULT_RPT_CHARSET = "MS950";
  public static final String DEFAULT_OUTPUT_CHARSET = "UTF-8";
  public static final int LINE_STYLE_SOLID = 0; // 實線
  public static final int LINE_STYLE_DASH = 1; // -------
  public static final int LINE_STYLE_DOT = 2; // .....
  public static final int LINE_STYLE_DASHDOT = 3; // --.--.
  public static final int LINE_STYLE_DASHDOTDOT = 4; // -..-..

  private String rptCharset = DEFAULT_RPT_CHARSET;
  private String outputCharset = DEFAULT_OUTPUT_CHARSET;
  private String rptDirPath;
  /**
   * The output file gets each template once, when it is first used. At endFile() the buffered page
   * commands are appended after the templates.
   */
  private PrintWriter out;
  /**
   * Page commands and trailing settings are buffered here so that every /dtd block in the output
   * comes before them, even for a template first used partway through the report.
   */
  private PrintWriter tmpOut;
  private File tmpFile;
  /**
   * Names of templates already embedded, so a template used on many pages is copied only once.
   */
  private Set rptWritten;
  private String printerName = null;
  /**
   * Null means the setting was never assigned, and endFile() then writes no directive for it.
   */
  private Integer copies = null;
  private Boolean paged = null;
  private Boolean hasWatermark = null;
  private Boolean perforationSeal = null;
  private String printerTitle = null;
  /**
   * Counts newPage calls only; the page opened by the constructor is not included.
   */
  private int pageCount;

  /**
   * Xprint 初始化.
   *
   * @param rptDirPath  <code>String</code>
   * @param outputDir   <code>String</code>
   * @param rptName     <code>String</code>
   * @param outputFileName <code>String</code>
   * @exception FileNotFoundException
   * @exception IOException
   */
  public Xprint(String rptDirPath, String outputDir, String rptName, String outputFileName)
      throws FileNotFoundException, IOException {
    this(rptDirPath, outputDir, rptName, outputFileName, null, null, 1);
  }

  /**
   * Xprint 初始化.
   *
   * @param rptDirPath  <code>String</code>
   * @param outputDir   <code>String</code>
   * @param rptName     <code>String</code>
   * @param outputFileName <code>String</code>
   * @param rptCharsetName <code>String</code> The report charset.
   * @param outputCharsetName <code>String</code> The output charset.
   * @exception FileNotFoundException
   * @exception IOException
   */
  public Xprint(String rptDirPath, String outputDir, String rptName, String outputFileName,
      String rptCharsetName, String outputCharsetName)
      throws FileNotFoundException, IOException {
    this(rptDirPath, outputDir, rptName, outputFileName, rptCharsetName, outputCharsetName, 1);
  }

  /**
   * Xprint 初始化.
   *
   * @param rptDirPath  <code>String</code>
   * @param outputDir   <code>String</code>
   * @param rptName     <code>String</code>
   * @param outputFileName <code>String</code>
   * @param initNo      <code>int</code>
   * @exception FileNotFoundException
   * @exception IOException
   */
  public Xprint(String rptDirPath, String outputDir, String rptName, String outputFileName,
      int initNo) throws FileNotFoundException, IOException {
    this(rptDirPath, outputDir, rptName, outputFileName, null, null, initNo);
  }

  /**
   * Xprint 初始化.
   * The more generalized version of Xprint().
   *
   * @param rptDirPath  <code>String</code> The report the directory path.
   * @param outputDir   <code>String</code> The print out directory path.
   * @param rptName     <code>String</code> The report name.
   * @param outputFileName <code>String</code> The print out file name.
   * @param rptCharsetName <code>String</code> The report charset, default is MS950.
   * @param outputCharsetName <code>String</code> The output charset, default is UTF-8.
   * @param initNo      <code>int</code>
   * @exception FileNotFoundException
   * @exception IOException
   */
  public Xprint(String rptDirPath, String outputDir, String rptName, String outputFileName,
      String rptCharsetName, String outputCharsetName, int initNo)
      throws FileNotFoundException, IOException {
    // A null charset name selects the default. Templates are read in rptCharset, while the output
    // file and the temp file both use outputCharset.
    rptCharset = (rptCharsetName == null) ? DEFAULT_RPT_CHARSET : rptCharsetName;
    outputCharset = (outputCharsetName == null) ? DEFAULT_OUTPUT_CHARSET : outputCharsetName;
    File file = new File(outputDir);
    // mkdir creates only the last level and its result is ignored. If the directory still does not
    // exist, the FileOutputStream below throws FileNotFoundException.
    if (!file.isDirectory()) {
      file.mkdir();
    }

    this.rptDirPath = rptDirPath;
    // The "rpt-" prefix meets createTempFile's three-character minimum whatever rptName is. A null
    // suffix gives ".tmp".
    tmpFile = File.createTempFile("rpt-" + rptName, null);

    out = new PrintWriter(new BufferedWriter(new OutputStreamWriter
        (new FileOutputStream(new File(file, outputFileName)), outputCharset)));
    tmpOut = new PrintWriter(new BufferedWriter(new OutputStreamWriter
        (new FileOutputStream(tmpFile), outputCharset)));
    rptWritten = new HashSet();
    pageCount = 0;

    // The first page is opened here; an initNo of -1 writes /newpage instead of /init. If the
    // template cannot be read, both writers are closed and the temp file deleted before the
    // exception reaches the caller.
    try {
      _newPage(rptName, initNo);
    } catch (IOException e) {
      out.close();
      tmpOut.close();
      tmpFile.delete();
      throw e;
    }
  }

  /**
   * 完成/結束 Xprint 的檔案產生作業.
   *
   * @exception FileNotFoundException
   * @exception IOException
   */
  public void endFile() throws FileNotFoundException, IOException {
    // This ends the instance. Afterwards both newPage methods fail on cleared fields, and the add
    // methods only log the failure.
    rptWritten = null;
    rptDirPath = null;
    BufferedReader in = null;

    try {
      // pageCount is zero whenever newPage was never called, including a report whose only page
      // came from the constructor. A bare /newpage null is then appended.
      if (pageCount == 0) { // 空報表
        tmpOut.print("/newpage null\r\n");
      }

      // Settings follow all page commands in this fixed order, and only the assigned ones are
      // written.
      if (perforationSeal != null) {
        tmpOut.print("/cfz " + perforationSeal.booleanValue() + "\r\n");
      }

      if (copies != null) {
        tmpOut.print("/copy " + copies.intValue() + "\r\n");
      }

      if (paged != null) {
        tmpOut.print("/pagemethod " + paged.booleanValue() + "\r\n");
      }

      if (printerName != null) {
        tmpOut.print("/printername " + printerName + "\r\n");
      }

      if (printerTitle != null) {
        tmpOut.print("/printertitle " + printerTitle + "\r\n");
      }

      if (hasWatermark != null) {
        tmpOut.print("/watermark " + hasWatermark.booleanValue() + "\r\n");
      }

      // Closing flushes the buffered writer; reading the temp file before this could miss its
      // tail.
      tmpOut.close();
      tmpOut = null;

      /*::@ 將暫存檔合併 (寫入輸出檔) ::*/
      in = new BufferedReader(new InputStreamReader(new FileInputStream(tmpFile), outputCharset));
      // Appends the temp file after the templates already in out. It is read in the charset it was
      // written with, so characters pass through unchanged.
      char[] cbuf = new char[256];
      int len = 0;
      while ((len = in.read(cbuf)) != -1) { // 將暫存檔寫入輸出檔
        out.write(cbuf, 0, len);
      }
      out.close();
      out = null;
      in.close();
      in = null;

      tmpFile.delete();
      tmpFile = null;

    } catch (FileNotFoundException ex) {
      log.error(ex.toString());
      throw ex;
    } catch (IOException ex) {
      log.error(ex.toString());
      throw ex;
    } finally {
      // Closes whatever the try left open when an exception interrupted the merge.
      if (in != null) {
        in.close();
      }
      if (out != null) {
        out.close();
        out = null;
      }
    }
  }

  /**
   * 換頁方法.
   *
   * @param rptName     <code>String</code>
   * @param initNo      <code>int</code>
   * @exception FileNotFoundException
   * @exception IOException
   */
  private void _newPage(String rptName, int initNo)
      throws FileNotFoundException, IOException {
    /*::@ 寫入報表格式 ::*/
    BufferedReader in = null;
    try {
      // Each template is embedded at most once per instance; later pages only name it.
      if (!rptWritten.contains(rptName)) { // 判斷報表格式是否需要寫進
        rptWritten.add(rptName);
        // The raw template lines are bracketed by two identical "/dtd name" lines.
        out.print("/dtd " + rptName + "\r\n");

        in = new BufferedReader(new InputStreamReader(new FileInputStream
            (new File(rptDirPath, rptName)), rptCharset));
        String s;
        while ((s = in.readLine()) != null) {
          // readLine drops line terminators, so every line is rewritten with CRLF whatever the
          // template's own line endings are.
          out.print(s + "\r\n");
        }
        in.close();
        in = null;

        out.print("/dtd " + rptName + "\r\n");
      }
    } catch (FileNotFoundException ex) {
      log.error(ex.toString());
      throw ex;
    } catch (IOException ex) {
      log.error(ex.toString());
      throw ex;
    } finally {
      if (in != null) {
        in.close();
      }
    }

    // -1 is the sentinel passed by newPage(String). Any other value is passed through as the /init
    // page mode.
    if (initNo != -1) {
      tmpOut.print("/init " + rptName + " " + initNo + "\r\n");
    } else {
      tmpOut.print("/newpage " + rptName + "\r\n");
    }
  }

  /**
   * 換頁指令.
   *
   * @param rptName     <code>String</code>
   * @exception FileNotFoundException
   * @exception IOException
   */
  public void newPage(String rptName) throws FileNotFoundException, IOException {
    // Embeds the template if it is new, then writes /newpage with its name.
    _newPage(rptName, -1);
    pageCount++;
  }

  /**
   * 換頁，不指定新樣板.
   */
  public void newPage() {
    // null keeps the current template for the new page.
    tmpOut.print("/newpage null\r\n");
    pageCount++;
  }

  /**
   * 寫入資料.
   *
   * @param label <code>String</code>
   * @param data  <code>String</code>
   * @param x     <code>double</code>
   * @param y     <code>double</code>
   */
  public void add(String label, String data, double x, double y) {
    try {
      // The failure is logged and swallowed; call adde to receive it.
      this.adde(label, data, x, y);
    } catch (Exception ex) {
      log.error(ex.toString());
    }
  }

  /**
   * 寫入資料，失敗時拋出例外.
   *
   * @param label <code>String</code>
   * @param data  <code>String</code>
   * @param x     <code>double</code>
   * @param y     <code>double</code>
   */
  public void adde(String label, String data, double x, double y) throws Exception {
    try {
      // Data sits between two identical /add lines. For example, adde("n", "AB", 1, 2.5) writes
      // "/add n 1.0 2.5", then "AB", then "/add n 1.0 2.5". Null data becomes an empty line.
      tmpOut.print("/add " + label + " " + x + " " + y + "\r\n");
      tmpOut.print(((data == null) ? "" : data) + "\r\n");
      tmpOut.print("/add " + label + " " + x + " " + y + "\r\n");
    } catch (Exception ex) {
      String errorMsg = "[label=" + label + "][data=" + data + "]";
      log.error((errorMsg + ex.toString()));
      throw new Exception(errorMsg, ex);
    }
  }

  /**
   * 寫入圖片資料.
   *
   * @param label <code>String</code>
   * @param imgName <code>String</code>
   * @param x     <code>double</code>
   * @param y     <code>double</code>
   * @param width <code>double</code>
   * @param height <code>double</code>
   */
  public void add(String label, String imgName, double x, double y, double width, double height) {
    try {
      // The failure is logged and swallowed; call the six-argument adde to receive it.
      this.adde(label, imgName, x, y, width, height);
    } catch (Exception ex) {
      log.error(ex.toString());
    }
  }

  /**
   * 寫入圖片資料，失敗時拋出例外.
   *
   * @param label <code>String</code>
   * @param imgName <code>String</code>
   * @param x     <code>double</code>
   * @param y     <code>double</code>
   * @param width <code>double</code>
   * @param height <code>double</code>
   */
  public void adde(String label, String imgName, double x, double y, double width, double height)
      throws Exception {
    try {
      tmpOut.print("/addpicture " + label + " " + imgName + " " + x + " " + y + " " +
          width + " " + height + "\r\n");
    } catch (Exception ex) {
      String errorMsg = "[label=" + label + "][imgName=" + imgName + "]";
      log.error((errorMsg + ex.toString()));
      throw new Exception(errorMsg, ex);
    }
  }

  /**
   * 寫入資料成條碼 (Code39).
   *
   * @param label <code>String</code>
   * @param code  <code>String</code>
   * @param x     <code>double</code>
   * @param y     <code>double</code>
   * @param w     <code>double</code>
   * @param h     <code>double</code>
   */
  public void addBarCode(String label, String code, double x, double y, double w, double h) {
    try {
      tmpOut.print("/addbarcode " + label + " " + code + " " + x + " " + y +
          " " + w + " " + h + "\r\n");
    } catch (Exception ex) {
      log.error(ex.toString());
    }
  }

  /**
   * 寫入資料成條碼 (Code39).
   *
   * @param label <code>String</code>
   * @param code  <code>String</code>
   * @param x     <code>double</code>
   * @param y     <code>double</code>
   */
  public void addBarCode(String label, String code, double x, double y) {
    // Zero width and height are written as "0.0".
    addBarCode(label, code, x, y, 0, 0);
  }

  /**
   * 寫入資料成條碼 (Code2_5).
   *
   * @param label <code>String</code>
   * @param code  <code>String</code>
   * @param x     <code>double</code>
   * @param y     <code>double</code>
   * @param w     <code>double</code>
   * @param h     <code>double</code>
   */
  public void addBarCode25(String label, String code, double x, double y, double w, double h) {
    try {
      tmpOut.print("/barcode25 " + label + " " + code + " " + x + " " + y +
          " " + w + " " + h + "\r\n");
    } catch (Exception ex) {
      log.error(ex.toString());
    }
  }

  /**
   * 寫入資料成條碼 (Code2_5).
   *
   * @param label <code>String</code>
   * @param code  <code>String</code>
   * @param x     <code>double</code>
   * @param y     <code>double</code>
   */
  public void addBarCode25(String label, String code, double x, double y) {
    // Zero width and height are written as "0.0".
    addBarCode25(label, code, x, y, 0, 0);
  }

  /**
   * 畫線.
   *
   * @param lineStyle <code>int</code>
   * @param thick     <code>int</code>
   * @param x1        <code>double</code>
   * @param y1        <code>double</code>
   * @param x2        <code>double</code>
   * @param y2        <code>double</code>
   */
  public void addLine(int lineStyle, int thick, double x1, double y1, double x2, double y2) {
    try {
      // Out-of-range styles are logged and nothing is written; the caller gets no exception.
      if ((lineStyle < LINE_STYLE_SOLID) || (lineStyle > LINE_STYLE_DASHDOTDOT)) {
        throw new Exception("Only lineStyle = Xprint.LINE_STYLE_SOLID, "
           + "Xprint.LINE_STYLE_DASH, Xprint.LINE_STYLE_DOT, Xprint.LINE_STYLE_DASHDOT, "
           + "Xprint.LINE_STYLE_DASHDOTDOT values are allowed.");
      }
      tmpOut.print("/addline " + lineStyle + " " + thick + " " + x1 + " " + y1
          + " " + x2 + " " + y2 + "\r\n");
    } catch (Exception ex) {
      log.error(ex.toString());
    }
  }

  /**
   * 畫線, without style settings.
   *
   * @param thick     <code>int</code>
   * @param x1        <code>double</code>
   * @param y1        <code>double</code>
   * @param x2        <code>double</code>
   * @param y2        <code>double</code>
   */
  public void addLine(int thick, double x1, double y1, double x2, double y2) {
    // Always draws a solid line.
    addLine(LINE_STYLE_SOLID, thick, x1, y1, x2, y2);
  }

  /**
   * 畫線, without thick settings.
   *
   * @param lineStyle <code>int</code>
   * @param x1        <code>double</code>
   * @param y1        <code>double</code>
   * @param x2        <code>double</code>
   * @param y2        <code>double</code>
   */
  public void addStyleLine(int lineStyle, double x1, double y1, double x2, double y2) {
    // Thickness is fixed at 1.
    addLine(lineStyle, 1, x1, y1, x2, y2);
  }

  /**
   * 指定印表機名稱.
   *
   * @param printerName <code>String</code>
   */
  public void assignPrinter(String printerName) {
    // Written only at endFile(); the last call wins.
    this.printerName = printerName;
  }

  /**
   * 設定份數.
   *
   * @param copies <code>int</code>
   */
  public void assignCopy(int copies) {
    // The last call wins. The value is written only at endFile() and is not range-checked.
    this.copies = new Integer(copies);
  }

  /**
   * 顯示空白頁用方法.
   *
   * @param pagemethod <code>boolean</code>
   */
  public void assignPagemethod(boolean pagemethod) {
    this.paged = new Boolean(pagemethod);
  }

  /**
   * 印出浮水印.
   *
   * @param watermark <code>boolean</code>
   */
  public void assignWatermark(boolean watermark) {
    this.hasWatermark = new Boolean(watermark);
  }

  /**
   * 是否顯示複備聯中的虛線資訊.
   *
   * @param seal <code>boolean</code>
   */
  public void assignPerforationSeal(boolean seal) {
    // Emitted at endFile() as the /cfz directive.
    this.perforationSeal = new Boolean(seal);
  }

  /**
   * 設定複備聯資料.
   *
   * @param printerTitle <code>String</code>
   */
  public void assignPrinterTitle(String printerTitle) {
    this.printerTitle = printerTitle;
  }

  /**
   * 取得頁面數目.
   * @return pageCount The page count.
   */
  public int getPageCount() {
    // Excludes the page opened by the constructor.
    return pageCount;
  }
}
