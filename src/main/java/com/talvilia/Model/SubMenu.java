/*
 * Read-only description of one menu entry, fixed at construction: its numeric view id and type,
 * icon and name text, target URL, video type and ad text. type and videoType are plain ints, and
 * nothing here checks that they hold a known value.
 */
package com.talvilia.Model;

/**
 * An entry of appMenus.txt's subMenu list. type is a Const.MenuType, url the entry's nav_url and
 * adUrl the text of its ads JSON array ("" without ads).
 */
public class SubMenu {
    int view_id;
    String icon;
    String name;
    int type;
    String url;
    int videoType;
    String adUrl;

    public SubMenu(int view_id, String icon, String name, int type, String url, int videoType, String adUrl) {
        this.view_id = view_id;
        this.icon = icon;
        this.name = name;
        this.type = type;
        this.url = url;
        this.videoType = videoType;
        this.adUrl = adUrl;
    }

    public int getView_id() {
        return view_id;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getVideoType() {
        return videoType;
    }

    public String getAdUrl() {
        return adUrl;
    }
}
