/*
 * Shows the phone's contacts with their carriers in a fast-scrolling list that a text box filters
 * as the user types, and sends every cell number to the portability service on demand.
 * onActivityCreated finds the views and builds the adapter, and updateAdapter rebuilds it from the
 * contacts bridge. syncPortability posts the numbers; on success, storePortability updates or
 * inserts each answered number in numeros_portabilidad before the list is read again. Outcomes are
 * shown as a Crouton over this page and through the host activity's refresh indicator. The
 * pendingSync flag holds a sync asked for before the views exist until they do.
 */
package cl.qmd.quienllama.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cl.qmd.quienllama.R;
import cl.qmd.quienllama.activity.QuienLlamaActivity;
import cl.qmd.quienllama.adapters.contacts.ContactsAdapter;
import cl.qmd.quienllama.adapters.contacts.ContactsAdapterBridge;
import cl.qmd.quienllama.contacts.PhoneContact;
import cl.qmd.quienllama.https.QuienLlamaSSLSocketFactory;
import cl.qmd.quienllama.json.portabilidad.JsonResponse;
import cl.qmd.quienllama.json.portabilidad.JsonToWs;
import cl.qmd.quienllama.json.portabilidad.Numbers;
import cl.qmd.quienllama.utils.Utils;
import cl.qmd.quienllama.widgets.IndexableListView;

import com.android.dataframework.DataFramework;
import com.android.dataframework.Entity;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.security.KeyStore;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * Contacts page: the phone's contacts with their carriers under an A-Z index, a filter box, and
 * the portability sync that sends every cell number to the web service and stores the answers.
 */
public class ContactsFragment extends Fragment {

	// Api url, the same portability service the call popup asks
	private String apiUrl = System.getProperty("quienllama.portability.url", "https://api.portability-lookup.example/v2");

	/**
	 * Set in onActivityCreated; while it is still null, updateAdapter does nothing and
	 * syncPortability only marks pendingSync.
	 */
	private IndexableListView contactsList;
	private EditText filterInput;
	private Button syncButton;
	/**
	 * Replaced on each updateAdapter call, so filtering and the next sync work on the latest read
	 * of the contacts.
	 */
	private ContactsAdapter adapter;
	// A sync asked for before the page has its views runs as soon as they exist
	private boolean pendingSync = false;
	String logTag = "ContactsFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.contacts_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The root view comes from onCreateView, so these lookups must come after it; the rest of
		// the class treats a non-null contactsList as the sign that they ran.
		contactsList = (IndexableListView) getView().findViewById(R.id.contacts_list);
		contactsList.setFastScrollEnabled(true);
		contactsList.setEmptyView(getView().findViewById(R.id.contacts_empty));
		filterInput = (EditText) getView().findViewById(R.id.contacts_filter);
		syncButton = (Button) getView().findViewById(R.id.sync_button);

		filterInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so the list follows the box one character at a time.
				applyFilter();
			}
		});

		syncButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				syncPortability();
			}
		});

		// Needs the filter box and the sync button found above, since updateAdapter reads both.
		updateAdapter();

		// A sync asked for before the views existed runs now; the flag is cleared first so it runs
		// only once.
		if (pendingSync) {
			pendingSync = false;
			syncPortability();
		}
	}

	/**
	 * An empty box restores the whole list; any other text filters it by name or number.
	 */
	void applyFilter() {
		// With empty text the filter is not run; restoring the pre-filter elements and notifying
		// is how the adapter gets back its whole list.
		if (filterInput.getText().length() == 0) {
			adapter.setPreFilterElements();
			adapter.notifyDataSetChanged();
		} else {
			adapter.getFilter().filter(filterInput.getText());
		}
	}

	/**
	 * Reads the contacts again, so the rows show what is stored now, and shows the sync button
	 * while a sync is still wanted.
	 */
	public void updateAdapter() {
		if (contactsList == null) {
			return;
		}
		// A fresh adapter drops any filter the old one had, so text still in the box is applied
		// again below.
		adapter = ContactsAdapterBridge.INSTANCE.buildPhonesAdapter(getActivity());
		contactsList.setAdapter(adapter);
		if (filterInput.getText().length() > 0) {
			applyFilter();
		}
		// Utils.showButtonSync decides; after a successful sync the force flag is cleared and the
		// sync time saved before this line runs, so the button can go away.
		syncButton.setVisibility(Utils.showButtonSync(getActivity()) ? View.VISIBLE : View.GONE);
	}

	// Sends every contact's cell number to the Quien Llama web service and stores the answers
	public void syncPortability() {
		// A call that comes before the views exist is kept rather than dropped, and
		// onActivityCreated runs it.
		if (contactsList == null) {
			pendingSync = true;
			return;
		}

		System.setProperty("http.keepAlive", "false");

		AsyncHttpClient httpClient = new AsyncHttpClient();
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			httpClient.setSSLSocketFactory(new QuienLlamaSSLSocketFactory(trustStore));
		} catch (Exception e) {
		}
		httpClient.setUserAgent(Utils.getUserAgent(getActivity()));
		httpClient.setTimeout(60000);

		JsonToWs objectJsonToWs = new JsonToWs();
		// Only cell numbers are sent, each in the short form from Utils.getShortNumber; any other
		// number in the list is left out of the request.
		for (PhoneContact contact : adapter.getAllContacts()) {
			if (Utils.isCellNumber(contact.getNumber())) {
				objectJsonToWs.addPhone(Utils.getShortNumber(contact.getNumber()));
			}
		}
		objectJsonToWs.setDevice(Utils.getDeviceId(getActivity()));
		objectJsonToWs.setVersion(Utils.getAppVersion(getActivity()));
		// Origin of the request: the contacts sync
		objectJsonToWs.setOrigin(1);

		HashMap<String, String> params = new HashMap<String, String>();
		// The whole request is one form field, data, holding the Gson JSON of the phones, device
		// id, app version and origin.
		params.put("data", new Gson().toJson(objectJsonToWs));

		httpClient.post(getActivity(), apiUrl, new RequestParams(params), new AsyncHttpResponseHandler() {
			// Set from the answer in onSuccess and read in onFinish, so the upgrade notice comes
			// only after the request has ended and the refresh indicator is off.
			private boolean upgradeNeeded = false;

			@Override
			public void onStart() {
				Log.d(logTag, "onStart()");
				// The button stays disabled from the start of the request until onFinish, so taps
				// cannot start a second sync in between.
				syncButton.setEnabled(false);
				((QuienLlamaActivity) getActivity()).updateRefreshStatus(true);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Log.d(logTag, "onSuccess()");
				String errorMessage = null;
				try {
					// A body that isn't JSON, or any error while storing, falls into the catch and
					// shows the generic error instead of sync_done; numbers stored before the
					// error stay stored.
					JsonResponse jsonResponse = new Gson().fromJson(new String(responseBody), JsonResponse.class);
					upgradeNeeded = jsonResponse.getUpdate();
					for (Numbers phoneNumber : jsonResponse.getNumbers()) {
						storePortability(phoneNumber);
					}
					// Sync time and the cleared force flag are saved before updateAdapter, so the
					// button visibility it computes sees them.
					Utils.setLastSyncTime(getActivity());
					Utils.setForceButtonSync(getActivity(), false);
					updateAdapter();
				} catch (Exception e) {
					errorMessage = getString(R.string.generic_service_error);
				}
				Crouton.makeText(getActivity(), errorMessage == null ? getString(R.string.sync_done) : errorMessage,
						errorMessage == null ? Style.CONFIRM : Style.ALERT, (ViewGroup) getView()).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.d(logTag, "onFailure()");
				String errorMessage;
				// No error or no message gets the socket error, a message of exactly "Forbidden"
				// gets service_forbidden, and any other message gets the generic service error.
				if (error == null || error.getMessage() == null) {
					errorMessage = getString(R.string.generic_socket_error);
				} else if (error.getMessage().equals("Forbidden")) {
					errorMessage = getString(R.string.service_forbidden);
				} else {
					errorMessage = getString(R.string.generic_service_error);
				}
				Crouton.makeText(getActivity(), errorMessage, Style.ALERT, (ViewGroup) getView()).show();
			}

			@Override
			public void onFinish() {
				Log.d(logTag, "onFinish()");
				// Restores the button and the activity's refresh indicator whichever way the
				// request ended.
				syncButton.setEnabled(true);
				((QuienLlamaActivity) getActivity()).updateRefreshStatus(false);
				if (upgradeNeeded) {
					((QuienLlamaActivity) getActivity()).displayNotificationUpgrade();
				}
			}
		});
	}

	/**
	 * Updates the stored row of the answered number, or inserts one when there is none.
	 */
	private void storePortability(Numbers phoneNumber) {
		// Starts as a new row; if the lookup finds the number already stored, that row is loaded
		// instead, so a number answered again keeps a single row.
		Entity phone = new Entity("numeros_portabilidad");
		Cursor cursor = DataFramework.getInstance().rawQuery(
				"SELECT _id FROM numeros_portabilidad WHERE numero = ?", new String[]{phoneNumber.getPhone()});
		if (cursor.moveToFirst()) {
			phone = new Entity("numeros_portabilidad", cursor.getLong(0));
		}
		// The cursor is closed before the save, whether or not a row was found.
		cursor.close();
		// Number, carrier id and ported flag are written exactly as the service sent them, on a
		// new row or an existing one alike.
		phone.setValue("numero", phoneNumber.getPhone());
		phone.setValue("compania_id", phoneNumber.getCompany_id());
		phone.setValue("portado", phoneNumber.getPorted());
		phone.save();
	}
}
