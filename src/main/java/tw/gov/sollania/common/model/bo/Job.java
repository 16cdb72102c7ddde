package tw.gov.sollania.common.model.bo;

import java.io.Serializable;

public class Job implements Serializable {
 	private Integer jobNo;
 	private String jobName;
    private String subSystem;
    private Integer preJobNo1;
    private Integer preJobNo2;
    private Integer preJobNo3;
    private Integer preJobNo4;
    private Integer preJobNo5;
    private Integer priNo;

    /**
     * The five predecessor numbers are positional and must be filled from preJobNo1 onward.
     * getPreJobNos stops at the first null.
     */
    public Job(Integer jobNo, String jobName,
               String subSystem, 
               Integer preJobNo1, Integer preJobNo2, Integer preJobNo3, Integer preJobNo4, Integer preJobNo5,
               Integer priNo) {
        this.jobNo            = jobNo;
        this.jobName          = jobName;
        this.subSystem        = subSystem;
        this.preJobNo1        = preJobNo1;
        this.preJobNo2        = preJobNo2;
        this.preJobNo3        = preJobNo3;
        this.preJobNo4        = preJobNo4;
        this.preJobNo5        = preJobNo5;
        this.priNo            = priNo;
    }
    
    public Job() {
	}
	/**
	 * Leaves all predecessors and priNo null, so getPreJobNos returns "".
	 */
	public Job(Integer jobNo, String jobName, String subSystem) {
		this.jobNo            = jobNo;
        this.jobName          = jobName;
        this.subSystem        = subSystem;		
	}

	/**
     * @return  the jobNo
     * @uml.property  name="jobNo"
     */
	public Integer getJobNo() {
		return jobNo;
	}
	/**
     * @param jobNo  the jobNo to set
     * @uml.property  name="jobNo"
     */
	public void setJobNo(Integer jobNo) {
		this.jobNo = jobNo;
	}

	/**
     * @return  the jobName
     * @uml.property  name="jobName"
     */
	public String getJobName() {
		return jobName;
	}
	/**
     * @param jobName  the jobName to set
     * @uml.property  name="jobName"
     */
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	/**
     * @return  the subSystem
     * @uml.property  name="subSystem"
     */
	public String getSubSystem() {
		return subSystem;
	}
	/**
     * @param subSystem  the subSystem to set
     * @uml.property  name="subSystem"
     */
	public void setSubSystem(String subSystem) {
		this.subSystem = subSystem;
	}

	/**
     * @return  the preJobNo1
     * @uml.property  name="preJobNo1"
     */
	public Integer getPreJobNo1() {
		return preJobNo1;
	}
	/**
     * @param preJobNo1  the preJobNo1 to set
     * @uml.property  name="preJobNo1"
     */
	public void setPreJobNo1(Integer preJobNo1) {
		this.preJobNo1 = preJobNo1;
	}

	/**
     * @return  the preJobNo2
     * @uml.property  name="preJobNo2"
     */
	public Integer getPreJobNo2() {
		return preJobNo2;
	}
	/**
     * @param preJobNo2  the preJobNo2 to set
     * @uml.property  name="preJobNo2"
     */
	public void setPreJobNo2(Integer preJobNo2) {
		this.preJobNo2 = preJobNo2;
	}

	/**
     * @return  the preJobNo3
     * @uml.property  name="preJobNo3"
     */
	public Integer getPreJobNo3() {
		return preJobNo3;
	}
	/**
     * @param preJobNo3  the preJobNo3 to set
     * @uml.property  name="preJobNo3"
     */
	public void setPreJobNo3(Integer preJobNo3) {
		this.preJobNo3 = preJobNo3;
	}

	/**
     * @return  the preJobNo4
     * @uml.property  name="preJobNo4"
     */
	public Integer getPreJobNo4() {
		return preJobNo4;
	}
	/**
     * @param preJobNo4  the preJobNo4 to set
     * @uml.property  name="preJobNo4"
     */
	public void setPreJobNo4(Integer preJobNo4) {
		this.preJobNo4 = preJobNo4;
	}

	/**
     * @return  the preJobNo5
     * @uml.property  name="preJobNo5"
     */
	public Integer getPreJobNo5() {
		return preJobNo5;
	}
	/**
     * @param preJobNo5  the preJobNo5 to set
     * @uml.property  name="preJobNo5"
     */
	public void setPreJobNo5(Integer preJobNo5) {
		this.preJobNo5 = preJobNo5;
	}

	/**
     * @return  the priNo
     * @uml.property  name="priNo"
     */
	public Integer getPriNo() {
		return priNo;
	}
	/**
     * @param priNo  the priNo to set
     * @uml.property  name="priNo"
     */
	public void setPriNo(Integer priNo) {
		this.priNo = priNo;
	}
	
	/**
	 * Joins the predecessor numbers in slot order with ", ". For example, 3, 7, null, 9, null
	 * gives "3, 7": the 9 after the gap is dropped.
	 */
	public String getPreJobNos() {
		// A null first slot returns "" even if later slots hold values.
		if (preJobNo1 == null) {
			return "";
		}
		
		StringBuffer preJobString = new StringBuffer();
		
		Integer[] preJobNos = {preJobNo1, preJobNo2, preJobNo3, preJobNo4, preJobNo5};
		
		for (int i=0, n=preJobNos.length; i < n; i++) {
			// This is break, not continue, so the first null ends the list.
			if (preJobNos[i] == null)
				break;
			// The separator goes before every entry except the first, so there is no leading or
			// trailing comma.
			if (i != 0)
				preJobString.append(", ");
			preJobString.append(preJobNos[i]);
		}
		return preJobString.toString();
	}
	
	/**
	 * This resolves to SubSystems in this package, not the one in tw.gov.sollania.common.model. Its
	 * static map must be set, or this throws NullPointerException.
	 */
	public String getSubSystemName() {
		return SubSystems.getSubSystemName(subSystem);
	}
	
	public String toString() {
		return 
			"[jobNo=" + jobNo +
			", jobName=" + jobName +
			", subSystem=" + subSystem +
			", preJobNo1=" + preJobNo1 +
			", preJobNo2=" + preJobNo2 +
			", preJobNo3=" + preJobNo3 +
			", preJobNo4=" + preJobNo4 +
			", preJobNo5=" + preJobNo5 +
			", priNo=" + priNo +
			"]";
	}
}
