package com.zenratia.night.mode.exit;

/**
 * One app of the left promo panel's list.
 */
public class HomeStaticLeftClass {
	/**
	 * PromoTest checks that the panel never holds this app's own package.
	 */
	public String app_name;
	public String app_pakage_name;
	public String app_icon_url;
}
