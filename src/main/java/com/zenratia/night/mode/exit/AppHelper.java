package com.zenratia.night.mode.exit;

/**
 * The promo panels' font and the promo server's lists. The server is the stand-in under
 * stubs/promo, served on this machine.
 */
public class AppHelper {

	/**
	 * The promo panels load their font from this relative path.
	 */
	public static final String font_path = "fonts/DejaVuSans.ttf";

	/**
	 * All three list URLs are built on this base, so changing it moves them together.
	 */
	private static final String promo_server = "http://localhost:8765/";
	public static final String home_static_left_url = promo_server + "home_static_left.json";
	public static final String home_static_right_url = promo_server + "home_static_right.json";
	public static final String exit_list_url = promo_server + "exit_list.json";
}
