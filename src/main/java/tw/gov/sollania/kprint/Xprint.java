/*
 * Builds a printer output file from an rpt template and, at the end, an XML control file
 * describing the job. The constructor reserves a unique .prn name and opens a KXpFileGenerator on
 * it. When a template name is given, it parses the template, draws the template's fixed lines and
 * labels, and records its named blocks in blockInfo. Callers then place text, flowed text,
 * barcodes and lines, mostly in mm scaled to 300-DPI dots; block-based methods add their offsets
 * to a block's stored position. The expected order is construct, then newPage and add calls per
 * page, then endFile, which flushes the last page, closes the generator and writes the control
 * file.
 */
package tw.gov.sollania.kprint;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.oro.text.perl.Perl5Util;

/**<p>讀取rpt樣版檔，透過KXpFileGenerator輸出印檔，並產生控制檔的共用類別</p>
 *  <p>對外的座標單位為mm，內部會轉換成印表機的點數(300 DPI)</p>
 */
public class Xprint{
	private static Log log = LogFactory.getLog(Xprint.class);
	/** 實線表示 */
	public static final int LINE_STYLE_SOLID = 0;
	/** 虛線表示 */
	public static final int LINE_STYLE_DASH = 1;
	
	/**
	 * Used whenever the caller passes a null charset, so the template is read as MS950 unless told
	 * otherwise.
	 */
	private final String DEFAULT_RPT_CHARSET = "MS950";
	private final int PRINTER_DPI = 300;
	/** 每mm的點數(300 DPI) */
	private final double MM = PRINTER_DPI / 25.4;
	/**
	 * One matcher is shared by every parse step; each perl.group call reads the groups of the most
	 * recent match, so groups must be read before the next match call.
	 */
	private final Perl5Util perl = new Perl5Util();
	private XprintHelper helper;
	/**
	 * Read for the vertical offset, the template directory and the output directory, and passed on
	 * to the generator and to the control file.
	 */
	private Map props;
	/**
	 * May be null; then the file name has no report-number prefix and the control file gets only
	 * the page count from this class.
	 */
	private Map controlProps;//各種控制需要的資訊
	private KXpFileGenerator generator;
	private String rptCharset = DEFAULT_RPT_CHARSET;
	
	/** 輸出文字的垂直偏移量 */
	private double minorDataOffsetY = 0d;
	
	/**
	 * Replaced by an empty map when newPage switches templates, so block names from an earlier
	 * template stop resolving.
	 */
	private HashMap blockInfo = null;//KEY:區塊名稱 VALUE:double[]{X,Y,Width,Height,CPI,LPI}，座標單位轉成點數
	/**
	 * The first newPage call has no earlier page to flush, so it only counts.
	 */
	private boolean isFirstNewPage = true;
	
	/**
	 * Replaced by output.file.position when that key is present.
	 */
	private String outputDirPath = "/tmp";//預設的是Linux的
	private String fileNameWithoutExtension;
	/**
	 * Incremented by each successful newPage, overridable by setPageCount, and written into the
	 * control file.
	 */
	private int pageCount = 0;
	
	private String rptPath;
	/**
	 * False when no template name is given; adde, addBarCodee and addBarCode25e then throw instead
	 * of looking up blocks.
	 */
	private boolean useTemplateFile = true;
	
	public Xprint(Map props, String rptFileName, Map controlProps, String rptCharset) throws XprintException{
		try{
			helper = new XprintHelper();
			this.props = props;
			this.controlProps = controlProps;
			
			/* 指定XP檔字元編碼值 */
			if(rptCharset != null)
				this.rptCharset = rptCharset;
			
			/* 取得輸出文字的垂直偏移量 */
			String minorDataOffsetYProvided;
			// A missing or blank value keeps 0. The value is used in dots, and a non-numeric value
			// throws and ends construction with an XprintException.
			if((minorDataOffsetYProvided = (String)props.get("xprint.minor.data.offset.y")) != null && !minorDataOffsetYProvided.trim().equals(""))
				minorDataOffsetY = Double.parseDouble(minorDataOffsetYProvided);
			log.debug("minorDataOffsetY=" + minorDataOffsetY);
			
			blockInfo = new HashMap();
			
			// Required even without a template, because newPage(String) builds later template
			// paths from it.
			if((rptPath = (String)props.get("rpt.file.position")) == null)
				throw new Exception("rpt template file directory not given.");
			
			String outputDirProvided;
			if((outputDirProvided = (String)props.get("output.file.position")) != null)
				outputDirPath = outputDirProvided;
			log.debug("outputDirPath=" + outputDirPath);
			
			/* 由報表編號與時間(MMddHHmm)組成輸出印檔及控制檔的檔名 */
			String timeText = new SimpleDateFormat("MMddHHmm").format(new Date());
			// The name is the report number followed by eight month, day, hour and minute digits.
			// If controlProps exists but lacks report.no, string concatenation puts the text
			// "null" in front.
			fileNameWithoutExtension = (controlProps != null ? (String)controlProps.get("report.no") : "") + timeText;
			// 同一分鐘內已有同名印檔時加上序號，createNewFile 先佔住檔名，不覆蓋先前的印檔與控制檔
			String baseName = fileNameWithoutExtension;
			// createNewFile returns false for an existing name, so suffixes _1, _2 and so on are
			// tried in turn. An unwritable or missing directory throws instead and ends
			// construction.
			for(int seq = 1; !new File(outputDirPath, fileNameWithoutExtension + ".prn").createNewFile(); seq ++)
				fileNameWithoutExtension = baseName + "_" + seq;
			// Opened on exactly the file name reserved above.
			generator = new KXpFileGenerator(props, new File(outputDirPath, fileNameWithoutExtension + ".prn"));
			
			/* 未指定樣版檔 */
			if(rptFileName == null || "".equals(rptFileName)){
				// Fixed-position methods such as addLine, drawLine and addFlow still work without
				// a template.
				useTemplateFile = false;
				
			}else
				/* 以rptFileName為樣版檔 */
				loadRptData(rptPath + "/" + rptFileName);
			
		}catch(Exception e){
			log.error("", e);
			// Every setup failure, including template parsing, reaches the caller wrapped in one
			// exception type.
			throw new XprintException(e);
		}
	}
	
	public Xprint(Map props, String rptFileName, Map controlProps) throws XprintException{
		this(props, rptFileName, controlProps, null);
	}
	
	/** 直接指定XP樣本檔字元編碼 */
	public Xprint(Map props, String rptFileName, String rptCharset) throws XprintException{
		this(props, rptFileName, null, rptCharset);
	}
	
	/** 沒有控制檔資料的建構子 */
	public Xprint(Map props, String rptFileName) throws XprintException{
		this(props, rptFileName, null, null);
	}
	
	/** 讀入*.rpt檔，畫好線條與文字標籤，並記錄各區塊資訊 */
	private void loadRptData(String rptPath) throws Exception{
		BufferedReader reader = null;
		// Kept in dots and added to every position read from this template, but not to coordinates
		// passed to addLine or drawLine.
		double originOffsetX = 0d;//原點的x座標之offset
		double originOffsetY = 0d;//原點的y座標之offset
		
		try{
			try{
				/* 取得檔案並進行字元集轉換 */
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(rptPath), rptCharset));
				String line = null;
				
				log.info("load rpt file: " + rptPath);
				// Tolerates up to 100 leading blank lines. End of file at any point, or 100 blank
				// lines, throws; otherwise line holds the first non-blank line, which is taken as
				// the header.
				for(int i = 0;i < 100;i ++)//檔案第一行有可能是空白行，故最多讀100次，若超過則直接拋出錯誤
					if((line = reader.readLine()) != null && !line.trim().equals(""))
						break;
					else if(line == null || i == 99)
						throw new Exception("the rpt file contains no data");
				
				/* 調整原點的x座標與y座標 */
				if(perl.match("/\\s*([\\d\\.]+)\\s+([\\d\\.]+)\\s+([\\d\\.]+)/", line)){
					/* 第一個值為9時，原點座標調整為0 */
					if("9".equals(perl.group(1))){
						
						// A header without three numbers skips this block entirely, leaving both
						// offsets at 0.
						originOffsetY = originOffsetX = 0d;
						
					}else{
						originOffsetX = (Double.parseDouble(perl.group(2))) * MM;//系統原點的x座標
						originOffsetY = (Double.parseDouble(perl.group(3))) * MM;//系統原點的y座標
					}
					
					log.debug("originOffsetX = " + originOffsetX + " pt " + "(" + perl.group(2) + " mm)");
					log.debug("originOffsetY = " + originOffsetY + " pt " + "(" + perl.group(3) + " mm)");
				}
				
				/* 開始讀取表格資料 */
				while((line = reader.readLine()) != null){
					/* LINE_INFO(線資訊) */
					if(perl.match("/\\s*LINE_INFO\\s+(\\d+)/", line)){
						// The count says how many following lines belong to this section. Each of
						// them is consumed even when it does not match the row pattern, so a
						// malformed row is skipped rather than misread as a section keyword.
						int lengthOfLines = Integer.parseInt(perl.group(1));
						log.debug("LINE_INFO segment contains " + lengthOfLines + " line data");
						
						for(int i = 0;i < lengthOfLines;i ++){
							line = reader.readLine();
							if(perl.match("/\\s*(\\d+)\\s+([\\d\\.]+)\\s+([-\\d\\.]+)\\s+([-\\d\\.]+)\\s+([-\\d\\.]+)\\s+([-\\d\\.]+)/", line)){
								/* 線型，0為實線(LINE_STYLE_SOLID)，其他為虛線(LINE_STYLE_DASH) */
								int lineStyle = Integer.parseInt(perl.group(1)) == 0 ? LINE_STYLE_SOLID : LINE_STYLE_DASH;//TYPE
								
								/* 線寬，>=3為thick(粗線)，<3為thin(細線) */
								boolean thickLine = Double.parseDouble(perl.group(2)) >= 3 ? true : false;//WIDTH
								
								// Template mm plus origin offset, truncated to whole dots; e.g. 10
								// mm with a zero offset gives 10 × 11.811 = 118.11, so 118 dots.
								// Template lines pass true in this position, while addLine passes
								// false.
								int startX = (int)(Double.parseDouble(perl.group(3)) * MM + originOffsetX);//X(1)
								int startY = (int)(Double.parseDouble(perl.group(4)) * MM + originOffsetY);//Y(1)
								int endX = (int)(Double.parseDouble(perl.group(5)) * MM + originOffsetX);//X(2)
								int endY = (int)(Double.parseDouble(perl.group(6)) * MM + originOffsetY);//Y(2)
								
								if(lineStyle == LINE_STYLE_SOLID)
									generator.drawLine(startX, startY, endX, endY, true, thickLine);
								else
									generator.drawDashedLine(startX, startY, endX, endY, true, thickLine);
							}
						}
					}
					
					/* LABEL_STRING(文字串Label) */
					if(perl.match("/\\s*LABEL_STRING\\s+(\\d+)/", line)){
						int lengthOfLabelStrings = Integer.parseInt(perl.group(1));
						log.debug("LABEL_STRING segment contains " + lengthOfLabelStrings + " line data");
						
						for(int i = 0;i < lengthOfLabelStrings;i ++){
							line = reader.readLine();
							// Captures position, size, CPI, LPI and the rest of the line as text;
							// the fields matched without parentheses are read past and ignored.
							if(perl.match("/\\s*\\d+\\s+([-\\d\\.]+)\\s+([-\\d\\.]+)\\s+([\\d\\.]+)\\s+([\\d\\.]+)\\s+[\\d\\.]+\\s+[\\d\\.]+\\s+(\\d+)\\s+\\d+\\s+([\\d\\.]+)\\s+[\\d\\.]+\\s+[\\d\\.]+\\s+(.*)/", line)){
								double positionX = Double.parseDouble(perl.group(1))  * MM + originOffsetX;//PX
								double positionY = Double.parseDouble(perl.group(2))  * MM + originOffsetY;//PY
								double width = Double.parseDouble(perl.group(3)) * MM;//WIDTH
								double heigth = Double.parseDouble(perl.group(4)) * MM;//HEIGHT
								int charWidth = Integer.parseInt(perl.group(5));//CPI
								// The LPI field is treated as a height in mm and truncated to
								// dots; e.g. 3 mm gives 35.4, so 35.
								int charHeight = (int)(Double.parseDouble(perl.group(6)) * MM);//LPI
								int pitchX = generator.getHorizontalGap();
								int pitchY = generator.getVerticalGap();
								String text = perl.group(7);
								
								// Labels pass true here, where adde passes false for caller data.
								helper.addBunchOfText(generator, text, charHeight, charWidth, pitchX, pitchY, positionX, positionY, width, heigth, true, minorDataOffsetY);
							}
						}
					}
					
					/* BLOCK_INFO */
					if(perl.match("/\\s*BLOCK_INFO\\s+(\\d+)/", line)){
						int lengthOfBlocks = Integer.parseInt(perl.group(1));
						log.debug("BLOCK_INFO segment contains " + lengthOfBlocks + " line data");
						
						for(int i = 0;i < lengthOfBlocks;i ++){
							line = reader.readLine();
							// Same row layout as LABEL_STRING, except the trailing field is the
							// block name rather than printable text.
							if(perl.match("/\\s*\\d+\\s+([-\\d\\.]+)\\s+([-\\d\\.]+)\\s+([\\d\\.]+)\\s+([\\d\\.]+)\\s+[\\d\\.]+\\s+[\\d\\.]+\\s+(\\d+)\\s+\\d+\\s+([\\d\\.]+)\\s+[\\d\\.]+\\s+[\\d\\.]+\\s+(.*)/", line)){
								double positionX = Double.parseDouble(perl.group(1)) * MM + originOffsetX;//PX
								double positionY = Double.parseDouble(perl.group(2)) * MM + originOffsetY;//PY
								double width = Double.parseDouble(perl.group(3)) * MM;//WIDTH
								double heigth = Double.parseDouble(perl.group(4)) * MM;//HEIGHT
								// Stored as a double here; adde and the barcode methods truncate
								// it when they use it.
								double charWidth = Double.parseDouble(perl.group(5));//CPI
								double charHeight = Double.parseDouble(perl.group(6)) * MM;//LPI
								String blockName = perl.group(7);//Block Name
								
								// A repeated block name replaces the earlier entry.
								blockInfo.put(blockName, new double[]{positionX, positionY, width, heigth, charWidth, charHeight});
							}
						}
					}
				}
				reader.close();
				// Cleared so the finally clause does not close the reader a second time.
				reader = null;// for GC
				
			}catch(Exception e){ log.error(e.toString()); throw e;
			}finally{ if(reader != null) reader.close(); reader = null; }
			
		}catch(Exception e){ throw e; }
	}
	
	/**
	 * 換頁功能
	 */
	public void newPage(){
		try{
			// Every call after the first flushes the page built so far.
			if(!isFirstNewPage)
				generator.printOutOnePage();//輸出前一頁
			
			pageCount ++;
			
		}catch(Exception e){
			// Print errors are logged and swallowed; pageCount is then not incremented, but the
			// first-page flag is still cleared.
			log.error(e.toString());
		}
		
		isFirstNewPage = false;
	}
	
	/**
	 * 換頁功能，可指定新頁要使用的rpt樣版檔，未指定時沿用目前的樣版
	 */
	public void newPage(String rptFileName) throws XprintException{
		try{
			if(!isFirstNewPage)
				/* 輸出前一頁 */
				generator.printOutOnePage();
			
			// A null or empty name keeps the current template and blocks. Otherwise the block map
			// and the generator are reset before the new template is drawn; useTemplateFile keeps
			// its constructor value.
			if(rptFileName != null && !"".equals(rptFileName)){
				/* 清空blockInfo記錄的區塊資訊，改用新的樣版 */
				blockInfo = new HashMap();
				
				generator.reset();
				loadRptData(rptPath + "/" + rptFileName);
			}
			
			pageCount ++;
			isFirstNewPage = false;
			
		}catch(Exception e){
			log.error(e.toString());
			throw new XprintException(e);
		}
	}
	
	/**
	 * 每次發送資料結束時，必須呼叫此方法以正常結束文件資料送出及產生相關的控制檔案
	 */
	public void endFile() throws XprintException{
		// Skipping this when generator is null still lets the control file be written.
		if(generator != null){
			// The last pending page is printed here. A failure ends the job with no control file.
			try{ generator.printOutOnePage(); }catch(Exception e){ generator.close(); throw new XprintException(e); }
			generator.close();
		}
		
		// Reached only after the last page printed without error.
		generateControlFile();
	}
	
	/**
	 * Closes the output without flushing a page or writing a control file.
	 */
	public void close(){
		if(generator != null)
			generator.close();
	}
	
	/**
	 * Same as adde but logs failures instead of throwing, so a caller cannot tell a missing block
	 * from success.
	 */
	public void add(String label, String data, double offsetX, double offsetY){
		try{ adde(label, data, offsetX, offsetY);
		}catch(Exception e){ log.error(e.toString()); } 
	}
	
	/** 與add相同，但發生錯誤時拋出例外 */
	public void adde(String label, String data, double offsetX, double offsetY) throws Exception{
		double[] blockInfoValue = null;
		double startX, startY;
		double width, height;
		int charWidth, charHeight;
		int pitchX, pitchY;
		
		try{
			if(!useTemplateFile)
				throw new Exception("No rpt template file given.");
			
			// An unknown label yields null, and indexing it throws a NullPointerException; the
			// catch below wraps it with the label and data.
			blockInfoValue = (double[])blockInfo.get(label);
			
			// The block position is already in dots, so only the mm offset is scaled; e.g. block x
			// 118 dots plus offsetX 2 mm gives 118 + 23.62 = 141.62.
			startX = blockInfoValue[0] + (offsetX*MM);
			startY = blockInfoValue[1] + (offsetY*MM);
			width = blockInfoValue[2];
			height = blockInfoValue[3];
			// CPI and LPI are truncated to int here.
			charWidth = (int)blockInfoValue[4];
			charHeight = (int)blockInfoValue[5];
			pitchX = generator.getHorizontalGap();
			pitchY = generator.getVerticalGap();
			
			helper.addBunchOfText(generator, data, charHeight, charWidth, pitchX, pitchY, startX, startY, width, height, false, minorDataOffsetY);
			
		}catch(Exception e){
			String msg = "[label=" + label + "][data=" + data + "]";
			log.error(msg + e.toString());
			throw new Exception(msg, e);
		}
	}
	
	/**
	 * Same as the full form with innerOffset 0.
	 */
	public double addFlow(String text, double charHeight, double startX, double startY, double maxWidth, double maxHeight, double offset){
		return addFlow(text, charHeight, startX, startY, maxWidth, maxHeight, offset, 0d);
	}
	
	/**
	 * 添加以Flow方式排列之文字資料
	 * @param charHeight 字高(mm)
	 * @param startX 開始印製的位置x座標(mm)
	 * @param startY 開始印製的位置y座標(mm)
	 * @param maxWidth 印製的最大寬度(mm)
	 * @param maxHeight 印製的最大高度(mm)
	 * @param offset 與其他表格、文字、圖片之間的距離(mm)
	 * @param innerOffset
	 * @return newStartY 印完後的下一個開始印的位置y座標(mm)
	 */
	public double addFlow(String text, double charHeight, double startX, double startY, double maxWidth, double maxHeight, double offset, double innerOffset){
		double newStartY;
		int pitchX, pitchY;
		
		try{
			pitchX = generator.getHorizontalGap();
			pitchY = generator.getVerticalGap();
			
			// Every mm argument is scaled to dots, with charHeight truncated. The helper's result,
			// in dots, is divided back into mm for the caller.
			newStartY = helper.addTextFlow(generator, text, (int)(charHeight*MM), startX*MM, startY*MM, maxHeight*MM, offset*MM, maxWidth*MM, innerOffset*MM, pitchX, pitchY, minorDataOffsetY)/MM;
			
		}catch(Exception e){
			log.error(e.toString());
			// A failure does not reach the caller. The returned position is derived from startY
			// instead, with the dot offset turned into mm.
			newStartY = startY + minorDataOffsetY/MM;
		}
		
		return newStartY;
	}
	
	/**
	 * 傳入rpt樣版檔中的區塊名稱、條碼資料以及要加在區塊x、y座標的offset值，即可在適當的位置印出條碼
	 * 這裡比較特別的是，座標單位採用mm而不是pt
	 * @param label rpt樣版檔BLOCK_INFO中的區塊名稱，找不到時會發生NullPointerException
	 * @param barcodeData 條碼資料值
	 * @param offsetX mm為單位的x位移量
	 * @param offsetY mm為單位的y位移量
	 */
	
	public void addBarCode(String label, String barcodeData, double offsetX, double offsetY){
		try{ addBarCodee(label, barcodeData, offsetX, offsetY);
		}catch(Exception e){ log.error(e.toString()); } 
	}
	
	public void addBarCodee(String label, String barcodeData, double offsetX, double offsetY) throws Exception{
		double startX, startY;
		double[] blockInfoValue = null;
		
		try{
			if(!useTemplateFile)
				throw new Exception("No rpt template file given.");
			
			blockInfoValue = (double[])blockInfo.get(label);
			
			startX = blockInfoValue[0] + (offsetX*MM);
			startY = blockInfoValue[1] + (offsetY*MM);
			
			// minorDataOffsetY is added to y before truncation; x is truncated on its own.
			generator.drawBarCode((int)startX, (int)(startY + minorDataOffsetY), barcodeData, false);
			
		}catch(Exception e){
			String msg = "[label=" + label + "][barcodeData=" + barcodeData + "]";
			log.error(msg + e.toString());
			throw new Exception(msg, e);
		}
	}
	
	/**
	 * Logs and swallows any failure from addBarCode25e.
	 */
	public void addBarCode25(String label, String barcodeData, double offsetX, double offsetY){
		try{ addBarCode25e(label, barcodeData, offsetX, offsetY);
		}catch(Exception e){ log.error(e.toString()); } 
	}
	
	public void addBarCode25e(String label, String barcodeData, double offsetX, double offsetY) throws Exception{
		double startX, startY;
		double[] blockInfoValue = null;
		
		try{
			if(!useTemplateFile)
				throw new Exception("No rpt template file given.");
			
			blockInfoValue = (double[])blockInfo.get(label);
			
			startX = blockInfoValue[0] + (offsetX*MM);
			startY = blockInfoValue[1] + (offsetY*MM);
			
			// Identical to addBarCodee, except that "25" is passed to the generator as the first
			// argument.
			generator.drawBarCode("25", (int)startX, (int)(startY + minorDataOffsetY), barcodeData, false);
			
		}catch(Exception e){
			String msg = "[label=" + label + "][barcodeData=" + barcodeData + "]";
			log.error(msg + e.toString());
			throw new Exception(msg, e);
		}
	}
	
	/**
	 * 畫線功能，座標單位為mm
	 * @param style 線型，LINE_STYLE_DASH為虛線，其他為實線
	 * @param lineType 線寬，>=3為粗線，否則為細線
	 * @param beginX 開始端點的x座標
	 * @param beginY 開始端點的y座標
	 * @param endX 結束端點的x座標
	 * @param endY 結束端點的y座標
	 */
	public void addLine(int style, int lineType, double beginX, double beginY, double endX, double endY){
		int startX, startY;
		int endX_, endY_;
		
		try{
			// Thick only from 3 up; e.g. addStyleLine's fixed 1 is always thin.
			boolean thickLine = lineType >= 3 ? true : false;
			
			// Converted straight from mm with no template origin offset, then truncated to whole
			// dots.
			startX = (int)(beginX*MM); startY = (int)(beginY*MM);
			endX_ = (int)(endX*MM); endY_ = (int)(endY*MM);
			
			// Any style other than LINE_STYLE_DASH, including unknown values, draws a solid line.
			if(style != LINE_STYLE_DASH)
				generator.drawLine(startX, startY, endX_, endY_, false, thickLine);
			else
				generator.drawDashedLine(startX, startY, endX_, endY_, false, thickLine);
			
		}catch(Exception e){
			log.error(e.toString());
		}
	}
	
	/**
	 * 以實線畫線，座標單位為mm
	 */
	public void addLine(int lineType, double beginX, double beginY, double endX, double endY){
		addLine(LINE_STYLE_SOLID, lineType, beginX, beginY, endX, endY);
	}
	
	/** 以指定線型畫細線，座標單位為mm */
	public void addStyleLine(int style, double beginX, double beginY, double endX, double endY){
		addLine(style, 1, beginX, beginY, endX, endY);
	}
	
	/**
	 * 畫實線，直接指定線段起始、終點座標(mm)
	 *
	 * @param startX : 開始端點的x座標
	 * @param startY : 開始端點的y座標
	 * @param endX : 結束端點的x座標
	 * @param endY : 結束端點的y座標
	 * @param thickLine : true為粗線，false為細線
	 */
	public void drawLine(int startX, int startY, int endX, int endY, boolean thickLine){
		
		try{
			// Integer mm inputs allow only whole-mm positions; e.g. 5 mm becomes 59 dots.
			generator.drawLine((int)(startX*MM), (int)(startY*MM), (int)(endX*MM), (int)(endY*MM), false, thickLine);
			
		}catch(Exception e){
			log.error(e.toString());
		}
	}
	
	/**
	 * 依controlProps的內容產生控制檔
	 */
	private void generateControlFile() throws XprintException{
		KpControlFile ctrlFile;
		Object reference;
		
		try{
			// Built even when controlProps is null, so a control file is always attempted.
			ctrlFile = new KpControlFile(props);
			
			// Each key is optional and applied only when present. Values must be Strings, and
			// print.copies must parse as an int, or the whole control file fails.
			if(controlProps != null){
				if((reference = controlProps.get("print.date")) != null)
					ctrlFile.setPrintDate((String)reference);
				if((reference = controlProps.get("printer.name")) != null)
					ctrlFile.setPrinterName((String)reference);
				if((reference = controlProps.get("printer.operate.option")) != null)
					ctrlFile.setOperateOption((String)reference);
				if((reference = controlProps.get("print.copies")) != null)
					ctrlFile.setCopyNumber(Integer.parseInt((String)reference));
				if((reference = controlProps.get("department")) != null)
					ctrlFile.setDepartment((String)reference);
				if((reference = controlProps.get("user.id")) != null)
					ctrlFile.setUserId((String)reference);
				if((reference = controlProps.get("report.no")) != null)
					ctrlFile.setFormNO((String)reference);
				if((reference = controlProps.get("report.name")) != null)
					ctrlFile.setReportName((String)reference);
				if((reference = controlProps.get("job.no")) != null)
					ctrlFile.setJobNO((String)reference);
				if((reference = controlProps.get("area")) != null)
					ctrlFile.setArea((String)reference);
			}
			
			// Either the number of successful newPage calls or the last setPageCount value.
			ctrlFile.setPageCNT(pageCount);
			// Shares the .prn file's base name, with an .xml extension.
			ctrlFile.generateControlFile(getControlFileName());
			ctrlFile.close();
			
		}catch(Exception e){
			log.error("", e);
			throw new XprintException(e);
		}
	}
	
	/**
	 * 設定控制檔的頁數，未設定時為呼叫newPage的次數
	 * 這個值預設是0
	 * 呼叫範例：
	 * Xprint obj = new Xprint(...);
	 * obj.setPageCount(19);
	 * obj.endFile();
	 * ......
	 */
	public void setPageCount(int pageCount){
		// Later newPage calls keep incrementing from this value, so it must be set after the last
		// newPage to be final.
		this.pageCount = pageCount;
	}
	
	public int getPageCount(){
		return pageCount;
	}
	
	public String getDestPath(){
		return outputDirPath;
	}
	
	/** 回傳不包含副檔名的輸出印檔/控制檔名稱 */
	public String getFileMainName(){
		return fileNameWithoutExtension;
	}
	
	/** 回傳輸出印檔名 */
	public String getPrnFileName(){
		return fileNameWithoutExtension + ".prn";
	}
	
	/** 回傳控制檔名 */
	public String getControlFileName(){
		return fileNameWithoutExtension + ".xml";
	}
}
