/*
 * Click handler for the return choice of the in-call dialog. It only hides the dialog and leaves
 * the call running.
 */
package com.mellera.softphone.core;

import android.content.DialogInterface;

class InCallActivity$11$2 implements
		android.content.DialogInterface.OnClickListener {
	InCallActivity$11$2(final InCallActivity$11 outer) {
		parent = outer;
	}

	final InCallActivity$11 parent;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.hideOnCallDialog();		
	}
}
