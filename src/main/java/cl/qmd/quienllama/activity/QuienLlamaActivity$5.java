package cl.qmd.quienllama.activity;

import android.content.Intent;

import com.heinrichreimersoftware.materialdrawer.structure.DrawerItem;

class QuienLlamaActivity$5 implements DrawerItem.OnItemClickListener {
    final QuienLlamaActivity activity;

    QuienLlamaActivity$5(QuienLlamaActivity activity) {
        this.activity = activity;
    }

    /**
     * Preferences item: opens the preferences screen. The drawer stays open behind it.
     */
    public void onClick(DrawerItem drawerItem, int id, int position) {
        Intent intent = new Intent(this.activity.getApplicationContext(), PreferencesActivity.class);
        this.activity.startActivity(intent);
    }
}
