/*
 * Lets the user pick a light mode and switch the screen-dimming service on or off. Each light-mode
 * image stores a fixed number under "ITEM_NAME" through PreferencesValue, then stops and starts
 * ScreenDimmer. The toggle button's image mirrors the "key_dim" flag in SuperPrefs; it is redrawn
 * in onCreate, in init (called from onResume) and whenever a ServiceEvent arrives on EventBus. The
 * settings button and the back key both go through BackPressedAd, which shows the interstitial if
 * it has loaded and otherwise calls BackScreen at once; closing the ad also calls BackScreen, and
 * the back flag decides whether BackScreen finishes or opens SettingPage.
 */
package com.zenratia.night.mode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zenratia.night.mode.helper.Constants;
import com.zenratia.night.mode.helper.PermissionChecker;
import com.zenratia.night.mode.helper.SuperPrefs;
import com.zenratia.night.mode.models.ServiceEvent;
import com.zenratia.night.mode.service.ScreenDimmer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SecondPage extends Activity implements Constants {

	
	ImageView disablenable_small_btn,setting_small_btn,candle,k_tungten,k_tungtenn,halogen,carbon_arc,high_noon_sun,direct_sunlight,overcast_sky,clear_blue_sky,default_light_source;
	private SuperPrefs superPrefs;


	
	AdView admob_banner_view;
	AdRequest banner_adRequest;
	InterstitialAd admob_interstitial;
	AdRequest interstial_adRequest;
	
	
	int selectedItem; 
	/**
	 * Set true only by onBackPressed and false only by the settings button; BackScreen reads it
	 * later, possibly after the interstitial closes, to choose between finishing this screen and
	 * opening SettingPage.
	 */
	boolean back=false;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.secondpage);

		disablenable_small_btn = (ImageView)findViewById(R.id.disablenable_small_btn);
		setting_small_btn = (ImageView)findViewById(R.id.setting_small_btn);
		superPrefs= SuperPrefs.newInstance(this);
		candle=(ImageView)findViewById(R.id.candle);
		k_tungten=(ImageView)findViewById(R.id.k_tungten);
		k_tungtenn=(ImageView)findViewById(R.id.k_tungtenn);
		halogen=(ImageView)findViewById(R.id.halogen);
		carbon_arc=(ImageView)findViewById(R.id.carbon_arc);
		high_noon_sun=(ImageView)findViewById(R.id.high_noon_sun);
		direct_sunlight=(ImageView)findViewById(R.id.direct_sunlight);
		overcast_sky=(ImageView)findViewById(R.id.overcast_sky);
		clear_blue_sky=(ImageView)findViewById(R.id.clear_blue_sky);
		default_light_source=(ImageView)findViewById(R.id.default_light_source);
		
		selectedItem =PreferencesValue.getSelectItem("ITEM_NAME",this);
		
		if(superPrefs.getBool("key_dim").equals(true)){
			disablenable_small_btn.setImageResource(R.drawable.disable_small_btn);
		}else{
			disablenable_small_btn.setImageResource(R.drawable.enable_small_btn);
		}
		// init installs the toggle listener; onResume calls it again, so the listener and image
		// are rebuilt on every resume.
		init();
		// Paired with unregister in onDestroy; while registered, each posted ServiceEvent reaches
		// OnServiceEvent and redraws the toggle.
		EventBus.getDefault().register(this);
		
		//############### Click on Setting Button
		setting_small_btn.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {
			// False makes BackScreen open SettingPage instead of finishing; if an ad is shown,
			// that happens only when it is closed.
			back = false;
			BackPressedAd();
					
		}
		});
		
		//############### Click Different Light Mode Events #############//
		
		candle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Each light-mode button stores its own fixed number: candle 1, k_tungten 2,
				// k_tungtenn 3, halogen 4, carbon_arc 5, high_noon_sun 6, direct_sunlight 7,
				// overcast_sky 8, clear_blue_sky 9.
				PreferencesValue.setSelectItem("ITEM_NAME",1,SecondPage.this);
                
                // The stop followed by a start gives ScreenDimmer a fresh start after the
                // selection changes; it runs whatever "key_dim" currently holds.
                stopService(new Intent(getApplicationContext(), ScreenDimmer.class));
                startService(new Intent(getApplicationContext(), ScreenDimmer.class));
			}
		});
		
		k_tungten.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				PreferencesValue.setSelectItem("ITEM_NAME",2,SecondPage.this);
                
                stopService(new Intent(getApplicationContext(), ScreenDimmer.class));
                startService(new Intent(getApplicationContext(), ScreenDimmer.class));
			}
		});
		
		k_tungtenn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				PreferencesValue.setSelectItem("ITEM_NAME",3,SecondPage.this);
                
                stopService(new Intent(getApplicationContext(), ScreenDimmer.class));
                startService(new Intent(getApplicationContext(), ScreenDimmer.class));
			}
		});
		
		halogen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				PreferencesValue.setSelectItem("ITEM_NAME",4,SecondPage.this);
                
                stopService(new Intent(getApplicationContext(), ScreenDimmer.class));
                startService(new Intent(getApplicationContext(), ScreenDimmer.class));
			}
		});
		
		carbon_arc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				PreferencesValue.setSelectItem("ITEM_NAME",5,SecondPage.this);
                
                stopService(new Intent(getApplicationContext(), ScreenDimmer.class));
                startService(new Intent(getApplicationContext(), ScreenDimmer.class));
			}
		});
		
		high_noon_sun.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				PreferencesValue.setSelectItem("ITEM_NAME",6,SecondPage.this);
                
                stopService(new Intent(getApplicationContext(), ScreenDimmer.class));
                startService(new Intent(getApplicationContext(), ScreenDimmer.class));
			}
		});
		
		direct_sunlight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				PreferencesValue.setSelectItem("ITEM_NAME",7,SecondPage.this);
                
                stopService(new Intent(getApplicationContext(), ScreenDimmer.class));
                startService(new Intent(getApplicationContext(), ScreenDimmer.class));
			}
		});
		
		overcast_sky.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				PreferencesValue.setSelectItem("ITEM_NAME",8,SecondPage.this);
                
                stopService(new Intent(getApplicationContext(), ScreenDimmer.class));
                startService(new Intent(getApplicationContext(), ScreenDimmer.class));
			}
		});
		
		clear_blue_sky.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				PreferencesValue.setSelectItem("ITEM_NAME",9,SecondPage.this);
                
                stopService(new Intent(getApplicationContext(), ScreenDimmer.class));
                startService(new Intent(getApplicationContext(), ScreenDimmer.class));
			}
		});
		
	}
	
	//setup button event
	@Subscribe
	public void OnServiceEvent(ServiceEvent event) {

		// Redraws the toggle image from "key_dim" and reinstalls its listener, so the button
		// matches state changed outside this screen.
		setupFab(SecondPage.this);
	}
	
	private void init() {
		superPrefs = SuperPrefs.newInstance(this);

		setupFab(SecondPage.this);
	}
	
	/**
	 * Sets the toggle image from "key_dim" and installs its click listener. From Lollipop on, the
	 * click first checks overlay permission on Marshmallow and later; before Lollipop it toggles
	 * directly. The activity argument is used for the permission check and the dialog.
	 */
	@SuppressWarnings("unused")
	@SuppressLint("NewApi")
	private void setupFab(final Activity activity) {
		// Android 5.0 and above
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			if (superPrefs.getBool("key_dim").equals(true)) {
				disablenable_small_btn.setImageResource(R.drawable.disable_small_btn);
			} else {
				disablenable_small_btn.setImageResource(R.drawable.enable_small_btn);
			}
			disablenable_small_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// From Marshmallow on, permission is checked on every click; without it the
					// flag is left as is and only the permission dialog appears.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
						if (!PermissionChecker
								.checkDrawOverlayPermission(activity)) {
							permissionCheck(activity);
						} else {
							// Calls setBoolNot on "key_dim", then reads the stored value back:
							// true starts ScreenDimmer, false sends it an intent with action
							// "Stop" through startService.
							superPrefs.setBoolNot("key_dim");
							if (superPrefs.getBool("key_dim").equals(true)) {
								disablenable_small_btn.setImageResource(R.drawable.disable_small_btn);
								startService(new Intent(getApplicationContext(), ScreenDimmer.class));
							} else {
								disablenable_small_btn.setImageResource(R.drawable.enable_small_btn);
								Intent i = new Intent(getApplicationContext(), ScreenDimmer.class);
								i.setAction("Stop");
								startService(i);
							}
						}
					} else {
						// Lollipop up to before Marshmallow: same toggle, with no overlay
						// permission check.
						superPrefs.setBoolNot("key_dim");
						if (superPrefs.getBool("key_dim").equals(true)) {
							disablenable_small_btn.setImageResource(R.drawable.disable_small_btn); 
							startService(new Intent(getApplicationContext(), ScreenDimmer.class));
						} else {
							disablenable_small_btn.setImageResource(R.drawable.enable_small_btn); 
							stopServiceIntent();
						}
					}
				}
			});
		} else {
			if (superPrefs.getBool("key_dim").equals(true)) {
				disablenable_small_btn.setImageResource(R.drawable.disable_small_btn);
			} else {
				disablenable_small_btn.setImageResource(R.drawable.enable_small_btn);
			}
			// Before Lollipop the listener toggles the same way, with no permission check.
			disablenable_small_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					superPrefs.setBoolNot("key_dim");
					if (superPrefs.getBool("key_dim").equals(true)) {
						disablenable_small_btn.setImageResource(R.drawable.disable_small_btn);
						startService(new Intent(getApplicationContext(), ScreenDimmer.class));
					} else {
						disablenable_small_btn.setImageResource(R.drawable.enable_small_btn);
						stopServiceIntent();
					}
				}
			});
		}
	}
	/**
	 * Checks again so the dialog only appears when permission is still missing. Yes hands off to
	 * PermissionChecker.requestDrawOverlayPermission; No just cancels the dialog, leaving
	 * "key_dim" unchanged.
	 */
	@SuppressLint("NewApi")
	private void permissionCheck(final Activity activity) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			if (!PermissionChecker
					.checkDrawOverlayPermission(activity)) {
				new AlertDialog.Builder(activity)
						.setTitle("Permission Request")
						.setMessage("To use this application Draw Overlay Permission is required")
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								PermissionChecker
										.requestDrawOverlayPermission(activity);
							}
						})
						.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).show();
			}
		}
	}
	/**
	 * Stops dimming by sending ScreenDimmer an intent with action "Stop" through startService
	 * rather than calling stopService.
	 */
	private void stopServiceIntent() {
		Intent i = new Intent(getApplicationContext(), ScreenDimmer.class);
		i.setAction("Stop");
		startService(i);
	}
	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy matches the register call in onCreate, so no
		// ServiceEvent reaches this activity after it is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads "key_dim", so the button reflects changes made while away, such as after
		// returning from the overlay settings screen or SettingPage.
		init();
		// A new interstitial is created and loaded on each resume, replacing the one BackPressedAd
		// would otherwise show.
		LoadAd();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent
			data) {
		if (requestCode == 101) { // SETTINGS INTENT CHECK MARSHMALLOW Check
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				Settings.canDrawOverlays(this);
			}
		}
	}
	
	/**
	 * Loads the banner into R.id.banner_ad and builds a new interstitial using the unit id from
	 * R.string.admob_interstial_ad_unit. Its listener hands control to BackScreen when the ad is
	 * closed, so navigation waits until the user dismisses it.
	 */
	private void LoadAd() {
		// Look up the AdView as a resource and load a request.
				admob_banner_view = (AdView) this.findViewById(R.id.banner_ad);
				banner_adRequest = new AdRequest.Builder().build();
				admob_banner_view.loadAd(banner_adRequest);

				// Create an ad.
				admob_interstitial = new InterstitialAd(this);
				admob_interstitial
						.setAdUnitId(getApplicationContext().getString(
								R.string.admob_interstial_ad_unit));

				admob_interstitial.setAdListener(new AdListener() {
					public void onAdLoaded() {

					}
					@Override
					public void onAdFailedToLoad(int errorCode) {
					}


					// Finishes the navigation that BackPressedAd put off by showing the ad.
					public void onAdClosed() {
						super.onAdClosed();
						BackScreen();
					}
				});
				admob_interstitial.loadAd(new AdRequest.Builder().build()); 
			
	}
	
	/**
	 * back is set before BackPressedAd so that BackScreen, whether called now or after the ad
	 * closes, takes the finish branch.
	 */
	public void onBackPressed() {
	    super.onBackPressed();
	    back=true;
	    BackPressedAd();
	}
	/**
	 * If no interstitial exists yet (LoadAd not yet run) or it hasn't loaded, navigation happens
	 * immediately; otherwise the ad is shown and onAdClosed calls BackScreen.
	 */
	private void BackPressedAd() {
		if (admob_interstitial != null) {
			if (admob_interstitial.isLoaded()) {
				admob_interstitial.show();
			} else {
				BackScreen();
			}
		} else
			BackScreen();
	}

	protected void BackScreen() {
		if(back){
			finish();
			// Called right after finish to replace the default transition with the slide
			// animations.
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); 
		}else{
			Intent i = new Intent(SecondPage.this,SettingPage.class);
			startActivity(i);
		}
		
	}

}
