package com.calrifen.trivia.httppostrequest;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Posts the form parameters to the url off the main thread and hands the JSON reply to the
 * caller's httpResult on the main thread. Any failure (network, status, bad JSON) hands null.
 */
public class PostRequest extends AsyncTask<PostRequestUrlParameters, Void, JSONObject> {

	private HttpPostResponse httpPostResponse;

	@Override
	protected JSONObject doInBackground(PostRequestUrlParameters... params) {
		httpPostResponse = params[0].httpPostResponse;
		try {
			HttpPost post = new HttpPost(params[0].url);
			post.setEntity(new UrlEncodedFormEntity(params[0].params, "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(post);
			if (response.getStatusLine().getStatusCode() != 200)
				return null;
			return new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		httpPostResponse.httpResult(result);
	}
}
