/*
 * Holds one more-apps entry as four strings: name, logo, link and package name. MoreAppAdapter
 * reads only the logo, which it passes to Glide, and the name, which it shows as tile text.
 */
package beldaria.nforgr.eatlife.ModelClass;

public class Model {
    private String app_name;
    private String logo;
    private String app_link;
    private String package_name;

    public String getAppLink() {
        return app_link;
    }

    public void setAppLink(String app_link) {
        this.app_link = app_link;
    }

    public String getAppName() {
        return app_name;
    }

    public void setAppName(String app_name) {
        this.app_name = app_name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPackageName(String package_name) {
        this.package_name = package_name;
    }
}
