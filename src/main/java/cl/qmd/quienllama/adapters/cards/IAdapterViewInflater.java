package cl.qmd.quienllama.adapters.cards;

import android.view.View;
import android.view.ViewGroup;

/**
 * Builds or refills one position's row view, reading items from the given adapter.
 */
public interface IAdapterViewInflater<T> {
    View inflate(BaseInflaterAdapter<T> adapter, int position, View view, ViewGroup viewGroup);
}
