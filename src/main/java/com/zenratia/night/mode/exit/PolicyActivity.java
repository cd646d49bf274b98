/*
 * Policy page built in code as one padded TextView showing the string resource that textId
 * returns. A subclass shows a different text by overriding textId, as ADPolicyActivity does.
 */
package com.zenratia.night.mode.exit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zenratia.night.mode.R;

/**
 * The app's privacy policy.
 */
public class PolicyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView policy = new TextView(this);
		policy.setPadding(32, 32, 32, 32);
		// onCreate calls textId, so an override takes effect with no other change.
		policy.setText(textId());
		setContentView(policy);
	}

	protected int textId() {
		return R.string.privacy_policy;
	}
}
