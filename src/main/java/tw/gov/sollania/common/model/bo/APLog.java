/*
 * Carries the thirteen string columns of one APLog table row as plain properties, each with a
 * getter and setter and no other logic.
 */
package tw.gov.sollania.common.model.bo;

/**
 * Table - APLog.
 * 
 */
public class APLog {
    /**
     * Every field starts as the empty string, so a getter on a fresh object returns "" rather than
     * null, and returns null only after a setter was given null. The fields are package-private,
     * so classes in this package can also read and write them directly, bypassing the setters.
     */
    String tablename = "";
    String pkfield = "";
    String pgmname = "";
    String pgmcode = "";
    String deptid = "";
    String modifyman = "";
    String termid = "";
    String chgcod = "";
    String field = "";
    /**
     * befimg and aftimg are independent strings; nothing here compares or links them.
     */
    String befimg = "";
    String aftimg = "";
    String idno = "";
    String memo = "";

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public String getPkfield() {
        return pkfield;
    }

    public void setPkfield(String pkfield) {
        this.pkfield = pkfield;
    }

    public String getPgmname() {
        return pgmname;
    }

    public void setPgmname(String pgmname) {
        this.pgmname = pgmname;
    }

    public String getPgmcode() {
        return pgmcode;
    }

    public void setPgmcode(String pgmcode) {
        this.pgmcode = pgmcode;
    }

    public String getDeptid() {
        return deptid;
    }

    public void setDeptid(String deptid) {
        this.deptid = deptid;
    }

    public String getModifyman() {
        return modifyman;
    }

    public void setModifyman(String modifyman) {
        this.modifyman = modifyman;
    }

    public String getTermid() {
        return termid;
    }

    public void setTermid(String termid) {
        this.termid = termid;
    }

    public String getChgcod() {
        return chgcod;
    }

    public void setChgcod(String chgcod) {
        this.chgcod = chgcod;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getBefimg() {
        return befimg;
    }

    public void setBefimg(String befimg) {
        this.befimg = befimg;
    }

    public String getAftimg() {
        return aftimg;
    }

    public void setAftimg(String aftimg) {
        this.aftimg = aftimg;
    }

    public String getIdno() {
        return idno;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * Like the other setters, stores the value as given, with no trimming, length check or null
     * check.
     */
    public void setMemo(String memo) {
        this.memo = memo;
    }

}
