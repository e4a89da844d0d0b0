package com.cisco.jabber.guest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cisco.jabber.guest.util.Log;

import java.util.ArrayList;
import java.util.EnumSet;

/**
 * Fragment that owns the in-call views; it is also a View.OnTouchListener whose onTouch brings the
 * call bar back for any view except the self view. All view fields are null until onCreateView has
 * run, so lifecycle callbacks, broadcast handlers and the root layout's callbacks depend on that
 * order.
 */
public class CallFragment extends BaseFragment implements View.OnTouchListener {
    /**
     * Fade delay in milliseconds that onCreateView applies when the arguments Bundle has no
     * ARG_CALL_BAR_FADE_DELAY entry.
     */
    public static final int          DEFAULT_HIDE_DELAY                = 3000;

    // /////// Extras that can be included in the arguments Bundle passed to setArguments ///////

    /**
     * Extra used to adjust how long to keep the call bar
     * displayed
     * before hiding it.
     */
    public static final String ARG_CALL_BAR_FADE_DELAY = "call-bar-fade-delay";

    /**
     * Extra used to request that the action bar be
     * auto-hidden together with the call bar.
     *
     * <p>{@code false} is the default value</p>
     */
    public static final String   ARG_AUTO_HIDE_ACTION_BAR = "auto-hide-action-bar";

    /**
     * Page index of the remote video; the adapter constructor places the remote view at index 0
     * and it is never removed.
     */
    private static final int     VIEW_PAGER_CHILD_REMOTE_VIEW = 0;
    /**
     * Page index of the shared-screen page, inserted by createShareView while a remote screen
     * share is active and removed again by destroyShareView.
     */
    private static final int     VIEW_PAGER_CHILD_DATA_VIEW = 1;
    private CallBarView          mCallBarView;
    private ImageView            mImageTagVideoMuted;
    private ImageView            mImageTagAudioMuted;
    private View                 mSelfView;
    private View                 mStatisticsView;
    // Number of msecs to keep the call bar fully visible before fading it out.
    private int                  mCallBarFadeDelay                 = 3000;
    /**
     * Set by showCallBar and hideCallBar; adjustSelfViewMargins reads it to decide whether a self
     * view in a bottom corner must be lifted above the bar.
     */
    private boolean              mIsCallBarShowing                 = false;
    /**
     * Taken from ARG_AUTO_HIDE_ACTION_BAR; when true the activity's action bar is hidden and shown
     * together with the call bar.
     */
    private boolean              mAutoHideActionBar                = false;
    /**
     * Name of the private preferences file; the three keys below hold the minimized flag, the self
     * view corner as an enum ordinal, and the pager page saved in onPause.
     */
    private static final String  PREF_JGSDK_CALL_FRAGMENT          = "jgsdk-call-fragment";
    private static final String  PREF_SELF_VIEW_MINIMIZED = "self-view-minimized";
    private static final String  PREF_SELF_VIEW_POSITION = "self-view-position";
    private static final String PREF_VIEWPAGER_POSITION = "viewpager-position";
    /**
     * Opened in onCreateView; setSelfViewMinimized, positionSelfView and onPause write through it
     * without a null check, so none of them may run before the view has been created.
     */
    private SharedPreferences    mPreferences;
    private ViewPagerWithDisableSwipe   mViewPager;
    private DataView             mDataView;
    private RemoteView           mRemoteView;

    /**
     * Length in milliseconds of the slide animation that muteIconsAnimation gives the audio and
     * video muted badges.
     */
    private final int           mutedIconsAnimationDuration       = 300;                                                // Number
    // of
    // msecs
    // to
    // animation
    // the
    // muted/audio
    // tag

    private Handler              mHandler                          = new Handler();
    /**
     * Posted by resetFadeDelay; it re-checks canAutoHideCallBar when it runs, and if hiding is not
     * allowed then it does nothing and is not reposted, so the bar stays up until resetFadeDelay
     * is called again, as showCallBar and the end of a touch on the root layout both do.
     */
    private Runnable             mHideControlsRunnable             = new Runnable() {
                                                                       @Override
                                                                       public void run() {
                                                                           if (canAutoHideCallBar()) {
                                                                               hideCallBar();
                                                                           }
                                                                       }
                                                                   };

    /**
     * Attached to the self view in onCreateView; a finger going down on it starts a system drag,
     * whose events are then delivered to mDragListener on the root layout.
     */
    View.OnTouchListener         mDraggableTouchListener          = new View.OnTouchListener() {
                                                                       @Override
                                                                       public boolean onTouch(View view, MotionEvent evt) {
                                                                           boolean bUseEvent = false;

                                                                           // don't start a drag if showing statistics
                                                                           if ((mStatisticsView == null) || (mStatisticsView.getVisibility() != View.VISIBLE)) {

                                                                               switch (evt.getActionMasked()) {
                                                                               case MotionEvent.ACTION_DOWN:
                                                                                   view.invalidate();

                                                                                   // Starts the drag with no clip data, a shadow drawn
                                                                                   // from the self view itself, and the self view as
                                                                                   // local state; the listener returns true only when
                                                                                   // the drag actually started, and every other action
                                                                                   // returns false.
                                                                                   bUseEvent = view.startDrag(null, new View.DragShadowBuilder(view), view, 0);
                                                                                   break;
                                                                               }
                                                                           }
                                                                           return bUseEvent;
                                                                       }
                                                                   };

    // Used for dragging self view to specific parts of the screen.
    View.OnDragListener          mDragListener                     = new View.OnDragListener() {
                                                                       @Override
                                                                       public boolean onDrag(View view, DragEvent evt) {
                                                                           // For each location event the root is split into
                                                                           // quarters by its half width and half height; for
                                                                           // example on a 1080 x 1920 root a finger at (300,
                                                                           // 1500) gives topEdge false and leftEdge true, so
                                                                           // bottomLeft. The self view moves and the corner is
                                                                           // persisted only when the quarter changes, and when
                                                                           // the drag ends the current corner is applied again
                                                                           // to refresh visibility, the menu icon and the
                                                                           // badges. Every event returns true, since a view
                                                                           // that declines the drag start event gets no further
                                                                           // drag events.
                                                                           switch (evt.getAction()) {
                                                                           case DragEvent.ACTION_DRAG_ENDED:
                                                                               positionSelfView(null);
                                                                               break;

                                                                           case DragEvent.ACTION_DRAG_LOCATION:
                                                                               boolean topEdge = (evt.getY() < (view.getHeight() / 2));
                                                                               boolean leftEdge = (evt.getX() < (view.getWidth() / 2));
                                                                               SelfViewPosition newPosition = SelfViewPosition.valueOf(topEdge, leftEdge);
                                                                               if (newPosition != mSelfViewPosition) {
                                                                                   positionSelfView(newPosition);
                                                                               }
                                                                               break;

                                                                           default:
                                                                               break;
                                                                           }
                                                                           return true;
                                                                       }
                                                                   };

    /**
     * Dispatches call broadcasts by their action string; the instance-available and error actions
     * go to handlers with empty bodies. Because the receiver is unregistered while paused,
     * onResume brings the audio badge and the share page back in line with the call's current
     * state.
     */
    private BroadcastReceiver    mBroadcastReceiver                = new BroadcastReceiver() {
                                                                       @Override
                                                                       public void onReceive(Context context, Intent intent) {
                                                                           String action = intent.getAction();
                                                                           if ("jgsdkInstanceAvailable".equals(action)) {
                                                                               processNewInstanceAvailable(intent);
                                                                           } else if ("jgsdkCallStateChanged".equals(action)) {
                                                                               processCallStateChanged(intent);
                                                                           } else if ("jgsdkCallControlEvent".equals(action)) {
                                                                               processCallControlEvent(intent);
                                                                           } else if ("jgsdkCallErrorEvent".equals(action)) {
                                                                               processCallErrorEvent(intent);
                                                                           }
                                                                       }
                                                                   };

    /**
     * A Runnable that updates the statistics text view every 500ms. See
     * showStatistics().
     */
    protected Runnable           mUpdateStatistics                 = new Runnable() {
                                                                       // Writes text into one child TextView of the
                                                                       // statistics panel, found by id; the cast assumes
                                                                       // that every id passed in names a TextView.
                                                                       private void setStatisticsText(int id, String text) {
                                                                           ((TextView) mStatisticsView.findViewById(id)).setText(text);
                                                                       }

                                                                       @Override
                                                                       public void run() {
                                                                           // Reads the current call on every tick, since the
                                                                           // instance may change or go away between ticks.
                                                                           JabberGuestCall call;
                                                                           call = JabberGuestCall.getInstance();

                                                                           // Returning without reposting is what ends the 500
                                                                           // ms loop: hiding the panel with the dismiss button,
                                                                           // losing the call or leaving the connected state
                                                                           // stops the updates at the next tick.
                                                                           if (mStatisticsView.getVisibility() != View.VISIBLE || (call == null) || (call.getState() != JabberGuestCall.State.GuestCallStateConnected)) {
                                                                               return;
                                                                           }

                                                                           // The two toggle buttons mark the selected tab by
                                                                           // being disabled, as callStatisticListener leaves
                                                                           // exactly one of them disabled, so a disabled video
                                                                           // button means video figures are shown; before
                                                                           // either button is clicked the choice depends on the
                                                                           // layout's initial enabled state.
                                                                           Button video = (Button) mStatisticsView.findViewById(R.id.jgsdk_stats_video);
                                                                           boolean bShowVideoStats = !video.isEnabled();
                                                                           ((TextView) mStatisticsView.findViewById(R.id.jgsdk_stats_title)).setText(bShowVideoStats ? R.string.jgsdk_video_stats_heading
                                                                                   : R.string.jgsdk_audio_stats_heading);
                                                                           // Takes one statistics snapshot and fills every
                                                                           // field from it, so the numbers shown on one tick
                                                                           // belong together.
                                                                           JabberGuestCall.CallStatistics statistics = call.getStatistics();

                                                                           setStatisticsText(R.id.jgsdk_stats_xm_packets, Integer.toString(bShowVideoStats ? statistics.videoTransmitSentPackets
                                                                                   : statistics.audioTransmitSentPackets));
                                                                           setStatisticsText(R.id.jgsdk_stats_xm_packets_lost, Integer.toString(bShowVideoStats ? statistics.videoTransmitPacketsLost
                                                                                   : statistics.audioTransmitPacketsLost));
                                                                           setStatisticsText(R.id.jgsdk_stats_xm_percent_lost, Float.toString(bShowVideoStats ? statistics.videoTransmitPercentLost
                                                                                   : statistics.audioTransmitPercentLost));
                                                                           setStatisticsText(R.id.jgsdk_stats_xm_cumulative_pct_lost, Float.toString(bShowVideoStats ? statistics.videoTransmitCumPercentLost
                                                                                   : statistics.audioTransmitCumPercentLost));

                                                                           // Resolution and frame rate rows exist only for
                                                                           // video; in audio mode their titles, frames and
                                                                           // values are set GONE so the panel collapses around
                                                                           // them instead of leaving blank space.
                                                                           if (bShowVideoStats) {
                                                                               mStatisticsView.findViewById(R.id.jgsdk_stats_xm_resolution_title).setVisibility(View.VISIBLE);
                                                                               mStatisticsView.findViewById(R.id.jgsdk_stats_xm_sender_frame_rate_title).setVisibility(View.VISIBLE);
                                                                               mStatisticsView.findViewById(R.id.jgsdk_stats_xm_frame).setVisibility(View.VISIBLE);
                                                                               mStatisticsView.findViewById(R.id.jgsdk_stats_xm_resolution).setVisibility(View.VISIBLE);
                                                                               mStatisticsView.findViewById(R.id.jgsdk_stats_xm_sender_frame_rate).setVisibility(View.VISIBLE);
                                                                               // Shows the transmit resolution as width and height
                                                                               // joined by " * ", for example 1280 * 720.
                                                                               setStatisticsText(R.id.jgsdk_stats_xm_resolution, String.format("%s * %s", Integer.toString(statistics.videoTransmitFrameWidth),
                                                                                       Integer.toString(statistics.videoTransmitFrameHeight)));
                                                                               setStatisticsText(R.id.jgsdk_stats_xm_sender_frame_rate, Float.toString(statistics.videoTransmitFramesPerSecond));
                                                                               mStatisticsView.findViewById(R.id.jgsdk_stats_rcvr_resolution_title).setVisibility(View.VISIBLE);
                                                                               mStatisticsView.findViewById(R.id.jgsdk_stats_rcvr_sender_frame_rate_title).setVisibility(View.VISIBLE);
                                                                               mStatisticsView.findViewById(R.id.jgsdk_stats_rcvr_frame).setVisibility(View.VISIBLE);
                                                                               mStatisticsView.findViewById(R.id.jgsdk_stats_rcvr_resolution).setVisibility(View.VISIBLE);
                                                                               mStatisticsView.findViewById(R.id.jgsdk_stats_rcvr_sender_frame_rate).setVisibility(View.VISIBLE);
                                                                               setStatisticsText(R.id.jgsdk_stats_rcvr_resolution,
                                                                                       String.format("%s * %s", statistics.videoReceiveFrameWidth, statistics.videoReceiveFrameHeight));
                                                                               setStatisticsText(R.id.jgsdk_stats_rcvr_sender_frame_rate, Float.toString(statistics.videoReceiveFramesPerSecond));
                                                                           } else {
                                                                               mStatisticsView.findViewById(R.id.jgsdk_stats_xm_resolution_title).setVisibility(View.GONE);
                                                                               mStatisticsView.findViewById(R.id.jgsdk_stats_xm_sender_frame_rate_title).setVisibility(View.GONE);
                                                                               mStatisticsView.findViewById(R.id.jgsdk_stats_xm_frame).setVisibility(View.GONE);
                                                                               mStatisticsView.findViewById(R.id.jgsdk_stats_xm_resolution).setVisibility(View.GONE);
                                                                               mStatisticsView.findViewById(R.id.jgsdk_stats_xm_sender_frame_rate).setVisibility(View.GONE);
                                                                               mStatisticsView.findViewById(R.id.jgsdk_stats_rcvr_resolution_title).setVisibility(View.GONE);
                                                                               mStatisticsView.findViewById(R.id.jgsdk_stats_rcvr_sender_frame_rate_title).setVisibility(View.GONE);
                                                                               mStatisticsView.findViewById(R.id.jgsdk_stats_rcvr_frame).setVisibility(View.GONE);
                                                                               mStatisticsView.findViewById(R.id.jgsdk_stats_rcvr_resolution).setVisibility(View.GONE);
                                                                               mStatisticsView.findViewById(R.id.jgsdk_stats_rcvr_sender_frame_rate).setVisibility(View.GONE);
                                                                           }

                                                                           setStatisticsText(R.id.jgsdk_stats_xm_bitrate, Integer.toString(bShowVideoStats ? statistics.videoTransmitBitrate
                                                                                   : statistics.audioTransmitBitrate));
                                                                           setStatisticsText(R.id.jgsdk_stats_xm_jitter, Integer.toString(bShowVideoStats ? statistics.videoTransmitJitter
                                                                                   : statistics.audioTransmitJitter));
                                                                           setStatisticsText(R.id.jgsdk_stats_xm_roundtrip_latency, Integer.toString(bShowVideoStats ? statistics.videoTransmitRoundTrip
                                                                                   : statistics.audioTransmitRoundTrip));
                                                                           setStatisticsText(R.id.jgsdk_stats_rcvr_packets, Integer.toString(bShowVideoStats ? statistics.videoReceivePacketsReceived
                                                                                   : statistics.audioReceivePacketsReceived));
                                                                           setStatisticsText(R.id.jgsdk_stats_rcvr_packets_lost, Integer.toString(bShowVideoStats ? statistics.videoReceivePacketsLost
                                                                                   : statistics.audioReceivePacketsLost));
                                                                           setStatisticsText(R.id.jgsdk_stats_rcvr_percent_lost, Float.toString(bShowVideoStats ? statistics.videoReceivePercentLost
                                                                                   : statistics.audioReceivePercentLost));
                                                                           setStatisticsText(R.id.jgsdk_stats_rcvr_cumulative_pct_lost, Float.toString(bShowVideoStats ? statistics.videoReceiveCumPercentLost
                                                                                   : statistics.audioReceiveCumPercentLost));
                                                                           setStatisticsText(R.id.jgsdk_stats_rcvr_bitrate, Integer.toString(bShowVideoStats ? statistics.videoReceiveBitrate
                                                                                   : statistics.audioReceiveBitrate));
                                                                           setStatisticsText(R.id.jgsdk_stats_rcvr_jitter, Integer.toString(bShowVideoStats ? statistics.videoReceiveJitter
                                                                                   : statistics.audioReceiveJitter));

                                                                           // Writes the whole statistics object to the debug
                                                                           // log on every tick while the panel is open.
                                                                           Log.d("JabberGuestSDK", statistics.toString());

                                                                           // update the stats in 500ms
                                                                           mStatisticsView.postDelayed(this, 500);
                                                                       }
                                                                   };
    /**
     * Holds the user's minimized choice from the moment the pager moved to the share page, which
     * forces the self view minimized, so that the choice can be restored when the remote page is
     * shown again.
     */
    private boolean              mSelfViewMinimizedBeforeSwitchToShare;

    /**
     * Shows the call statistics dialog
     */
    protected void showStatistics() {
        // The call bar is hidden before the panel becomes visible; once the panel is visible,
        // showCallBar refuses to bring the bar back. Posting the runnable starts its loop, and
        // each run then reposts itself on the panel every 500 ms.
        hideCallBar();
        // keeps the call bar from showing while the statistics are displayed
        mStatisticsView.setVisibility(View.VISIBLE);

        mHandler.post(mUpdateStatistics);
    }

    /**
     * Sets the number of msec to wait before fading out the call bar.
     * 
     * @param delay
     *            the number of msec to wait. If less than or equal to zero, the
     *            call bar will
     *            never fade/hide.
     */
    public void setCallBarFadeDelay(int delay) {
        // The new delay is used by the next resetFadeDelay; a hide already posted with the old
        // delay keeps its timing.
        mCallBarFadeDelay = delay;
    }

    /**
     * Gets the number of msec to wait before fading out the call bar.
     * 
     * @return the number of msec to wait.
     */
    public int getCallBarFadeDelay() {
        return mCallBarFadeDelay;
    }

    /**
     * Hides the call bar.
     */
    public void hideCallBar() {
        // Cancels any pending auto-hide first, so that the runnable cannot fire again after an
        // explicit hide.
        mHandler.removeCallbacks(mHideControlsRunnable);
        mIsCallBarShowing = false;

        // Fades to transparent and only then turns INVISIBLE; showCallBar clears this listener, so
        // a fade-out still running when the bar is shown again cannot hide the bar once it ends.
        mCallBarView.animate().alpha(0.0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator anim) {
                mCallBarView.setVisibility(View.INVISIBLE); // Keep it visible
                // layout wise
            }
        });

        // getActivity is null while the fragment is detached, in which case the action bar is left
        // alone.
        Activity activity = getActivity();
        if (activity != null) {
            if (mAutoHideActionBar) {
                activity.getActionBar().hide();
            }
        }

        // Re-applying the current corner requests a layout; the root's onLayout then calls
        // adjustSelfViewMargins, which now sees the bar hidden and lets a bottom-corner self view
        // slide back down.
        positionSelfView(null);
    }

    /**
     * Removing before posting keeps at most one hide pending; a delay of zero or less, for example
     * an argument value of 0, never posts, so the bar stays until it is hidden explicitly.
     */
    private void resetFadeDelay() {
        mHandler.removeCallbacks(mHideControlsRunnable);

        if (mCallBarFadeDelay > 0) {
            mHandler.postDelayed(mHideControlsRunnable, mCallBarFadeDelay);
        }
    }

    /**
     * Shows the call bar.
     */
    public void showCallBar() {
        // don't show the call bar while showing the statistics view
        if ((mStatisticsView == null) || (mStatisticsView.getVisibility() != View.VISIBLE)) {
            // Restarting the countdown on every show means that repeated taps keep the bar on
            // screen for a full delay after the last one.
            resetFadeDelay();

            // The view must be VISIBLE before the alpha animation runs, because hideCallBar leaves
            // it INVISIBLE once it has faded out.
            mCallBarView.setVisibility(View.VISIBLE);
            mCallBarView.animate().alpha(1.0f).setListener(null);
            mIsCallBarShowing = true;

            // Re-laying out the self view lets adjustSelfViewMargins lift it above the bar that is
            // now visible, when the two would overlap.
            positionSelfView(null);

            Activity activity = getActivity();
            if (activity != null) {
                if (mAutoHideActionBar) {
                    activity.getActionBar().show();
                }
            }
        }
    }

    /**
     * Returns true if the keypad is open.
     *
     * @return true if the keypad is opened
     */
    public boolean isKeypadOpen() {
        // Delegates to the call bar view, which owns the keypad.
        return mCallBarView.isKeypadOpen();
    }

    /**
     * True if it OK to auto-hide the call bar at this moment in time.
     */
    public boolean canAutoHideCallBar() {
        // Casts the fragment's root view, so the layout file's root must be an
        // InterceptingRelativeLayout; the root is null before onCreateView and after the view is
        // destroyed, and auto-hide is then refused. Hiding is allowed only while no touch is in
        // progress, the keypad is closed, remote video is flowing and the remote view reports no
        // dropped frames, so a video that stalls keeps the controls up.
        InterceptingRelativeLayout myView = (InterceptingRelativeLayout) getView();

        // Don't auto-hide when:
        // - The user is interacting with a touch screen
        // - The keypad is displayed
        // - Remote video is not active
        // - Remote video frames are being dropped
        return (myView != null) && !myView.isTouchEventInProgress() && !isKeypadOpen() && isRemoteVideoActive() && !mRemoteView.areFramesDropping();
    }

    /**
     * True if it the remote party is sending video at this moment in time.
     */
    public boolean isRemoteVideoActive() {
        // True only for a connected call whose remote side is currently sending video; no call or
        // any other state gives false.
        JabberGuestCall myInstance = JabberGuestCall.getInstance();
        return (myInstance != null) && (myInstance.getState() == JabberGuestCall.State.GuestCallStateConnected) && myInstance.isRemoteVideoActive();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Call events are no longer received while paused; the current pager page is saved so that
        // onResume can return to it if it has to rebuild the share page.
        JabberGuestCall.unregisterReceiver(mBroadcastReceiver);

        int viewpagerCurrentItem = mViewPager.getCurrentItem();
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(PREF_VIEWPAGER_POSITION, viewpagerCurrentItem);
        editor.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers with the application context, and re-syncs the audio muted badge, because a
        // mute change could have happened while the receiver was unregistered.
        JabberGuestCall.registerReceiver(getActivity().getApplicationContext(), mBroadcastReceiver);
        updateAudioMuteButton();

        JabberGuestCall call = JabberGuestCall.getInstance();
        ViewPagerAdapter adapter = (ViewPagerAdapter) mViewPager.getAdapter();
        LinearLayout viewPagerIndicators = (LinearLayout) mActivity.findViewById(R.id.jgsdk_viewpager_indicators);
        // Reconciles the share page with the call: a connected call sharing its screen but with no
        // page gets one, and the saved page is restored after createShareView jumped to the share
        // page, so a user who left on page 0 comes back to page 0. A page left over from a share
        // that ended while paused is removed.
        if (call != null && call.getState() == JabberGuestCall.State.GuestCallStateConnected && (call.isRemoteScreenShareActive()) && mDataView == null) {
            createShareView(adapter, viewPagerIndicators);
            int position = mPreferences.getInt(PREF_VIEWPAGER_POSITION, VIEW_PAGER_CHILD_REMOTE_VIEW);
            mViewPager.setCurrentItem(position);
        } else if (call != null && call.getState() == JabberGuestCall.State.GuestCallStateConnected && mDataView != null && !call.isRemoteScreenShareActive()) {
            destroyShareView(adapter, viewPagerIndicators);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Builds the view hierarchy and binds every view field; the other methods assume these
        // fields are set.
        View myView = inflater.inflate(R.layout.jgsdk_call_fragment, null);
        ((InterceptingRelativeLayout) myView).setCallFragment(this);
        mSelfView = myView.findViewById(R.id.jgsdk_self_view);
        mRemoteView = (RemoteView) myView.findViewById(R.id.jgsdk_remote_view);
        mViewPager = (ViewPagerWithDisableSwipe) myView.findViewById(R.id.jgsdk_call_fragment_view_pager);
        mCallBarView = (CallBarView) myView.findViewById(R.id.jgsdk_call_bar_view);
        mImageTagVideoMuted = (ImageView) myView.findViewById(R.id.jgsdk_tag_mute_video);
        mImageTagAudioMuted = (ImageView) myView.findViewById(R.id.jgsdk_tag_mute_audio);
        mStatisticsView = myView.findViewById(R.id.jgsdk_stats_view);
        
        // Reads the persisted minimized flag and corner; the corner is stored as an ordinal and
        // used to index values(), so reordering the enum constants would change which corner each
        // saved value names.
        mPreferences = inflater.getContext().getSharedPreferences(PREF_JGSDK_CALL_FRAGMENT, Context.MODE_PRIVATE);
        mSelfViewMinimized = mPreferences.getBoolean(PREF_SELF_VIEW_MINIMIZED, false);
        SelfViewPosition position;
        position = SelfViewPosition.values()[mPreferences.getInt(PREF_SELF_VIEW_POSITION, SelfViewPosition.bottomRight.ordinal())];

        // A missing arguments Bundle is treated as an empty one, giving the defaults of 3000 ms
        // fade and no action bar auto-hide.
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }

        setCallBarFadeDelay(arguments.getInt(ARG_CALL_BAR_FADE_DELAY, DEFAULT_HIDE_DELAY));
        mAutoHideActionBar = arguments.getBoolean(ARG_AUTO_HIDE_ACTION_BAR, false);

        // Setup listeners
        myView.setOnDragListener(mDragListener);
        // Dragging starts on the self view itself, while drop locations are judged against the
        // whole root layout.
        mSelfView.setOnTouchListener(mDraggableTouchListener);
        // Only hides the panel; the statistics loop notices the panel is not visible on its next
        // tick and stops.
        mStatisticsView.findViewById(R.id.jgsdk_dismiss_stats_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStatisticsView.setVisibility(View.GONE);
            }
        });
        // Disables the button that was clicked and enables the other one; mUpdateStatistics reads
        // which button is disabled to choose between video and audio figures.
        View.OnClickListener callStatisticListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.jgsdk_stats_video) {
                    mStatisticsView.findViewById(R.id.jgsdk_stats_video).setEnabled(false);
                    mStatisticsView.findViewById(R.id.jgsdk_stats_audio).setEnabled(true);
                } else {
                    mStatisticsView.findViewById(R.id.jgsdk_stats_video).setEnabled(true);
                    mStatisticsView.findViewById(R.id.jgsdk_stats_audio).setEnabled(false);
                }
            }
        };
        // Both toggle buttons share one listener, which tells them apart by view id.
        mStatisticsView.findViewById(R.id.jgsdk_stats_audio).setOnClickListener(callStatisticListener);
        mStatisticsView.findViewById(R.id.jgsdk_stats_video).setOnClickListener(callStatisticListener);
        // Must come after mRemoteView is bound, since the adapter constructor puts mRemoteView at
        // page 0 only when it is non-null.
        ViewPagerAdapter viewAdapter = new ViewPagerAdapter();
        mViewPager.setAdapter(viewAdapter);
        // Moving to the share page saves the current minimized choice and forces the self view
        // minimized. Moving back restores the saved choice when the view is still minimized, and
        // leaves it shown otherwise. Example: self view shown, user swipes to the share page, so
        // false is saved and true is set; on return the view is minimized, so false is restored
        // and it shows again. Each branch ends with positionSelfView(null) to apply the
        // visibility.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int selectedPage) {
                updateViewPagerIndicators(selectedPage);
                if (selectedPage == VIEW_PAGER_CHILD_DATA_VIEW) {
                    mSelfViewMinimizedBeforeSwitchToShare = mSelfViewMinimized;
                    setSelfViewMinimized(true);
                    positionSelfView(null);
                }
                else if (selectedPage == VIEW_PAGER_CHILD_REMOTE_VIEW) {
                    if(mSelfViewMinimized) {
                        setSelfViewMinimized(mSelfViewMinimizedBeforeSwitchToShare);
                    } else {
                        setSelfViewMinimized(false); 
                    }
                    positionSelfView(null);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Records whether a page change is under way (dragging or settling), which lets
                // the root layout leave swiping enabled so that a page change in progress can
                // finish.
                if (state == ViewPager.SCROLL_STATE_SETTLING || state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mViewPager.setIsCurrentlyPaging(true);
                } else {
                    mViewPager.setIsCurrentlyPaging(false);
                }
            }
        });
        // Always opens on the remote video page; a saved page is only re-applied in onResume when
        // it rebuilds the share page.
        mViewPager.setCurrentItem(VIEW_PAGER_CHILD_REMOTE_VIEW);
        
        // Show the muted tags according to the current call.
        JabberGuestCall call = JabberGuestCall.getInstance();
        // Sets the initial badge state directly, with no animation, from the current call's mute
        // flags; with no call both badges are INVISIBLE.
        mImageTagVideoMuted.setVisibility((call != null) && call.isVideoMuted() ? View.VISIBLE : View.INVISIBLE);
        mImageTagAudioMuted.setVisibility((call != null) && call.isAudioMuted() ? View.VISIBLE : View.INVISIBLE);

        // The flag is passed on to the call bar only when it is set; otherwise the call bar keeps
        // its own setting.
        if (mEnableConfirmEndCallDialog) {
            mCallBarView.setEnableConfirmEndCallDialog(true);
        }

        // The call bar should be showing by default.
        showCallBar();

        // The position where the self view will be located default to
        // bottom right until user has dragged it to a new location.
        positionSelfView(position);

        // The root returned here is the one canAutoHideCallBar later casts through getView.
        return myView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Keeps the self view and audio route items so that visibility and icons can be changed
        // later without another lookup.
        inflater.inflate(R.menu.jgsdk_call_fragment, menu);
        mSelfViewMenuItem = menu.findItem(R.id.jgsdk_item_show_self_view);
        mAudioRouteItem = menu.findItem(R.id.jgsdk_item_audio_output);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Runs again after each invalidateOptionsMenu, which processCallStateChanged issues on
        // every state change; the self view, audio route and statistics items are shown only while
        // a call is connected.
        JabberGuestCall instance = JabberGuestCall.getInstance();
        JabberGuestCall.State callState = null;
        if (instance != null) {
            callState = instance.getState();
        }

        // Refreshes the toggle icon before the item becomes visible, because the minimized flag
        // may have changed since the menu was created.
        updateSelfViewMenuIcon();
        mSelfViewMenuItem.setVisible((instance != null) && (callState == JabberGuestCall.State.GuestCallStateConnected));
        
        mAudioRouteItem.setVisible((instance != null) && (callState == JabberGuestCall.State.GuestCallStateConnected));
        
        MenuItem callStatisticsItem = menu.findItem(R.id.jgsdk_item_call_statistics);
        callStatisticsItem.setVisible((instance != null) && (callState == JabberGuestCall.State.GuestCallStateConnected));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        // Toggles the self view: if it is visible now it is minimized, otherwise it is restored;
        // positionSelfView then applies the new visibility and updates the menu icon.
        if (item.getItemId() == R.id.jgsdk_item_show_self_view) {
            setSelfViewMinimized(mSelfView.getVisibility() == View.VISIBLE);
            positionSelfView(null);
        } else if (item.getItemId() == R.id.jgsdk_item_call_statistics) {
            showStatistics();
        } else {
            // Items this fragment does not handle are passed to the base class, which decides
            // whether they are consumed.
            consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    /**
     * Rebuilding the menu makes the connected-only items appear or disappear with the new state.
     */
    private void processCallStateChanged(Intent intent) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }

        // Show the call bar after each state change we process
        showCallBar();
    }

    /**
     * Only stores and persists the flag; the self view is not touched here, so callers follow it
     * with positionSelfView to apply the visibility.
     */
    private void setSelfViewMinimized(boolean minimized) {
        mSelfViewMinimized = minimized;

        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(PREF_SELF_VIEW_MINIMIZED, minimized);
        editor.commit();
    }

    /**
     * Every control event first brings the call bar back; the adapter and the indicator strip are
     * looked up in advance for the share start and end cases.
     */
    private void processCallControlEvent(Intent intent) {
        Bundle b = intent.getExtras();
        JabberGuestCall.CallControlEvent event = (JabberGuestCall.CallControlEvent) intent.getSerializableExtra("jgsdkCallControlEventValue");
        showCallBar();
        ViewPagerAdapter adapter = (ViewPagerAdapter) mViewPager.getAdapter();
        LinearLayout viewPagerIndicators = (LinearLayout) mActivity.findViewById(R.id.jgsdk_viewpager_indicators);
        switch (event) {
        // Muting makes the badge visible before sliding it in, so the slide can be seen.
        case audioMuted:
            mImageTagAudioMuted.setVisibility(View.VISIBLE);
            muteIconsAnimation(event, mImageTagAudioMuted);
            break;

        // Unmuting starts the slide-out and then marks the badge INVISIBLE.
        case audioUnmuted:
            muteIconsAnimation(event, mImageTagAudioMuted);
            mImageTagAudioMuted.setVisibility(View.INVISIBLE);
            break;

        case videoMuted:
            mImageTagVideoMuted.setVisibility(View.VISIBLE);
            muteIconsAnimation(event, mImageTagVideoMuted);
            break;

        case videoUnmuted:
            muteIconsAnimation(event, mImageTagVideoMuted);
            mImageTagVideoMuted.setVisibility(View.INVISIBLE);
            break;
        // The new audio route is read from the intent extras under the key "AudioRoute" and
        // applied only when both the extras and the value are present.
        case audioRouteUpdated:
            if (b != null) {
                JabberGuestCall.AudioRouteType route = (JabberGuestCall.AudioRouteType) b.getSerializable("AudioRoute");
                if (route != null) {
                    setAudioRoute(route);
                }
            }
            break;
        // Remote screen share started: adds the share page and switches to it.
        case remoteScreenShareStarted:
            createShareView(adapter, viewPagerIndicators);
            break;
        case remoteScreenShareEnded:
            destroyShareView(adapter, viewPagerIndicators);
            break;
        default:
            break;
        }
    }

    /**
     * Switches to the remote page before removing the share page, so that the pager is not left on
     * a page that no longer exists. The view is taken out of the adapter only if mDataView is the
     * one at index 1. notifyDataSetChanged rebuilds the pages because getItemPosition returns
     * POSITION_NONE. Clearing mDataView lets onResume and createShareView build a new DataView
     * next time.
     */
    private void destroyShareView(ViewPagerAdapter adapter, LinearLayout viewPagerIndicators) {
        mViewPager.setCurrentItem(VIEW_PAGER_CHILD_REMOTE_VIEW);
        if (mDataView != null) {
            adapter.removeView(mDataView, VIEW_PAGER_CHILD_DATA_VIEW);
        }
        adapter.notifyDataSetChanged();
        viewPagerIndicators.setVisibility(View.INVISIBLE);
        mDataView = null;
    }

    /**
     * Reuses an existing DataView when there is one and inserts it at index 1. Jumping to it fires
     * onPageSelected, which minimizes the self view. The indicator strip is shown only while the
     * share page exists.
     */
    private void createShareView(ViewPagerAdapter adapter, LinearLayout viewPagerIndicators) {
        if (mDataView == null) {
            mDataView = new DataView(mActivity);
        }
        adapter.addView(mDataView, VIEW_PAGER_CHILD_DATA_VIEW);
        adapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(VIEW_PAGER_CHILD_DATA_VIEW);
        viewPagerIndicators.setVisibility(View.VISIBLE);
    }

    /**
     * Page 0 gives the remote indicator the "present" drawable and the data indicator the
     * "preview" one; any other page swaps the two.
     */
    private void updateViewPagerIndicators(int selectedPage) {
        ImageView imageRemote = (ImageView) mActivity.findViewById(R.id.jgsdk_viewpager_remote_indicator);
        ImageView imageData = (ImageView) mActivity.findViewById(R.id.jgsdk_viewpager_data_indicator);
        switch (selectedPage) {
        default:
            imageRemote.setImageResource(R.drawable.jgsdk_ic_viewpager_preview);
            imageData.setImageResource(R.drawable.jgsdk_ic_viewpager_present);
            break;
        case VIEW_PAGER_CHILD_REMOTE_VIEW:
            imageRemote.setImageResource(R.drawable.jgsdk_ic_viewpager_present);
            imageData.setImageResource(R.drawable.jgsdk_ic_viewpager_preview);
            break;
        }
    }

    /**
     * Slides a badge along x by its own width; a badge whose x is greater than its width, that is
     * away from the left edge, slides to or from the right, and otherwise to or from the left.
     * Example: width 48 and x 1000 make a mute slide in from +48 to 0; x 0 makes it slide in from
     * -48. Unmute events run the same path in reverse, from 0 out to the offset.
     */
    private void muteIconsAnimation(JabberGuestCall.CallControlEvent event, View v) {
        Animation animate;
        switch (event) {
        case audioMuted:
        case videoMuted:
            animate = new TranslateAnimation(((v.getX() > v.getWidth()) ? v.getWidth() : -v.getWidth()), 0, 0, 0);
            break;
        case audioUnmuted:
        case videoUnmuted:
            animate = new TranslateAnimation(0, ((v.getX() > v.getWidth()) ? v.getWidth() : -v.getWidth()), 0, 0);
            break;
        default:
            // The event will never reach here.
            return;
        }
        // TranslateAnimation moves only where the badge is drawn, so its layout position and its
        // visibility are not changed by the animation.
        animate.setDuration(mutedIconsAnimationDuration);
        animate.setInterpolator(new LinearInterpolator());
        v.startAnimation(animate);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stores the current corner under the key "mSelfViewPosition" as the enum constant's name.
        savedInstanceState.putString("mSelfViewPosition", mSelfViewPosition.name());
    }

    // Used to position the self view in the correct location.

    /**
     * Adjusts the self view vertical margin. The self view is adjusted to avoid
     * being overlapped with other views.
     */
    private void adjustSelfViewMargins() {
        // Check if self view is aligned at the top of the screen.
        boolean topEdge = (mSelfViewPosition == SelfViewPosition.topLeft) || (mSelfViewPosition == SelfViewPosition.topRight);

        // Translation for the self view in pixels: positive pushes it down from a top corner,
        // negative lifts it from a bottom corner, and zero returns it to its laid-out place.
        float newMargin = 0;
        if (topEdge) {
            // Self view is aligned at the top of the screen.
            Activity activity = getActivity();

            // Reads the activity theme's windowActionBarOverlay flag; only an action bar that
            // overlays the content can cover a self view in a top corner.
            int[] attrs = new int[] {
                    android.R.attr.windowActionBarOverlay
            };
            // The TypedArray exists only when there is an activity, and it is recycled once the
            // flag has been read.
            TypedArray ta = (activity != null) ? activity.obtainStyledAttributes(attrs) : null;

            if ((activity != null) && activity.getActionBar().isShowing() && ta.getBoolean(0, false)) {
                // Action bar is showing and it is on top of the window
                // content area instead of on top of the screen. Move the
                // self view down to avoid being overlapped by the action bar.
                newMargin = activity.getActionBar().getHeight();
            }
            if (ta != null) {
                ta.recycle();
            }
        } else {
            // Check the self view would be overlapped by the call bar.
            if (mIsCallBarShowing) {
                // The free space to the right of the call bar is what is left of the parent's
                // width past the bar's right edge; the bar is taken to cover the self view only
                // when the self view is wider than that space.
                View parent = (View) mCallBarView.getParent();

                // Example: parent 1080 wide, bar right edge at 900, so 180 px are free; a self
                // view 240 px wide does not fit, so with the parent 1920 tall and the bar top at
                // 1760 the self view is lifted by -160.
                int freeWidth = parent.getWidth() - mCallBarView.getRight();
                if (mSelfView.getWidth() > freeWidth) {
                    // Self view is being covered by the call bar view
                    newMargin = -(parent.getHeight() - mCallBarView.getTop());
                }
            }
        }

        // The current translation is compared with the target so that the view is only moved when
        // the target differs.
        float oldTranslationY = mSelfView.getTranslationY();

        // A negative product means the old and new offsets have opposite signs, for example +120
        // below the action bar changing to -160 above the call bar, and the view then jumps there;
        // otherwise a changed offset is animated with deceleration.
        if ((newMargin * oldTranslationY) < 0) {
            // Call bar and self view are going on opposite directions
            // so no animation.
            mSelfView.setTranslationY(newMargin);
        } else if (newMargin != oldTranslationY) {
            // Move the View.
            mSelfView.animate().translationY(newMargin).setInterpolator(new DecelerateInterpolator());
        }
    }

    /**
     * Each corner of the root holds two RelativeLayout alignment verbs, one vertical and one
     * horizontal, which positionSelfView applies to the self view and positionMuteBadges reads to
     * put the badges on the opposite side. The ordinal is what gets persisted, so the constant
     * order matters.
     */
    private enum SelfViewPosition {
        topLeft(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT), topRight(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT), bottomLeft(RelativeLayout.ALIGN_PARENT_BOTTOM,
                RelativeLayout.ALIGN_PARENT_LEFT), bottomRight(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT);

        public int verticalAlign;
        public int horizontalAlign;

        SelfViewPosition(int vertical, int horizontal) {
            verticalAlign = vertical;
            horizontalAlign = horizontal;
        }

        /**
         * Overloads the enum's built-in valueOf(String) to map the two drag tests to a corner: top
         * and left give topLeft, top and not left give topRight, and so on.
         */
        public static SelfViewPosition valueOf(boolean top, boolean left) {
            return (top ? (left ? topLeft : topRight) : (left ? bottomLeft : bottomRight));
        }
    }

    /**
     * Current self view corner; bottomRight until preferences or a drag change it.
     */
    private SelfViewPosition mSelfViewPosition = SelfViewPosition.bottomRight;

    /**
     * Whether the self view is hidden (GONE); written through setSelfViewMinimized and applied by
     * positionSelfView.
     */
    private boolean          mSelfViewMinimized = false;

    /**
     * Stays null until onCreateOptionsMenu, which is why updateSelfViewMenuIcon checks it.
     */
    private MenuItem         mSelfViewMenuItem  = null;

    /**
     * Positions the self view in the selected location.
     */
    private void positionSelfView(SelfViewPosition newPosition) {
        // A null argument keeps the current corner and only re-applies visibility and layout; a
        // non-null one also persists its ordinal.
        if (newPosition != null) {
            mSelfViewPosition = newPosition;

            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putInt(PREF_SELF_VIEW_POSITION, mSelfViewPosition.ordinal());
            editor.commit();
        }

        // Applies the minimized flag and keeps the menu icon in step with it.
        mSelfView.setVisibility(mSelfViewMinimized ? View.GONE : View.VISIBLE);
        updateSelfViewMenuIcon();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSelfView.getLayoutParams();

        // Clears all four parent-alignment rules (a value of 0 removes a rule) before adding the
        // two for the current corner; otherwise rules left from the old corner, such as top and
        // bottom together, would stretch or misplace the view.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        params.addRule(mSelfViewPosition.verticalAlign, RelativeLayout.TRUE);
        params.addRule(mSelfViewPosition.horizontalAlign, RelativeLayout.TRUE);

        // The layout this requests reaches InterceptingRelativeLayout.onLayout, which adjusts the
        // self view's vertical offset and refreshes its hit rectangle.
        mSelfView.requestLayout();

        positionMuteBadges();
    }

    /**
     * Updates the self view menu icon to match whether the self view is
     * minimized.
     */
    private void updateSelfViewMenuIcon() {
        // The "default" icon marks a minimized self view and the "selected" icon a visible one.
        if (mSelfViewMenuItem != null) {
            mSelfViewMenuItem.setIcon(mSelfViewMinimized ? R.drawable.jgsdk_ic_menu_toggle_selfview_default : R.drawable.jgsdk_ic_menu_toggle_selfview_selected);
        }
    }

    /**
     * Positions the muted tags appropriately.
     */
    private void positionMuteBadges() {
        // The badges go on the opposite side from the self view: leftEdge is true when the self
        // view is aligned to the right, and the badges are then aligned left with the left-docked
        // background.
        boolean leftEdge = mSelfViewPosition.horizontalAlign == RelativeLayout.ALIGN_PARENT_RIGHT;
        View[] mutedViews = new View[] {
                mImageTagAudioMuted, mImageTagVideoMuted
        };
        for (View view : mutedViews) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // Sets one horizontal alignment rule and clears the other, so that a badge is never
            // aligned to both sides.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, leftEdge ? 1 : 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, leftEdge ? 0 : 1);
            // Setting the params back makes the badge pick up the changed rules.
            view.setLayoutParams(params);

            if (leftEdge) {
                view.setBackgroundResource(R.drawable.jgsdk_bkgd_docklet_left);
            } else {
                view.setBackgroundResource(R.drawable.jgsdk_bkgd_docklet_right);
            }
        }
    }

    private void processNewInstanceAvailable(Intent intent) {

    }

    private void processCallErrorEvent(Intent intent) {

    }

    /**
     * Returns false so that the touch continues to whatever else handles it; a touch on the self
     * view is left to the drag listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Show call bar on tap as long as it's not on self view
        if (v != mSelfView) {
            showCallBar();
        }
        return false;
    }

    /**
     * Shows or hides the audio muted tag according to the current call.
     */
    private void updateAudioMuteButton() {
        // Re-syncs the audio badge with the current call, with the same animation the control
        // events use; with no call the badge is hidden.
        JabberGuestCall call = JabberGuestCall.getInstance();
        if ((call != null) && call.isAudioMuted()) {
            mImageTagAudioMuted.setVisibility(View.VISIBLE);
            muteIconsAnimation(JabberGuestCall.CallControlEvent.audioMuted, mImageTagAudioMuted);
        } else {
            muteIconsAnimation(JabberGuestCall.CallControlEvent.audioUnmuted, mImageTagAudioMuted);
            mImageTagAudioMuted.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Pager adapter backed by a list of page views, with the remote view at index 0 and the share
     * view inserted at index 1 while it exists. The same view objects are handed back on every
     * instantiation, so a page is detached from its old parent and re-added rather than created
     * again.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> views = new ArrayList<View>();

        public ViewPagerAdapter() {
            if (mRemoteView != null) {
                // Inserts the remote view only if onCreateView already bound it; otherwise the
                // pager starts with no pages.
                views.add(0, mRemoteView);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // refresh all pages when data set changed
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            // Index into the list; positions come from the pager and stay below getCount.
            View view = views.get(position);
            // A page that still has a parent (the remote view comes with the inflated layout) is
            // detached first; Android throws if a child is added to a second parent.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            collection.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are the views themselves, so an object belongs to a view only when it is that
            // same instance.
            return (arg0 == (View) arg1);
        }

        /**
         * Inserting shifts any later pages up by one index; the caller must then call
         * notifyDataSetChanged.
         */
        public void addView(View view, int position) {
            views.add(position, view);
        }

        /**
         * Removes the view only when that same instance sits at the given index, and returns false
         * otherwise. Example: with just the remote view in the list, removeView(dataView, 1) fails
         * the bound check (1 is not below 1) and returns false.
         */
        public boolean removeView(View view, int position) {
            boolean result = false;
            if (position < views.size()) {
                View v = views.get(position);
                if (this.isViewFromObject(v, view)) {
                    result = views.remove(view);
                }
            }
            return result;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page's view from the pager; it stays in the list and can be
            // instantiated again.
            container.removeView((View) object);
        }
    }

    /**
     * ViewPager whose swiping can be turned off; InterceptingRelativeLayout turns it off while a
     * move on the share page should pan the shared image instead of changing pages.
     */
    private static class ViewPagerWithDisableSwipe extends ViewPager {
        private boolean mSwipingAllowed = true;
        private boolean mIsCurrentlyPaging = false;

        public ViewPagerWithDisableSwipe(Context context) {
            super(context);
        }

        public ViewPagerWithDisableSwipe(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Also lets the initial swipe setting be chosen; the other constructors start with swiping
         * allowed.
         */
        public ViewPagerWithDisableSwipe(Context context, AttributeSet attrs, boolean swipingAllowed) {
            super(context, attrs);
            mSwipingAllowed = swipingAllowed;
        }

        public void setIsSwipingAllowed(boolean swipingAllowed) {
            mSwipingAllowed = swipingAllowed;
        }

        public boolean getIsSwipingAllowed() {
            return mSwipingAllowed;
        }
        
        /**
         * Set from the page change listener while a page change is being dragged or is settling.
         */
        public void setIsCurrentlyPaging(boolean isCurrentlyPaging) {
            mIsCurrentlyPaging = isCurrentlyPaging;
        }

        public boolean getIsCurrentlyPaging() {
            return mIsCurrentlyPaging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // With swiping off, both the touch handler and the interceptor report false, so the
            // pager neither takes the gesture nor steals it from its child page; an
            // IllegalArgumentException from ViewPager's own handling is also treated as not
            // handled.
            boolean result = false;
            if (mSwipingAllowed) {
                try {
                    result = super.onTouchEvent(event);
                } catch (IllegalArgumentException e) {
                }
            }

            return result;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // Same rule as onTouchEvent: the pager intercepts only while swiping is allowed.
            boolean result = false;
            if (mSwipingAllowed) {
                try {
                    result = super.onInterceptTouchEvent(event);
                } catch (IllegalArgumentException e) {
                }
            }

            return result;
        }
    }

    /**
     * Root layout of the call screen; it observes every touch without taking it from its children,
     * tracks whether a gesture is in progress, restarts the fade timer when one ends, and on the
     * share page decides from the direction of each move whether the pager may swipe.
     */
    public static class InterceptingRelativeLayout extends RelativeLayout {
        private CallFragment mCallFragment;
        /**
         * Self view bounds in this layout's coordinates, refreshed after each layout pass and used
         * to ignore touches that go down on the self view.
         */
        private Rect         mSelfViewRect             = new Rect();
        /**
         * True from a first-pointer event other than UP or CANCEL until UP or CANCEL arrives;
         * canAutoHideCallBar reads it to keep the bar up while a finger is down.
         */
        private boolean      mTouchEventInProgress     = false;
        /**
         * -1 means no move has been seen yet in the current gesture; it is reset when the gesture
         * ends.
         */
        private float        mPreviousActionMoveX = -1;
        private float        mPreviousActionMoveY = -1;

        public InterceptingRelativeLayout(Context context) {
            super(context);
        }

        public InterceptingRelativeLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public InterceptingRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        void setCallFragment(CallFragment callFragment) {
            mCallFragment = callFragment;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            boolean consumed = false;
            if (mCallFragment != null) {
                // Only events whose action index is 0 change the state, so a secondary finger
                // going down or up does not end the gesture or bring up the call bar.
                if (ev.getActionIndex() == 0) {
                    int action = ev.getActionMasked();

                    // Any action except UP and CANCEL marks the gesture as still in progress.
                    mTouchEventInProgress = !((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL));

                    // A finger going down outside the self view, while the statistics panel is
                    // hidden, brings up the call bar; the call is posted to the fragment's handler
                    // so it runs after the current touch dispatch rather than inside it.
                    if (action == MotionEvent.ACTION_DOWN) {
                        // The MotionEvent location is relative to this View (so relative to
                        // (0, 0) of this View). The mSelfViewRect is relative to
                        // the parent RelativeLayout.
                        if (!mSelfViewRect.contains((int) ev.getX(), (int) ev.getY())) {
                            // Do not bring up the call bar if the touch down is on the self
                            // view.
                            if ((mCallFragment.mStatisticsView == null) || (mCallFragment.mStatisticsView != null && mCallFragment.mStatisticsView.getVisibility() != View.VISIBLE))
                                mCallFragment.mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCallFragment.showCallBar();
                                    }
                                });
                        }
                    }
                    else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        // Clears the previous position so that the first move of the next gesture
                        // is not compared with this one.
                        mPreviousActionMoveX = -1;
                        mPreviousActionMoveY = -1;
                    }
                    else if (action == MotionEvent.ACTION_MOVE && mCallFragment.mViewPager.getCurrentItem() == VIEW_PAGER_CHILD_DATA_VIEW) {	
                        // Compares each move on the share page with the one before it. Moving
                        // right while the shared image's left edge is visible and no scaling is
                        // under way enables swiping, so the pager can go back to page 0; for
                        // example x going from 400 to 420 with the left edge showing. Any other
                        // move disables swiping so that the drag pans the image, unless the pager
                        // is already between pages, in which case the page change may finish.
                        if (mPreviousActionMoveX != -1 && mPreviousActionMoveY != -1) {
                            // mDataView exists here because the pager is on the share page, which
                            // createShareView added.
                            EnumSet<DataView.VisibleEdges> currentVisibleEdges = mCallFragment.mDataView.getCurrentVisibleEdges();
                            if (ev.getX() > mPreviousActionMoveX && currentVisibleEdges.contains(DataView.VisibleEdges.LEFT) && !mCallFragment.mDataView.getIsCurrentlyScaling()) {
                                // Swipe left to right
                                mCallFragment.mViewPager.setIsSwipingAllowed(true);
                            }
                            else {
                                // Swipe right to left and up/down cases. If the user is already mid-page, we want to continue to allow swiping
                                // (up, down, or right to left), otherwise we want them to be able to swipe/drag the image around
                                if (!mCallFragment.mViewPager.getIsCurrentlyPaging()) {
                                    mCallFragment.mViewPager.setIsSwipingAllowed(false);
                                }
                            }
                        }

                        // Store current event positions so that we can compare when we receive the next event
                        mPreviousActionMoveX = ev.getX(); 
                        // Stores this move's position for comparison with the next one; y is only
                        // used in the check for the -1 value.
                        mPreviousActionMoveY = ev.getY();
                    }
                }

                // We want to reset the timer whenever the event has finished.
                // If the event is still occurring, then we want to display the call bar as long as it continues to occur.
                if (!mTouchEventInProgress) {
                    // The fade countdown restarts only once the finger lifts, so the bar stays up
                    // for the whole gesture plus one full delay.
                    mCallFragment.resetFadeDelay();
                }

                // Once attached to a fragment, the layout claims any gesture that reaches its own
                // onTouchEvent, which happens when no child took it.
                consumed = true;
            }

            return consumed;
        }

        @Override
        public boolean onInterceptTouchEvent (MotionEvent ev) {
            // Process events as they come. Don't want to intercept the event.
            onTouchEvent(ev);

            // Returning false leaves every event to the children, while the call just above still
            // lets this layout track it.
            return false;
        }

        public boolean isTouchEventInProgress() {
            // Read by canAutoHideCallBar each time the hide runnable fires.
            return mTouchEventInProgress;
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // After each layout pass, the self view offset is recomputed from the current call bar
            // and action bar state, and its hit rectangle is refreshed for the down check in
            // onTouchEvent.
            super.onLayout(changed, l, t, r, b);

            mCallFragment.adjustSelfViewMargins();
            mCallFragment.mSelfView.getHitRect(mSelfViewRect);
        }
    }
}
