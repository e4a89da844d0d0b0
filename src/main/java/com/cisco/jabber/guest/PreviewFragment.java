package com.cisco.jabber.guest;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * A fragment that displays a call preview and call setup UI.
 */
public class PreviewFragment extends BaseFragment implements View.OnClickListener
{
  /** The button used to initiate a call */
  private Button mCallButton;

  /** The menu option to toggle video muting */
  private MenuItem mMuteVideoItem;

  /** The "Video stopped" text view */
  private View mTextViewVideoMuted;

  /** The preview view */
  private PreviewView mPreviewView;

  /** The BroadcastReceiver */
  private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      String action = intent.getAction();
      if ("jgsdkInstanceAvailable".equals(action))
      {
        processNewInstanceAvailable(intent);
      }
      else if ("jgsdkCallStateChanged".equals(action))
      {
        processCallStateChanged(intent);
      }
      else if ("jgsdkCallControlEvent".equals(action))
      {
        processCallControlEvent(intent);
      }
      else if ("jgsdkCallErrorEvent".equals(action))
      {
        processCallErrorEvent(intent);
      }
    }
  };

  /** The dialog shown when there is no network connection */
  private AlertDialog mErrorDialog = null;

  /** Whether this fragment should forward to the call fragment on success */
  private boolean mAutoTransactionToCallFragment;

  /**
   * Creates a PreviewFragment.
   */
  public static PreviewFragment createInstance()
  {
    return new PreviewFragment();
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Paired with registration in onResume, so events are handled only while the fragment is
    // resumed.
    JabberGuestCall.unregisterReceiver(mBroadcastReceiver);

    // End the call if it is not active.
    JabberGuestCall call = JabberGuestCall.getInstance();
    if (call != null && !call.getState().isActive())
      call.end();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Registered on the application context, and unregistered in onPause.
    JabberGuestCall.registerReceiver(getActivity().getApplicationContext(), mBroadcastReceiver);

    // Reset the self video texture view.
    if (mPreviewView != null)
      mPreviewView.resetSelfTextureView();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState)
  {
  	// attachToRoot is false because the fragment manager attaches the returned view.
  	View v = inflater.inflate(R.layout.jgsdk_preview_fragment, container, false);

    // (Re-)subscribe to the call button.
    mCallButton = (Button)v.findViewById(R.id.jgsdk_call_button);
    mCallButton.setOnClickListener(this);

    mTextViewVideoMuted = v.findViewById(R.id.jgsdk_text_video_stopped);
    mPreviewView = (PreviewView)v.findViewById(R.id.jgsdk_preview_view);

    // Display options menu items that are relevant to this fragment.
    setHasOptionsMenu(true);

    return v;
  }

  /**
   * Called when a JabberGuestCall instance becomes available.
   */
  private void processNewInstanceAvailable(Intent intent)
  {
    // Update the video mute icon and enable the call button.
    updateVideoMuteMenuIcon();
    // The call button is enabled only once an instance exists. onClick disables it again until
    // resetUI.
    mCallButton.setEnabled(true);
  }

  /**
   * Called when the call state changes.
   */
  private void processCallStateChanged(Intent intent)
  {
    JabberGuestCall.State state = (JabberGuestCall.State)intent.getSerializableExtra("jgsdkCallStateValue");
    switch (state)
    {
      case GuestCallStateConnecting:
        // Set only by the default path in onClick. When a derived onCallClick handles the click,
        // this fragment stays in place.
        if (mAutoTransactionToCallFragment)
        {
          CallFragment f = new CallFragment();
          
          if ( mEnableConfirmEndCallDialog )
            f.setEnableConfirmEndCallDialog( true );
          
          // Arguments pass on unchanged, such as auto-hide-action-bar.
          f.setArguments(getArguments());
          FragmentTransaction t = getActivity().getFragmentManager().beginTransaction();
          // getId() is this fragment's container id, so the call fragment takes its place in the
          // same container.
          t.replace(getId(), f);
          t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
          t.commit();
        }
        break;
    }
  }

  /**
   * Called when an in-call control event occurs.
   */
  private void processCallControlEvent(Intent intent)
  {
    Bundle bundle = intent.getExtras();
    JabberGuestCall.CallControlEvent event = (JabberGuestCall.CallControlEvent)intent.getSerializableExtra("jgsdkCallControlEventValue");
    switch (event)
    {
      case audioRouteUpdated:
        if (bundle != null)
        {
          final JabberGuestCall.AudioRouteType route = (JabberGuestCall.AudioRouteType)bundle.getSerializable("AudioRoute");
          if (route != null)
          {
            setAudioRoute(route);
          }
        }
        break;
    }
  }

  /**
   * Called when a call error occurs.
   */
  private void processCallErrorEvent(Intent intent)
  {
  }

  /**
   * Override this in a derived class to handle the call button click.
   * @return true if handled within a derived class,
   * false if this should be handled by the basic logic contained in this class.
   */
  protected boolean onCallClick()
  {
    return false;
  }

  @Override
  public void onClick(View v)
  {
    // Place a call.
    int id = v.getId();
    // Checking isEnabled and then disabling the button keeps a double tap from starting the call
    // twice.
    if (v.isEnabled() && id == R.id.jgsdk_call_button)
    {
      mPreviewView.showSpinnerOnStartCall();
      v.setEnabled(false);

      // A derived handler takes precedence over the network check and the default start.
      if ( onCallClick() ) {
        mAutoTransactionToCallFragment = false;
      }
      else if (!hasNetworkConnectivity())
      {
         mErrorDialog = new AlertDialog.Builder(mActivity, R.style.jgsdk_dialog_theme)
          .setMessage(getResources().getString(R.string.jgsdk_error_no_network_connection_comment))
          .setTitle(getResources().getString(R.string.jgsdk_error_no_network_connection))
          .setPositiveButton(R.string.jgsdk_dismiss_stats_btn, new DialogInterface.OnClickListener()
          {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
              mErrorDialog.dismiss();
            }
          })
          .setCancelable(false).create();

        mErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mErrorDialog.show();
           
        // The dialog button is available only after show(), so styling follows it.
        final Button button = mErrorDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setBackgroundResource(R.drawable.jgsdk_error_dialog_btn_background);
       
        // The UI is reset so the user can retry once the network is back.
        resetUI();
      }
      else
      {
        mAutoTransactionToCallFragment = true;
        // A failed start re-enables the button for another attempt.
        if ( !JabberGuestCall.getInstance().start() ) {
          resetUI();
        }
      }
    }
  }
  
  public boolean hasNetworkConnectivity()
  {
    boolean         ret = false;
    ConnectivityManager cm = (ConnectivityManager)getActivity().getSystemService( Context.CONNECTIVITY_SERVICE );    
    NetworkInfo netInfo = cm.getActiveNetworkInfo();
  
    // A network that exists but is unavailable or not connected counts as no connectivity.
    if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected())
    {
      ret = true;      
    }

    return ret;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.jgsdk_preview_fragment, menu);
    mAudioRouteItem = menu.findItem(R.id.jgsdk_item_audio_output);
    mMuteVideoItem = menu.findItem(R.id.jgsdk_item_videostopped);
    updateVideoMuteMenuIcon();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean handled = true;

    if (item.getItemId() == R.id.jgsdk_item_videostopped)
    {
      JabberGuestCall call = JabberGuestCall.getInstance();
      if (call == null)
        return handled;
      boolean wasMuted = call.isVideoMuted();
      if (wasMuted)
        call.unmuteVideo();
      else
        call.muteVideo();
      // The icon uses the toggled value directly instead of asking the call again.
      updateVideoMuteMenuIcon(!wasMuted);
    }
    else
    {
      handled = super.onOptionsItemSelected(item);
    }

    return handled;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);

    // Get ActionBar height and reset the top margin of the
    // the Text View that displays Video stopped text
    final TypedArray styledAttributes = 
        getActivity().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
    // Defaults to 0 when the theme has no action bar size.
    int actionBarSize = (int) styledAttributes.getDimension(0, 0);
    styledAttributes.recycle();
    RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    // A top margin equal to the action bar height keeps the text below the action bar after
    // rotation.
    textViewParams.setMargins(0, actionBarSize, 0, 0);
    mTextViewVideoMuted.setLayoutParams(textViewParams);
  }

  /**
   * Updates the video mute icon based on the current call's video mute state.
   */
  private void updateVideoMuteMenuIcon()
  {
    JabberGuestCall call = JabberGuestCall.getInstance();
    if (call != null)
      updateVideoMuteMenuIcon(call.isVideoMuted());
  }

  /**
   * Updates the video mute icon based on the specified flag.
   * @param isMuted updates the icon to be muted if true.
   */
  private void updateVideoMuteMenuIcon(boolean isMuted)
  {
    // This stays null until the options menu is created, so until then the text view's visibility
    // is also left as is.
    if (mMuteVideoItem != null)
    {
      mMuteVideoItem.setIcon(isMuted ? R.drawable.jgsdk_ic_menu_videostopped_selected
                                            : R.drawable.jgsdk_ic_menu_videostopped_normal);
      mTextViewVideoMuted.setVisibility(isMuted ? View.VISIBLE : View.GONE);
    }
  }
  
  public void resetUI()
  {    
    if (mPreviewView != null)
      mPreviewView.setProgressBarVisibility(View.GONE);

    if (mCallButton != null)
      mCallButton.setEnabled(true);
  }
  
}
