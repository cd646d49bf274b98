/*
 * Serves as the home screen, with three parts: a toggle that starts or stops the ScreenDimmer
 * service based on the "key_dim" preference, a banner ad, and two promoted-app slots filled from
 * remote JSON lists. onCreate binds views and wires the toggle through init, then registers with
 * EventBus so a ServiceEvent can rewire it. When online, it starts the left fetch task. That
 * task's background thread posts message 1 to data_handler, which fills the left slot on the main
 * thread and then starts the right task; message 2 fills the right slot. Back press opens the exit
 * list and finishes this screen.
 */
package com.zenratia.night.mode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenratia.night.mode.exit.ADPolicyActivity;
import com.zenratia.night.mode.exit.AppHelper;
import com.zenratia.night.mode.exit.ExitListActivity;
import com.zenratia.night.mode.exit.HomeStaticLeftClass;
import com.zenratia.night.mode.exit.HomeStaticRightClass;
import com.zenratia.night.mode.exit.PPNClass;
import com.zenratia.night.mode.exit.PolicyActivity;
import com.zenratia.night.mode.exit.RestClient;
import com.zenratia.night.mode.helper.Constants;
import com.zenratia.night.mode.helper.PermissionChecker;
import com.zenratia.night.mode.helper.SuperPrefs;
import com.zenratia.night.mode.models.ServiceEvent;
import com.zenratia.night.mode.service.ScreenDimmer;

import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class FirstPage extends Activity implements Constants{
	
	ImageView disableenable;

	/**
	 * Both lists are cleared and refilled by their fetch task on a background thread, then read by
	 * data_handler on the main thread after the matching message arrives.
	 */
	ArrayList<HomeStaticLeftClass> array_home_static_left = new ArrayList<HomeStaticLeftClass>();
	ArrayList<HomeStaticRightClass> array_home_static_right = new ArrayList<HomeStaticRightClass>();
	HomeStaticLeftClass home_static_left_data;
	HomeStaticRightClass home_static_right_data;
	
	/**
	 * Static, so every instance shares it. It must be loaded before setUpHomeStatic and
	 * GotoAppStoreDialog apply it to text views.
	 */
	public static Typeface font_type;
	protected ImageLoader image_loader = ImageLoader.getInstance();
	DisplayImageOptions image_loader_options;

	AdView admob_banner_view;
	AdRequest banner_adRequest;

	/**
	 * app_pakage_name is set in each task's onPreExecute so fetched entries for this same app can
	 * be filtered out. The static_left_* and static_right_* values hold the entry currently shown
	 * in each slot, and the slot click listeners read them.
	 */
	String app_pakage_name,static_left_app_name,static_left_app_pakage,
	static_left_app_icon_url,static_right_app_name,static_right_app_pakage,
	static_right_app_icon_url,ad_header,ad_message;
	
	Dialog ad_conform_dialog;
	Button btn_ad_yes,btn_ad_no;
	TextView txt_ads_header,txt_ad_header,txt_ad_message,txt_ads_footer,txt_home_static_left,txt_home_static_right;
	ImageView img_home_static_left,img_home_static_right,rate_us,privacy;
	RelativeLayout rel_home_static_main,rel_home_static_left,rel_home_static_right;

	GetHomeStaticLeftTask get_home_static_left_task;
	GetHomeStaticRightTask get_home_static_right_task;

	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there and may touch views. Message 1 means the left list is ready and
	 * message 2 means the right list is ready. Message 99, sent on a parse failure, matches no
	 * case, so nothing is shown.
	 */
	@SuppressLint("HandlerLeak")
	private Handler data_handler = new Handler()
	{
		@Override
		public void handleMessage(Message message)
		{
			switch (message.what)
			{
			// Left list ready: show one random entry. Loading the right slot is chained here, so
			// it starts only after a left fetch has succeeded.
			case 1:
				if (array_home_static_left.size() > 0)
				{
					rel_home_static_main.setVisibility(View.VISIBLE);
					int min = 0;
					int max = array_home_static_left.size()-1;
					Random random = new Random();
					// The index is drawn from 0 to size-1. For example, with 3 entries max is 2
					// and nextInt(3) yields 0, 1 or 2.
					int random_no = random.nextInt((max - min) + 1) + min;
					Log.e("Left Random No ::", String.valueOf(random_no));

					static_left_app_name = array_home_static_left.get(random_no).app_name.trim();
					static_left_app_pakage = array_home_static_left.get(random_no).app_pakage_name.trim();
					static_left_app_icon_url = array_home_static_left.get(random_no).app_icon_url.trim();
					
					txt_home_static_left.setText(static_left_app_name);
					// An entry with an empty icon URL keeps its slot hidden, even though its name
					// text was already set.
					if (static_left_app_icon_url.length() > 0)
					{
						rel_home_static_left.setVisibility(View.VISIBLE);
						image_loader.displayImage(static_left_app_icon_url, img_home_static_left, image_loader_options);
					}
					else
					{
						rel_home_static_left.setVisibility(View.GONE);
					}
				}
				else
				{
					rel_home_static_left.setVisibility(View.GONE);
				}
				
				//--------------- Load Right AD
				
				if(PPNClass.isOnline(FirstPage.this))
				{
					get_home_static_right_task = new GetHomeStaticRightTask();
					get_home_static_right_task.execute();
				}
					
				break; 
			// Right list ready; this mirrors case 1 with the right-side fields and views, and
			// starts no further task.
			case 2:
				if (array_home_static_right.size() > 0)
				{
					rel_home_static_main.setVisibility(View.VISIBLE);
					int min = 0;
					int max = array_home_static_right.size()-1;
					Random random = new Random();
					int random_no = random.nextInt((max - min) + 1) + min;
					Log.e("Right Random No ::", String.valueOf(random_no));

					static_right_app_name = array_home_static_right.get(random_no).app_name.trim();
					static_right_app_pakage = array_home_static_right.get(random_no).app_pakage_name.trim();
					static_right_app_icon_url = array_home_static_right.get(random_no).app_icon_url.trim();
					
					txt_home_static_right.setText(static_right_app_name);
					
					if (static_right_app_icon_url.length() > 0)
					{
						rel_home_static_right.setVisibility(View.VISIBLE);
						image_loader.displayImage(static_right_app_icon_url, img_home_static_right, image_loader_options);
					}
					else
					{
						rel_home_static_right.setVisibility(View.GONE);
					}
				}
				else
				{
					rel_home_static_right.setVisibility(View.GONE);
				}
				break; 
			}
		}
	};

	/**
	 * Needs setContentView to have run first, because the banner view is looked up in the inflated
	 * layout.
	 */
	private void LoadAd()
	{	
		admob_banner_view = (AdView) findViewById(R.id.banner_ad);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view.loadAd(banner_adRequest);	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.firstpage);
		disableenable=(ImageView)findViewById(R.id.disableenable);  
		rate_us=(ImageView)findViewById(R.id.rate_us);  
		privacy=(ImageView)findViewById(R.id.privacy);
		// init runs after the toggle view is bound, because setupFab sets its image and listener.
		init();
		EventBus.getDefault().register(this);
		
		LoadAd();
		
		// The font is loaded before setUpHomeStatic, which applies it to the slot labels.
		font_type = Typeface.createFromAsset(getAssets(), AppHelper.font_path);
		setUpHomeStatic();

		// The loader is initialised here, before any fetch is started, so it is ready before
		// data_handler calls displayImage.
		image_loader.init(ImageLoaderConfiguration.createDefault(FirstPage.this));

		image_loader_options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.exit_sample_loading)
		.showImageForEmptyUri(R.drawable.exit_sample_loading)
		.showImageOnFail(R.drawable.exit_sample_loading)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();	

		// Only the left fetch starts here; the right one is started from data_handler case 1.
		if(PPNClass.isOnline(FirstPage.this))
		{
			get_home_static_left_task = new GetHomeStaticLeftTask();
			get_home_static_left_task.execute();
		}
		
		rate_us.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PPNClass.RateApp(FirstPage.this);
			}
		});
		
		privacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(getApplicationContext(),PolicyActivity.class);
				startActivity(i);
			}
		});
	}
	
	/**
	 * Called by EventBus whenever a ServiceEvent is posted to the default bus while this activity
	 * is registered. It re-reads "key_dim" and resets the toggle icon and listener.
	 */
	@Subscribe
	public void OnServiceEvent(ServiceEvent event){
		setupFab(this);
	}
	private SuperPrefs superPrefs;
	/**
	 * Runs from both onCreate and onResume, so the toggle icon matches the stored preference again
	 * after returning from another screen, such as overlay settings.
	 */
	private void init(){
		// Utility Class
		superPrefs = SuperPrefs.newInstance(this);
		setupFab(this);

	}
	
	/**
	 * Sets the toggle image from "key_dim" and attaches a click listener that flips the
	 * preference, then starts or stops ScreenDimmer to match. There are three paths. On
	 * Marshmallow and up, overlay permission is required, and switching on also stores ITEM_NAME 0
	 * and opens SecondPage. On Lollipop before Marshmallow, it only toggles the service. Below
	 * Lollipop, switching on also opens SecondPage.
	 */
	@SuppressWarnings("NewApi")
	private void setupFab(final Activity activity){

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			// getBool returns an object, so it is compared with equals(true) rather than used
			// directly as a boolean.
			if (superPrefs.getBool("key_dim").equals(true))
			{
				disableenable.setImageResource(R.drawable.disable);
			}
			else
			{
				disableenable.setImageResource(R.drawable.enable);
			}


			disableenable.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {


					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

						// Marshmallow+
						if (!PermissionChecker.checkDrawOverlayPermission(activity)) {
							permissionCheck(activity);
						} else {
							// The preference is changed first and then read back, so the stored
							// value decides whether to start or stop the service.
							superPrefs.setBoolNot("key_dim");
							if (superPrefs.getBool("key_dim").equals(true)){
								disableenable.setImageResource(R.drawable.disable);
								startService(new Intent(getApplicationContext(),
										ScreenDimmer.class));

								PreferencesValue.setSelectItem("ITEM_NAME",0,FirstPage.this);
								Intent intent = new Intent(FirstPage.this, SecondPage.class);
								startActivity(intent);
							}
							else{
								disableenable.setImageResource(R.drawable.enable);
								Intent intent = new Intent(getApplicationContext(), ScreenDimmer.class);
								// Stopping is done by sending a "Stop" action through
								// startService, so the service itself handles shutdown.
								intent.setAction("Stop");
								startService(intent);

							}
						}

					} else {

						// Pre-Marshmallow
						superPrefs.setBoolNot("key_dim");
						if (superPrefs.getBool("key_dim").equals(true)){
							disableenable.setImageResource(R.drawable.disable);
							startService(new Intent(getApplicationContext(),
									ScreenDimmer.class));
						}
						else{
							disableenable.setImageResource(R.drawable.enable);
							// Same "Stop" request as the Marshmallow branch, sent through the
							// shared helper.
							stopServiceIntent();
						}

					}

				}
			});

		} else {
			// SDK Below Level 21

			if (superPrefs.getBool("key_dim").equals(true))
			{
				disableenable.setImageResource(R.drawable.disable);
			}
			else
			{
				disableenable.setImageResource(R.drawable.enable);
			}
			disableenable.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					superPrefs.setBoolNot("key_dim");
					if (superPrefs.getBool("key_dim").equals(true)){
						disableenable.setImageResource(R.drawable.disable);
						startService(new Intent(getApplicationContext(),
								ScreenDimmer.class));
						// The second screen opens when dimming is switched on, not on each init.
						Intent intent = new Intent(FirstPage.this, SecondPage.class);
						startActivity(intent);
					}
					else{
						disableenable.setImageResource(R.drawable.enable);
						stopServiceIntent();
					}

				}
			});
		}

	}
	/**
	 * Shows a dialog explaining the overlay requirement. Yes hands off to PermissionChecker to
	 * request the permission; No just cancels the dialog.
	 */
	private void permissionCheck(final Activity activity){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!PermissionChecker.checkDrawOverlayPermission(activity)) {
				new AlertDialog.Builder(activity)
						.setTitle("Permission Request")
						.setMessage("To use this application Draw Overlay Permission is required")
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								PermissionChecker.requestDrawOverlayPermission(activity);
							}
						})
                         .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog, int which) {
                                 dialog.cancel();
                             }
                         })
                        .show();

			}
		}
	}

	/**
	 * Delivers the "Stop" action to ScreenDimmer via startService, not stopService.
	 */
	private void stopServiceIntent() {
		Intent intent = new Intent(getApplicationContext(), ScreenDimmer.class);
		intent.setAction("Stop");
		startService(intent);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		init();
	}

	/**
	 * For request code 101 the overlay check result is not acted on here; the toggle is rebuilt in
	 * onResume through init.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 101) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 23
				Settings.canDrawOverlays(this);
			}
		}
	}
	
	/**
	 * Binds the promo views, applies the font and hides all three layouts. data_handler reveals
	 * them once a list has entries.
	 */
	private void setUpHomeStatic() {
		rel_home_static_main = (RelativeLayout) findViewById(R.id.home_static_layout);
		txt_ads_header = (TextView) findViewById(R.id.homestatic_lbl_header);
		txt_ads_footer = (TextView) findViewById(R.id.homestatic_lbl_footer);
		
		rel_home_static_left = (RelativeLayout) findViewById(R.id.homestatic_app_layout_1);
		img_home_static_left = (ImageView) findViewById(R.id.homestatic_img_icon_1);
		txt_home_static_left = (TextView) findViewById(R.id.homestatic_txt_app_name_1);
		
		rel_home_static_right = (RelativeLayout) findViewById(R.id.homestatic_app_layout_2);
		img_home_static_right = (ImageView) findViewById(R.id.homestatic_img_icon_2);
		txt_home_static_right = (TextView) findViewById(R.id.homestatic_txt_app_name_2);

		
		txt_ads_header.setTypeface(font_type);
		txt_ads_footer.setTypeface(font_type);
		txt_home_static_left.setTypeface(font_type);
		txt_home_static_right.setTypeface(font_type);


		
		rel_home_static_main.setVisibility(View.GONE);
		rel_home_static_left.setVisibility(View.GONE);
		rel_home_static_right.setVisibility(View.GONE);

		// Scales the icon between 100% and 90% about its centre over 600 ms. Reverse mode with
		// infinite repeats makes it pulse with a 1.2 s full cycle.
		Animation anim_image_left = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		img_home_static_left.startAnimation(anim_image_left);
		anim_image_left.setDuration(600);
		anim_image_left.setInterpolator(new LinearInterpolator());
		anim_image_left.setRepeatCount(Animation.INFINITE);
		anim_image_left.setRepeatMode(Animation.REVERSE);


		Animation anim_image_right = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		img_home_static_right.startAnimation(anim_image_right);
		anim_image_right.setDuration(600);
		anim_image_right.setInterpolator(new LinearInterpolator());
		anim_image_right.setRepeatCount(Animation.INFINITE);
		anim_image_right.setRepeatMode(Animation.REVERSE);

		// Reads the left entry chosen by data_handler. The layout becomes visible only after those
		// fields are set.
		rel_home_static_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String app_name = static_left_app_name.trim();
				String app_pakage = static_left_app_pakage.trim();
				GotoAppStoreDialog(app_name, app_pakage);
			}
		});
		
		rel_home_static_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String app_name = static_right_app_name.trim();
				String app_pakage = static_right_app_pakage.trim();
				GotoAppStoreDialog(app_name, app_pakage);
			}
		});
		// The footer opens the ad policy screen with a slide transition.
		txt_ads_footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(FirstPage.this, ADPolicyActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		
		
	}


	
	// asyntask
	public class GetHomeStaticLeftTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() 
		{
			// Runs on the main thread before doInBackground, so the package name is ready for the
			// filter below.
			app_pakage_name = getApplicationContext().getPackageName().trim();		
		}

		@Override
		public String doInBackground(String... args)
		{
			try 
			{
				// Cleared first so repeated fetches replace the list instead of appending to it.
				array_home_static_left.clear();

				RestClient client = new RestClient(AppHelper.home_static_left_url);
				client.execute(0);
				String responseString = client.getResponse();
				JSONObject jsonResultObj = null;
				try
				{
					jsonResultObj = new JSONObject(responseString); 
				} 
				catch (Exception e) 
				{
					Log.e("JSON", e.toString());
				}
				// A response that is not valid JSON, or that has no "data" array, sends message
				// 99. The slot stays hidden and the right fetch is never started.
				if(jsonResultObj == null)
				{
					data_handler.sendMessage(data_handler.obtainMessage(99));
					return null;
				}

				JSONArray jsonResultArr = jsonResultObj.optJSONArray("data");
				if(jsonResultArr == null)
				{
					data_handler.sendMessage(data_handler.obtainMessage(99));
					return null;
				}

				for (int i = 0; i < jsonResultArr.length(); i++) 
				{
					JSONObject jsonObj = jsonResultArr.optJSONObject(i);
					home_static_left_data = new HomeStaticLeftClass();

					String app_name = jsonObj.optString("app_name");
					String pakage_name = jsonObj.optString("package_name");
					String icon_url = jsonObj.optString("app_icon");
					// Entries naming this app's own package are skipped, so the app never promotes
					// itself.
					if (!app_pakage_name.equals(pakage_name))
					{
						home_static_left_data.app_name = app_name;
						home_static_left_data.app_pakage_name = pakage_name;
						home_static_left_data.app_icon_url = icon_url;
						array_home_static_left.add(home_static_left_data);
					}
				}
				// Sent only after the loop has filled the list, so the handler sees the complete
				// list.
				data_handler.sendMessage(data_handler.obtainMessage(1));
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) 
		{

		}
	}

	// asyntask
	public class GetHomeStaticRightTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() 
		{
			app_pakage_name = getApplicationContext().getPackageName().trim();		
		}

		@Override
		public String doInBackground(String... args)
		{
			try 
			{
				// The right list is cleared before refilling, just as the left list is.
				array_home_static_right.clear();

				RestClient client = new RestClient(AppHelper.home_static_right_url);
				client.execute(0);
				String responseString = client.getResponse();
				JSONObject jsonResultObj = null;
				try
				{
					jsonResultObj = new JSONObject(responseString); 
				} 
				catch (Exception e) 
				{
					Log.e("JSON", e.toString());
				}
				if(jsonResultObj == null)
				{
					data_handler.sendMessage(data_handler.obtainMessage(99));
					return null;
				}

				JSONArray jsonResultArr = jsonResultObj.optJSONArray("data");
				if(jsonResultArr == null)
				{
					data_handler.sendMessage(data_handler.obtainMessage(99));
					return null;
				}

				for (int i = 0; i < jsonResultArr.length(); i++) 
				{
					JSONObject jsonObj = jsonResultArr.optJSONObject(i);
					home_static_right_data = new HomeStaticRightClass();

					String app_name = jsonObj.optString("app_name");
					String pakage_name = jsonObj.optString("package_name");
					String icon_url = jsonObj.optString("app_icon");
					// Filters out this app's own package, as the left task does.
					if (!app_pakage_name.equals(pakage_name))
					{
						home_static_right_data.app_name = app_name;
						home_static_right_data.app_pakage_name = pakage_name;
						home_static_right_data.app_icon_url = icon_url;
						array_home_static_right.add(home_static_right_data);
					}
				}
				// Triggers data_handler case 2 to show a random right entry.
				data_handler.sendMessage(data_handler.obtainMessage(2));
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) 
		{

		}
	}

	/**
	 * Returns true only when there is an active network that reports connected-or-connecting,
	 * available and connected.
	 */
	public boolean isOnline()
	{
		ConnectivityManager cm =
				(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting()&&cm.getActiveNetworkInfo().isAvailable()&&cm.getActiveNetworkInfo().isConnected();
	}
	
	/**
	 * Builds a fresh confirmation dialog on each call and stores it in ad_conform_dialog, so both
	 * buttons dismiss the one currently shown. Yes opens the package's store page through
	 * PPNClass.GoToApp; No only dismisses.
	 */
	public void GotoAppStoreDialog(String app_name,final String pakage_name)
	{
		ad_conform_dialog= new Dialog(FirstPage.this, R.style.TransparentBackground);
		ad_conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad_conform_dialog.setContentView(R.layout.dialog_conform_playstore);
		
		btn_ad_yes = (Button)ad_conform_dialog.findViewById(R.id.dialog_clear_btn_yes);
		btn_ad_no = (Button)ad_conform_dialog.findViewById(R.id.dialog_clear_btn_no);
		txt_ad_header = (TextView)ad_conform_dialog.findViewById(R.id.dialog_clear_txt_header);
		txt_ad_message = (TextView)ad_conform_dialog.findViewById(R.id.dialog_clear_txt_message);
		
		ad_header = app_name;
		ad_message = "Are you sure you want to open "+app_name+" in Play Store?";
		
		txt_ad_header.setTypeface(font_type);
		txt_ad_message.setTypeface(font_type);
		
		txt_ad_header.setText(ad_header);
		txt_ad_message.setText(ad_message);
		
		btn_ad_yes.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				try
				{   
					// For example, package com.example.app gives a URL ending in
					// details?id=com.example.app.
					String appUrl = "http://play.google.com/store/apps/details?id="+pakage_name;
					PPNClass.GoToApp(FirstPage.this, appUrl);	
					ad_conform_dialog.dismiss();
				}
				catch (ActivityNotFoundException e)
				{
					ad_conform_dialog.dismiss();
				}
			};
		});
		
		btn_ad_no.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				ad_conform_dialog.dismiss();
			};
		});
		ad_conform_dialog.show();
	}
	
	@Override
	public void onBackPressed() 
	{
		// The default back handling runs first, then the exit list is opened.
		super.onBackPressed();
		ExitScreen();  
	}
	private void ExitScreen() 
	{
		Intent i = new Intent(FirstPage.this, ExitListActivity.class);
		startActivity(i);
		// Finishing here keeps this screen from staying on the back stack behind the exit list.
		finish();
	}
}
