/*
 * Shows the overall leaderboard in a pull-to-refresh list, fetched in pages from the server's
 * top-score endpoint. contacts_data, adapter and page are shared state. The adapter is bound to
 * the contacts_data list, and each successful reply appends its rows to that list and advances
 * page. onCreate requests page 1 behind a progress dialog. Each later pull asks for the next page,
 * so a pull adds rows below the existing ones rather than reloading. Every path that ends a
 * request closes both the dialog and the pull spinner.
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

public class OverallScoreActivity extends Activity implements HttpPostResponse {
	private PullToRefreshListView lvContactList;
	private ProgressDialog progressDialog;
	
	/**
	 * The list backing the adapter. Rows are only appended, never cleared.
	 */
	LinkedList<ContactForList> contacts_data;
	ContactListAdapter adapter;
	/**
	 * page is the next page to request and starts at 1. limit is fixed at 5 rows per request. For
	 * example, after two full successful loads page is 3 and the list holds 10 rows.
	 */
	int page=1,limit=5;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overallscore);
        Log.i("overall score","activity oncreate");
        contacts_data = new LinkedList<ContactForList>();
		// The adapter wraps contacts_data itself, so appending to the list and calling
		// notifyDataSetChanged updates the view.
		adapter = new ContactListAdapter(OverallScoreActivity.this, R.layout.listview_item_row, contacts_data);
		lvContactList = (PullToRefreshListView) findViewById(R.id.lvOverallScore);
		lvContactList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
		            @Override
		            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		            	
		                // A pull requests the page after the last loaded one and appends it.
		                loadScoreData();
		            }
		        });
		lvContactList.setAdapter(adapter);
		// ProgressDialog
		progressDialog = ProgressDialog.show(this, "", "Loading Score Data...");
		// Requests the first page. Later pages come only from pulls.
		loadScoreData();
    }
	private void loadScoreData() {

		//Check network connection
		if (NetworkConnection.isNetworkConnected(OverallScoreActivity.this)){

			SessionManager sm = new SessionManager(getApplicationContext());
			List<NameValuePair> params =  new ArrayList<NameValuePair>();      
			params.add(new BasicNameValuePair("facebook_id", sm.getUserId()));
			// page and limit are sent as decimal strings, for example "2" and "5".
			params.add(new BasicNameValuePair("page", Integer.toString(page)));
			params.add(new BasicNameValuePair("limit", Integer.toString(limit)));
			PostRequestUrlParameters parameter = new PostRequestUrlParameters(this.getResources().getString(R.string.api_server)+"service/api/top-score", 
	                params, OverallScoreActivity.this);
			PostRequest postRequest = new PostRequest();
			postRequest.execute(parameter);
		} else {
			AlertDialogCustomized.showNeutralAlertDialog("No Internet!", "Please check your internet connection.", OverallScoreActivity.this);
			// With no network no request is sent, so the dialog and the pull spinner are closed
			// here instead of in httpResult.
			progressDialog.dismiss();
			lvContactList.onRefreshComplete();
		}
	}
	
	// append the next page of scores to the list
	private void loadScores (JSONArray jArrayScores){

		try {
			
			for (int i = 0; i < jArrayScores.length(); i++) {
				JSONObject oneObject = jArrayScores.getJSONObject(i);
				// score and rank are read as strings. A missing key throws part way through; rows
				// already appended stay, but page is not advanced and the adapter is not notified.
				ContactForList cfl = new ContactForList(oneObject.getString("name"), oneObject.getString("facebook_id"), oneObject.getString("score"),oneObject.getString("rank"));
				contacts_data.addLast(cfl);
			}
			// page advances only after every row of this reply has parsed, so a failed reply makes
			// the next pull repeat the same page.
			page++;
			adapter.notifyDataSetChanged();
			// The spinner is also closed in httpResult. The extra call here is harmless.
			lvContactList.onRefreshComplete();
		} catch (Exception e) {

		}

	}


	@Override
	public void httpResult(JSONObject result) {
		try {
			if(result!= null) {
				Log.i("API Response",result.toString());
				if(result.has("error") && result.getString("error").equals("0")) {
					// Success requires data.overall to be present. A missing key throws, and the
					// catch only closes the dialog and the spinner.
					JSONArray jArray = result.getJSONObject("data").getJSONArray("overall");
					loadScores(jArray);
				} 
			}
			// The dialog and the pull spinner close on every reply, failed or not.
			progressDialog.dismiss();
			lvContactList.onRefreshComplete();

		} catch(Exception e) {
			progressDialog.dismiss();
			lvContactList.onRefreshComplete();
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
}
