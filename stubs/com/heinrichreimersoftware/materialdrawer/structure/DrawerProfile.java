// Stand-in for outside code or a service that can't be had here (see README, "Stand-ins").
package com.heinrichreimersoftware.materialdrawer.structure;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the material drawer library's profile (no registry serves it): the header's
 * background, avatar and name.
 */
public class DrawerProfile {
    private Drawable background;
    private Drawable avatar;
    private String name;

    public DrawerProfile setBackground(Drawable background) {
        this.background = background;
        return this;
    }

    public Drawable getBackground() {
        return background;
    }

    public DrawerProfile setAvatar(Drawable avatar) {
        this.avatar = avatar;
        return this;
    }

    public Drawable getAvatar() {
        return avatar;
    }

    public DrawerProfile setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }
}
