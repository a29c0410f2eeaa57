package cl.qmd.quienllama.activity;

import android.content.Intent;

import com.heinrichreimersoftware.materialdrawer.structure.DrawerItem;

class QuienLlamaActivity$4 implements DrawerItem.OnItemClickListener {
    final QuienLlamaActivity activity;

    QuienLlamaActivity$4(QuienLlamaActivity activity) {
        this.activity = activity;
    }

    /**
     * About item: opens the about screen. The drawer is left as it is.
     */
    public void onClick(DrawerItem drawerItem, int id, int position) {
        Intent intent = new Intent(this.activity.getApplicationContext(), DialogAboutActivity.class);
        this.activity.startActivity(intent);
    }
}
