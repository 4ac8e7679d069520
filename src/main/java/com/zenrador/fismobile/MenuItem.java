/*
 * An immutable main menu entry whose four ints are set once in the constructor.
 */
package com.zenrador.fismobile;

/**
 * One entry of the main menu: a header (type 1, title only) or an item (type 0) with its icon,
 * title and view id.
 */
public class MenuItem {
    public final int type;
    public final int iconId;
    public final int titleId;
    public final int id;

    public MenuItem(int type, int iconId, int titleId, int id) {
        this.type = type;
        this.iconId = iconId;
        this.titleId = titleId;
        this.id = id;
    }
}
