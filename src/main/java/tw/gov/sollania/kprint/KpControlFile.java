/*
 * Collects the attributes of a print job, starting them from a settings map with fallbacks.
 * Callers can change them through setters, some of which check their input. generateControlFile
 * then writes them as a small XML control file under the configured output directory, in UTF-8
 * with CRLF line ends, and refuses a batch job that has no print date.
 */
package tw.gov.sollania.kprint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;

public class KpControlFile {
	private final String ENCODING="UTF-8";
    private String outputDir;
    private String printerName;
    private String operateOption; // batch || real || op
    /**
     * Stays empty until setPrintDate succeeds; generateControlFile treats the empty string as no
     * date.
     */
    private String printDate = "";
    private int copyNumber;
    private String department;
    private String userId;
    private String formNO;
    private String reportName;
    private String jobNO;
    private int pageCNT;
    private String area; // online test backup develop
    
    public KpControlFile(Map setting) {
        String tmp = null;
        // A missing setting falls back to /tmp for the directory, DEVELOP for the area and empty
        // text for the other strings. Values that are present are taken as given, without the
        // checks the setters apply.
        this.outputDir = (tmp = (String) setting.get("output.file.position")) != null ? tmp : "/tmp";
        this.printerName = (tmp = (String) setting.get("default.printer.name")) != null ? tmp : "";
        this.department = (tmp = (String) setting.get("default.department")) != null ? tmp : "";
        this.userId  = (tmp = (String) setting.get("default.user.id")) != null ? tmp : "";
        this.formNO  = (tmp = (String) setting.get("default.report.no")) != null ? tmp : "";
        this.reportName  = (tmp = (String) setting.get("default.report.name")) != null ? tmp : "";
        this.jobNO  = (tmp = (String) setting.get("default.job.no")) != null ? tmp : "";
        // The page count starts at 1 and is never read from the settings.
        this.pageCNT = 1;
        this.area = (tmp = (String) setting.get("default.area")) != null ? tmp : "DEVELOP";
        
        // An unknown or missing option falls back to real instead of failing, unlike
        // setOperateOption.
        if ((tmp = (String) setting.get("default.printer.operate.option")) != null
                && (tmp.equals("batch") || tmp.equals("real") || tmp.equals("op")))
            this.operateOption = tmp;
        else
            this.operateOption = "real";
        // Copies are trimmed before parsing; a non-numeric value throws NumberFormatException out
        // of the constructor.
        if ((tmp = (String) setting.get("default.print.copies")) != null
                && !tmp.trim().equals(""))
            this.copyNumber = Integer.parseInt(tmp.trim());
        else
            this.copyNumber  = 1;
    }
 
    public void setPrinterName(String printerName){
        this.printerName = printerName;
    }

    public void setOperateOption(String operateOption) throws KpException {
        if (!"real".equals(operateOption) && !"batch".equals(operateOption) && !"op".equals(operateOption))
            throw new KpException("the input option is not one of \"batch\", \"real\" and \"op\"!");
        this.operateOption = operateOption;
    }
    public void setPrintDate(String printDate) throws KpException {
        // notes: format yyyyMMdd HH:mm
        try{
            // Parsing only validates the string. On failure the old date stays and a KpException
            // wraps the ParseException. The string itself, not a reformatted date, is what is
            // stored and written.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm");
            sdf.parse(printDate);
        }catch (ParseException e) {
            throw new KpException(e);
        }
        this.printDate = printDate;
    }

    public void setCopyNumber(int copyNumber) throws KpException {
        if (copyNumber < 1)
            throw new KpException("print copies should be at least 1");
        this.copyNumber = copyNumber;
    }

    public void setDepartment(String department){
        this.department = department;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setReportName(String reportName){
        this.reportName = reportName;
    }
	public void setJobNO(String jobNO) {
		this.jobNO = jobNO;
	}
    
    public void setPageCNT(int pageCNT) throws KpException {
        if (pageCNT < 1)
            throw new KpException("page count should be at least 1");
        this.pageCNT = pageCNT;
    }

    public void setArea(String area) throws KpException{
        // The area names are matched case-sensitively, in upper case.
        if (!"ONLINE".equals(area) && !"TEST".equals(area)&& !"BACKUP".equals(area) && !"DEVELOP".equals(area))
            throw new KpException("the input option is not one of \"ONLINE\", \"TEST\", \"BACKUP\" and \"DEVELOP\"!");
        this.area = area;
    }
    public void setFormNO(String formNO){
        this.formNO = formNO;
    }
    public void generateControlFile(String path) throws KpException {
    	PrintWriter out = null;
    	try {
			// This check runs before the file is opened, so a batch job without a date creates no
			// file; the catch below wraps the plain Exception in KpException.
			if (this.operateOption.equals("batch") && this.printDate.equals(""))
	            throw new Exception("no given print date when operation='batch'");
			// path is resolved against outputDir, and an existing file there is overwritten.
			out = new PrintWriter(new OutputStreamWriter(
	                new FileOutputStream(new File(new File(this.outputDir), path)),
	                this.ENCODING));
			
	        out.print("<?xml version=\"1.0\" encoding=\""+this.ENCODING+"\" ?>\r\n");
	        out.print("\r\n");
	        out.print("<kpprint>\r\n");
	        out.print("<DefaultPrinterName>" + escapeXml(this.printerName) + "</DefaultPrinterName>"
	                + "\r\n");
	        // Option, copy count and page count are written unescaped: the option is limited to
	        // three plain words and the counts are ints.
	        out.print("<Option>" + this.operateOption + "</Option>" + "\r\n");
	        out.print("<PrintTime>" + escapeXml(this.printDate) + "</PrintTime>" + "\r\n");
	        out.print("<CopyNo>" + this.copyNumber + "</CopyNo>" + "\r\n");
	        out.print("<Department>" + escapeXml(this.department) + "</Department>" + "\r\n");
	        out.print("<UserID>" + escapeXml(this.userId) + "</UserID>" + "\r\n");
	        out.print("<ReportName>" + escapeXml(this.reportName) + "</ReportName>" + "\r\n");
	        out.print("<JobNO>" + escapeXml(this.jobNO) + "</JobNO>" + "\r\n");
	        out.print("<PageCNT>" + this.pageCNT + "</PageCNT>" + "\r\n");
	        out.print("<Area>" + escapeXml(this.area) + "</Area>" + "\r\n");
	        out.print("<FormNO>" + escapeXml(this.formNO) + "</FormNO>" + "\r\n");
	        out.print("</kpprint>\r\n");
	        
	        // PrintWriter keeps write errors to itself, so checkError (which also flushes) reports
	        // a file that was not written in full. Setting out to null keeps finally from closing
	        // it a second time. The close in finally covers failures after the file is opened.
	        if (out.checkError())
	            throw new Exception("fail to write control file " + path);
	        out.close();out=null;
        } catch (Exception e) {
            throw new KpException(e);
        } finally {
            if (out != null) out.close();
        }
    }

    // escapes XML markup characters in element text; null stays null
    private static String escapeXml(String text) {
        if (text == null)
            return null;
        // Each of the five markup characters becomes its entity and every other character is
        // copied, so A&B<1> becomes A&amp;B&lt;1&gt;. A null returned here is written by the
        // caller's concatenation as the text null.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '&')
                sb.append("&amp;");
            else if (c == '<')
                sb.append("&lt;");
            else if (c == '>')
                sb.append("&gt;");
            else if (c == '"')
                sb.append("&quot;");
            else if (c == '\'')
                sb.append("&apos;");
            else
                sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Nothing to release: generateControlFile closes its own writer before it returns or throws.
     */
    public void close() {

    }
}
