/*
 * Downloads the ad configuration XML in the background and caches it as JSON in SharedPreferences.
 * Run it with execute(context); doInBackground passes the first context to AdParse. AdParse reads
 * the image entries under the first popup element and the first top element, stores each as a
 * domain and link pair, and saves the result as {"popup": [...], "top": [...]} under the key
 * "Advertise". Any failure is logged and nothing is written, so the earlier cached value stays.
 */
package com.calrifen.trivia;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.calrifen.trivia.utilities.XMLParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import trivia.miley.cyrus.R;

public class parseAdvertise extends AsyncTask<Context, Void, Void> {

    /**
     * Also callable directly, in which case the download and parse run on the calling thread.
     */
    public void AdParse(Context context) {
        try {
        	String URL= context.getResources().getString(R.string.api_server)+"images_android/banner.xml";
            XMLParser parser = new XMLParser();
            String xml = parser.getXmlFromUrl(URL);
            Document doc = parser.getDomElement(xml);

            NodeList nl_pop = doc.getElementsByTagName("popup");
            // Only the first popup element is read. If there is none, e_pop is null, the next call
            // throws, and the catch leaves the preferences untouched.
            Element e_pop = (Element) nl_pop.item(0); 
            NodeList nl_pops = e_pop.getElementsByTagName("image");
            
            JSONArray popups = new JSONArray();
            for (int i = 0; i < nl_pops.getLength(); i++) {
                Element eImages = (Element) nl_pops.item(i);
                JSONObject images = new JSONObject();
                images.put("domain", parser.getValue(eImages, "domain"));
                images.put("link", parser.getValue(eImages, "link"));
                popups.put(images);
            }
            
            NodeList nl_banne = doc.getElementsByTagName("top");
            // Only the first top element is read, with the same null behaviour as popup.
            Element e_banner = (Element) nl_banne.item(0); 
            NodeList nl_banner = e_banner.getElementsByTagName("image");
            
            JSONArray banners = new JSONArray();
            for (int j = 0; j < nl_banner.getLength(); j++) {
                Element eImages = (Element) nl_banner.item(j);
                JSONObject images = new JSONObject();
                images.put("domain", parser.getValue(eImages, "domain"));
                images.put("link", parser.getValue(eImages, "link"));
                banners.put(images);
            }
            
            JSONObject advertisement = new JSONObject();
            advertisement.put("popup", popups);
            advertisement.put("top", banners);
            Log.v("Advertisments", advertisement.toString());
            SharedPreferences sharedPref = context.getSharedPreferences("Advertise", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPref.edit();
	        editor.putString("Advertise",advertisement.toString());
	    	// commit writes synchronously, which is acceptable here because this runs on the
	    	// task's background thread.
	    	editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
	@Override
	protected Void doInBackground(Context... params) {
		// Only the first context is used; calling execute() with no argument would throw here.
		AdParse(params[0]);
		return null;
	}

    
}
