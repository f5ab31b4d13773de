package beldaria.nforgr.eatlife.ModelClass;

/**
 * One notification: a date string and a message shown with tappable links.
 */
public class NotificationModel {
    private String dntym;
    private String msg;


    public String getDntym() {
        return dntym;
    }

    public void setDntym(String dntym) {
        this.dntym = dntym;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
