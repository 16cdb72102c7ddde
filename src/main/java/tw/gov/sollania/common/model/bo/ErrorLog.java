/*
 * Holds one error record, filled either by the six-argument constructor or by the setters after
 * the no-argument one. getCreateTwDateTime is the only derived value, and toString lists the raw
 * fields for logging.
 */
package tw.gov.sollania.common.model.bo;

import java.io.Serializable;
import java.util.Date;

import tw.gov.sollania.common.util.DateUtil;

public class ErrorLog implements Serializable {
    private Integer runNo;
    private Integer jobNo;
    private String programNo;
    private String errorCode;
    private String errorDescription;
    private Date createDate;

    
    /**
     * Arguments are stored in the order runNo, jobNo, programNo, errorCode, errorDescription,
     * createDate. The two Integers and the three Strings sit side by side, so swapped arguments
     * still compile.
     */
    public ErrorLog(Integer runNo, Integer jobNo, 
                  String programNo, String errorCode, 
                  String errorDescription, Date createDate) {
        this.runNo            = runNo;
        this.jobNo            = jobNo;
        this.programNo        = programNo;
        this.errorCode        = errorCode;
        this.errorDescription = errorDescription;
        this.createDate       = createDate;
    }
    
    public ErrorLog() {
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

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getCreateDate() {
        return createDate;
    }

    /**
     * Returns "" when createDate is null, so callers can print it without a check; otherwise
     * formats through DateUtil.toTwDateTimeCompactString.
     */
    public String getCreateTwDateTime() {
    	if (createDate == null)
            return "";
    	else
    		return DateUtil.toTwDateTimeCompactString(createDate);
	}
	/**
	 * Prints createDate with Date.toString rather than the DateUtil format, and null fields appear
	 * as the text null.
	 */
	public String toString() {
		return 
			"[runNo=" + runNo + ", jobNo=" + jobNo +
			", programNo=" + programNo +
			", errorCode=" + errorCode +
			", errorDescription=" + errorDescription +
			", createDate=" + createDate +
			"]";
	}
}
