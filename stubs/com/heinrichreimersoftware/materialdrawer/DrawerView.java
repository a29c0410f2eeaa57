// Stand-in for outside code or a service that can't be had here (see README, "Stand-ins").
package com.heinrichreimersoftware.materialdrawer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heinrichreimersoftware.materialdrawer.structure.DrawerItem;
import com.heinrichreimersoftware.materialdrawer.structure.DrawerProfile;

/**
 * Stand-in for the material drawer library's view (no registry serves it): a white column with
 * the profile header on top (background, avatar, name), then the item rows and dividers, and the
 * fixed items at the bottom. A tap on a row calls its item's listener with the item, its id (the
 * order it was added in) and its position in its list.
 */
public class DrawerView extends LinearLayout {
    private final LinearLayout header;
    private final LinearLayout items;
    private final LinearLayout fixedItems;
    private int itemCount;

    public DrawerView(Context context) {
        this(context, null);
    }

    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        header = column(0);
        items = column(1);
        fixedItems = column(0);
    }

    private LinearLayout column(float weight) {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, weight == 0 ? LayoutParams.WRAP_CONTENT : 0, weight));
        return column;
    }

    public void setProfile(DrawerProfile profile) {
        header.removeAllViews();
        header.setBackground(profile.getBackground());
        header.setPadding(dp(16), dp(32), dp(16), dp(16));
        if (profile.getAvatar() != null) {
            ImageView avatar = new ImageView(getContext());
            avatar.setImageDrawable(profile.getAvatar());
            header.addView(avatar, new LayoutParams(dp(64), dp(64)));
        }
        if (profile.getName() != null) {
            TextView name = new TextView(getContext());
            name.setText(profile.getName());
            name.setTextColor(Color.WHITE);
            header.addView(name);
        }
    }

    public void removeProfile() {
        header.removeAllViews();
        header.setBackground(null);
        header.setPadding(0, 0, 0, 0);
    }

    public void addItem(DrawerItem item) {
        addRow(items, item);
    }

    public void addFixedItem(DrawerItem item) {
        addRow(fixedItems, item);
    }

    public void addDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(Color.LTGRAY);
        items.addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, dp(1)));
    }

    private void addRow(LinearLayout list, final DrawerItem item) {
        final int id = itemCount++;
        final int position = list.getChildCount();
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(16), dp(12), dp(16), dp(12));
        ImageView image = new ImageView(getContext());
        image.setImageDrawable(item.getImage());
        row.addView(image, new LayoutParams(dp(24), dp(24)));
        TextView text = new TextView(getContext());
        text.setText(item.getTextPrimary());
        text.setTextColor(Color.BLACK);
        text.setPadding(dp(32), 0, 0, 0);
        row.addView(text);
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getOnItemClickListener() != null) {
                    item.getOnItemClickListener().onClick(item, id, position);
                }
            }
        });
        list.addView(row);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
