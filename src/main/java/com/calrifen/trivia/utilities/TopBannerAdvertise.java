/*
 * Chooses one top-banner ad when constructed and shows it in the ImageView the caller passes in.
 * Like the pop-up ad, it begins with the ad_top_banner resource arrays and swaps in the "top"
 * entries of the JSON saved under the Advertise preference when they parse. It then picks one
 * random index for both image and link. showAdvertise does nothing if no ad was chosen; otherwise
 * it loads the image into the view and makes a tap open the link.
 */
package com.calrifen.trivia.utilities;

import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import trivia.miley.cyrus.R;

public class TopBannerAdvertise {

	String _imageUrl = "";
	String _adLink = "";
	Context _context;
	SessionManager session;
	ImageView image;

	public TopBannerAdvertise(Context context, ImageView iv) {
		try {
			this._context = context;
			image = iv;
			String[] arrAdImageLink = context.getResources().getStringArray(R.array.ad_top_banner_image);
			String[] arrAdClickLink = context.getResources().getStringArray(R.array.ad_top_banner_link);
			try {
				String savedAd = context.getSharedPreferences("Advertise", Context.MODE_PRIVATE).getString("Advertise",
						null);
				if (savedAd != null) {

					// The defaults stay in place unless every entry parses; an empty top array
					// leaves no ad to show.
					JSONObject obj = new JSONObject(savedAd);
					JSONArray topAds = obj.getJSONArray("top");
					String[] arrAdImagelink = new String[topAds.length()];
					String[] arrAdClicklink = new String[topAds.length()];
					for (int i = 0; i < topAds.length(); i++) {
						JSONObject adImages = topAds.getJSONObject(i);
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
				int randIndex = randInt(0, arrSize - 1);
				_imageUrl = arrAdImageLink[randIndex];
				_adLink = arrAdClickLink[randIndex];
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inclusive of both ends: randInt(0, 3) draws nextInt(4), so the result runs from 0 to 3.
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
			// The view shows R.drawable.red until the remote image arrives; calling showAdvertise
			// again rebinds the same ad and listener.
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

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
