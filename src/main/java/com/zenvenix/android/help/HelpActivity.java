package com.zenvenix.android.help;

import android.os.Bundle;

import com.zenvenix.android.R;
import com.zenvenix.android.base.BaseActivity;

/**
 * Help screen opened by the home screen's help button: shows the help text.
 */
public class HelpActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}

	@Override
	protected int getActivitySpecificMenu()
	{
		// No menu to show for this activity.
		return -1;
	}
}
