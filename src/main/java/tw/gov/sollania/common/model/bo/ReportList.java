/*
 * Holds one report run record with seventeen core fields, set through the seventeen-argument
 * constructor or through setters. It also has createDateStart, createDateEnd and boxCount, which
 * only setters fill. Five getters turn dates into strings through DateUtil: the two range bounds
 * in compact date form, and createDate, startDate and endDate in compact date-time form, each
 * giving "" for a null date. toString lists the seventeen core fields with raw Date.toString
 * values.
 */
package tw.gov.sollania.common.model.bo;

import java.io.Serializable;
import java.util.Date;

import tw.gov.sollania.common.util.DateUtil;

public class ReportList implements Serializable {
    private Integer runNo;
    private Integer jobNo;
    private String programNo;
    private String reportNo;
    private String reportName;
    private Integer pageCount;
    private String runStatus;
    private Date createDate;
    private Date startDate;
    private Date endDate;
    private String hostName;
    private String filePath;
    private String deployArea;
    private String xmlFilePath;
    private String department;
    private String userId;
    private String type;
    
    /**
     * createDateStart and createDateEnd are not set by either constructor and not printed by
     * toString; their only formatted view is the date-only getCreateDateStartString and
     * getCreateDateEndString.
     */
    private Date createDateStart;
    private Date createDateEnd;
    
    /**
     * Kept as a String, not a number, and like the range bounds it is only reachable through its
     * setter.
     */
    private String boxCount;

    public ReportList() {
    }

    /**
     * Parameter order must match the field order listed here. runNo and jobNo are both Integer and
     * most of the rest are Strings, so swapping two of them compiles and silently stores values in
     * the wrong fields.
     */
    public ReportList(Integer runNo, Integer jobNo, 
               String programNo, String reportNo,
               String reportName, Integer pageCount, 
               String runStatus, Date createDate, 
               Date startDate, Date endDate,
               String hostName, String filePath, 
               String deployArea, String xmlFilePath,
               String department, String userId, String type) {
        this.runNo        = runNo;
        this.jobNo        = jobNo;
        this.programNo    = programNo;
        this.reportNo     = reportNo;
        this.reportName   = reportName;
        this.pageCount    = pageCount;
        this.runStatus    = runStatus;
        // The Date arguments are stored as the references passed in, so later changes to those
        // Date objects show through the getters.
        this.createDate   = createDate;
        this.startDate    = startDate;
        this.endDate      = endDate;
        this.hostName     = hostName;
        this.filePath     = filePath;
        this.deployArea   = deployArea;
        this.xmlFilePath  = xmlFilePath;
        this.department  = department;
        this.userId       = userId;
        this.type         = type;
    }

    public void setRunNo(Integer runNo) {
        this.runNo = runNo;
    }

    public Integer getRunNo() {
        return runNo;
    }

    public void setJobNo(Integer jobNo) {
        this.jobNo = jobNo;
    }

    public Integer getJobNo() {
        return jobNo;
    }

    public void setProgramNo(String programNo) {
        this.programNo = programNo;
    }

    public String getProgramNo() {
        return programNo;
    }

    public void setReportNo(String reportNo) {
        this.reportNo = reportNo;
    }

    public String getReportNo() {
        return reportNo;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getReportName() {
        return reportName;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    /**
     * runStatus is stored as free text; no set of allowed values is enforced here.
     */
    public void setRunStatus(String runStatus) {
        this.runStatus = runStatus;
    }

    public String getRunStatus() {
        return runStatus;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getEndDate() {
        return endDate;
    }
    
    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getHostName() {
        return hostName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setDeployArea(String deployArea) {
        this.deployArea = deployArea;
    }

    public String getDeployArea() {
        return deployArea;
    }

    public void setXmlFilePath(String xmlFilePath) {
        this.xmlFilePath = xmlFilePath;
    }

    public String getXmlFilePath() {
        return xmlFilePath;
    }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getDepartment() {
            return department;
        }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }


    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
    
    public void setCreateDateStart(Date createDateStart) {
        this.createDateStart = createDateStart;
    }

    public Date getCreateDateStart() {
        return createDateStart;
    }

    public void setCreateDateEnd(Date createDateEnd) {
        this.createDateEnd = createDateEnd;
    }

    public Date getCreateDateEnd() {
        return createDateEnd;
    }

    
    
	public void setBoxCount(String boxCount) {
		this.boxCount = boxCount;
	}

	public String getBoxCount() {
		return boxCount;
	}

	/**
	 * Date-only form via DateUtil.toTwDateCompactString, unlike the date-time getters below; an
	 * empty string stands for an unset bound.
	 */
	public String getCreateDateStartString() {
        if (createDateStart == null)
            return "";
        else
            return DateUtil.toTwDateCompactString(createDateStart);
    }

    public String getCreateDateEndString() {
        if (createDateEnd == null)
            return "";
        else
            return DateUtil.toTwDateCompactString(createDateEnd);
    }
	  
	/**
	 * Same null-to-empty rule as the other string getters, but it uses toTwDateTimeCompactString
	 * rather than the date-only formatter.
	 */
	public String getCreateDateTimeString() {
        if (createDate == null)
            return "";
        else
            return DateUtil.toTwDateTimeCompactString(createDate);
    }

    public String getStartDateTimeString() {
        if (startDate == null)
            return "";
        else
            return DateUtil.toTwDateTimeCompactString(startDate);
    }

    /**
     * Each date getter checks only its own field, so getEndDateTimeString can read "" while
     * getStartDateTimeString is formatted.
     */
    public String getEndDateTimeString() {
        if (endDate == null)
            return "";
        else
            return DateUtil.toTwDateTimeCompactString(endDate);
    }

	/**
	 * createDateStart, createDateEnd and boxCount are left out, so two objects that differ only in
	 * those print the same.
	 */
	public String toString() {
		return 
			"[runNo=" + runNo + ", jobNo=" + jobNo +
			", programNo=" + programNo +
			", reportNo=" + reportNo +
			", reportName=" + reportName +
			", pageCount=" + pageCount +
			", runStatus=" + runStatus +
			", createDate=" + createDate +
			", startDate=" + startDate +
			", endDate=" + endDate +
			", hostName=" + hostName +
			", filePath=" + filePath +
			", deployArea=" + deployArea +
			", xmlFilePath=" + xmlFilePath +
			", department=" + department +
			", userId=" + userId +
			", type=" + type +
			"]";
	}
}
