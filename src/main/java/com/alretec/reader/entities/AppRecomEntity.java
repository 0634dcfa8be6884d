package com.alretec.reader.entities;

/**
 * A recommended app (task controller's getAppList). is_install and is_exist are not sent: the
 * screen sets them from the device (installed package, downloaded apk).
 */
public class AppRecomEntity {
    private String id;
    private String app_name;
    private String app_package;
    /** Where the app's apk is downloaded from. */
    private String app_url;
    private transient boolean is_install;
    private transient boolean is_exist;

    public String getId() {
        return id;
    }

    public String getAppName() {
        return app_name;
    }

    public String getAppPackage() {
        return app_package;
    }

    public String getAppUrl() {
        return app_url;
    }

    public boolean isIs_install() {
        return is_install;
    }

    public void setIs_install(boolean is_install) {
        this.is_install = is_install;
    }

    public boolean isIs_exist() {
        return is_exist;
    }

    public void setIs_exist(boolean is_exist) {
        this.is_exist = is_exist;
    }
}
