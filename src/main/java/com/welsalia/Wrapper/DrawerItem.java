/*
 * An immutable drawer entry holding its title and an int drawable resource id, both fixed at
 * construction.
 */
package com.welsalia.Wrapper;

/**
 * One drawer entry: its title and its icon's drawable id.
 */
public class DrawerItem {

    private String name;
    private int image;

    public DrawerItem(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
