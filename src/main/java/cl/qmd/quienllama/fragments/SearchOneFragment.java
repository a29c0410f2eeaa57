/*
 * Looks up which carrier a phone number belongs to, first from local data as the user types and
 * then from a remote service when the search button is pressed. Typing exactly eight characters
 * hides the keyboard and fills the result views from Utils.getCompanies. The search button posts
 * the number as JSON and stores each returned number in the numeros_portabilidad table. It then
 * redraws the same views from the matching companias_portabilidad row. Both paths share the view
 * fields bound in onActivityCreated, so neither may run before it, and the single httpClient is
 * replaced on each search and cancelled in onPause.
 */
package cl.qmd.quienllama.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cl.qmd.quienllama.R;
import cl.qmd.quienllama.activity.PreferencesActivity;
import cl.qmd.quienllama.activity.QuienLlamaActivity;
import cl.qmd.quienllama.contacts.PhoneContact;
import cl.qmd.quienllama.https.QuienLlamaSSLSocketFactory;
import cl.qmd.quienllama.json.portabilidad.JsonResponse;
import cl.qmd.quienllama.json.portabilidad.JsonToWs;
import cl.qmd.quienllama.json.portabilidad.Numbers;
import cl.qmd.quienllama.utils.Utils;

import com.android.dataframework.DataFramework;
import com.android.dataframework.Entity;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.security.KeyStore;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;

public class SearchOneFragment extends Fragment {
	
	/**
	* Request a one number information from the webservice Api
	*/
	
	// Api url
	private String apiUrl = System.getProperty("quienllama.search.url", "https://api.callerid.example/v2");
	
	// Quien Llama basic UI fields
	EditText phoneInput;
	TextView companyName;
	TextView syncStatus;
	ImageView companyLogo;
	ImageView portedIcon;
	Button searchButton;
	// Quien Llama phone info result layout
	private LinearLayout resultLayout;
	/**
	 * Null until the first search, then replaced on every queryPortability call; onPause relies on
	 * its catch when no search has run yet.
	 */
	private AsyncHttpClient httpClient;
	String logTag = "SearchOneFragment";
	  
	/**
	 * Looked up again on each updateRefreshStatus call rather than kept from onActivityCreated.
	 */
	private SmoothProgressBar progressBar;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);               
        
		try{
			// Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are
			// never called.
			setHasOptionsMenu(true);
		}catch (Exception e){
		}
    }
		
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.search_one_layout, container, false);
    }
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The retained instance keeps fields such as httpClient across configuration changes,
		// while the views below are looked up again each time this runs.
		setRetainInstance(true);
		
	    // Load Quien Llama layout components
		resultLayout = (LinearLayout) getActivity().findViewById(R.id.quien_llama_phone_layout_one);
		companyLogo = (ImageView) getActivity().findViewById(R.id.company_logo_one);
		portedIcon = (ImageView) getActivity().findViewById(R.id.ported_number_one);
		companyName = (TextView) getActivity().findViewById(R.id.company_name_one);
		syncStatus = (TextView) getActivity().findViewById(R.id.company_sync_status_one);
		// Views are found through the activity, not this fragment's view, so these ids must be
		// unique in the whole activity layout.
		phoneInput= (EditText) getActivity().findViewById(R.id.phone_number_input);
		//Watch the phone input to auto show data for a 8 digit phone number
		phoneInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			// Runs on every edit, deletions included; showPhoneInfo is called at any length so
			// that leaving 8 characters hides the results again, while the keyboard is only hidden
			// at exactly 8.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Show info of the phone if contains 8 digit
				if(phoneInput.getText().toString().length()==8){
					// Let's close the keyboard
					InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
				    inputManager.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
				}
				
				// Show the phone info
				showPhoneInfo(phoneInput.getText().toString());
			}		
		});

		searchButton = (Button) getActivity().findViewById(R.id.search_one_button);
        
        // Search button action, we make a portability request
        searchButton.setOnClickListener(new View.OnClickListener() {        	
        	@Override
        	    public void onClick(View v) {
        		// Sends the raw input with no length check, unlike the typing path.
        		queryPortability(phoneInput.getText().toString());
        	    }
        	});
        
	}
	
	/**
	 * Only input of exactly 8 characters is looked up; for example 7 or 9 characters just hide
	 * resultLayout. The views are reset to the no-result state before the lookup so a miss leaves
	 * that state showing.
	 */
	final void showPhoneInfo(String number){
		
		if (number.length()== 8){
			// Search company data for the number
			PhoneContact Company = Utils.getCompanies(number);
			int drawableImage;
			
			// Default no result layout
			portedIcon.setVisibility(View.GONE);
			companyLogo.setImageResource(R.drawable.logo_sin_resultados);
	        companyName.setText(getString(R.string.no_results));		    	        
	        syncStatus.setText("");			
		
			// A null number keeps the no-result views set just above.
			if(Company.getNumber()!= null){
			
			// Company main image
			if(Company.getOriginCompanyImage()!= null){
                try{
                    // getIdentifier returns 0 rather than throwing when no drawable has that name,
                    // so 0 takes the same fallback as the catch.
                    drawableImage = getResources().getIdentifier(Company.getOriginCompanyImage(), "drawable", getActivity().getPackageName());
                    if(drawableImage == 0) drawableImage = R.drawable.logo_sin_resultados;
                }catch(Exception ex){
                    drawableImage = R.drawable.logo_sin_resultados;
                }
			}else{
                drawableImage = R.drawable.logo_sin_resultados;
			}

	        // Both images start with the origin company's drawable; when synced, the logo and name
	        // are replaced below by the ported company's, while portedIcon keeps the origin image.
	        portedIcon.setImageResource(drawableImage);
	        companyLogo.setImageResource(drawableImage);
	        companyName.setText(Company.getOriginCompanyName());	        
	        syncStatus.setText((Company.getSync()==true)? R.string.company_sync:R.string.company_no_sync);	        
	        
	        // We'll make some customization if the phone is ported
	        if(Company.getSync()== true){
                try{
                    drawableImage = getResources().getIdentifier(Company.getPortedCompanyImage(), "drawable", getActivity().getPackageName());
                    if(drawableImage == 0) drawableImage = R.drawable.logo_sin_resultados;
                }catch (Exception e){
                    drawableImage = R.drawable.logo_sin_resultados;
                }

		        // Update company information if is ported
	        	companyLogo.setImageResource(drawableImage);
		        companyName.setText(Company.getPortedCompanyName());
		        
		        // Displays the ported number flag if needed
		        if (Company.getPortedDate()!= null){
		        	portedIcon.setVisibility(View.VISIBLE);
		        	companyName.setText(Company.getPortedCompanyName());
		        } 
		        
		    } // End Sync companies                  
			}            
			// Shown both for a found company and for the no-result state.
			resultLayout.setVisibility(View.VISIBLE);
		}else{
			//Phone length is not 8 digit, hide the result layout
			resultLayout.setVisibility(View.GONE);
			}

    }// End show phone info
	
	// Request the portability info from the Quien Llama web service
	final void queryPortability(String phoneNumber){		
	    
		// Sets a process-wide system property that turns off persistent connections for
		// HttpURLConnection-based requests.
		System.setProperty("http.keepAlive", "false");
		
		// Any exception while building or posting the request is swallowed, so onStart never runs
		// and the button and progress bar stay as they were.
		try{
		// Instantiate AsyncHttpClient
		httpClient = new AsyncHttpClient();
		
		// If the custom factory cannot be built, the client keeps its default socket factory and
		// the request still goes out.
		try{
			// Support https client
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with null creates an empty keystore, which is only handed to the factory's
			// superclass.
			trustStore.load(null, null);
			QuienLlamaSSLSocketFactory sf = new QuienLlamaSSLSocketFactory(trustStore);
			httpClient.setSSLSocketFactory(sf);
		} catch (Exception e){
		}
		
		HashMap<String, String> params = new HashMap<String, String>();
		
		// Set UA and the Http timeout
		httpClient.setUserAgent(Utils.getUserAgent(getActivity()));
		// 60000 ms, so a request waits up to 60 seconds.
		httpClient.setTimeout(60000);
		
		// Instantiate JsonToWs and GSON
        Gson objectToJson = new Gson();
        JsonToWs objectJsonToWs = new JsonToWs();
		
        objectJsonToWs.addPhone(phoneNumber);
        objectJsonToWs.setDevice(Utils.getDeviceId(getActivity()));
        objectJsonToWs.setVersion(Utils.getAppVersion(getActivity()));
        // Origin of the request: this manual search screen
        objectJsonToWs.setOrigin(2);
        
        // The whole JsonToWs object travels as one Gson-serialised string in the form field
        // "data".
        params.put("data", objectToJson.toJson(objectJsonToWs));
        
        // Add "data" to the request params
        RequestParams rparams = new RequestParams(params);
        
        // Post the request, the handler updates the UI
        httpClient.post(getActivity(),apiUrl, rparams, new AsyncHttpResponseHandler() {
        	
        	// Response vars            
        	private boolean succeeded=false;
        	// These flags carry the outcome from onSuccess to onFinish, which runs after success
        	// or failure; a new handler per request means they start false each time.
        	private boolean foundCompany=false;
        	private boolean upgradeNeeded=false;
        	        	        	
        	@Override        	
        	public void onStart() {	
        		Log.d(logTag, "onStart()");
        		
        		// Disable refresh button
        		searchButton.setEnabled(false);
        		searchButton.setText(R.string.refreshing);
        		updateRefreshStatus(true);
        	}
        	
        	@Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        		// Decoded with the platform's default charset.
        		String response = new String(responseBody);
        		Log.d(logTag, String.format("onSuccess()"));
        		
        		// Any exception leaves succeeded false and shows the service error. Rows already
        		// saved for earlier numbers stay saved.
        		try {
        			
        			JsonResponse jsonResponse = new Gson().fromJson(response, JsonResponse.class);
        			// Read before the number loop, so an upgrade notice in onFinish still happens
        			// even if a later step throws.
        			upgradeNeeded = jsonResponse.getUpdate();
        			
        			// Update the SQLite database
    				for(Numbers phoneNumber : jsonResponse.getNumbers()){

                        int drawableImage;

    					// Single quotes in the number are doubled so it stays one SQL string
    					// literal; for example 9'1 becomes '9''1'.
    					List<Entity> phoneList = DataFramework.getInstance().getEntityList("numeros_portabilidad", ("numero = '" + String.valueOf(phoneNumber.getPhone()).replace("'", "''")) + "'");
    					Iterator<Entity> phoneIterator = phoneList.iterator();
    					
    					// Every existing row whose numero equals the returned phone is updated,
    					// duplicates included; only when no row matches the query is a new one
    					// inserted.
    					if (!phoneList.isEmpty()){
    						while (phoneIterator.hasNext()) {
    	    					Entity phone = phoneIterator.next();
    	    					if(phone.getValue("numero").equals(phoneNumber.getPhone())){
    	    						phone.setValue("compania_id", phoneNumber.getCompany_id());
    	    						phone.setValue("portado", phoneNumber.getPorted());
    	    						phone.save();
    	    					}
    						}
    					}else{						
    						Entity phoneEntity = new Entity("numeros_portabilidad");
    						phoneEntity.setValue("numero", phoneNumber.getPhone());
    						phoneEntity.setValue("compania_id", phoneNumber.getCompany_id());
    						phoneEntity.setValue("portado", phoneNumber.getPorted());
    						phoneEntity.save();
    					}
    					
    					// Search if we found company
    					String original = phoneNumber.getCompany_id();
    					// A null or non-numeric company id throws here, jumps to the catch below
    					// and leaves succeeded false.
    					Entity company = new Entity("companias_portabilidad",Long.valueOf(original));
    					try{
                            // Same fallback as in showPhoneInfo: a name with no drawable yields 0
                            // and gets the no-result logo.
                            drawableImage = getResources().getIdentifier(company.getString("imagen"), "drawable", getActivity().getPackageName());
                            if(drawableImage == 0) drawableImage = R.drawable.logo_sin_resultados;
                        }catch (Exception e){
                            drawableImage = R.drawable.logo_sin_resultados;
                        }
    					
    					// We have found the company
    					foundCompany=true;
    					
    					// Display the ported flag
    					portedIcon.setVisibility(phoneNumber.getPorted()!= null ? View.VISIBLE : View.GONE);
    					
    					// Set up company
    					companyLogo.setImageResource(drawableImage);
    	        		// These views are overwritten on each pass, so with several returned
    	        		// numbers the last one stays visible.
    	        		companyName.setText(company.getString("alias"));
    	        		syncStatus.setText(getString(R.string.company_sync));
    				}
    				// Everything looks ok!
    				succeeded=true;
    				
    			} catch (Exception e) {
					// The alert is attached to this fragment's root view rather than the
					// activity's window.
					Crouton.makeText(SearchOneFragment.this.getActivity(), getString(R.string.generic_service_error), Style.ALERT, (ViewGroup) SearchOneFragment.this.getView()).show();
				}
            }
        	
        	@Override
        	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        		String errorMessage="";        		
        		Log.d(logTag, String.format("onFailure()"));
        		try {
					// Only the exact message "Forbidden" selects the forbidden text; a null error
					// or message throws and falls into the socket-error text.
					if (error.getMessage().equals("Forbidden")){
						errorMessage = getString(R.string.service_forbidden);
					}else{
						errorMessage = getString(R.string.generic_service_error);
					}
				} catch (Exception e) {
					errorMessage = getString(R.string.generic_socket_error);
				}
				
        		Crouton.makeText(SearchOneFragment.this.getActivity(), errorMessage, Style.ALERT, (ViewGroup) SearchOneFragment.this.getView()).show();	        	
        	}
        	
        	
        	@Override
        	public void onFinish() {
        		Log.d(logTag, String.format("onFinish()"));
        		
        		// Failures leave foundCompany false and reset the views. The confirmation also
        		// needs succeeded, so an exception after the first number suppresses it even
        		// though a company was shown.
        		if(!foundCompany){
        			portedIcon.setVisibility(View.GONE);            
	        		companyLogo.setImageResource(R.drawable.logo_sin_resultados);
			        companyName.setText(getString(R.string.no_results));		    	        
			        syncStatus.setText("");	
        		}else{
        			if (succeeded){
        				Crouton.makeText(SearchOneFragment.this.getActivity(), getString(R.string.company_sync), Style.CONFIRM, (ViewGroup) SearchOneFragment.this.getView()).show();
        			}
        		}
        		// Update some stuff and enable the search button        		        
        		// Enable the button again
        		searchButton.setText(R.string.refresh);
                searchButton.setEnabled(true);         
        		// Runs after every request, whatever its outcome.
        		updateAdapter();
        		updateRefreshStatus(false);
        		
        		// The cast sits outside any try, so a host activity of another type would throw
        		// here.
        		if(upgradeNeeded){
        			((QuienLlamaActivity)getActivity()).displayNotificationUpgrade();
            	}
        	}        	
        	
        });
        }catch(Exception ex){
        }

	}// End query portability
         
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        setUserVisibleHint(true);
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.actionbar_menu, menu);
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Both handled items still fall through to super, whose result is returned.
	    switch (item.getItemId()) {
	        case R.id.menu_refresh_contact:
	    		// Any sync error, including a failed cast to QuienLlamaActivity, is ignored.
	    		try{
	    			((QuienLlamaActivity)getActivity()).syncPortability();
            	}catch(Exception ex){
            	}
	            break;
	        case R.id.menu_settings:
	            Intent settingsActivity = new Intent(getActivity(), PreferencesActivity.class);
	            startActivity(settingsActivity);
	            break;
	    }
	    return super.onOptionsItemSelected(item);	
	}
    
    @Override
    public void onPause() {
        super.onPause(); // Always call the superclass method first
        try{
        	// Passing true lets in-flight requests be interrupted; a handler already running still
        	// reaches onFinish according to the library.
        	httpClient.cancelRequests(getActivity(), true);
        }catch(Exception ex){}
        // Hides the progress bar even when no request was running.
        updateRefreshStatus(false);
    }
    
    @Override
    public void onResume() {
    	super.onResume(); // Always call the superclass method first
    }
    
    public void updateRefreshStatus(boolean start) {
        progressBar = (SmoothProgressBar) getActivity().findViewById(R.id.loading_process_item);	
        if (start==true) {
        	progressBar.setVisibility(View.VISIBLE);
        	// progressiveStart and progressiveStop animate the bar in and out around the
        	// visibility change.
        	progressBar.progressiveStart();
        } else {
        	progressBar.setVisibility(View.GONE);
        	progressBar.progressiveStop();
        }
    }
    
    public void updateAdapter(){
    	// Any failure, such as a host activity of another type, is ignored.
    	try{
			((QuienLlamaActivity)getActivity()).updateAdapter();
    	}catch(Exception ex){
    		
    	}
    }
    
} // End Search one fragment
