package tw.gov.sollania.common.util;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import tw.gov.sollania.common.view.exception.JspUtilException;

public class JspUtil {
    
    private static Log log = LogFactory.getLog(JspUtil.class);

    public static final String KEY_MSG_IN_REQUEST = "myMessageInRequest";

    private static final int FILE_UPLOAD_MAX_SIZE = 10485760; // 10M (單位:byte)

    /**
     * 設定 message 訊息到毎頁 JSP 頂層
     */
    public static void setMessage(HttpServletRequest req, String msg) {
        if(msg != null) {
            msg = msg.replaceAll("\t", "")
                     .replaceAll("\r", "")
                     .replaceAll("\n", "");
            if(msg.length() > 100) {
                msg = msg.substring(0, 100);
            }
        }
        req.setAttribute(KEY_MSG_IN_REQUEST, msg);
    }

    public static void setMessage(HttpServletRequest req, String prompt, Throwable t) {
        String _t = null;
        if(t != null) {
            _t = t.toString().replaceAll("\t", "")
                             .replaceAll("\r", "")
                             .replaceAll("\n", "");
            if(_t.length() > 100) {
                _t = _t.substring(0, 100);
            }
        }
        req.setAttribute(KEY_MSG_IN_REQUEST, prompt + ": " + _t);
    }
    
    /**
     * 取出 message 訊息
     */
    public static String getMessage(HttpServletRequest req) {
        String rtn = (String)req.getAttribute(KEY_MSG_IN_REQUEST);
        if(rtn != null) {
            return rtn;
        }
        return "";
    }
    
    /**
     * 有無自身訊息
     */
    public static boolean getHasMessage(HttpServletRequest req) {
        String msg = getMessage(req);
        if(msg != null && !msg.equals("")) {
            return true;
        }
        return false;
    }

    /**
     * 取得顯示訊息的 HTML 表格, 無訊息時回傳空字串.
     */
    public static String getMessageField(HttpServletRequest req) {
        String msg = getMessage(req);
        if("".equals(msg)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("<table border='0' width='80%'>")
          .append("<tr><td><table width='100%' ")
          .append("style='border: 1px solid #999999; color: #2600BF; background-color:#D7D7D7; font-size: 14px; padding-left: 3px; padding-top: 1px;'>")
          .append("<tr><td><font color='0021A6'><b>訊息</b></font>: &nbsp; ")
          .append(msg)
          .append("</td></tr></table></td></tr></table>");
        return sb.toString();
    }

    /**
     * 取得 HTML OPTION TAGs. (List 中的元素為 String[]{value, label})<br>
     * 第一個選項固定為空值選項, 與 defaultValue 相同的選項會被選取<br>
     * EX: getHtmlOptionTags( new String[][]{{"P","初稿"}, {"F", "定稿"}, {"X", "作廢"}} ); 
     * @param lst
     * @param defaultValue
     * @return
     */
    public static String getHtmlOptionTags(List lst, String defaultValue) {
        return getHtmlOptionTags((lst == null ? null : lst.toArray()), defaultValue); 
    }
    
    /**
     * 取得 HTML OPTION TAGs. (List 中的元素為 String[]{value, label}) 第一個選項固定為空值選項<br>
     * EX: getHtmlOptionTags( new String[][]{{"P","初稿"}, {"F", "定稿"}, {"X", "作廢"}} ); 
     * @param lst
     * @return
     */
    public static String getHtmlOptionTags(List lst) {
        return getHtmlOptionTags(lst, null); 
    }
    
    


    
    /**
     * 取得 HTML OPTION TAGs. (元素為 String[]{value, label}) 第一個選項固定為空值選項<br>
     * EX: getHtmlOptionTags( new String[][]{{"P","初稿"}, {"F", "定稿"}, {"X", "作廢"}} ); 
     * @param ary
     * @param defaultValue
     * @return
     */
    public static String getHtmlOptionTags(Object[] ary, String defaultValue) {
        if(ary == null) {
            return "";
        }
        else {
            StringBuffer sb = new StringBuffer("<option value=\"\">&nbsp;</option>");
            for(int i=0, len=ary.length; i<len; i++) {
                String[] value_label = (String[])ary[i];
                sb.append("<option value=\"")
                  .append(value_label[0])
                  .append("\"");
                if(defaultValue != null && defaultValue.equals(value_label[0])) {
                    sb.append(" selected ");
                }
                sb.append(">")
                  .append(value_label[1])
                  .append("</option>\n");
            }
            return sb.toString();
        }
    }
    
    /**
     * 取得 HTML OPTION TAGs. (元素為 String[]{value, label}) 第一個選項固定為空值選項<br>
     * EX: getHtmlOptionTags( new String[][]{{"P","初稿"}, {"F", "定稿"}, {"X", "作廢"}} ); 
     * @param ary
     * @return
     */
    public static String getHtmlOptionTags(Object[] ary) {
        return getHtmlOptionTags(ary, null);
    }

    /**
     * 取得 HTML OPTION TAGs. 第一個選項固定為空值選項<br>
     * 與 defaultValue 相同的選項會被選取<br>
     * @param records       file records
     * @param valFieldName  EX: tw.gov.sollania.jp.casesend.vo.JobExtFileInfoVO  ==>  fileNo
     * @param txtFieldName  EX: tw.gov.sollania.jp.casesend.vo.JobExtFileInfoVO  ==>  verionDesc
     * @param defaultValue  @nullable
     * @return
     */
    public static String getHtmlOptionTags(List records, String valFieldName, String txtFieldName, String defaultValue) {
        return getHtmlOptionTags( _getListOfValuePairFromVO(records, valFieldName, txtFieldName), defaultValue ); 
    }

    /**
     * 取得 HTML OPTION TAGs. 第一個選項固定為空值選項<br>
     * @param records
     * @param valFieldName  EX: tw.gov.sollania.jp.casesend.vo.JobExtFileInfoVO  ==>  fileNo
     * @param txtFieldName  EX: tw.gov.sollania.jp.casesend.vo.JobExtFileInfoVO  ==>  verionDesc
     * @return
     */
    public static String getHtmlOptionTags(List records, String valFieldName, String txtFieldName) {
        return getHtmlOptionTags(records, valFieldName, txtFieldName, null); 
    }

    /**
     * 拿到包含 <select> 的完整 HTML 標籤<br>
     * 與 defaultValue 相同的選項會被選取<br>
     * EX: &lt;select id="myid" name="myid" attributes>...options...&lt;/select><br>
     * <br>
     * 這樣由一個 List<Object[]> records 迭代: <br>
     *   records.add(new String[]{ "value1", "text1" });<br>
     * @param list
     * @param defaultValue
     * @param selectId
     * @param attributes
     * @return
     */
    public static String getHtmlSelectTag(List list, String defaultValue, String selectId, String attributes) {
        StringBuffer sb = new StringBuffer();
        sb.append("<select");
        if(selectId != null) {
            sb.append(" id=\"")
              .append(selectId)
              .append("\" name=\"")
              .append(selectId)
              .append("\"");
        }
        if(attributes != null) {
            sb.append(" ").append(attributes);
        }
        sb.append(">")
          .append(JspUtil.getHtmlOptionTags(list, defaultValue));
        sb.append("</select>");
        return sb.toString();
    }

    /**
     * 拿到包含 <select> 的完整 HTML 標籤<br>
     * 與 defaultValue 相同的選項會被選取<br>
     * EX: &lt;select id="myid" name="myid" attributes>...options...&lt;/select>
     * @param list
     * @param valFieldName
     * @param txtFieldName
     * @param defaultValue  @nullable
     * @param selectId      @nullable
     * @param attributes    @nullable
     * @return
     */
    public static String getHtmlSelectTag(List list, String valFieldName, String txtFieldName, String defaultValue, String selectId, String attributes) {
        return getHtmlSelectTag( _getListOfValuePairFromVO(list, valFieldName, txtFieldName),
                                 defaultValue, selectId, attributes );
    }

    /**
     * 由一個 List(裝以 VO 為 elements) 轉為 List<Object[]> records 迭代<br>
     * @param records  @nullable  如果傳入 null, 呼叫的人會得到 null
     * @return Value-Pairs 的 List (String[]{value, label})
     */
    private static List _getListOfValuePairFromVO(List records, String valFieldName, String txtFieldName) {
        if(records == null) {
            return null;
        }
        if(records.isEmpty()) {
            return new ArrayList();
        }

        try {
            Class recordClz = records.get(0).getClass();
            Method mValue = recordClz.getMethod("get" + valFieldName.substring(0, 1).toUpperCase() + valFieldName.substring(1), null);
            Method mLabel = recordClz.getMethod("get" + txtFieldName.substring(0, 1).toUpperCase() + txtFieldName.substring(1), null);

            List rtn = new ArrayList();
            for(int i=0, len=records.size(); i<len; i++) {
                Object vo = records.get(i);
                String value = (String)mValue.invoke(vo, null);
                String label = (String)mLabel.invoke(vo, null);

                rtn.add( new String[]{value, label} );
            }

            return rtn;
        }
        catch(Exception err) {
            throw new JspUtilException(err);
        }
    }
    
    
    /**
     * 上傳檔案至 UserSessionUtil.getTmpRealPath() 底下<br> 
     * 儲存的 archive fileName 將為: <br> 
     *   {orig-fileName}<br> 
     * 並將原始檔名因為自己的需要可加上這些前贅詞 & 後贅詞, <br>
     * 如果和同名檔已存在時, 則先將舊檔名加尾贅 ".{currentTimeMillis}" 以搬開空間, 再儲存
     * 
     * @param req
     * @param savedFilePrefix  前贅詞, 空字串或 null = '無'
     * @param savedFileSuffix  後贅詞, 空字串或 null = '無'
     * @return
     */
    public static File[] uploadFile(HttpServletRequest req, String savedFilePrefix, String savedFileSuffix) {
        try {
            if( !FileUpload.isMultipartContent(req) ) {
                throw new Exception("this request is not a multi-part request!");
            }

            List rtnFiles = new ArrayList();

            // 設定暫存空間
            File tmpDir = new File(UserSessionUtil.getTmpRealPath());
            //1M 以上溢至暫存空間
            DiskFileItemFactory factory = new DiskFileItemFactory(1048576, tmpDir);
            ServletFileUpload upload = new ServletFileUpload(factory);
            upload.setSizeMax(FILE_UPLOAD_MAX_SIZE);  // 限制檔案大小 (單位是 byte)
            // 拿到 files
            List items = upload.parseRequest(req);
            for(Iterator it = items.iterator(); it.hasNext(); ) {
                FileItem item = (FileItem)it.next();
                //忽略 form 欄位
                if(item.isFormField()) {
                    continue;
                }
                //儲存檔案
                String submittedFileName = item.getName();
                //如果是無檔案上傳時, 則忽略掉此一 item
                if("".equals(submittedFileName.trim())) {
                    continue;
                }
                //取到 filename 即可
                String fileName = getFilename(new File(submittedFileName).getName());
                log.info("received uploaded file: " + fileName);
                log.debug("savedFilePrefix=" + savedFilePrefix);
                log.debug("savedFileSuffix=" + savedFileSuffix);
                //加入前贅與後贅詞
                if(savedFilePrefix != null) {
                    String prefix = savedFilePrefix.trim();
                    if(!prefix.equals("")) {
                        fileName = prefix + fileName;
                    }
                }
                if(savedFileSuffix != null) {
                    String suffix = savedFileSuffix.trim();
                    if(!suffix.equals("")) {
                        fileName = fileName + suffix;
                    }
                }
                
                File f = new File(tmpDir, fileName);
                log.debug("file saved path:"+tmpDir+ " saved file name :"+fileName);


                //如果已經有存在檔案的情況下, 則先將舊檔改名
                if(f.isFile()) {
                    f.renameTo(new File(f.getPath() + "." + System.currentTimeMillis()));
                }
                item.write(f);

                rtnFiles.add(f);
                log.info("save as: " + f.getPath());
            }
            File[] ary = new File[rtnFiles.size()];
            for(int i=0, len=ary.length; i<len; i++) {
                ary[i] = (File)rtnFiles.get(i);
            }
            return ary;
        }
        catch(Exception e) {
            log.error(e.toString());
            throw new JspUtilException(e);
        }
    }

    /**
     * 將路徑名稱剝去, 而回傳檔名 <br>
     * @param filePathName
     * @return
     */
    public static String getFilename(String filePathName) {
        String fileName = null;
        //將 path name 的 '\' 轉換為 '/'
        String path = filePathName.replace('\\', '/');
        StringTokenizer tknzr = new StringTokenizer(path, "/");
        while(tknzr.hasMoreTokens()) {
            fileName = tknzr.nextToken();
        }
        return fileName;
    }
}
