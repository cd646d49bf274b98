package com.zenratia.night.mode.exit;

import com.zenratia.night.mode.R;

/**
 * What the promo panels are, shown as the privacy page shows its policy.
 */
public class ADPolicyActivity extends PolicyActivity {

	/**
	 * Only the text differs from PolicyActivity, whose onCreate shows this string.
	 */
	@Override
	protected int textId() {
		return R.string.ad_policy;
	}
}
