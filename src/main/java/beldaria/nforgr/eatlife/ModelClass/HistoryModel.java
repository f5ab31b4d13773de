package beldaria.nforgr.eatlife.ModelClass;

/**
 * One history row. Every value is kept as a String and shown as-is by HistoryAdapter, so any
 * formatting must happen before the setters are called.
 */
public class HistoryModel {

    private String dntym;
    private String uname;
    private String num;
    private String ststs;
    private String amt;

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getDntym() {
        return dntym;
    }

    public void setDntym(String dntym) {
        this.dntym = dntym;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getStsts() {
        return ststs;
    }

    public void setStsts(String ststs) {
        this.ststs = ststs;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
