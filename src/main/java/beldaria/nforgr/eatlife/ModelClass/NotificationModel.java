/*
 * Holds one notification as a date/time string and a message string; NotificationAdapter prefixes
 * the message with "--> ".
 */
package beldaria.nforgr.eatlife.ModelClass;

public class NotificationModel {
    private String dateTime;
    private String msg;


    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
