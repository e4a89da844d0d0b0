package com.cisco.jabber.guest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.cisco.jabber.guest.util.Log;

import java.util.List;

/**
 * Action bar item that shows the icon of the active audio route. A click opens a single-choice
 * list of the routes available now, and the pick is passed to the route manager.
 */
class AudioOutputActionProvider extends ActionProvider implements
		View.OnClickListener, DialogInterface.OnClickListener {
	private ImageView mActionView = null;
	private final Context mContext;
	private AudioRouteManager mRouteMgr = null;
	private List<AudioRouteManager.AudioRoute> mAvailableAudioRoutes = null;

	/**
	 * Creates a new instance.
	 * 
	 * @param context
	 *            Context for building action view views.
	 */
	public AudioOutputActionProvider(Context context) {
		super(context);
		mContext = context;
		mRouteMgr = JabberGuestCall.getAudioRouteManager();
	}

	/** {@inheritDoc} */
	@Override
	@Deprecated
	public View onCreateActionView() {
		// Returns null because the MenuItem overload below is the one that builds the view.
		return null;
	}

	/**
	 * Creates the action view showing the icon of the active audio route.
	 */
	@Override
	public View onCreateActionView(MenuItem item) {
		mActionView = new ImageView(mContext);
		if (mRouteMgr != null) {
			updateAudioIcon(mRouteMgr.getActiveAudioRouteType());
		}
		mActionView.setOnClickListener(AudioOutputActionProvider.this);
		return mActionView;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
		if (mAvailableAudioRoutes != null && mAvailableAudioRoutes.size() > 0) {
			try {
				// which indexes the list captured in buildDialog(), which is in the same order as
				// the dialog items. An index past its end is caught below and changes nothing.
				AudioRouteManager.AudioRoute selected = mAvailableAudioRoutes.get(which);
				Log.d("JabberGuestSDK",
						"Audio route selected: " + selected.getName());
				if (mRouteMgr != null && selected.getAudioRouteType() != null) {
					mRouteMgr.updateAudioRoute(selected.getAudioRouteType());
				}
			} catch (IndexOutOfBoundsException ioobe) {
				Log.d("JabberGuestSDK",
						"Audio route not set. Index out of bounds: " + which);
			}
		} else {
			Log.e("JabberGuestSDK",
					"List of available audio routes is null or empty.");
		}
		mAvailableAudioRoutes = null; // Set so we start fresh next time we call
										// buildDialog()
	}

	/**
	 * Responds to clicks from the action view.
	 * 
	 * @param view
	 *            view clicked
	 */
	@Override
	public void onClick(View view) {
		final AlertDialog.Builder builder = buildDialog();
		if (builder != null) {
			builder.create().show();
		}
	}

	/**
	 * Update icon for audio based on the AudioRoute mode.
	 * 
	 * @param route
	 *            AudioRouteType Change the icon to this value.
	 */
	void updateAudioIcon(final JabberGuestCall.AudioRouteType route) {
		// Before onCreateActionView() runs there is no view, so icon updates are dropped until one
		// exists.
		if ((route != null) && (mActionView != null)) {
			Drawable drawable = mContext.getResources().getDrawable(
					route.drawable);
			mActionView.setImageDrawable(drawable);
		}
	}

	/**
	 * Builds the dialog that opens when the action view is clicked.
	 */
	private AlertDialog.Builder buildDialog() {
		AlertDialog.Builder builder = null;
		if (mRouteMgr == null) {
			return builder;
		}
		// Kept in a field so onClick(DialogInterface, int) can map the picked index back to these
		// same route objects.
		mAvailableAudioRoutes = mRouteMgr.getAvailableAudioRoutes(); // Get a
																		// list
																		// of
																		// available
																		// routes
		if (mAvailableAudioRoutes == null || mAvailableAudioRoutes.isEmpty()) {
			return builder;
		}
		String availableAudioOuputs[] = new String[mAvailableAudioRoutes.size()];
		// Stays -1 when no route is flagged active, which leaves no item preselected.
		int defaultIndex = -1;
		int i = 0;
		for (AudioRouteManager.AudioRoute r : mAvailableAudioRoutes) {
			availableAudioOuputs[i] = r.getName();
			if (r.isActiveRoute()) {
				defaultIndex = i;
			}
			i++;
		}
		if (builder == null) {
			builder = new AlertDialog.Builder(mContext);
		}
		builder.setSingleChoiceItems(availableAudioOuputs, defaultIndex, this)
				.setNegativeButton(android.R.string.cancel, null)
				.setTitle(R.string.jgsdk_available_audio_ouputs);
		return builder;
	}
}
