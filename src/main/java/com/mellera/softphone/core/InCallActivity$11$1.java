/*
 * Click handler for the drop choice of the in-call dialog. It first hides the dialog through the
 * activity, then drops the call without the flag.
 */
package com.mellera.softphone.core;

import android.content.DialogInterface;

class InCallActivity$11$1 implements
		android.content.DialogInterface.OnClickListener {
	InCallActivity$11$1(final InCallActivity$11 outer) {
		parent = outer;
	}

	final InCallActivity$11 parent;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.hideOnCallDialog();
		parent.lineHandler.dropCall(false);
	}
}
