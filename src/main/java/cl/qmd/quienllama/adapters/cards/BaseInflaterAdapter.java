/*
 * Keeps an ordered list of items and hands the building of each row's view to a pluggable
 * IAdapterViewInflater, passing itself so the inflater can read its item through getTItem. Every
 * mutator takes a refresh flag, so a caller can make several changes with false and then notify
 * the list once with true on the last call.
 */
package cl.qmd.quienllama.adapters.cards;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseInflaterAdapter<T> extends BaseAdapter {
    private IAdapterViewInflater<T> viewInflater;
    private List<T> items = new ArrayList<T>();

    public BaseInflaterAdapter(IAdapterViewInflater<T> viewInflater) {
        this.viewInflater = viewInflater;
    }
    /**
     * Copies the given list's elements into the adapter's own list, so later changes to the
     * caller's list are not seen here.
     */
    public BaseInflaterAdapter(List<T> list, IAdapterViewInflater<T> viewInflater) {
        items.addAll(list);
        this.viewInflater = viewInflater;
    }

    public void setViewInflater(IAdapterViewInflater<T> viewInflater, boolean refresh) {
        this.viewInflater = viewInflater;
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    public void addItem(T object, boolean refresh) {
        items.add(object);
        if (refresh) {
            notifyDataSetChanged();
        }
    }
    public void addItems(List<T> list, boolean refresh) {
        items.addAll(list);
        if (refresh) {
            notifyDataSetChanged();
        }
    }
    public void clear(boolean refresh) {
        items.clear();
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getTItem(i);
    }
    public T getTItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // With no inflater set, no view is built and null is returned.
        if (viewInflater != null) {
            return viewInflater.inflate(this, i, view, viewGroup);
        } else {
            return null;
        }
    }
}
