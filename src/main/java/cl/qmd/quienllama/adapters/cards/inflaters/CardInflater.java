/*
 * Supplies card rows for a BaseInflaterAdapter of CardItemData. It inflates the card_item_hidden
 * layout only when no view is offered for reuse, then binds the item at that position through the
 * view's CardViewHolder.
 */
package cl.qmd.quienllama.adapters.cards.inflaters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cl.qmd.quienllama.R;
import cl.qmd.quienllama.adapters.cards.BaseInflaterAdapter;
import cl.qmd.quienllama.adapters.cards.CardItemData;
import cl.qmd.quienllama.adapters.cards.IAdapterViewInflater;

import unnamed.CardViewHolder;

public class CardInflater implements IAdapterViewInflater<CardItemData> {
    @Override
    public View inflate(BaseInflaterAdapter<CardItemData> adapter, int i, View view, ViewGroup viewGroup) {
        CardViewHolder holder;
        if (view==null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_item_hidden, viewGroup, false);
            holder = new CardViewHolder(this, view);
        } else {
            // A reused view must carry its CardViewHolder as its tag, or this cast fails.
            holder = (CardViewHolder) view.getTag();
        }

        holder.bind(adapter.getTItem(i));

        return view;
    }
}
