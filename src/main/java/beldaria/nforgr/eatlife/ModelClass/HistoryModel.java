/*
 * Holds one history row as five strings: date/time, user name, number, status and amount.
 * HistoryAdapter copies them unchanged into the matching TextViews. Nothing is parsed or formatted
 * here, so the strings must already be in their display form.
 */
package beldaria.nforgr.eatlife.ModelClass;

public class HistoryModel {

    private String dateTime;
    private String uname;
    private String num;
    private String status;
    private String amt;

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
