/*
 * Mutable bean with the default no-argument constructor and a getter and setter for each field, so
 * it is filled one field at a time; every field is null until it is set.
 */
package com.talvilia.Model;

public class GeneralContentData {
    String name;
    String desc;
    String icon;
    String nav_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNav_url() {
        return nav_url;
    }

    public void setNav_url(String nav_url) {
        this.nav_url = nav_url;
    }
}
