/*
 * Shows a floating overlay during calls that names the carrier of the other party's mobile number,
 * then refreshes it from a portability web service. onCreate opens the database, builds the
 * overlay hidden at the saved position, wires its touch handlers and adds it to the window. Each
 * onStart reads the call state and number from the intent, fills the overlay from local data
 * through showCompanyForNumber, shows it and calls queryPortability. The asynchronous reply
 * updates the numeros_portabilidad table and repaints the same view fields, so those views are
 * shared between the call path and the HTTP callback. onDestroy removes the overlay and closes the
 * database.
 */
package cl.qmd.quienllama.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cl.qmd.quienllama.R;
import cl.qmd.quienllama.activity.QuienLlamaActivity;
import cl.qmd.quienllama.contacts.PhoneContact;
import cl.qmd.quienllama.https.QuienLlamaSSLSocketFactory;
import cl.qmd.quienllama.json.portabilidad.JsonResponse;
import cl.qmd.quienllama.json.portabilidad.JsonToWs;
import cl.qmd.quienllama.json.portabilidad.Numbers;
import cl.qmd.quienllama.utils.PopupCoords;
import cl.qmd.quienllama.utils.Utils;

import com.android.dataframework.DataFramework;
import com.android.dataframework.Entity;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.security.KeyStore;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;

public class QuienLlamaService extends Service {
	ViewGroup popupLayout;
	WindowManager windowManager;
	private LayoutInflater inflater;
	ImageView portedLogoImage;
	ImageView originLogoImage;
	TextView companyNameText;
	private ImageView closeImage;
	private String callState;
	private String incomingNumber;
	private String phoneNumber;
	private boolean enabled;
	private SharedPreferences preferences;
	private TextView infoText;
	private NotificationManager notificationManager;
	private PhoneContact phoneContact;
	/**
	 * Read once per service instance; the system property overrides the built-in endpoint.
	 */
	private String apiUrl = System.getProperty("quienllama.portability.url", "https://api.portability-lookup.example/v2");
	/**
	 * Replaced by a new client on every queryPortability call.
	 */
	private AsyncHttpClient httpClient;

	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Relies on onCreate having run first, since preferences is only assigned there. An intent
	 * with EXTRA_PHONE_NUMBER is an outgoing call and is sent with origin 4; a ringing incoming
	 * call is sent with origin 3.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		enabled = preferences.getBoolean("enabled", true);
		if (enabled) {
			try {
				callState = intent.getStringExtra("state");
			} catch (Exception e) {
				// Leaves without stopping the service, so the overlay keeps whatever state it had.
				return;
			}
			incomingNumber = intent.getStringExtra("incoming_number");
			phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);

			if (phoneNumber != null && showCompanyForNumber(phoneNumber)) {
				popupLayout.setVisibility(View.VISIBLE);
				queryPortability(phoneNumber, 4);
			}
			// Calling equals on the constant keeps a missing state extra from throwing.
			if (TelephonyManager.EXTRA_STATE_RINGING.equals(callState)
					&& showCompanyForNumber(incomingNumber)) {
				popupLayout.setVisibility(View.VISIBLE);
				queryPortability(incomingNumber, 3);
			}

			// Checked on every start, whatever the call state.
			if (Utils.isOutOfDateSync(getApplicationContext())) {
				displaySyncNotification();
			}

			// stopSelf(startId) only stops the service if no newer start request has arrived, so a
			// later intent keeps the overlay alive.
			if (TelephonyManager.EXTRA_STATE_IDLE.equals(callState)) {
				stopSelf(startId);
			}

		} else {
			// Turned off: nothing is shown, so the service stops at once.
			stopSelf(startId);
		}
	}

	/**
	 * Returns false without touching the views for a null or non-mobile number; otherwise it
	 * resets the views to defaults and fills them from the local contact data in one of three
	 * ways, then returns true. Synced and ported: ported logo and name, plus origin logo. Synced,
	 * not ported: origin logo in the main slot and the grey port logo in the origin slot. Not
	 * synced: origin logo and origin name, with the origin slot left at qll_default.
	 */
	boolean showCompanyForNumber(String phoneNumber) {
		int numberCompanyImageId = R.drawable.telefono_blanco;
		int originCompanyImageId = R.drawable.qll_default;

		if (phoneNumber == null) {
			return false;
		}

		if (!Utils.isCellNumber(phoneNumber))
			return false;

		// Stored in the field, so each call replaces the contact from the previous one.
		phoneContact = Utils.getCompanies(phoneNumber);
		portedLogoImage.setImageResource(numberCompanyImageId);
		originLogoImage.setImageResource(originCompanyImageId);
		companyNameText.setText(getString(R.string.utils_other_number));
		if (phoneContact.getSync()) {
			if (phoneContact.getPortedDate() != null) {
				try {
					// getIdentifier returns 0 for an unknown name instead of throwing, so 0 takes
					// the catch's fallback too.
					numberCompanyImageId = getResources().getIdentifier(
							phoneContact.getPortedCompanyImage(), "drawable",
							getPackageName());
					if (numberCompanyImageId == 0) numberCompanyImageId = R.drawable.telefono_blanco;
				} catch (Exception e) {
					numberCompanyImageId = R.drawable.telefono_blanco;
				}
				portedLogoImage.setImageResource(numberCompanyImageId);
				companyNameText.setText(phoneContact.getPortedCompanyName());

				// If this lookup throws, the origin slot keeps the qll_default image set above.
				try {
					originCompanyImageId = getResources()
							.getIdentifier(phoneContact.getOriginCompanyImage(),
									"drawable", getPackageName());
					if (originCompanyImageId == 0) originCompanyImageId = R.drawable.qll_default;
					originLogoImage.setImageResource(originCompanyImageId);
				} catch (Exception e) {
				}
			} else {
				try {
					numberCompanyImageId = getResources()
							.getIdentifier(phoneContact.getOriginCompanyImage(),
									"drawable", getPackageName());
					if (numberCompanyImageId == 0) numberCompanyImageId = R.drawable.telefono_blanco;
				} catch (Exception e) {
					numberCompanyImageId = R.drawable.telefono_blanco;
				}
				portedLogoImage.setImageResource(numberCompanyImageId);
				companyNameText.setText(phoneContact.getPortedCompanyName());
				originLogoImage
						.setImageResource(R.drawable.qll_port_gris_logo);
			}
		} else {
			// With no origin image name, the main slot keeps telefono_blanco.
			if (phoneContact.getOriginCompanyImage() != null) {
				try {
					numberCompanyImageId = getResources().getIdentifier(
							phoneContact.getOriginCompanyImage(), "drawable",
							getPackageName());
					if (numberCompanyImageId == 0) numberCompanyImageId = R.drawable.telefono_blanco;
				} catch (Exception e) {
					numberCompanyImageId = R.drawable.telefono_blanco;
				}
			}
			portedLogoImage.setImageResource(numberCompanyImageId);
			companyNameText.setText(phoneContact.getOriginCompanyName());

		}

		return true;
	}

	/**
	 * Sends the shortened number to the web service and handles the reply asynchronously. It
	 * always returns true, and any exception while building or sending the request is swallowed,
	 * so onStart never learns whether the query went out.
	 */
	private boolean queryPortability(String phoneNumber, int origin) {
		phoneNumber = Utils.getShortNumber(phoneNumber);
		System.setProperty("http.keepAlive", "false");
		try { 
			httpClient = new AsyncHttpClient();
			try {
				// An empty key store loaded from no stream is handed to the app's socket factory;
				// if this fails, the client keeps its default factory and the request is still
				// sent.
				KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
				keyStore.load(null, null);
				httpClient.setSSLSocketFactory(new QuienLlamaSSLSocketFactory(keyStore));
			} catch (Exception e) {
				e.printStackTrace();
			}

			HashMap<String, String> params = new HashMap();
			httpClient.setUserAgent(Utils.getUserAgent(this));
			// Timeout in milliseconds: 60000 is one minute.
			httpClient.setTimeout(60000);
			
			Gson gsonJSON = new Gson();
			JsonToWs dataToSend = new JsonToWs();
			dataToSend.addPhone(phoneNumber);
			dataToSend.setDevice(Utils.getDeviceId(getApplicationContext()));
			dataToSend.setVersion(Utils.getAppVersion(getApplicationContext()));
			dataToSend.setOrigin(origin);
			// Gson uses the field names as keys, e.g. an incoming call gives
			// {"d":…,"phones":["<short number>"],"v":…,"o":3,"so":1,"s":<API level>}.
			params.put("data", gsonJSON.toJson(dataToSend));
			
			RequestParams data = new RequestParams(params);
			
			// The reply can come after onDestroy has closed the service's own open, so each
			// request keeps the database open until its reply is handled (onFinish).
			DataFramework.getInstance().open(this, getPackageName());
			// The handler is created on the main thread in onStart, so its callbacks are delivered
			// there, which is what lets onSuccess change the overlay views.
			httpClient.post(apiUrl, data,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int responseStatusCode,
								Header[] responseHeaders, byte[] responseBody) {
							String result = new String(responseBody);
							try {
								Entity dbObj = null;
								Gson gson = new Gson();
								JsonResponse data = gson.fromJson(result, JsonResponse.class);
								List<Numbers> numbersList = data.getNumbers();
								
								// At most one upgrade notification a day, whatever the number of
								// replies.
								if(data.getUpdate()) {
									displayNotificationUpgrade();									
								}
								
								// A null numbers list or any parse or database error lands in the
								// empty catch below; rows saved before the error stay saved and
								// the overlay keeps its last images.
								for (Numbers num : numbersList) {	
									// Doubling single quotes keeps the number a valid SQL string
									// literal, e.g. 9'1 becomes '9''1'.
									List<Entity> phoneList = DataFramework
											.getInstance()
											.getEntityList(
													"numeros_portabilidad",
													"numero = '"+ String.valueOf(num.getPhone()).replace("'", "''")+"'");
									Iterator<Entity> it = phoneList
											.iterator();
									// Existing rows are updated only on an exact numero match; a
									// non-empty result with no exact match saves nothing, and an
									// empty result inserts a new row.
									if (!phoneList.isEmpty()) {
										while (it.hasNext()) {
											dbObj = it.next();
											if(dbObj.getValue("numero").equals(num.getPhone())) {
												dbObj.setValue("compania_id",
														num.getCompany_id());
												dbObj.setValue("portado",num.getPorted());
												dbObj.save();
											}
										}
									} else {
										dbObj = new Entity("numeros_portabilidad");
										dbObj.setValue("numero", num.getPhone());
										dbObj.setValue("compania_id", num.getCompany_id());
										dbObj.setValue("portado", num.getPorted());
										dbObj.save();
									}
									
									// Actualizamos el objeto de número móvil
									
									PhoneContact phoneContact = Utils.getCompanies(num.getPhone());
									
									if (phoneContact.getPortedDate() != null) {
										int numberCompanyImageId;
										try {
											numberCompanyImageId = getResources().getIdentifier(
													phoneContact.getPortedCompanyImage(), "drawable",
													getPackageName());
											if (numberCompanyImageId == 0) numberCompanyImageId = R.drawable.telefono_blanco;
										} catch (Exception e) {
											numberCompanyImageId = R.drawable.telefono_blanco;
										}
										portedLogoImage.setImageResource(numberCompanyImageId);
										companyNameText.setText(phoneContact.getPortedCompanyName());
										try {
											numberCompanyImageId = getResources()
													.getIdentifier(phoneContact.getOriginCompanyImage(),
															"drawable", getPackageName());
											// Unlike showCompanyForNumber, a missing origin image
											// falls back to the grey port logo rather than
											// qll_default.
											if (numberCompanyImageId == 0) numberCompanyImageId = R.drawable.qll_port_gris_logo;
										} catch (Exception e) {
											numberCompanyImageId = R.drawable.qll_port_gris_logo;
										}
										originLogoImage.setImageResource(numberCompanyImageId);
									} else {
										int numberCompanyImageId;
										try {
											numberCompanyImageId = getResources()
													.getIdentifier(phoneContact.getOriginCompanyImage(),
															"drawable", getPackageName());
											if (numberCompanyImageId == 0) numberCompanyImageId = R.drawable.telefono_blanco;
										} catch (Exception e) {
											numberCompanyImageId = R.drawable.telefono_blanco;
										}
										portedLogoImage.setImageResource(numberCompanyImageId);
										companyNameText.setText(phoneContact.getPortedCompanyName());
										originLogoImage
												.setImageResource(R.drawable.qll_port_gris_logo);
									}
								}
							} catch (Exception e) {
							}
						}

						// On failure the overlay keeps the values taken from local data.
						@Override
						public void onFailure(int statusCode,
								Header[] responseHeaders, byte[] responseBody, Throwable error) {
						}

						// Runs after success or failure, balancing the open made just before post.
						@Override
						public void onFinish() {
							DataFramework.getInstance().close();
						}
					});
		} catch (Exception e) {
		}
		return true;
	}

	/**
	 * Shown at most once a day through the Utils flag; the string resource id serves as the
	 * notification id, so a repeat notify replaces the same notification.
	 */
	private void displaySyncNotification() {
		if (!Utils.isNotifiedSyncToday(getApplicationContext())) {
			notificationManager.notify(R.string.sync_notification_title,
					buildSyncNotification().setPriority(Notification.PRIORITY_MAX).setCategory(Notification.CATEGORY_SYSTEM).build());
			Utils.setNotifiedSyncToday(getApplicationContext());
		}
	}

	private NotificationCompat.Builder buildSyncNotification() {
		return new NotificationCompat.Builder(this).setSmallIcon(R.drawable.notification_icon)
				.setTicker(getString(R.string.sync_notification_title))
				.setContentTitle(getString(R.string.sync_notification_title))
				.setContentText(getString(R.string.sync_notification_desc))
				.setContentIntent(createSyncIntent());
	}

	private PendingIntent createSyncIntent() {
		Intent intent = new Intent(this, QuienLlamaActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("action", "sync");
		return PendingIntent.getActivity(this, 0, intent, 0);
	}
	
	/**
	 * Same once-a-day rule as the sync notification, with its own flag and id.
	 */
	public void displayNotificationUpgrade() {
		if (!Utils.isNotifiedUpgradeToday(getApplicationContext())) {
			notificationManager.notify(R.string.upgrade_notification_desc,
					buildUpgradeNotification().setPriority(Notification.PRIORITY_MAX).setCategory(Notification.CATEGORY_SYSTEM).build());
			Utils.setNotifiedUpgradeToday(getApplicationContext());
		}
	}

	private NotificationCompat.Builder buildUpgradeNotification() {
		return new NotificationCompat.Builder(this).setSmallIcon(R.drawable.notification_icon)
				.setTicker(getString(R.string.upgrade_notification_title))
				.setContentTitle(getString(R.string.upgrade_notification_title))
				.setContentText(getString(R.string.upgrade_notification_desc))
				.setContentIntent(createMarketIntent());
	}

	private PendingIntent createMarketIntent() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Opens the store listing for this app's package.
		intent.setData(Uri.parse("market://details?id=cl.qmd.quienllama"));
		return PendingIntent.getActivity(this, 0, intent, 0);
	}

	/**
	 * Order matters: preferences must exist before onStart reads them, and the overlay is added to
	 * the window last, hidden, after all its listeners are in place.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		try {
			// A failed open is ignored; later database calls are left to fail on their own.
			DataFramework.getInstance().open(this, getPackageName());
		} catch (Exception e) {
		}

		preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		// TYPE_SYSTEM_ALERT draws above other apps; FLAG_NOT_FOCUSABLE keeps key input with the
		// app underneath.
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				PixelFormat.TRANSLUCENT);

		// Top-left gravity makes x and y offsets from the top-left corner, the same frame the
		// saved coordinates use.
		params.gravity = Gravity.TOP | Gravity.LEFT;
		PopupCoords popupCoords = Utils
				.getPopupCoords(getApplicationContext());

		params.x = popupCoords.getX();
		params.y = popupCoords.getY();

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		popupLayout = (ViewGroup) inflater.inflate(R.layout.popup, null);
		portedLogoImage = (ImageView) popupLayout
				.findViewById(R.id.ported_company_logo);
		originLogoImage = (ImageView) popupLayout
				.findViewById(R.id.origin_company_logo);
		
		closeImage = (ImageView) popupLayout.findViewById(R.id.close_popup);
		companyNameText = (TextView) popupLayout
				.findViewById(R.id.ported_name_text);
		Typeface font = Typeface.createFromAsset(getAssets(), "coolvetica.ttf");
		companyNameText.setTypeface(font);

		infoText = (TextView) popupLayout.findViewById(R.id.info_view);
		infoText.setTypeface(font);
		boolean firstPopup = Utils.isFirstPopup(getApplicationContext());
		// The info text appears only while Utils reports this is the first popup.
		infoText.setVisibility(firstPopup ? View.VISIBLE : View.GONE);

		// Returning false leaves the touch unconsumed, so the popup's drag listener still receives
		// it after the name is toggled.
		portedLogoImage.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				companyNameText
						.setVisibility(companyNameText.getVisibility() == View.GONE ? View.VISIBLE
								: View.GONE);
				return false;
			}
		});

		// Sets whether the company name starts visible; tapping the logo can still toggle it.
		boolean infoExtended = preferences.getBoolean("info_extended", false);

		// Closing only hides the overlay; the service keeps running until an idle state stops it.
		closeImage
		.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				popupLayout.setVisibility(View.GONE);
				return false;
			}
		});
		popupLayout.setVisibility(View.GONE);
		if (infoExtended) {
			companyNameText.setVisibility(View.VISIBLE);
		} else {
			companyNameText.setVisibility(View.GONE);
		}
		// Drag the popup around and remember its position
		popupLayout.setOnTouchListener(new View.OnTouchListener() {
			private int startX;
			private int startY;
			private float startRawX;
			private float startRawY;

			public boolean onTouch(View view, MotionEvent event) {
				boolean handled = true;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startX = params.x;
					startY = params.y;
					startRawX = event.getRawX();
					startRawY = event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					params.x = startX + (int) (event.getRawX() - startRawX);
					params.y = startY + (int) (event.getRawY() - startRawY);
					// windowManager is assigned before addView, and the view gets no touches until
					// it is added, so it is set here.
					windowManager.updateViewLayout(popupLayout, params);
					Utils.setPopupCoords(getApplicationContext(), params.x,
							params.y);
					break;
				case MotionEvent.ACTION_UP:
					break;
				default:
					handled = false;
				}
				return handled;
			}

		});

		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowManager.addView(popupLayout, params);
	}

	@Override
	public void onDestroy() {
		// Removes the overlay and closes the open made in onCreate; requests still in flight hold
		// their own open until onFinish.
		windowManager.removeView(popupLayout);
		DataFramework.getInstance().close();
		super.onDestroy();
	}
}
