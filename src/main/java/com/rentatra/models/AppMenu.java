/*
 * An immutable holder for one menu entry of the config, built by G.loadConfig from each object of
 * the menu array, with absent keys as empty strings.
 */
package com.rentatra.models;

/** One menu entry of the config: a glyph string name, its URL and its text. */
public class AppMenu {

    private final String menuicon, menuurl, menutext;

    public AppMenu(String menuicon, String menuurl, String menutext) {
        this.menuicon = menuicon;
        this.menuurl = menuurl;
        this.menutext = menutext;
    }

    public String getMenuicon() {
        return menuicon;
    }

    public String getMenuurl() {
        return menuurl;
    }

    public String getMenutext() {
        return menutext;
    }
}
