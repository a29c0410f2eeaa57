/*
 * Backs a searchable, letter-indexed list of phone contacts built from two lists: allContacts, the
 * full set, and contacts, the rows shown. getCount, getItem and getView read only contacts. The
 * filter always searches allContacts and publishes its matches as the new contacts, and
 * setPreFilterElements points contacts back at the full set. Any swap of the shown list must be
 * followed by updateSections.
 */
package cl.qmd.quienllama.adapters.contacts;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cl.qmd.quienllama.R;
import cl.qmd.quienllama.contacts.PhoneContact;
import cl.qmd.quienllama.utils.StringMatcher;
import cl.qmd.quienllama.utils.Utils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ContactsAdapter extends BaseAdapter implements Filterable, SectionIndexer {
    private String TAG = "ContactsAdapter";

    private Context context;
    private Typeface lightTypeface;
    private Typeface regularTypeface;
    List<PhoneContact> contacts = new Vector<>(0);
    List<PhoneContact> allContacts = new Vector<>(0);

    private LayoutInflater inflater;
    private String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    String sectionNames[];
    HashMap<String, Integer> sectionPositions;

    /**
     * Both fields start as the same list object, so until a filter publishes a new list, a change
     * made through one is seen through the other. The typefaces are loaded from assets once here
     * and reused for every row.
     */
    public ContactsAdapter(Context ctx, List<PhoneContact> p) {
        context = ctx;
        contacts = p;
        allContacts = p;
        lightTypeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
        regularTypeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        inflater = LayoutInflater.from(ctx);
        updateSections();
    }

    public void clear() {
        contacts.clear();
        updateSections();
    }

    public List<PhoneContact> getAllContacts() {
        return allContacts;
    }

    public void setPreFilterElements() {
        // Restaura la lista completa de contactos, sin filtro
        this.contacts = this.allContacts;
        updateSections();
    }


    /* ----------------------------------------------------------------------------------------- */
    // ListAdapter
    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public PhoneContact getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // The holder stored as the tag lets a recycled row skip the findViewById lookups.
            convertView = inflater.inflate(R.layout.row_phone_contact, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.nameText.setTypeface(lightTypeface);
            holder.numberText = (TextView) convertView.findViewById(R.id.number);
            holder.numberText.setTypeface(regularTypeface);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.status);
            holder.companyIcon = (ImageView) convertView.findViewById(R.id.company);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PhoneContact c = getItem(position);

        holder.nameText.setText(c.getName());
        holder.numberText.setText(c.getNumber());
        // Reset on every bind, because a recycled row may still show the status icon of the
        // contact it held before.
        holder.statusIcon.setVisibility(View.GONE);

        // Only cell numbers get company logos; any other number gets the blocked image and no
        // status icon.
        if (Utils.isCellNumber(c.getNumber())) {
            int originImageId = R.drawable.original;

            if (c.getOriginCompanyImage() != null) {
                try {
                    // Resolves the image name to a drawable id at run time; any exception keeps
                    // the default set above.
                    originImageId = context.getResources().getIdentifier(c.getOriginCompanyImage(), "drawable", context.getPackageName());
                    // 0 means no drawable has that name
                    if (originImageId == 0) {
                        originImageId = R.drawable.original;
                    }
                } catch (Exception e) {
                    // Se mantiene la imagen por defecto
                }
            }

            holder.statusIcon.setImageResource(originImageId);
            // Both icons start with the origin logo. A synced contact then gets the ported
            // company's logo in companyIcon, while statusIcon keeps the origin logo and is shown
            // only when a porting date exists.
            holder.companyIcon.setImageResource(originImageId);

            if (c.getSync()) {
                int portedImageId = R.drawable.original;
                try {
                    portedImageId = context.getResources().getIdentifier(c.getPortedCompanyImage(), "drawable", context.getPackageName());
                    if (portedImageId == 0) {
                        portedImageId = R.drawable.original;
                    }
                } catch (Exception e) {
                    // Se mantiene la imagen por defecto
                }
                holder.companyIcon.setImageResource(portedImageId);

                // Si es portado
                if (c.getPortedDate() != null) {
                    holder.statusIcon.setVisibility(View.VISIBLE);
                }
            } else {
                // For a contact not yet synced, companyIcon keeps the origin logo and statusIcon
                // shows the warning image.
                holder.statusIcon.setImageResource(R.drawable.warning);
                holder.statusIcon.setVisibility(View.VISIBLE);
            }
        } else {
            holder.companyIcon.setImageResource(R.drawable.blocked);
        }

        return convertView;
    }

    public static class ViewHolder {
        TextView nameText;
        TextView numberText;
        ImageView statusIcon;
        ImageView companyIcon;
    }


    /* ----------------------------------------------------------------------------------------- */
    // Section Indexing
    public void updateSections() {
        // Maps each upper-cased first letter to the index of the first contact that starts with
        // it, because walking from the end lets earlier indexes overwrite later ones. For example,
        // Ana, Bea, Alba put A→2, then B→1, then A→0. Every name must be non-empty, or
        // substring(0, 1) throws. The keys are then sorted into sectionNames.
        sectionPositions = new HashMap<>();

        for (int i = contacts.size() - 1; i >= 0; i--) {
            String element = contacts.get(i).getName().toUpperCase();
            sectionPositions.put(element.substring(0, 1), Integer.valueOf(i));
        }

        Iterator iterator = sectionPositions.keySet().iterator();
        ArrayList<String> sectionNames = new ArrayList<>();
        while (iterator.hasNext()) {
            sectionNames.add((String) iterator.next());
        }

        Collections.sort(sectionNames);
        this.sectionNames = new String[sectionNames.size()];
        sectionNames.toArray(this.sectionNames);
    }

    /**
     * The section is an index into alphabet, so 0 is '#', 1 is 'A' and 3 is 'C'. If no contact
     * matches C, the scan tries B, then A, then '#', and it returns 0 if nothing matches. Section
     * 0 accepts names whose first character StringMatcher.match pairs with one of the digits 0 to
     * 9. Each step rescans every contact.
     */
    @Override
    public int getPositionForSection(int section) {
        // Iterate over the adapter till you find element that starts with the provided character
        for(int i=section;i>=0;i--) {
            for (int j = 0; j < getCount(); j++) {
                if (i == 0) {
                    for (int k = 0; k <= 9; k++) {

                        if (StringMatcher.match(String.valueOf(getItem(j).getName().charAt(0)), String.valueOf(k))) {
                            return j;
                        }
                    }
                } else {
                    if (StringMatcher.match(String.valueOf(getItem(j).getName().charAt(0)),
                            String.valueOf(alphabet.charAt(i)))) {
                        return j;
                    }
                }
            }
        }

        return 0;
    }

    @Override
    public int getSectionForPosition(int arg0) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        String[] sections = new String[alphabet.length()];

        for(int i=0;i<alphabet.length();i++)
            sections[i] = String.valueOf(alphabet.charAt(i));

        return sections;
    }


    /* ----------------------------------------------------------------------------------------- */
    // Filter
    @Override
    public Filter getFilter() {
        // Android runs performFiltering off the main thread and publishResults on it, so contacts
        // is replaced only on the main thread.
        Filter filter = new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swaps in the filter's new list and leaves allContacts untouched. Sections are
                // rebuilt before notifying, so the index matches the new rows.
                ContactsAdapter.this.contacts = (List<PhoneContact>) results.values;
                ContactsAdapter.this.updateSections();
                ContactsAdapter.this.notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<PhoneContact> FilteredArrList = filterContacts(constraint);

                FilterResults results = new FilterResults();
                results.values = FilteredArrList;

                return results;
            }

            private List<PhoneContact> filterContacts(CharSequence sequence) {
                // Searches allContacts rather than the current contacts, so each query starts from
                // the full set instead of narrowing the previous result.
                List<PhoneContact> list = new Vector<>(0);

                // Hacer la busqueda en memoria, sobre allContacts
                for (PhoneContact c : ContactsAdapter.this.allContacts) {
                    // This is a case- and accent-insensitive substring match on either name or
                    // number, so "jose" matches "José Pérez", and an empty query matches every
                    // contact.
                    if (removeAccents(c.getName().toLowerCase()).contains(removeAccents(sequence.toString().toLowerCase()))
                            || removeAccents(c.getNumber().toLowerCase()).contains(removeAccents(sequence.toString().toLowerCase()))) {
                        list.add(c);
                    }
                }

                return list;
            }
        };

        return filter;
    }

    /**
     * NFD splits each accented letter into a base letter plus combining marks, which the regex
     * deletes, so "é" becomes "e" and "ñ" becomes "n".
     */
    static String removeAccents(String value) {
        Normalizer.Form nfdNormalizedForm = Normalizer.Form.NFD;
        return Normalizer.normalize(value, nfdNormalizedForm).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }
}
