package cl.qmd.quienllama.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.Map;

/**
 * Serves fragments and titles from a map in its iteration order. With a LinkedHashMap, page i is
 * the i-th inserted entry.
 */
public class QuienLlamaActivity$ViewPagerFragmentAdapter extends FragmentPagerAdapter {
    final QuienLlamaActivity activity;
    private Map<String, Fragment> fragments;

    public QuienLlamaActivity$ViewPagerFragmentAdapter(QuienLlamaActivity activity, Map fragments, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
        this.fragments = fragments;
    }

    public int getCount() {
        return this.fragments.size();
    }

    /**
     * Copies the values into a new array on each call. An index outside 0..size-1 throws.
     */
    public Fragment getItem(int i) {
        Fragment[] fragmentsArray = new Fragment[this.fragments.size()];
        return ((Fragment[]) this.fragments.values().toArray(fragmentsArray))[i];
    }

    /**
     * Titles are the map keys, in the same order as getItem.
     */
    public CharSequence getPageTitle(int position) {
        String[] titles = new String[this.fragments.size()];
        titles = this.fragments.keySet().toArray(titles);
        return titles[position];
    }
}
