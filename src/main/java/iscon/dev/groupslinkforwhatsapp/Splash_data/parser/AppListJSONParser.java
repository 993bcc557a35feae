/*
 * Fetches an app list over HTTP with Volley and hands it to the calling screen. SelectAllApps
 * sends a GET to a URL built from Globals. On success it caches the raw JSON in preferences,
 * copies the privacy and account links into Globals, and turns the data array into AppList items
 * with SetAppListPropertiesFromJSONArray. Success and failure both end in an OnAppListReceived
 * call on the context, which must therefore implement AppListListener; a null list signals
 * failure.
 */
package iscon.dev.groupslinkforwhatsapp.Splash_data.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import iscon.dev.groupslinkforwhatsapp.Splash_data.global.Globals;
import iscon.dev.groupslinkforwhatsapp.Splash_data.modal.AppList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJSONParser {
	AppListListener listener;

	public void SelectAllApps(final Context context, String WSMethod, final boolean isExit) {
		try {
			// A fresh queue is created per call and stopped in both callbacks, so its worker
			// threads do not outlive the single request.
			final RequestQueue requestQueue = Volley.newRequestQueue(context);

			// For WSMethod "apps" this yields strURL + "apps/" + APP_ID.
			String url = Globals.strURL + WSMethod + "/"+ Globals.APP_ID;

			JsonObjectRequest objectRequest = new JsonObjectRequest(JsonObjectRequest.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {


				@Override
				public void onResponse(JSONObject response) {
					requestQueue.stop();

					try

					{
						Log.e("reponse v splash", response.toString());
						if (response != null) {

							// cache the raw response under the key for the calling screen
							if(isExit)
							Globals.setPrefString(context, "exit_json",response.toString());
							else
							Globals.setPrefString(context,"splash_json",response.toString());

							// The cache is written before these reads, so a response missing
							// privacy_link, ac_link or data is still stored even though the
							// listener then receives null.
							Globals.privacyPolicy=response.getString("privacy_link");
							Globals.accountLink=response.getString("ac_link");

							JSONArray array = response.getJSONArray("data");
							if (array != null) {

								listener = (AppListListener) context;

								listener.OnAppListReceived(SetAppListPropertiesFromJSONArray(array), isExit);
							}
						} else {
							listener = (AppListListener) context;

							listener.OnAppListReceived(null, isExit);
						}
					} catch (Exception ex) {
						ex.printStackTrace();

						listener = (AppListListener) context;

						listener.OnAppListReceived(null, isExit);
					}
				}

			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					requestQueue.stop();
					Log.e("Error", "Error: " + error.getMessage());

					listener = (AppListListener) context;

					listener.OnAppListReceived(null, isExit);
				}
			});
			requestQueue.add(objectRequest);

		} catch (Exception ex) {
			ex.printStackTrace();

			listener = (AppListListener) context;

			listener.OnAppListReceived(null, isExit);
		}

	}

	/**
	 * Reads application_name, application_link and icon_link from each element; an empty array
	 * yields an empty list, while any element missing a key makes the whole result null rather
	 * than a partial list.
	 */
	public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray arrApplicationList) {
		ArrayList<AppList> applicationList = new ArrayList<AppList>();
		try {

			for (int i = 0; i < arrApplicationList.length(); i++) {

				AppList applicationData = new AppList();

				applicationData.setAppName(arrApplicationList.getJSONObject(i).getString("application_name"));

				applicationData.setAppUrl(arrApplicationList.getJSONObject(i).getString("application_link"));

				applicationData.setAppImage(arrApplicationList.getJSONObject(i).getString("icon_link"));

				applicationList.add(applicationData);
			}

		} catch (Exception e) {
			applicationList = null;
		}
		return applicationList;
	}

	public interface AppListListener {
		public void OnAppListReceived(ArrayList<AppList> appListItem, boolean isExit);
	}
}
