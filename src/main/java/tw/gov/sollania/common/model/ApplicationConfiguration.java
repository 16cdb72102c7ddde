/*
 * Holds application-wide settings that are pushed in through setter calls after the no-argument
 * constructor runs, and read back through matching getters. Each setter stores its value and then
 * logs the value the field now holds, at debug level except systemId, which logs at info. The
 * boolean and int settings are overwritten on every call. aclHost, systemId, mainSystemId,
 * noneRestrictedResources and the three pattern strings are write-once: they are assigned only
 * while still null, so the first non-null value sticks. Nothing here checks or parses the values;
 * callers interpret them.
 */
package tw.gov.sollania.common.model;

import java.io.Serializable;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 系統參數
 * <p>
 * 說明：<br />
 * 本設計目的在於屬性注入（Setter Injection），供系統常數參數之用。<br />
 * <p>
 * 範例：<br />
 * 本例用來控制是否要印出溝通訊息。<br />
 * 透過在 context 設定檔的 beanFactory 中設定，如下：<br />
 * <pre>
 * &lt;bean id="configure" class="tw.gov.sollania.common.model.ApplicationConfiguration"&gt;
 * &nbsp; &lt;property name="activateCommLog" value="false"/&gt;
 * &lt;/bean&gt; 
 * </pre>
 * 如此，<code>setActivateCommLog(boolean value)</code> 就會被呼叫一次，<br />
 * 就可用此設定值以決定系統的某項功能是否要啟動。<br />
 * 同樣的方式，也可供其他系統參數使用。<br />
 * <p>
 * 語法：<br />
 * <ol>
 * <li>
 * 凡是透過屬性控制的，都要設成雙欄位，private 欄位和屬性相同，但以「小寫」為開頭。<br>
 * 不可以直接設定 public 欄位，因為那樣就不是屬性了。
 * </li>
 * <li>
 * 對應每個欄位，要成對的設立 setter 與 getter。前者用來讓 Spring 自動呼叫設值；<br />
 * 後者，系統可因應需要隨時呼叫取其值。
 * </li>
 * </ol>
 */

public class ApplicationConfiguration implements Serializable {
    /**
     * Static, so one logger serves all instances and is not part of the serialized state.
     */
    private static Log log = LogFactory.getLog(ApplicationConfiguration.class);
    
    /**
     * Defaults used when no setter is called: activateCommLog and checkUserPrivilege start true,
     * outputVerboseErrorMsg starts false, maxResultSetCount starts at 0, and every string and the
     * set start null.
     */
    private boolean activateCommLog = true;
    private boolean checkUserPrivilege = true;
    private String aclHost = null;
    private String systemId = null;
    private String mainSystemId = null;
    private int maxResultSetCount = 0;
    private String webAppName = null;
    private boolean outputVerboseErrorMsg = false;
    private Set noneRestrictedResources = null;
    private String uriPattern = null;
    private String uriPattern2 = null;
    private String programIdPattern = null; 
    
    /** 啟動或關閉例外控管 LOG 功能。 */
    public void setActivateCommLog(boolean activateCommLog) {
        this.activateCommLog = activateCommLog;
        log.debug("turn on activateCommLog="+this.activateCommLog);
    }
    public boolean getActivateCommLog() {return activateCommLog;}
    
    /** 設定是否進行存取權限控制 */
    public void setCheckUserPrivilege(boolean checkUserPrivilege) {
        this.checkUserPrivilege = checkUserPrivilege;
        log.debug("turn on checkUserPrivilege="+this.checkUserPrivilege);
    }
    public boolean getCheckUserPrivilege() {return checkUserPrivilege;}

    /** 設定存取權限控制 aclHost（僅第一次設定有效） */
    public void setAclHost(String aclHost) {
        // Write-once guard: after setAclHost("a") then setAclHost("b"), getAclHost() still returns
        // "a"; a first call with null leaves the field open for the next call.
        if (this.aclHost==null) this.aclHost = aclHost;
        // Logs this.aclHost rather than the argument, so an ignored second value shows up in the
        // log as the retained first one.
        log.debug("aclHost IP="+this.aclHost);
    }
    public String getAclHost() {return aclHost;}
    
    /** 設定此子系統的 ID（僅第一次設定有效） */
    public void setSystemId(String systemId) {
        if (this.systemId==null) this.systemId = systemId;
        // Logged at info, unlike the other settings, so the subsystem ID shows up even when debug
        // output is off.
        log.info("systemId="+this.systemId);
    }
    public String getSystemId() {return systemId;}

    /** 設定主系統的 ID（僅第一次設定有效） */
    public void setMainSystemId(String mainSystemId) {
        if (this.mainSystemId==null) this.mainSystemId = mainSystemId;
        log.debug("ACL mainSystemId="+this.mainSystemId);
    }
    public String getMainSystemId() {return mainSystemId;}
    
    /** 設定 SQL 中的 maxResultSetCount */
    public void setMaxResultSetCount(int maxResultSetCount) {
        // Stored without any range check; negative or zero values pass through unchanged.
        this.maxResultSetCount = maxResultSetCount;
        log.debug("SQL maxResultSetCount="+this.maxResultSetCount);
    }
    public int getMaxResultSetCount() {return maxResultSetCount;}
    
    /** 設定本具體應用系統代號 */
    public void setWebAppName(String webAppName) {
        this.webAppName = webAppName;
        log.debug("This webAppName="+this.webAppName);
    }

    /** 此單機 AP 代號 */
    public String getWebAppName() {return webAppName;}
    
    /** 偵錯用途，開發者專用 */
    public void setOutputVerboseErrorMsg(boolean outputVerboseErrorMsg) {
        this.outputVerboseErrorMsg = outputVerboseErrorMsg;
        log.debug("Turn on outputVerboseErrorMsg="+this.outputVerboseErrorMsg);
    }
    public boolean getOutputVerboseErrorMsg() {return outputVerboseErrorMsg;}

    /** 無權控管之資源（例如：圖像、style sheet等） */
    public void setNoneRestrictedResources(Set set) {
        // Keeps the caller's Set object itself, so later changes to that set are seen through
        // getNoneRestrictedResources.
        if (noneRestrictedResources==null) noneRestrictedResources = set;
        log.debug("noneRestrictedResources="+noneRestrictedResources);
    }
    public Set getNoneRestrictedResources() {return noneRestrictedResources;}

    /** 執行內容的 uri 辨識規則一 */
    public void setUriPattern(String uriPattern) {
        if (this.uriPattern==null) this.uriPattern = uriPattern;
        log.debug("uriPattern="+this.uriPattern);
    }
    public String getUriPattern() {return uriPattern;}

    /** 執行內容的 uri 辨識規則二 */
    public void setUriPattern2(String uriPattern2) {
        if (this.uriPattern2==null) this.uriPattern2 = uriPattern2;
        log.debug("uriPattern2="+this.uriPattern2);
    }
    public String getUriPattern2() {return uriPattern2;}

    /** 執行內容的辨識規則 */
    public void setProgramIdPattern(String programIdPattern) {
        if (this.programIdPattern==null) this.programIdPattern = programIdPattern;
        log.debug("programIdPattern="+this.programIdPattern);
    }
    public String getProgramIdPattern() {return programIdPattern;}
    
    /**
     * No-arg constructor; every setting keeps its field default until a setter runs.
     */
    public ApplicationConfiguration() {}
}
