/*
 * Binds a LinkedList of ContactForList entries to the rows of a list view, one row per entry. Each
 * getView call inflates the given layout and finds the name, picture, score and rank views. It
 * keeps those views in a ContactHolder set as the row's tag, then fills them from the entry at
 * that position. The context must be an Activity, because its layout inflater is used.
 */
package com.calrifen.trivia.facebook;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.facebook.widget.ProfilePictureView;

import java.util.LinkedList;

import trivia.miley.cyrus.R;

public class ContactListAdapter extends ArrayAdapter<ContactForList> {
	Context context;
	int layoutResourceId;
	LinkedList<ContactForList> data = null;

	public ContactListAdapter(Context context, int layoutResourceId,
			LinkedList<ContactForList> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// a new row is always inflated; convertView is not reused
		View row = null;
		ContactHolder holder = null;
		if (row == null) {
			// The cast throws ClassCastException for a non-Activity context, and it sits outside
			// the try below.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, null, false);
			holder = new ContactHolder();
			holder.tvName = (TextView) row.findViewById(R.id.fbname);
			holder.profilePictureView =(ProfilePictureView) row.findViewById(R.id.profilePicture);
			holder.tvScore = (TextView) row.findViewById(R.id.score);
			holder.tvRank = (TextView) row.findViewById(R.id.rank);

			row.setTag(holder);
		}
		// Any exception while binding is printed, and the row is still returned with whatever
		// fields were already set.
		try{
			ContactForList contact = data.get(position);
	
			holder.profilePictureView.setProfileId(contact.userid);
			holder.tvName.setText(contact.name);
			holder.tvScore.setText(contact.score);

			holder.tvRank.setText(contact.rank);
			}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
			return row;
	}

	public void setPositionSelected(int position) {
		notifyDataSetChanged();
	}

	static class ContactHolder {
		TextView tvRank;
		ProfilePictureView profilePictureView;
		TextView tvName;
		TextView tvScore;
	}

}
