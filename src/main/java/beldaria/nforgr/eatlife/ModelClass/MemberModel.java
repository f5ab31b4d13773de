/*
 * Holds a single name string, which MemberAdapter shows after a "--> " prefix.
 */
package beldaria.nforgr.eatlife.ModelClass;

public class MemberModel {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
