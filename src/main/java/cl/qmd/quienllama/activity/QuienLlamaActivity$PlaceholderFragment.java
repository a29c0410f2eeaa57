package cl.qmd.quienllama.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cl.qmd.quienllama.R;

/**
 * A placeholder fragment containing a simple view.
 */
public class QuienLlamaActivity$PlaceholderFragment extends Fragment {

    public QuienLlamaActivity$PlaceholderFragment() {
    }

    /**
     * Stores the section number in the arguments under "section_number"; onCreateView never reads
     * it.
     */
    public static QuienLlamaActivity$PlaceholderFragment newInstance(int sectionNumber) {
        String ARG_SECTION_NUMBER = "section_number";

        QuienLlamaActivity$PlaceholderFragment placeholderFragment = new QuienLlamaActivity$PlaceholderFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, sectionNumber);
        placeholderFragment.setArguments(bundle);

        return placeholderFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the container adds the returned view itself; attaching
        // here would add it twice.
        View rootView = inflater.inflate(R.layout.fragment_quien_llama, container, false);
        return rootView;
    }
}
