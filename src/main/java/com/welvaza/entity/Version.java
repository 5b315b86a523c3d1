/*
 * Serializable description of an app update check result. It holds an update flag, a package name,
 * a main version string plus an integer sub-version, and URLs and text that describe the release.
 * It has only accessors and no logic.
 */
package com.welvaza.entity;

import java.io.Serializable;

public class Version implements Serializable{
    private  boolean update;
    /**
     * The sub-version is numeric but ver is a String, so any ordering of versions must parse ver
     * itself rather than compare the two fields directly.
     */
    private  int subver;//进几版本号
    private String packname;  //application名
    private String ver;  //主版本号
    private String installurl;  //获取最新的app网址
    private String appimg;  //IOS更新啊说明图片
    private String vermessage;  //系统更新说明
    /**
     * Named get rather than is, although the field is a boolean.
     */
    public boolean getUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public String getVermessage() {
        return vermessage;
    }

    public void setVermessage(String vermessage) {
        this.vermessage = vermessage;
    }

    public int getSubver() {
        return subver;
    }

    public void setSubver(int subver) {
        this.subver = subver;
    }

    public String getInstallurl() {
        return installurl;
    }

    public void setInstallurl(String installurl) {
        this.installurl = installurl;
    }

    public String getAppimg() {
        return appimg;
    }

    public void setAppimg(String appimg) {
        this.appimg = appimg;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getPackname() {
        return packname;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }
}
