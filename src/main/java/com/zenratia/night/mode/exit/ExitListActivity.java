/*
 * Exit screen that lists app names from the promo server; tapping a row opens the store page of
 * the package at the same index. The list only loads when a network is available. The fetch runs
 * in an AsyncTask, and its results are appended on the main thread to the lists behind the
 * adapter. The Exit button only finishes the activity.
 */
package com.zenratia.night.mode.exit;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenratia.night.mode.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The exit screen: the promo server's apps, each opening its store page, and an Exit button.
 */
public class ExitListActivity extends Activity {

	/**
	 * The name list and the package list are parallel: index i of each describes the same app, so
	 * entries are always appended in pairs.
	 */
	ArrayList<String> app_names = new ArrayList<String>();
	ArrayList<String> app_pakages = new ArrayList<String>();
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exit_list);

		ListView exit_list = (ListView) findViewById(R.id.exit_list);
		// The adapter is backed by app_names itself, so adding to that list and calling
		// notifyDataSetChanged updates the view.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, app_names);
		exit_list.setAdapter(adapter);
		exit_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes the package list, which lines up with the name list.
				PPNClass.GoToApp(ExitListActivity.this, PPNClass.store_url + app_pakages.get(position));
			}
		});

		findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// When offline, no request is made and the list stays empty, leaving only the Exit button.
		if (PPNClass.isOnline(this)) {
			new GetExitListTask().execute();
		}
	}

	class GetExitListTask extends AsyncTask<Void, Void, JSONArray> {

		@Override
		protected JSONArray doInBackground(Void... args) {
			try {
				RestClient client = new RestClient(AppHelper.exit_list_url);
				client.execute(0);
				// The body must be a JSON object with a "data" array; any network or parse failure
				// is logged and turned into null.
				return new JSONObject(client.getResponse()).getJSONArray("data");
			} catch (Exception e) {
				Log.e("ExitList", e.toString());
				return null;
			}
		}

		/** Entries naming this app's own package are dropped, as on the promo panels. */
		@Override
		protected void onPostExecute(JSONArray apps) {
			// A null result from a failed fetch leaves the list as it was.
			if (apps == null) {
				return;
			}
			for (int i = 0; i < apps.length(); i++) {
				JSONObject app = apps.optJSONObject(i);
				String pakage_name = app.optString("package_name");
				if (!getPackageName().equals(pakage_name)) {
					app_names.add(app.optString("app_name"));
					app_pakages.add(pakage_name);
				}
			}
			// A single notify after the loop refreshes the list once for the whole batch.
			adapter.notifyDataSetChanged();
		}
	}
}
