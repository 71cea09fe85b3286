/*
 * Shows the friends of the user stored in the session and opens KickOffActivity for the friend
 * tapped. onCreate shows a progress dialog and, when online, posts the stored facebook_id to the
 * get-friends API with this activity as the callback. httpResult later reads data.friend from the
 * reply and passes it to loadFriends, which builds the list and its click handler. The dialog is
 * dismissed in the offline branch of onCreate and whenever httpResult runs. Back always leads to
 * MainActivity.
 */
package com.calrifen.trivia.facebook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrifen.trivia.KickOffActivity;
import com.calrifen.trivia.MainActivity;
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

/**
 * FriendPickerActivity class shows the user a list of his friends.
 * Uses the get-friends api to return the list of the friends as JSON
 */

public class FriendPickerActivity extends Activity implements HttpPostResponse {
	
    //A list view to show the user a list of items
    private ListView lvContactList ;
	
	
	private ProgressDialog progressDialog;
	
	
	SessionManager session;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState); 

		setContentView(R.layout.activity_friendpicker);
		
		session = new SessionManager(FriendPickerActivity.this);
		
		progressDialog = ProgressDialog.show(FriendPickerActivity.this, "",
				"Fetching Friend list...");
		
		// The dialog is shown before this check, so the offline branch has to dismiss it itself.
		if (NetworkConnection.isNetworkConnected(FriendPickerActivity.this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("facebook_id", session.getUserId()));

			// api_server is joined to the path with no separator, so it must end with one; passing
			// this registers httpResult as the reply handler.
			PostRequestUrlParameters parameter = new PostRequestUrlParameters(getResources().getString(R.string.api_server)+"service/api/get-friends", params,this);
			PostRequest postRequest = new PostRequest();
			postRequest.execute(parameter);

		} else {
			// Neutral dialog if there is no internet connection
			AlertDialogCustomized.showNeutralAlertDialog("No Internet!",
					"Please check your internet connection.", FriendPickerActivity.this);
			progressDialog.dismiss();

		}
		
		
		
	}
	

	
	/**
	 * Friends arrive with only name and facebook_id, so score and rank are empty strings here. A
	 * missing key makes getString throw, and the empty catch then leaves the list with no adapter.
	 */
	private void loadFriends(JSONArray jArrayFriends) {
		try {
			LinkedList<ContactForList> contacts_data = new LinkedList<ContactForList>();
			for (int i = 0; i < jArrayFriends.length(); i++) {
				JSONObject oneObject = jArrayFriends.getJSONObject(i);

				ContactForList cfl = new ContactForList(
						oneObject.getString("name"),
						oneObject.getString("facebook_id"),
						 "", "");
				contacts_data.addLast(cfl);

			}

			ContactListAdapter adapter = new ContactListAdapter(
					FriendPickerActivity.this, R.layout.listview_item_row,
					contacts_data);

			lvContactList = (ListView) findViewById(R.id.lvContactListFriends);

			lvContactList.setAdapter(adapter);
			
			lvContactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                    // getItemAtPosition returns the adapter's ContactForList. Its id and name go
                    // to KickOffActivity, with fromWhichScreen marking this screen as the caller.
                    ContactForList item = (ContactForList)lvContactList.getItemAtPosition(position);
                    Intent intent = new Intent(FriendPickerActivity.this, KickOffActivity.class);
                    intent.putExtra("fbUserId", item.userid);
                    intent.putExtra("fbUserName", item.name);
                    intent.putExtra("fromWhichScreen" ,"FriendPicker");
                    startActivity(intent);
                }
            });

		} catch (Exception ex) {

		}

	}



	@Override
	public void httpResult(JSONObject result) {
		try
		{
			if(null != result)
			{
				Log.i("FriendPicker", "API Response =" + result.toString());
				// getString turns a numeric 0 into "0" as well, so both forms pass. Any other
				// value or a missing key shows nothing, and the dialog still closes.
				if (result.has("error") && result.getString("error").equals("0"))
				{
					// get the list of friends that's in here
					JSONArray jArray = result.getJSONObject("data").getJSONArray("friend");
					loadFriends(jArray);
				}
			
			}
			progressDialog.dismiss();						
			
		} catch (Exception e) {
			
			// Reached when data or friend is absent or is not of the expected type.
			progressDialog.dismiss();
		}
		
	}
	
	public void onTopAdClick(View v) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.top_ad_url)));
		startActivity(browserIntent);	
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Reports this screen's start to Google Analytics through EasyTracker; onStop reports the
		// matching stop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}


	@Override
	public void onBackPressed() {
		// Starting MainActivity here makes back lead there, whichever screen opened this one.
		super.onBackPressed();
		Intent mainIntent = new Intent(FriendPickerActivity.this, MainActivity.class);
		startActivity(mainIntent);
		finish();
	} 
}
