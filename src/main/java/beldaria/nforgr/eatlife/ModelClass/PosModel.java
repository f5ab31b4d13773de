/*
 * Holds the ad fields of one position as strings: id, task, source, type and a second value, the
 * same five ad fields CategoryModle carries. CategoryAdapter takes a list of these, but when
 * binding it only checks whether that list is null, and that check decides whether task badges
 * appear.
 */
package beldaria.nforgr.eatlife.ModelClass;

public class PosModel {
    private String ad_id;
    private String ad_task;
    private String ad_from;
    private String ad_type;
    private String second;

    public String getAdFrom() {
        return ad_from;
    }

    public void setAdFrom(String ad_from) {
        this.ad_from = ad_from;
    }

    public String getAdId() {
        return ad_id;
    }

    public void setAdId(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getAdTask() {
        return ad_task;
    }

    public void setAdTask(String ad_task) {
        this.ad_task = ad_task;
    }

    public String getAdType() {
        return ad_type;
    }

    public void setAdType(String ad_type) {
        this.ad_type = ad_type;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
