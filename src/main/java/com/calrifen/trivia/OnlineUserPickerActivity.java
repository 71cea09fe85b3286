/*
 * Loads the user's online friends from the server and shows them as a tappable list. onCreate
 * shows a progress dialog and, when a network is available, posts the session's facebook_id to the
 * get-friends endpoint with this activity as the HttpPostResponse. httpResult takes the JSON reply
 * and, if error is "0", hands data.online_user to loadFriends, which builds the rows and binds the
 * list. Tapping a row opens KickOffActivity for that friend. The dialog is dismissed once a reply
 * arrives, whether it succeeds or not, or straight away when offline.
 */
package com.calrifen.trivia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import trivia.miley.cyrus.R;

public class OnlineUserPickerActivity extends Activity implements HttpPostResponse {
	private ListView lvContactList;
	private ProgressDialog progressDialog;
	/**
	 * Created in onCreate; supplies the user id sent with the request.
	 */
	SessionManager session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onlineuserpicker);
		
		session= new SessionManager(this);
		
		// ProgressDialog
		progressDialog = ProgressDialog.show(this, "", "Fetching Friend list...");
		
		//Check network connection
		if (NetworkConnection.isNetworkConnected(this)){
			List<NameValuePair> params =  new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("facebook_id", session.getUserId()));
			// The endpoint is the api_server string resource followed by the service path. The
			// activity is handed in as the HttpPostResponse whose httpResult takes the reply.
			PostRequestUrlParameters parameter = new PostRequestUrlParameters(this.getResources().getString(R.string.api_server)+"service/api/get-friends", 
                    params, OnlineUserPickerActivity.this);
			PostRequest postRequest = new PostRequest();
			postRequest.execute(parameter);
		} else {
			AlertDialogCustomized.showNeutralAlertDialog("No Internet!", "Please check your internet connection.", OnlineUserPickerActivity.this);
			// No request is sent offline, so the dialog is closed here rather than in httpResult.
			progressDialog.dismiss();
		}
	}
	
	// load friend list
	private void loadFriends (JSONArray jArrayFriends){
		
		try {				
			// A fresh list and adapter are built for each reply, so the rows show only the latest
			// result.
			LinkedList<ContactForList> contacts_data = new LinkedList<ContactForList>();

			for (int i = 0; i < jArrayFriends.length(); i++) {
				JSONObject oneObject = jArrayFriends.getJSONObject(i);
				// Score and rank are passed as empty strings because this list shows only names. A
				// row without name or facebook_id throws, and the empty catch below leaves the
				// list unbound, so nothing is shown.
				ContactForList cfl = new ContactForList(oneObject.getString("name"), oneObject.getString("facebook_id"), "","");
				contacts_data.addLast(cfl);
			}

			ContactListAdapter adapter;
			adapter = new ContactListAdapter(OnlineUserPickerActivity.this, R.layout.listview_item_row, contacts_data);
			// The list view is looked up and bound only after data arrives, so it stays empty
			// until a successful reply.
			lvContactList = (ListView) findViewById(R.id.lvContactListFriends);
			lvContactList.setAdapter(adapter);
			lvContactList.setOnItemClickListener (new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> listView, View view, int position, long id) {

					// The item is the ContactForList stored at that position in the adapter's
					// data.
					ContactForList item = (ContactForList) lvContactList.getItemAtPosition(position);

					Intent intent = new Intent(OnlineUserPickerActivity.this, KickOffActivity.class);
					// The tapped friend's id and name travel as extras, with a marker naming this
					// screen as the source.
					intent.putExtra("fbUserId", item.userid);
					intent.putExtra("fbUserName", item.name);
					intent.putExtra("fromWhichScreen", "FriendPicker");
					startActivity(intent);
				}
			});

		} catch (Exception e) {

		}

	}
	
	@Override
	public void httpResult(JSONObject result) {
		try {
			if(result!= null) {
				Log.i("Monty","API Response =" + result.toString());
				// getString coerces any JSON value to text, so both "0" and a numeric 0 pass this
				// check. Any other value, or a missing key, skips loading but still closes the
				// dialog.
				if((result.has("error") && result.getString("error").equals("0"))) {
					JSONArray jArray = result.getJSONObject("data").getJSONArray("online_user");
					loadFriends(jArray);
				} 
			} 
			progressDialog.dismiss();
		} catch(Exception e) {
			progressDialog.dismiss();
		}
	}
	
	public void onTopAdClick(View v){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.top_ad_url)));
        startActivity(browserIntent);
    }
	// Google analytics
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	// Google analytics
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	//back key
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed finishes this activity; MainActivity is then started explicitly, so
		// back always lands there.
		Intent mainIntent = new Intent(this, MainActivity.class);
		startActivity(mainIntent);
		finish();
	}

}
