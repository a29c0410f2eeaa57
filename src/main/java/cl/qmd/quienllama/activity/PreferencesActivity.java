package cl.qmd.quienllama.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import cl.qmd.quienllama.R;

/**
 * The app's settings, kept in the default shared preferences that QuienLlamaService reads:
 * "enabled" (the call popup) and "info_extended" (the carrier name shown at once).
 */
public class PreferencesActivity extends PreferenceActivity {

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
