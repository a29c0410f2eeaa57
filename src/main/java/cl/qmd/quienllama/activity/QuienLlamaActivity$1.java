package cl.qmd.quienllama.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Drawer toggle that asks for a menu rebuild whenever the drawer finishes opening or closing.
 */
class QuienLlamaActivity$1 extends ActionBarDrawerToggle {
    final QuienLlamaActivity activity;

    /**
     * The same activity is passed twice: once for the menu calls, once as the toggle's host.
     */
    QuienLlamaActivity$1(QuienLlamaActivity activity, Activity hostActivity, DrawerLayout drawerLayout, Toolbar toolbar, int openDescription, int closeDescription) {
        super(hostActivity, drawerLayout, toolbar, openDescription, closeDescription);
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        this.activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        this.activity.invalidateOptionsMenu();
    }
}
