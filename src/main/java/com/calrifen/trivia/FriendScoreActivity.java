/*
 * Shows a pull-to-refresh leaderboard of the user's friends, fetched page by page from the
 * server's top-score endpoint. onCreate builds the list over contacts_data, opens a progress
 * dialog and starts the first load, and each pull starts another. loadScoreData posts the user id,
 * page and limit, and the reply comes back through httpResult. httpResult adds the user's own row
 * on page 1 and hands the friend array to loadFriends. Rows are only ever appended and page only
 * rises, so each pull fetches the next page rather than reloading the first.
 */
package com.calrifen.trivia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.calrifen.trivia.facebook.ContactForList;
import com.calrifen.trivia.facebook.ContactListAdapter;
import com.calrifen.trivia.httppostrequest.HttpPostResponse;
import com.calrifen.trivia.httppostrequest.PostRequest;
import com.calrifen.trivia.httppostrequest.PostRequestUrlParameters;
import com.calrifen.trivia.utilities.AlertDialogCustomized;
import com.calrifen.trivia.utilities.NetworkConnection;
import com.calrifen.trivia.utilities.SessionManager;
import com.google.analytics.tracking.android.EasyTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import trivia.miley.cyrus.R;

public class FriendScoreActivity extends Activity implements HttpPostResponse{
	
	private PullToRefreshListView lvContactList;
	/**
	 * Backing list shared with the adapter; rows are appended in server order and never removed,
	 * so the adapter must be notified after each change.
	 */
	LinkedList<ContactForList> contacts_data;
	ContactListAdapter adapter;
	
	/**
	 * Next page to request, starting at 1; loadFriends raises it after a fully parsed reply.
	 * Example: after the first reply it is 2, so the next pull posts page=2 and limit=5.
	 */
	int page = 1;
	int limit = 5;
	private ProgressDialog progressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friendscore);
		Log.i("Friend score", "activity oncreate");
		
		contacts_data = new LinkedList<ContactForList>();
		adapter = new ContactListAdapter(this, R.layout.listview_item_row, contacts_data);
		lvContactList = (PullToRefreshListView) findViewById(R.id.lvOverallScore);
		lvContactList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
	        @Override
	        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
	        	loadScoreData();
	        }
	    });
		lvContactList.setAdapter(adapter);
		// The dialog is shown before the first load so that every outcome of loadScoreData,
		// including the offline branch, has a dialog to dismiss.
		progressDialog = ProgressDialog.show(this, "", "Loading Score Data...");
		loadScoreData();
		
	}
	
	private void loadScoreData() {
		
		// Offline, no request is made and page stays as it is, so the same page is asked for again
		// on the next pull.
		if (NetworkConnection.isNetworkConnected(this)) {
			SessionManager sm = new SessionManager(getApplicationContext());
			List<NameValuePair> params = new ArrayList<NameValuePair>();			
			params.add(new BasicNameValuePair("facebook_id", sm.getUserId()));
			params.add(new BasicNameValuePair("page", Integer.toString(page)));
			params.add(new BasicNameValuePair("limit", Integer.toString(limit)));
			
			
			// The activity itself goes in with the URL and parameters, so the reply lands in
			// httpResult.
			PostRequestUrlParameters parameter = new PostRequestUrlParameters(
					getResources().getString(R.string.api_server)+"service/api/top-score",
					params, FriendScoreActivity.this);
	
			PostRequest postRequest = new PostRequest();
			postRequest.execute(parameter);
		}
		else {
			AlertDialogCustomized.showNeutralAlertDialog("No Internet!", "Please check your internet connection.", FriendScoreActivity.this);
			progressDialog.dismiss();
			lvContactList.onRefreshComplete();
		}
		
	}
	
	private void loadFriends(JSONArray jArrayFriends){
		
		try {
			// Each entry needs name, facebook_id, score and rank. If one lacks a key, the entries
			// before it stay in the list, page is not raised and the adapter is not notified here.
			for(int i = 0; i < jArrayFriends.length(); i++){
			    JSONObject oneObject = jArrayFriends.getJSONObject(i);
			    ContactForList cfl = new ContactForList(oneObject.getString("name"), oneObject.getString("facebook_id"), oneObject.getString("score"), oneObject.getString("rank"));
			    contacts_data.addLast(cfl);
			}
			page++;
			
			adapter.notifyDataSetChanged();
			// Stops the pull spinner once the whole array parsed; httpResult stops it otherwise.
			lvContactList.onRefreshComplete();
		}
		catch (Exception e) {}
	}
	
	@Override
	public void httpResult(JSONObject result) {
		try {
			if (result != null) {
				Log.i("API Response", result.toString());
				// Only an error value of "0" counts as success. Any other value, or no error key,
				// leaves the list as it is, but the dialog and the spinner still close.
				if(result.has("error") && result.getString("error").equals("0")) {
					
					JSONObject jObj = result.getJSONObject("data");
					JSONArray jArray = jObj.getJSONArray("friend");
					JSONObject jOwn = jObj.getJSONObject("own");
					
					// The user's own entry heads the list on the first page only
					if(page == 1){
						ContactForList cfl = new ContactForList(jOwn.getString("name"), jOwn.getString("facebook_id"), jOwn.getString("score"), jOwn.getString("rank"));
					    contacts_data.addLast(cfl);
					}
					
					loadFriends(jArray);
				}
			}
			// The dialog and the pull spinner are closed on every path through httpResult,
			// including a null result.
			progressDialog.dismiss();
			lvContactList.onRefreshComplete();
		} catch (Exception e) {
			progressDialog.dismiss();
			lvContactList.onRefreshComplete();
		}
	}
	
	/**
	 * Opens the link held in the top_ad_url string with whatever app handles a view intent for it.
	 */
	public void onTopAdClick(View v){
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.top_ad_url)));
		startActivity(browserIntent);
	}
	
	@Override
	public void onStart() {
	  super.onStart();
	  // Analytics start and stop reports are paired in onStart and onStop, following the
	  // activity's visible lifetime.
	  EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
	  super.onStop();
	  EasyTracker.getInstance(this).activityStop(this);
	}
}
