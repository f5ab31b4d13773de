package beldaria.nforgr.eatlife.ModelClass;

/**
 * Single member entry. MemberAdapter shows it after a "--> " prefix.
 */
public class MemberModel {
    private String mmbr;

    public String getMmbr() {
        return mmbr;
    }

    public void setMmbr(String mmbr) {
        this.mmbr = mmbr;
    }
}
