package cl.qmd.quienllama.activity;

import com.heinrichreimersoftware.materialdrawer.structure.DrawerItem;

class QuienLlamaActivity$3 implements DrawerItem.OnItemClickListener {
    final QuienLlamaActivity activity;

    QuienLlamaActivity$3(QuienLlamaActivity activity) {
        this.activity = activity;
    }

    /**
     * Search item: switches the pager to the search page and closes the drawer.
     */
    public void onClick(DrawerItem drawerItem, int id, int position) {
        this.activity.viewPager.setCurrentItem(this.activity.searchPageIndex);
        this.activity.drawerLayout.closeDrawer(this.activity.drawerView);
    }
}
