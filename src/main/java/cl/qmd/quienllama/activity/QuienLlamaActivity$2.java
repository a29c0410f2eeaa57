package cl.qmd.quienllama.activity;

import com.heinrichreimersoftware.materialdrawer.structure.DrawerItem;

class QuienLlamaActivity$2 implements DrawerItem.OnItemClickListener {
    final QuienLlamaActivity activity;

    QuienLlamaActivity$2(QuienLlamaActivity activity) {
        this.activity = activity;
    }

    /**
     * Sync item: shows the contacts page, starts the sync there, then closes the drawer.
     */
    public void onClick(DrawerItem drawerItem, int id, int position) {
        this.activity.viewPager.setCurrentItem(this.activity.contactsPageIndex);
        this.activity.syncPortability();
        this.activity.drawerLayout.closeDrawer(this.activity.drawerView);
    }
}
