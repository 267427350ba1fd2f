/*
 * Read-only tab entry whose icon is an int resource id rather than text, as it is in SubMenu; all
 * three values are fixed by the constructor.
 */
package com.talvilia.Model;

/**
 * A bottom tab of HomeScreen: the view id it opens, its icon resource and its title.
 */
public class TabMenu {
    int view_id;
    int icon;
    String name;

    public TabMenu(int view_id, int icon, String name) {
        this.view_id = view_id;
        this.icon = icon;
        this.name = name;
    }

    public int getView_id() {
        return view_id;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
