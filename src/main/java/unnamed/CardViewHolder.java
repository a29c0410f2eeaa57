package unnamed;

import android.view.View;
import android.widget.TextView;

import cl.qmd.quienllama.R;
import cl.qmd.quienllama.adapters.cards.CardItemData;
import cl.qmd.quienllama.adapters.cards.inflaters.CardInflater;

/**
 * Holds the text views of one card_item_hidden row, so a recycled row is bound without new
 * lookups. Each part of the card shows only when its text is there.
 */
public class CardViewHolder {
    private final TextView tituloGrande;
    private final TextView titulo;
    private final TextView texto;

    public CardViewHolder(CardInflater inflater, View view) {
        tituloGrande = (TextView) view.findViewById(R.id.card_big_title);
        titulo = (TextView) view.findViewById(R.id.card_title);
        texto = (TextView) view.findViewById(R.id.card_text);
        view.setTag(this);
    }

    public void bind(CardItemData data) {
        show(tituloGrande, data.getTituloGrande(), data.mostrarTituloGrande());
        show(titulo, data.getTitulo(), data.mostrarTitulo());
        show(texto, data.getTexto(), data.mostrarTexto());
    }

    private static void show(TextView view, String text, boolean visible) {
        view.setText(text);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
