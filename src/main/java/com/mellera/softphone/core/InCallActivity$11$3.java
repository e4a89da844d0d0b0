/*
 * Cancel handler for the in-call dialog. It clears the activity's dialog reference so that the
 * next request builds and shows a new dialog.
 */
package com.mellera.softphone.core;

import android.content.DialogInterface;

class InCallActivity$11$3 implements
		android.content.DialogInterface.OnCancelListener {
	InCallActivity$11$3(final InCallActivity$11 outer) {
		parent = outer;
	}

	final InCallActivity$11 parent;

	@Override
	public void onCancel(DialogInterface dialog) {
		parent.activity.onCallDialog_ = null;                            
	}
}
