/*
 * Shared base for call-screen fragments. It sends the volume keys to the voice-call stream, keeps
 * the audio-route menu icon in step with AudioRouteManager, and prompts the user about invalid
 * server certificates. onAttach builds the certificate callback, onResume registers it and onPause
 * unregisters it and dismisses any open dialog, so callbacks arrive only while the fragment is
 * resumed. The pending certificate data lives in a static field, so a prompt closed by onPause
 * reappears on the next onResume of any BaseFragment until the user accepts, declines or cancels.
 */
package com.cisco.jabber.guest;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MenuItem;

import java.util.List;

abstract class BaseFragment extends Fragment {
	protected JabberGuestCall.JabberGuestInvalidCertificateCallback mInvalidCertCallback;
	protected MenuItem mAudioRouteItem = null;
	protected Activity mActivity;
	protected boolean mEnableConfirmEndCallDialog = false;
	private AlertDialog mDialog;
	private static InvalidCertDialogData mInvalidCertDialogData;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set volume down/up keys to target the voice call stream
		getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
	}

	/**
	 * Updates the audio icon based on {@code route}.
	 * @param route is the audio route type to change the icon to
	 */
	protected void setAudioRoute(final JabberGuestCall.AudioRouteType route) {
		// The menu item's action provider must be an AudioOutputActionProvider; any other provider
		// type makes this cast fail.
		if ((route != null) && (mAudioRouteItem != null)) {
			final AudioOutputActionProvider actionProvider = 
					(AudioOutputActionProvider)mAudioRouteItem.getActionProvider();
			if (actionProvider != null) {
				actionProvider.updateAudioIcon(route);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The handler is unregistered before the dialog is closed, so no new prompt can be opened
		// while the fragment is paused.
		JabberGuestCall.unregisterInvalidCertificateHandler(mInvalidCertCallback);
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		JabberGuestCall.registerInvalidCertificateHandler(mInvalidCertCallback);
		if (mInvalidCertDialogData != null) { // If an invalid certificate dialog
												// wasn't presented and the user
												// moved to another view then we
												// should show it
			showInvalidCertDialog(mInvalidCertDialogData);
		}
		final AudioRouteManager audioMgr = JabberGuestCall.getAudioRouteManager();
		if (audioMgr != null) {
			// The route may have changed while the fragment was paused, for example after a
			// headset was unplugged, so the icon is refreshed on every resume.
			final JabberGuestCall.AudioRouteType audioType = audioMgr.getActiveAudioRouteType();
			setAudioRoute(audioType);
		}
	}

    @Override
	public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        
        // The callback is created here because onAttach runs before onResume, so the callback
        // exists by the time onResume registers it.
        mInvalidCertCallback = new JabberGuestCall.JabberGuestInvalidCertificateCallback() {

			@Override
			public void onInvalidCertificate(String certFingerprint,
					String identifierToDisplay, String certSubjectCN,
					String referenceID, List<String> invalidReason,
					String subjectCertificateData,
					List<String> intermediateCACertificateData,
					boolean allowUserToAccept) {
				// The data is stored before the dialog is shown, so it survives an onPause
				// dismissal and can be shown again.
				mInvalidCertDialogData = new InvalidCertDialogData(referenceID, subjectCertificateData, allowUserToAccept);
				showInvalidCertDialog(mInvalidCertDialogData);	
			}
        };
    }
    
    private void showInvalidCertDialog(final InvalidCertDialogData data) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.jgsdk_dialog_theme);
		// The message names the authority of the call's target URI, so
		// JabberGuestCall.getInstance() must not be null here.
		String message = String.format(getString(R.string.jgsdk_certificate_warn_message), JabberGuestCall.getInstance().getToUri().getAuthority());
		builder.setMessage(message)
				.setTitle(R.string.jgsdk_certificate_warn_title)
				.setNegativeButton(R.string.jgsdk_decline,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface di, int id) {
								mInvalidCertDialogData = null;
								JabberGuestCall instance = JabberGuestCall
										.getInstance();
								if (instance != null) {
									instance.rejectInvalidCertificate();
								}
								// Declining rejects the certificate and finishes the host
								// activity; the cancel listener below does the same when the back
								// key closes the dialog.
								mActivity.finish();
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						mInvalidCertDialogData = null;
						JabberGuestCall instance = JabberGuestCall
								.getInstance();
						if (instance != null) {
							instance.rejectInvalidCertificate();
						}
						mActivity.finish();
					}
				});
		// The accept button is offered only when the callback allows it; accepting passes the
		// stored reference id and certificate data and leaves the activity open.
		if (data.allowUserToAccept) {
			builder.setPositiveButton(R.string.jgsdk_accept,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface di, int id) {
							mInvalidCertDialogData = null;
							JabberGuestCall instance = JabberGuestCall
									.getInstance();
							if (instance != null) {
								instance.acceptInvalidCertificate(data.referenceId,
										data.certificateData);
							}
						}
					});
		}
		mDialog = builder.create();
		mDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// Touches outside the dialog are ignored, so only the buttons or the back key can resolve
		// the prompt.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
    }
    
    protected void setEnableConfirmEndCallDialog(final boolean value) {
    	mEnableConfirmEndCallDialog = value;
    }
    
    /**
     * Holds only the three values the dialog needs, so a pending prompt can be rebuilt later
     * without the full callback arguments.
     */
    private class InvalidCertDialogData {
    	String referenceId;
    	String certificateData;
    	boolean allowUserToAccept = false;
    	
    	InvalidCertDialogData(final String refId, final String certData, final boolean allow) {
    		referenceId = refId;
    		certificateData = certData;
    		allowUserToAccept = allow;
    	}
    }
}
