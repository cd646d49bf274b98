package com.zenratia.night.mode.exit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * The network check and the store links of the promo panels.
 */
public class PPNClass {

	/**
	 * Callers append a bare package name directly after id=.
	 */
	public static final String store_url = "http://play.google.com/store/apps/details?id=";

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return netInfo != null && netInfo.isConnected();
	}

	public static void GoToApp(Activity activity, String url) {
		// Throws ActivityNotFoundException when no app handles the link. Only RateApp catches it.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** Opens this app's store page, on the web when no store app takes the market link. */
	public static void RateApp(Activity activity) {
		String id = activity.getPackageName();
		try {
			// The market link is tried first. When it throws, the same id opens on the web store.
			GoToApp(activity, "market://details?id=" + id);
		} catch (ActivityNotFoundException e) {
			GoToApp(activity, store_url + id);
		}
	}
}
