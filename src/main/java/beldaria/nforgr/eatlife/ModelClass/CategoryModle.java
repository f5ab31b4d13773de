/*
 * Holds one category row: a title and id, five ad fields (id, task, source, type, second) and
 * three public flags. CategoryAdapter reads the title, the flags and the first character of the ad
 * type when it binds a row. The flags are plain public fields, so they can be changed directly or
 * through setDone, setClk and setInstl.
 */
package beldaria.nforgr.eatlife.ModelClass;

public class CategoryModle {

    /**
     * In CategoryAdapter a true value here wins over the other two flags: the badge turns green
     * and its text is cleared.
     */
    public boolean isdone = false;
    public boolean isClk = false;
    public boolean isInstl = false;

    String title;
    String id;
    String ad_id;
    String ad_task;
    String ad_from;
    String ad_type;
    String second;

    public String getAdTask() {
        return ad_task;
    }

    public void setAdFrom(String ad_from) {
        this.ad_from = ad_from;
    }

    public void setClk(boolean clk) {
        isClk = clk;
    }

    /**
     * CategoryAdapter takes charAt(0) of this value for rows that are not done, so it must be
     * non-null and non-empty there.
     */
    public String getAdType() {
        return ad_type;
    }

    public void setAdId(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setInstl(boolean instl) {
        isInstl = instl;
    }

    public String getId() {
        return id;
    }

    public void setAdTask(String ad_task) {
        this.ad_task = ad_task;
    }

    public void setDone(boolean done) {
        isdone = done;
    }

    public String getSecond() {
        return second;
    }

    public void setAdType(String ad_type) {
        this.ad_type = ad_type;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public boolean isClk() {
        return isClk;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isInstl() {
        return isInstl;
    }

    public boolean isDone() {
        return isdone;
    }
}
