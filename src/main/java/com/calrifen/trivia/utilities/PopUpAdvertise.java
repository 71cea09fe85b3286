/*
 * Picks one pop-up ad at construction and shows it on demand in a dialog. The constructor starts
 * from the ad_affiliate resource arrays. If a JSON string saved under the Advertise preference
 * parses, its "popup" entries replace them. It then picks one random index for both the image and
 * the click link. showAdvertise does nothing when no ad was picked; otherwise the dialog loads the
 * image and opens the link when the image is tapped.
 */
package com.calrifen.trivia.utilities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import trivia.miley.cyrus.R;

public class PopUpAdvertise {

	String _imageUrl = "";
	String _adLink = "";
	Context _context;
	SessionManager session;

	public PopUpAdvertise(Context context) {
		try {
			this._context = context;
			String[] arrAdImageLink = context.getResources().getStringArray(R.array.ad_affiliate_image);
			String[] arrAdClickLink = context.getResources().getStringArray(R.array.ad_affiliate_link);
			try {
				String savedAd = context.getSharedPreferences("Advertise", Context.MODE_PRIVATE).getString("Advertise",
						null);
				if (savedAd != null) {

					// The parsed arrays replace the defaults only after the whole loop succeeds,
					// so a malformed entry leaves the resource arrays in use. An empty popup array
					// does replace them, and then no ad is picked.
					JSONObject obj = new JSONObject(savedAd);
					JSONArray popupAds = obj.getJSONArray("popup");
					String[] arrAdImagelink = new String[popupAds.length()];
					String[] arrAdClicklink = new String[popupAds.length()];
					for (int i = 0; i < popupAds.length(); i++) {
						JSONObject adImages = popupAds.getJSONObject(i);
						arrAdImagelink[i] = adImages.getString("link");
						arrAdClicklink[i] = adImages.getString("domain");
					}
					arrAdImageLink = arrAdImagelink;
					arrAdClickLink = arrAdClicklink;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			int arrSize = arrAdImageLink.length;
			if (arrSize > 0) {
				// The same index goes into both arrays, which keeps each image paired with its own
				// link.
				int randIndex = randInt(0, arrSize - 1);
				_imageUrl = arrAdImageLink[randIndex];
				_adLink = arrAdClickLink[randIndex];
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a value from min to max inclusive: randInt(0, 2) calls nextInt(3), giving 0, 1 or 2.
	 */
	public int randInt(int min, int max) {

		// NOTE: Usually this should be a field rather than a method
		// variable so that it is not re-seeded every call.
		Random rand = new Random();

		// nextInt is normally exclusive of the top value,
		// so add 1 to make it inclusive
		int randomNum = rand.nextInt((max - min) + 1) + min;

		return randomNum;
	}

	public void showAdvertise() {
		if (!"".equals(_imageUrl)) {
			getAdUrlAndshowAd();
		}
	}

	private void getAdUrlAndshowAd() {
		try {
			final Dialog dialog = new Dialog(_context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_popup_ad);
			// Not cancelable, so only the close button below dismisses the dialog.
			dialog.setCancelable(false);

			ImageView image = (ImageView) dialog.findViewById(R.id.iv_ad_image);
			// R.drawable.red is shown as the placeholder until the image at _imageUrl loads.
			UrlImageViewHelper.setUrlDrawable(image, _imageUrl, R.drawable.red);
			try {
				int resID = _context.getResources().getIdentifier(_imageUrl, "drawable", _context.getPackageName());
				// A web address names no drawable; its image stays as set just above.
				if (resID != 0)
					image.setImageResource(resID);
			} catch (Exception e) {
				e.printStackTrace();
			}

			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(_adLink));
					_context.startActivity(browserIntent);

				}
			});

			final ImageButton ib = (ImageButton) dialog.findViewById(R.id.iv_ad_close);
			ib.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
