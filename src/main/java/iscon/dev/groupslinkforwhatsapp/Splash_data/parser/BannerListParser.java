/*
 * Fetches banner entries over HTTP with Volley and passes them to the calling screen through
 * BannerListener. SelectBanner sends a GET, caches the raw JSON under banner_json, and converts
 * the data array with SetAppListPropertiesFromJSONArray. That method reuses AppList, so the banner
 * image URL sits in the appImage field. Failures reach the listener as a null list, so the context
 * must implement BannerListener.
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

public class BannerListParser {

    BannerListener bannerListener;

    public void SelectBanner(final Context context, String banner) {
        try {


            // Each call builds its own queue; both callbacks stop it once the one request has
            // finished.
            final RequestQueue requestQueue = Volley.newRequestQueue(context);
            // The endpoint name is the path segment before the app id, e.g. banner "x" gives
            // strURL + "x/" + APP_ID.
            String url = Globals.strURL + banner + "/" + Globals.APP_ID;
            Log.d("url", " " + url);
            JsonObjectRequest objectRequest = new JsonObjectRequest(JsonObjectRequest.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {


                @Override
                public void onResponse(JSONObject response) {
                    requestQueue.stop();

                    try

                    {
                        Log.e("Reponse Banner", response.toString());
                        if (response != null) {
                            // Caching happens before data is read, so a response without a data
                            // array is still stored while the listener gets null.
                            Globals.setPrefString(context, "banner_json", response.toString());

                            JSONArray array = response.getJSONArray("data");
                            if (array != null) {

                                bannerListener = (BannerListener) context;

                                bannerListener.OnAppListBannerReceived(SetAppListPropertiesFromJSONArray(array));
                            }
                        } else {
                            bannerListener = (BannerListener) context;

                            bannerListener.OnAppListBannerReceived(null);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();

                        bannerListener = (BannerListener) context;

                        bannerListener.OnAppListBannerReceived(null);
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    requestQueue.stop();
                    Log.e("Error", "Error: " + error.getMessage());

                    bannerListener = (BannerListener) context;

                    bannerListener.OnAppListBannerReceived(null);
                }
            });
            requestQueue.add(objectRequest);

        } catch (Exception ex) {
            ex.printStackTrace();

            bannerListener = (BannerListener) context;

            bannerListener.OnAppListBannerReceived(null);
        }

    }

    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray arrApplicationList) {
        ArrayList<AppList> applicationList = new ArrayList<AppList>();
        try {

            for (int i = 0; i < arrApplicationList.length(); i++) {

                AppList applicationData = new AppList();

                applicationData.setAppName(arrApplicationList.getJSONObject(i).getString("application_name"));

                applicationData.setAppUrl(arrApplicationList.getJSONObject(i).getString("application_link"));

                // Banner entries store their image URL under the banner key rather than icon_link,
                // yet land in the same appImage field.
                applicationData.setAppImage(arrApplicationList.getJSONObject(i).getString("banner"));

                applicationList.add(applicationData);
            }

        } catch (Exception e) {
            // A single malformed element discards every parsed entry; an empty data array gives an
            // empty list, not null.
            applicationList = null;
        }
        return applicationList;
    }

    public interface BannerListener {
        public void OnAppListBannerReceived(ArrayList<AppList> appListItem);
    }

}
