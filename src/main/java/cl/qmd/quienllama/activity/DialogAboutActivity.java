/*
 * Builds the About dialog. It reads the installed version name, then makes two cards: the app name
 * with that version, the author and the about text; then the libraries title and list. It shows
 * both in about_list through the shared card adapter and card inflater.
 */
package cl.qmd.quienllama.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import cl.qmd.quienllama.R;
import cl.qmd.quienllama.adapters.cards.BaseInflaterAdapter;
import cl.qmd.quienllama.adapters.cards.CardItemData;
import cl.qmd.quienllama.adapters.cards.inflaters.CardInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * About screen, in a dialog: the app's name and version, who made it, and the open-source
 * libraries it uses, each as a card.
 */
public class DialogAboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);

        // Stays empty when the package lookup throws, so the first card's title then reads the app
        // name followed by a single space.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
        }

        List<CardItemData> cards = new ArrayList<>();
        cards.add(new CardItemData(getString(R.string.app_name) + " " + version,
                getString(R.string.about_made_by), getString(R.string.about_text)));
        cards.add(new CardItemData(getString(R.string.about_libraries_title), getString(R.string.about_libraries)));

        ListView list = (ListView) findViewById(R.id.about_list);
        list.setAdapter(new BaseInflaterAdapter<CardItemData>(cards, new CardInflater()));
    }
}
