package com.cisco.jabber.guest;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

/**
 * An activity that starts an outgoing call to a Jabber call control endpoint
 * via Jabber Guest.
 *
 */
public class JabberGuestCallActivity extends BaseActivity
{
  /**
   * The URI to Dial within the Intent.
   * Either this or "jgsdk-address-to-dial" and "jgsdk-jabber-guest-server" must be specified.
   */
  public static final String ARG_DISPLAY_NAME_TO_DIAL = "jgsdk-display-name-to-dial";
  /**
   * These two extras are read only when the Intent carries no data Uri, and a Uri is built only
   * when both are non-empty. The display name may be absent.
   */
  public static final String ARG_ADDRESS_TO_DIAL = "jgsdk-address-to-dial";
  public static final String ARG_JABBER_GUEST_SERVER = "jgsdk-jabber-guest-server";

  /**
   * Whether to show the preview fragment before dialing the call.
   * Default value is true.
   */
  public static final String ARG_SHOW_PREVIEW = "jgsdk-show-preview";

  /**
   * Whether to redial after a call ends.
   * The Activity will keep dialing the same number if the user does not cancel.
   * Default value is false.
   */
  public static final String ARG_REDIAL_AFTER_CALL = "jgsdk-redial-after-call";

  /**
   * Whether to play a ring-back tone whilst connecting the call.
   * Default value is true.
   */
  public static final String ARG_PLAY_RING_TONE = "jgsdk-play-ring-tone";

  /**
   * Signifies that the call should be resumed, should it be active.
   */
  private static final String ARG_RESUME_CALL_FROM_NOTIFICATION = "jgsdk-resume-call-from-notification";

  /**
   * The Intent of the first and most recently launched instance.
   * Used to check compatibility of multiple requests to place a call.
   */
  private static Intent mOriginalIntent = null;

  /** The Uri to dial */
  private Uri mUriToDial = null;

  /** The last known state */
  private JabberGuestCall.State mLastKnownState = null;

  /** Whether to first show the preview */
  private boolean mShowPreview = true;

  /** Whether to redial once the call has ended */
  private boolean mRedialAfterCall = false;

  /** Whether to play a ring-back tone */
  private boolean mPlayRingTone = true;

  /** Local flag to turn on confirm end call dialog functionality */
  private boolean mEnableConfirmEndCallDialog = false;
  
  /** The BroadcastReceiver to listen for notifications */
  private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      // Call control events are received but ignored here. Each other action is sent to its
      // handler.
      String action = intent.getAction();
      if ("jgsdkInstanceAvailable".equals(action))
      {
        onJabberGuestCallInstanceAvailable();
      }
      else if ("jgsdkCallStateChanged".equals(action))
      {
        onJabberGuestCallStateChanged();
      }
      else if ("jgsdkCallControlEvent".equals(action))
      {
      }
      else if ("jgsdkCallErrorEvent".equals(action))
      {
        onJabberGuestCallError(intent);
      }
    }
  };

  /** The MediaPlayer used to play a ring tone */
  private MediaPlayer mMediaPlayer = null;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // onCreate sends the launch Intent through onNewIntent, so the first launch and later launches
    // are parsed and checked the same way.
    Intent intent = getIntent();
    if (intent != null)
      onNewIntent(intent);
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    // Events arrive only between onStart and onStop. While the activity is stopped,
    // mLastKnownState is not updated.
    JabberGuestCall.registerReceiver(this, mBroadcastReceiver);
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    JabberGuestCall.unregisterReceiver(mBroadcastReceiver);

    // Clear the static intent reference when the activity is finishing and there are no active calls.
    JabberGuestCall call = JabberGuestCall.getInstance();
    // mOriginalIntent is static, so it outlives this instance. It is cleared only when the
    // activity is finishing and the call is not active. While a call is active, a launcher
    // relaunch can still reuse the original parameters.
    if (call != null && !call.getState().isActive())
    {
      if (isFinishing())
        mOriginalIntent = null;
    }
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // The player is released, not paused, because playRingBack creates a new one when it is
    // needed.
    if (mMediaPlayer != null)
    {
      mMediaPlayer.release();
      mMediaPlayer = null;
    }

    // End the call if it is not active.
    JabberGuestCall call = JabberGuestCall.getInstance();
    // A call that never went active, such as one sitting in preview, ends when the activity leaves
    // the foreground. Active calls keep running.
    if (call != null && !call.getState().isActive())
      call.end();
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);

    if (intent == null)
      return;

    // Check if the most recent instance of this Activity derived from Android Launcher.
    JabberGuestCall call = JabberGuestCall.getInstance();
    boolean lastInstanceIsFromLauncher = intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER);
    boolean resumeCall = false;
    // A launcher tap carries no dialing extras, so the stored Intent is used in its place. Without
    // it, reopening from the launcher would lose the Uri. The call resumes only if it is still
    // active.
    if (lastInstanceIsFromLauncher && mOriginalIntent != null)
    {
      // For launcher-based invocations, maintain the original parameters.
      intent = mOriginalIntent;
      // Only resume the call when the call is already active.
      resumeCall = call != null && call.getState().isActive();
    }

    // Extract the Uri or construct one using basic parameters.
    Uri uri = intent.getData();
    // A data Uri takes precedence over the separate extras.
    if (uri == null)
    {
      String addressToDial = intent.getStringExtra(ARG_ADDRESS_TO_DIAL);
      String displayName = intent.getStringExtra(ARG_DISPLAY_NAME_TO_DIAL);
      String jabberGuestServer = intent.getStringExtra(ARG_JABBER_GUEST_SERVER);
      if (!TextUtils.isEmpty(addressToDial) && !TextUtils.isEmpty(jabberGuestServer))
        uri = JabberGuestCall.createUri(jabberGuestServer, addressToDial, displayName);
    }

    // If there is a call in progress determine if the new request can be resumed.
    if (uri != null && call != null && call.getState().isActive())
    {
      // Compare the "uri" query parameters; a request to call a different address
      // is not allowed while a call is active.
      String uriQuery = uri.getQueryParameter("uri");
      String existingQuery = call.getToUri().getQueryParameter("uri");
      // Null-safe comparison: when both "uri" parameters are absent, they count as the same
      // destination.
      boolean hasSameQuery = uriQuery == null ? existingQuery == null : uriQuery.equals(existingQuery);
      if (!hasSameQuery)
      {
        // Ignore the new request and ask the user to finish the current call.
        Toast.makeText(this, R.string.jgsdk_finish_started_call, Toast.LENGTH_LONG).show();
        return;
      }
      // The same destination means the call is resumed, so no new instance is created below.
      resumeCall = true;
    }

    // Update variables resulting from the intent.
    setIntent(intent);
    // This is stored only after the conflict check, so a rejected request leaves the original
    // parameters in place.
    mOriginalIntent = intent;
    mUriToDial = uri;
    mShowPreview = intent.getBooleanExtra(ARG_SHOW_PREVIEW, true);
    mRedialAfterCall = intent.getBooleanExtra(ARG_REDIAL_AFTER_CALL, false);
    mPlayRingTone = intent.getBooleanExtra(ARG_PLAY_RING_TONE, true);
    // OR-ed, so a notification tap resumes even when the checks above did not set the flag. With a
    // null Uri or a resume, no call instance is created.
    resumeCall |= intent.getBooleanExtra(ARG_RESUME_CALL_FROM_NOTIFICATION, false);

    // Create a new call (only if there is a Uri and the call isn't to resume).
    if (mUriToDial != null && !resumeCall)
      createJabberGuestCallInstance();
  }

  /**
   * Gets the PendingIntent to include in Notifications.
   * The default value starts a new instance of this Activity but this
   * member function can be over-ridden to include a different behavior.
   * @return the PendingIntent to include in Notifications.
   */
  protected PendingIntent getPendingIntentForNotification()
  {
    Intent resultIntent = new Intent(this, getClass());
    // The data Uri and all extras are copied, so the relaunched activity has the same Uri. The
    // resume flag stops onNewIntent from creating a new call.
    resultIntent.setData(getIntent().getData());
    resultIntent.putExtras(getIntent());
    resultIntent.putExtra(ARG_RESUME_CALL_FROM_NOTIFICATION, true);
    // Request code 0 with FLAG_UPDATE_CURRENT means later calls update the extras of one shared
    // PendingIntent rather than adding another.
    PendingIntent pi = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    return pi;
  }

  /**
   * Processes a call error notification Intent.
   */
  protected void onJabberGuestCallError(Intent intent)
  {
    // The state is captured for the listener. The activity stays open only if that state is
    // active, is not Connecting, and redial is on.
    final JabberGuestCall.State errorState = (JabberGuestCall.State)intent.getSerializableExtra("jgsdkCallStateValue");
    displayCallErrorDialog(intent, new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        if (mErrorDialog != null)
          mErrorDialog.dismiss();
        mErrorDialog = null;

        // Finish the Activity unless the call was active past connecting
        // and re-dialing is enabled.
        if (!errorState.isActive() || errorState == JabberGuestCall.State.GuestCallStateConnecting || !mRedialAfterCall)
          finish();
      }
    });
  }

  /**
   * Processes a call state notification Intent.
   */
  protected void onJabberGuestCallStateChanged()
  {
    JabberGuestCall call = JabberGuestCall.getInstance();
    JabberGuestCall.State state = call != null ? call.getState() : null;
    // Finishing here keeps the branches below from dereferencing a missing call or state.
    if (call == null || state == null)
    {
      Log.e("JabberGuestSDK", "Notified of new JabberGuestCall state, but it is null. Finishing.");
      finish();
      return;
    }

    // For all state changes, update the action bar according to the state.
    updateActionBar(call);

    // A state change could mean...
    if (mLastKnownState == null && !state.isActive())
    {
      // A new call from disconnected state is starting (Preview).
      if (mShowPreview)
        showPreviewFragment();
      else
      {
        // Without preview, the call fragment is shown and the call started at once.
        showCallFragment();
        call.start();
      }
    }
    else if (!state.isActive() && mLastKnownState.isActive())
    {
      // Reached only on an active-to-inactive transition, when the call has just ended.
      // mLastKnownState is non-null here because the null case either took the first branch or
      // short-circuited the condition.
      if (mRedialAfterCall)
      {
        // Re-create the call.
        mShowPreview = true;
        // Preview is forced on redial, so each new attempt goes through the preview fragment
        // before starting.
        createJabberGuestCallInstance();
      }
      else
      {
        // Finish the activity when the call has ended,
        // unless an error dialog is displayed.
        if (mErrorDialog == null)        
          finish();
      }                
    }
    else
    {
      // A new call is starting or the current call is in-progress.
      // Ensure that a service is started to manage keeping the app running
      // for call-related purposes such as displaying a status bar icon.
      Intent serviceIntent = new Intent(this, CallService.class);
      serviceIntent.putExtra("pending-intent-for-notification", getPendingIntentForNotification());
      // Repeated on every state change. Starting an already running service delivers another start
      // command rather than a second service.
      startService(serviceIntent);

      // Make sure the call is displayed.
      showCallFragment();

      // Play/stop a ringback tone based on the call state.
      if (state == JabberGuestCall.State.GuestCallStateConnecting)
        playRingBack();
      else
        stopRingBack();
    }

    // Note the last known state to identify state transitions (changes).
    mLastKnownState = state;
  }

  /**
   * Creates a new JabberGuestCall instance using mUriToDial.
   */
  private void createJabberGuestCallInstance()
  {
    JabberGuestCall.createInstance(this, mUriToDial);
  }

  /**
   * Processes an instance available notification Intent.
   */
  protected void onJabberGuestCallInstanceAvailable()
  {
    JabberGuestCall call = JabberGuestCall.getInstance();
    if (call == null)
    {
      Log.e("JabberGuestSDK", "Notified of new JabberGuestCall instance, but it is null. Finishing.");
      finish();
      return;
    }

    if (JabberGuestCall.checkActivation(getBaseContext()))
      call.registerContext(this);

    // Resetting to null makes the next state change take the new-call branch, which shows the
    // preview or starts the call.
    mLastKnownState = null;
    onJabberGuestCallStateChanged();
  }
  
  /**
   * Enables a dialog asking the user to confirm ending the call.
   * By default, it is disabled.
   * @param enableConfirmEndCallDialog Whether to show the confirm end call dialog.
   */
  public void setEnableConfirmEndCallDialog(boolean enableConfirmEndCallDialog)
  {
    mEnableConfirmEndCallDialog = enableConfirmEndCallDialog;
  }
    
  /**
   * Replaces the content fragment with a call fragment
   * unless the call fragment is already displayed.
   */
  private void showCallFragment()
  {
    // This guard keeps repeated state changes from replacing the displayed fragment and losing its
    // state.
    if (getContentFragment() instanceof CallFragment)
      return;

    CallFragment f = new CallFragment();
    if ( mEnableConfirmEndCallDialog )
      f.setEnableConfirmEndCallDialog( true );
    f.setArguments(getFragmentArgs());
    replaceContentFragment(f);
  }

  /** 
   * Replaces the content fragment with a preview fragment 
   * unless the preview fragment is already displayed.
   */
  private void showPreviewFragment()
  {
    if (getContentFragment() instanceof PreviewFragment)
      return;

    PreviewFragment f = new PreviewFragment();
    if ( mEnableConfirmEndCallDialog )
      f.setEnableConfirmEndCallDialog( true );
    f.setArguments(getFragmentArgs());
    replaceContentFragment(f);
  }

  /**
   * Updates the action bar based on the current state of the JabberGuestCall.
   */
  protected void updateActionBar(JabberGuestCall call)
  {
    // Set the title (and sub title if necessary).
    Configuration config = getApplicationContext().getResources().getConfiguration();
    // States not listed here leave the title and subtitle unchanged.
    switch (call.getState())
    {
      case GuestCallStateConnected:
        setTitle(call.getToDisplayName());
        // The chronometer counts from the elapsed-realtime stamp taken at call start, so it shows
        // the whole duration, not time since this update.
        startChronometer(call.getStatistics().mElaspedRealtimeAtStart);
        break;
      case GuestCallStateConnecting:
        setTitle(R.string.jgsdk_call_calling);
        setSubtitle(call.getToDisplayName());
        break;
      case GuestCallStateDisconnecting:
        setTitle(R.string.jgsdk_call_ending);
        setSubtitle(call.getToDisplayName());
        break;
      case GuestCallStateDisconnected:
      {
        getActionBar().show();
        // The short title is used only on screens smaller than large held in portrait, where width
        // is narrowest.
        if (!config.isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE) && config.orientation == Configuration.ORIENTATION_PORTRAIT)
          setTitle(R.string.jgsdk_call_ready_short);
        else
          setTitle(R.string.jgsdk_call_ready);
        setSubtitle(call.getToDisplayName());
        break;
      }
    }

    if (!call.getState().isActive())
    {
    }

    // Update the color of the action bar and title text.
    int iconString = R.drawable.jgsdk_actionbar_call_background;
    getActionBar().setBackgroundDrawable(getResources().getDrawable(iconString));
    setTitleColor(Color.WHITE);
  }

  /**
   * Gets a Bundle of arguments suitable for a fragment.
   */
  private Bundle getFragmentArgs()
  {
    Bundle args = new Bundle(1);

    // Hide the title bar automatically.
    args.putBoolean("auto-hide-action-bar", true);

    return args;
  }

  /**
   * Returns the content fragment, regardless of whether is is a call fragment or preview fragment.
   */
  private Fragment getContentFragment()
  {
    // android.R.id.content is the activity's root container, so there is at most one content
    // fragment.
    return getFragmentManager().findFragmentById(android.R.id.content);
  }

  /**
   * Replaces the content fragment.
   */
  private void replaceContentFragment(Fragment f)
  {
    FragmentTransaction t = getFragmentManager().beginTransaction();
    t.replace(android.R.id.content, f);
    // commit() schedules the replacement. findFragmentById sees the new fragment only after the
    // transaction runs.
    t.commit();
  }
  
  /**
   * Plays a ringback tone
   */
  private void playRingBack()
  {
    // Looping keeps the tone going until stopRingBack.
    if (mPlayRingTone)
    {
      if (mMediaPlayer == null)
      {
        mMediaPlayer = MediaPlayer.create(this, R.raw.jgsdk_ringback);
        mMediaPlayer.setLooping(true);
      }
      // stopRingBack pauses rather than stops, so start() here can resume the same player without
      // preparing it again.
      mMediaPlayer.start();
    }
  }

  /**
   * Stops playing the ringback tone
   */
  private void stopRingBack()
  {
    if (mMediaPlayer != null && mMediaPlayer.isPlaying())
      mMediaPlayer.pause();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);

    // Update UI layout base on screen size
    JabberGuestCall call = JabberGuestCall.getInstance();
    // A configuration change can come before any call instance exists.
    if (call == null)
    {
      return;
    }
    updateActionBar(call);
  }
}
