// Stand-in for outside code or a service that can't be had here (see README, "Stand-ins").
package com.heinrichreimersoftware.materialdrawer.structure;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the material drawer library's item (no registry serves it): an image, a primary
 * text and the listener that a tap on its row calls.
 */
public class DrawerItem {
    private Drawable image;
    private String textPrimary;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(DrawerItem item, int id, int position);
    }

    public DrawerItem setImage(Drawable image) {
        this.image = image;
        return this;
    }

    public Drawable getImage() {
        return image;
    }

    public DrawerItem setTextPrimary(String textPrimary) {
        this.textPrimary = textPrimary;
        return this;
    }

    public String getTextPrimary() {
        return textPrimary;
    }

    public DrawerItem setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }
}
