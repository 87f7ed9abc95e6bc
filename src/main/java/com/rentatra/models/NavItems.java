/*
 * An immutable holder for one row of the navigation list that NavListAdabter binds; icon is a
 * drawable resource id passed to setImageResource.
 */
package com.rentatra.models;

/** One row of the slide menu. */
public class NavItems {

    private final String title, subtitle;
    private final int icon;

    public NavItems(String title, String subtitle, int icon) {
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getIcon() {
        return icon;
    }
}
