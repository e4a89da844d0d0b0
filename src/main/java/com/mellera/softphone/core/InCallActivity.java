/*
 * Drives the video call screen. onCreate chooses between two modes: in one it follows the device
 * rotation by polling every 100 ms and uses menus drawn by the bridge; in the other it stays in
 * fixed landscape, uses the Android options menu and runs a 66 ms render timer. Each touch goes
 * first to PIP dragging and then to a GestureDetector, which turns scrolls into held FECC pan
 * commands and counts taps so that three quick taps switch camera and a single tap opens the menu.
 * D-pad keys become FECC moves and other keys may become DTMF digits. The two menu styles both
 * lead to optionMenuTapped. The lifecycle callbacks report pause and resume to the SDK, handle the
 * screen wake lock and turn camera privacy on and off.
 */
package com.mellera.softphone.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.mellera.android.utils.CameraInfo;
import com.mellera.android.utils.CameraUtils;
import com.mellera.dylogicmmandroid.CapturerVideo_Camera;
import com.mellera.dylogicmmandroid.VideoComposerBridge;
import com.mellera.softphone.sdk.MelleraSDK;

import org.json.JSONObject;

/**
 * Full-screen in-call screen. It registers with MelleraCoreJNI while it exists and follows device
 * rotation when OpenGL rendering is available. Taps, scrolls and keys become FECC commands, DTMF
 * digits or menu actions. The menu is either the native Android menu or one drawn by the video
 * bridge.
 */
public class InCallActivity extends Activity implements GestureDetector.OnGestureListener {

	private final static String TAG = "MelleraSDK.InCallActivity";

	/**
	 * Per-event scroll distance in pixels. An axis below it counts as still, so a direction is
	 * chosen only when exactly one axis moves by at least this much.
	 */
	private static final float GESTURE_DIR_TOLERANCE = 20;
	/**
	 * Ids passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DIALOG_KEYPAD = 1;
	private static final int DIALOG_DPAD = 2;
	
	/**
	 * Item ids shared by the Android options menu, the bridge menu textures and optionMenuTapped.
	 * Of each on/off pair only one item is offered, picked from the current state.
	 * optionMenuTapped defines what each id toggles; for example, MENUID_MIC_ON mutes the mic.
	 */
	private static final int MENUID_DROPCALL = 1001;
	private static final int MENUID_MIC_ON = 1002;
	private static final int MENUID_MIC_OFF = 1003;
	private static final int MENUID_PRIVACY_MODE_ON = 1004;
	private static final int MENUID_PRIVACY_MODE_OFF = 1005;
	private static final int MENUID_KEYPAD = 1006;
	private static final int MENUID_DPAD = 1007;
	private static final int MENUID_SWITCHCAMERA = 1008;
	private static final int MENUID_PIPON = 1009;
	private static final int MENUID_PIPOFF = 1010;
	private static final int MENUID_SWITCH_H239 = 1011;

	/**
	 * Milliseconds allowed between the down times of successive taps for them to count toward a
	 * triple tap. It is also the delay before TripleTapRunner decides what the taps meant.
	 */
	private static final int MAX_TIME_BEFORE_TAP_BECOMES_SINGLETAP = 250;
	
    private static final String STRING_PIP_START_HIDDEN_PREF_OPTION = "Hidden";

	/**
	 * Surface created by the bridge in onCreate. Touch, menu and layout code all read it.
	 */
	private VideoLayout videoLayout_;
	private MelleraCoreJNI app_;
	/**
	 * True from onStart or onResume until onPause or onStop. The rotation poll changes the layout
	 * only while it is true.
	 */
	private boolean isForeground_ = false;
	private LineHandler lineHandler_;
	/**
	 * Covers both menu styles. Taps made while it is set skip triple-tap counting and are handled
	 * at once.
	 */
	private boolean isOptionMenuOpen_ = false;
	/**
	 * Set while a finger that went down inside the PIP window is dragging it.
	 */
	private boolean isInPIPMovement_ = false;	
	/**
	 * Offset from the touch point to the PIP top-left corner, taken on the down event so the
	 * window keeps its grip point instead of jumping under the finger.
	 */
	private int pipTouchOffsetX_;
	private int pipTouchOffsetY_;
	/**
	 * Created in onCreate, acquired in onStart and onResume, and released in onPause, onStop and
	 * onDestroy.
	 */
	PowerManager.WakeLock wakeLockScreenBrightness_;
	
	private CoreTranslationsHandler translations_;
	/**
	 * Used once, three seconds after onCreate, to put the UI thread back to normal priority.
	 */
	private Handler lowerBackUIThreadPrio_ = new Handler();

	private Handler updateRotationTimerHandler_ = new Handler();
	private Handler updateVideoTimerHandler_ = new Handler();
	private GestureDetector gestureDetector_;

	private VideoComposerBridge bridge_;
	
	/**
	 * Camera side at the last completed layout. A change is handled like a rotation so the layout
	 * is rebuilt for the new camera.
	 */
	boolean lastCameraBackFront_;
	/**
	 * Surface.ROTATION_* value at the last completed layout. checkUpdatedLayout compares the
	 * current rotation against it.
	 */
	int lastRotation_;
	private Runnable updateVideoTimerTask_;
	private Runnable updateRotationTimerTask_;
	
	/**
	 * Built once by onCreateDialog and reused by later showDialog calls.
	 */
	private Dialog keypadDialog_;
	private Dialog dpadDialog_;
	
	/**
	 * Loaded on demand by loadDrawableResources. Only fields that are still null get loaded, so
	 * the first size requested for an icon is the one it keeps.
	 */
	private Drawable incall_camera_switch_;
	private Drawable incall_drop_;
	private Drawable incall_fecc_;
	private Drawable incall_keypad_;
	private Drawable incall_mic_off_;
	private Drawable incall_mic_on_;
	private Drawable incall_videoout_off_;
	private Drawable incall_videoout_on_;
	private Drawable incall_dpad_arrow_down_;
	private Drawable incall_dpad_arrow_left_;
	private Drawable incall_dpad_arrow_right_;
	private Drawable incall_dpad_arrow_up_;
	private Drawable incall_dpad_focus_in_;
	private Drawable incall_dpad_focus_out_;
	private Drawable incall_dpad_zoom_in_;
	private Drawable incall_dpad_zoom_out_;
	private Drawable incall_pip_switch_on_;
	private Drawable incall_pip_switch_off_;
	private Drawable incall_switch_h239_;
	
	/**
	 * True when the layout is portrait. The layout methods update it, and it decides dialog
	 * placement and whether PIP dragging is allowed.
	 */
	private boolean usePortrait_;
	/**
	 * Chooses the bridge-drawn menu and texture path (true) or the Android options menu (false).
	 */
	private boolean isUsingOpenGL_ = false;
	/**
	 * Set once preUpdateLayout has run for a rotation. It stays set until both display and surface
	 * report the target size, and it keeps the poll working in the meantime.
	 */
	private boolean orientationChangeStarted_ = false;
	/**
	 * Not null while the back-button dialog exists. showOnCallDialog checks it so only one dialog
	 * is shown at a time.
	 */
	AlertDialog onCallDialog_;
	/**
	 * FECC direction currently held down by a scroll. It must be released with sendFECC(...,
	 * false) on a direction change, a fling, or the end of the touch.
	 */
	private FECCAction currentScrollAction_;
	
	// Tap down timestamps used to detect triple taps
	public long lastTapDownEventTime_;
	/**
	 * Number of quick consecutive taps: 0 for the first tap, 1 for the second, 2 for the third.
	 */
	public int tapDownTimeRecordsIndex_ = 0;
	public long [] tapDownTimeRecords_ = new long[3];
	// True when the layout follows the device rotation
	public boolean deviceSupportsRotationChange_ = false;
	// Natural orientation of the system (assumed)
	public int naturalOrientation_ = Configuration.ORIENTATION_PORTRAIT;
	
	/**
	 * Posted 250 ms after each counted tap, and removed and posted again on every new tap. It
	 * therefore runs only once the taps stop, then settles them as a triple tap or as a single
	 * tap.
	 */
	private class TripleTapRunner implements Runnable {
		
		/**
		 * Tap count at the time of posting. If the count still matches when the runner fires, no
		 * newer tap has changed it.
		 */
		long tapIndexWhenPosted_;
		int tapX, tapY;
		
		InCallActivity parent_;
		
		TripleTapRunner(InCallActivity parent) {
			parent_ = parent;
		}
		
		@Override
		public void run() {
			
			// A count of 2 or more means at least three taps, each starting within 250 ms of the
			// one before. For example, down times 0, 200 and 380 ms give counts 0, 1 and 2, so the
			// camera switches.
			if (parent_.tapDownTimeRecordsIndex_ >= 2) {
				parent_.tapDownTimeRecordsIndex_= 0;
				parent_.manageTripleTap();				
			}
			else {
				// Counts 0 and 1 end up here, so a double tap is handled the same way as a single
				// tap.
				if (parent_.tapDownTimeRecordsIndex_ == tapIndexWhenPosted_) {
					parent_.tapDownTimeRecordsIndex_= 0;
					// With H.239 content being received the real position is passed, so the bridge
					// can tell whether the H.239 switch was hit. Otherwise manageSingleTapUp just
					// opens the menu, so the position does not matter and (0,0) is passed.
					if (InCallActivity.this.bridge_.getH239Rx()) {
						InCallActivity.this.manageSingleTapUp(tapX, tapY);
					}
					else {
						InCallActivity.this.manageSingleTapUp(0, 0);
					}
				}
			}
		}
		
		/**
		 * Must be called before each postDelayed so the runner sees the count and position of the
		 * latest tap.
		 */
		public void setTapDownIndexWhenRunnerPosted(long tapDownTimeIndex, int x, int y) {
			tapX = x;
			tapY = y;
			tapIndexWhenPosted_ = tapDownTimeIndex;
		}
	}
	private TripleTapRunner tripleTapTimerTask_;
	private Handler tripleTapTimerHandler_ = new Handler();
	
	/**
	 * Keypad key 80 px wide that sends its digit as DTMF when clicked.
	 */
	static class KeypadButton extends Button implements View.OnClickListener {

		private String digit_;
		private LineHandler lineHandler_;

		public KeypadButton(Context context, String digit, LineHandler lineHandler) {
			super(context);
			digit_ = digit;
			setText(digit_);
			setWidth(80);
			setOnClickListener(this);
			lineHandler_ = lineHandler;
		}

		@Override
		public void onClick(View v) {
			lineHandler_.sendDTMF(digit_);
		}
	}

	/**
	 * Holds an FECC action for as long as the finger is on the button. Down and move events send
	 * the start (true), up and cancel send the stop (false), and other events send nothing. The
	 * superclass result is returned so the normal pressed state still shows.
	 */
	static class DpadButton extends ImageButton {

		private FECCAction action_;
		private LineHandler lineHandler_;

		public DpadButton(Context context, Drawable drawable, FECCAction action, LineHandler lineHandler) {
			super(context);
			action_ = action;
			setImageDrawable(drawable);
			lineHandler_ = lineHandler;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if ( (event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE) ) {
				lineHandler_.sendFECC(action_, true);
			} else {
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					lineHandler_.sendFECC(action_, false);
				}
			}
			return super.onTouchEvent(event);
		}
	}

	/**
	 * Maps the four D-pad keys to pan directions. Any other key gives null, which makes the key
	 * handlers fall back to normal processing.
	 */
	private FECCAction convKeyEventToFECCAction(KeyEvent event) {
		FECCAction result = null;
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
			result = FECCAction.FECC_ACTION_LEFT;
		} else {
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				result = FECCAction.FECC_ACTION_RIGHT;
			} else {
				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
					result = FECCAction.FECC_ACTION_UP;
				} else {
					if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
						result = FECCAction.FECC_ACTION_DOWN;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Builds each dialog on first use and caches it. Later requests return the same dialog, so its
	 * placement (right side, bottom in portrait, top in landscape) is fixed when it is first
	 * built. Unknown ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == DIALOG_KEYPAD) {
			if (keypadDialog_ == null) {
				keypadDialog_ = new Dialog(InCallActivity.this, android.R.style.Theme_Light_Panel);
				// Any key, back included, dismisses the keypad and is consumed, so typed digits
				// are not also sent as DTMF through onKeyUp.
				keypadDialog_.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog,
							int keyCode, KeyEvent event) {
						dialog.dismiss();
						return true;
					}
				});

				Window window = keypadDialog_.getWindow();
				keypadDialog_.setCanceledOnTouchOutside(true);
				// A colour of 0 is fully transparent, so only the buttons show over the video.
				window.setBackgroundDrawable(new ColorDrawable(0));
				// Android requires requestFeature to be called before setContentView, which
				// happens at the end of this block.
				window.requestFeature(Window.FEATURE_NO_TITLE);
				window.setFeatureInt(Window.FEATURE_NO_TITLE, 0);        
				if (usePortrait_) {
					window.setGravity(Gravity.RIGHT|Gravity.BOTTOM);
				} else {
					window.setGravity(Gravity.RIGHT|Gravity.TOP);                    
				} 

				TableLayout tableLayout = new TableLayout(keypadDialog_.getContext());
				tableLayout.setPadding(10, 10, 10, 10);
				// Rows fill themselves in instance initializers. If a button fails to build, the
				// error is logged and the row keeps the buttons added before it.
				final TableRow keypad1TableRow = new TableRow(keypadDialog_.getContext()) {
					{
						try {
							addView(new KeypadButton(getContext(),"1", lineHandler_));
							addView(new KeypadButton(getContext(),"2", lineHandler_));
							addView(new KeypadButton(getContext(),"3", lineHandler_));
						} catch (Exception e) {
							Log.e(TAG, "Exception", e);
						}
					}
				};
				tableLayout.addView(keypad1TableRow);

				final TableRow keypad2TableRow = new TableRow(keypadDialog_.getContext()) {
					{
						try {
							addView(new KeypadButton(getContext(),"4", lineHandler_));
							addView(new KeypadButton(getContext(),"5", lineHandler_));
							addView(new KeypadButton(getContext(),"6", lineHandler_));
						} catch (Exception e) {
							Log.e(TAG, "Exception", e);
						}
					}
				};
				tableLayout.addView(keypad2TableRow);

				final TableRow keypad3TableRow = new TableRow(keypadDialog_.getContext()) {
					{
						try {
							addView(new KeypadButton(getContext(),"7", lineHandler_));
							addView(new KeypadButton(getContext(),"8", lineHandler_));
							addView(new KeypadButton(getContext(),"9", lineHandler_));
						} catch (Exception e) {
							Log.e(TAG, "Exception", e);
						}
					}
				};
				tableLayout.addView(keypad3TableRow);

				final TableRow keypad4TableRow = new TableRow(keypadDialog_.getContext()) {
					{
						try {
							addView(new KeypadButton(getContext(),"*", lineHandler_));
							addView(new KeypadButton(getContext(),"0", lineHandler_));
							addView(new KeypadButton(getContext(),"#", lineHandler_));
						} catch (Exception e) {
							Log.e(TAG, "Exception", e);
						}
					}
				};
				tableLayout.addView(keypad4TableRow);

				keypadDialog_.setContentView(tableLayout);                
			}
			dialog = keypadDialog_;
		} else {
			if (id == DIALOG_DPAD) {
				if (dpadDialog_ == null) {
					dpadDialog_ = new Dialog(InCallActivity.this, android.R.style.Theme_Light_Panel);
					// As with the keypad, any key closes the FECC pad.
					dpadDialog_.setOnKeyListener(new DialogInterface.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							dialog.dismiss();
							return true;
						}
					});

					Window window = dpadDialog_.getWindow();
					dpadDialog_.setCanceledOnTouchOutside(true);
					window.setBackgroundDrawable(new ColorDrawable(0));
					window.requestFeature(Window.FEATURE_NO_TITLE);
					window.setFeatureInt(Window.FEATURE_NO_TITLE, 0);        
					if (usePortrait_) {
						window.setGravity(Gravity.RIGHT|Gravity.BOTTOM);
					} else {
						window.setGravity(Gravity.RIGHT|Gravity.TOP);                    
					} 

					TableLayout tableLayout = new TableLayout(dpadDialog_.getContext());
					tableLayout.setPadding(10, 10, 10, 10);
					// Two rows of four: focus in, zoom in, up, zoom out, then focus out, left,
					// down, right. Both menu styles run loadDrawableResources before the FECC item
					// can be chosen, so these icons are set wherever the resources exist.
					final TableRow dpad1TableRow = new TableRow(dpadDialog_.getContext()) {
						{
							try {
								addView(new DpadButton(getContext(), incall_dpad_focus_in_, FECCAction.FECC_ACTION_FOCUSIN, lineHandler_));
								addView(new DpadButton(getContext(), incall_dpad_zoom_in_, FECCAction.FECC_ACTION_ZOOMIN, lineHandler_));
								addView(new DpadButton(getContext(), incall_dpad_arrow_up_, FECCAction.FECC_ACTION_UP, lineHandler_));
								addView(new DpadButton(getContext(), incall_dpad_zoom_out_, FECCAction.FECC_ACTION_ZOOMOUT, lineHandler_));
							} catch (Exception e) {
								Log.e(TAG, "Exception", e);
							}
						}
					};
					tableLayout.addView(dpad1TableRow);

					final TableRow dpad2TableRow = new TableRow(dpadDialog_.getContext()) {
						{
							try {
								addView(new DpadButton(getContext(), incall_dpad_focus_out_, FECCAction.FECC_ACTION_FOCUSOUT, lineHandler_));
								addView(new DpadButton(getContext(), incall_dpad_arrow_left_, FECCAction.FECC_ACTION_LEFT, lineHandler_));
								addView(new DpadButton(getContext(), incall_dpad_arrow_down_, FECCAction.FECC_ACTION_DOWN, lineHandler_));
								addView(new DpadButton(getContext(), incall_dpad_arrow_right_, FECCAction.FECC_ACTION_RIGHT, lineHandler_));
							} catch (Exception e) {
								Log.e(TAG, "Exception", e);
							}
						}
					};
					tableLayout.addView(dpad2TableRow);

					dpadDialog_.setContentView(tableLayout);                
				}
				dialog = dpadDialog_;
			}            
		}
		return dialog;
	}
	
	/**
	 * Looks each icon up by resource name. An id of 0 means the name was not found, and the field
	 * then stays null. The D-pad icons keep their natural size. The menu icons are scaled to the
	 * requested size when doRightSize is true.
	 */
	private void loadDrawableResources(boolean doRightSize, int reqWidthSize, int reqHeightSize) {
        Resources res = getResources();
        final String packageName = getPackageName();
		int iconId;
		
        if (incall_dpad_arrow_down_ == null) {
        	iconId = res.getIdentifier("incall_dpad_arrow_down", "drawable", packageName);
        	if (iconId > 0) {
	       		incall_dpad_arrow_down_ = res.getDrawable(iconId);
	       }
       }
       if (incall_dpad_arrow_left_ == null) {
    	   iconId = res.getIdentifier("incall_dpad_arrow_left", "drawable", packageName);
    	   if (iconId > 0) {
    		   incall_dpad_arrow_left_ = res.getDrawable(iconId);
    	   }
       }
       if (incall_dpad_arrow_right_ == null) {
    	   iconId = res.getIdentifier("incall_dpad_arrow_right", "drawable", packageName);
    	   if (iconId > 0) {
    		   incall_dpad_arrow_right_ = res.getDrawable(iconId);
    	   }
       }
       if (incall_dpad_arrow_up_ == null) {
    	   iconId = res.getIdentifier("incall_dpad_arrow_up", "drawable", packageName);
    	   if (iconId > 0) {
    		   incall_dpad_arrow_up_ = res.getDrawable(iconId);
    	   }
       }
       if (incall_dpad_focus_in_ == null) {
    	   iconId = res.getIdentifier("incall_dpad_focus_in", "drawable", packageName);
    	   if (iconId > 0) {
    		   incall_dpad_focus_in_ = res.getDrawable(iconId);
    	   }
       }
       if (incall_dpad_focus_out_ == null) {
    	   iconId = res.getIdentifier("incall_dpad_focus_out", "drawable", packageName);
    	   if (iconId > 0) {
    		   incall_dpad_focus_out_ = res.getDrawable(iconId);
    	   }
       }
       if (incall_dpad_zoom_in_ == null) {
    	   iconId = res.getIdentifier("incall_dpad_zoom_in", "drawable", packageName);
    	   if (iconId > 0) {
    		   incall_dpad_zoom_in_ = res.getDrawable(iconId);
    	   }
       }
       if (incall_dpad_zoom_out_ == null) {
    	   iconId = res.getIdentifier("incall_dpad_zoom_out", "drawable", packageName);
    	   if (iconId > 0) {
    		   incall_dpad_zoom_out_ = res.getDrawable(iconId);
    	   }
       }
       if (incall_drop_ == null) {
    	   iconId = res.getIdentifier("incall_drop", "drawable", packageName);
    	   if (iconId > 0) {
    		   // resizeDrawable casts to BitmapDrawable, so a resource that is not a bitmap would
    		   // throw here.
    		   if (doRightSize) {
    			   incall_drop_ = resizeDrawable(res.getDrawable(iconId), reqWidthSize, reqHeightSize);
    		   }
    		   else {
    			   incall_drop_ = res.getDrawable(iconId);
    		   }
    	   }
       }
       if (incall_fecc_ == null) {
    	   iconId = res.getIdentifier("incall_fecc", "drawable", packageName);
    	   if (iconId > 0) {
    		   if (doRightSize) {
    			   incall_fecc_ = resizeDrawable(res.getDrawable(iconId), reqWidthSize, reqHeightSize);
    		   }
    		   else {
    			   incall_fecc_ = res.getDrawable(iconId);    			   
    		   }
    	   }
       }
       if (incall_keypad_ == null) {
    	   iconId = res.getIdentifier("incall_keypad", "drawable", packageName);
    	   if (iconId > 0) {
    		   if (doRightSize) {
    			   incall_keypad_ = resizeDrawable(res.getDrawable(iconId), reqWidthSize, reqHeightSize);
    		   }
    		   else {
    			   incall_keypad_ = res.getDrawable(iconId);    			   
    		   }
    	   }
       }
       if (incall_mic_off_ == null) {
    	   iconId = res.getIdentifier("incall_mic_off", "drawable", packageName);
    	   if (iconId > 0) {
    		   if (doRightSize) {
    			   incall_mic_off_ = resizeDrawable(res.getDrawable(iconId), reqWidthSize, reqHeightSize);
    		   }
    		   else {
    			   incall_mic_off_ = res.getDrawable(iconId);    			   
    		   }
    	   }
       }
       if (incall_mic_on_ == null) {
    	   iconId = res.getIdentifier("incall_mic_on", "drawable", packageName);
    	   if (iconId > 0) {
    		   if (doRightSize) {
    			   incall_mic_on_ = resizeDrawable(res.getDrawable(iconId), reqWidthSize, reqHeightSize);
    		   }
    		   else {
    			   incall_mic_on_ = res.getDrawable(iconId);    			   
    		   }
    	   }
       }
       if (incall_videoout_off_ == null) {
    	   iconId = res.getIdentifier("incall_videoout_off", "drawable", packageName);
    	   if (iconId > 0) {
    		   if (doRightSize) {
    			   incall_videoout_off_ = resizeDrawable(res.getDrawable(iconId), reqWidthSize, reqHeightSize);
    		   }
    		   else {
    			   incall_videoout_off_ = res.getDrawable(iconId);    			   
    		   }
    	   }
       }
       if (incall_videoout_on_ == null) {
    	   iconId = res.getIdentifier("incall_videoout_on", "drawable", packageName);
    	   if (iconId > 0) {
    		   if (doRightSize) {
    			   incall_videoout_on_ = resizeDrawable(res.getDrawable(iconId), reqWidthSize, reqHeightSize);
    		   }
    		   else {
    			   incall_videoout_on_ = res.getDrawable(iconId);    			   
    		   }
    	   }
       }
       
       if (incall_camera_switch_ == null) {
    	   iconId = res.getIdentifier("incall_camera_switch", "drawable", packageName);
    	   if (iconId > 0) {
    		   if (doRightSize) {
    			   incall_camera_switch_ = resizeDrawable(res.getDrawable(iconId), reqWidthSize, reqHeightSize);
    		   }
    		   else {
    			   incall_camera_switch_ = res.getDrawable(iconId);    			   
    		   }
    	   }
       }
       
       if (incall_pip_switch_on_ == null) {
    	   iconId = res.getIdentifier("incall_pip_on", "drawable", packageName);
    	   if (iconId > 0) {
    		   if (doRightSize) {
    			   incall_pip_switch_on_ = resizeDrawable(res.getDrawable(iconId), reqWidthSize, reqHeightSize);
    		   }
    		   else {
    			   incall_pip_switch_on_ = res.getDrawable(iconId);    			   
    		   }
    	   }
       }
       if (incall_pip_switch_off_ == null) {
    	   iconId = res.getIdentifier("incall_pip_off", "drawable", packageName);
    	   if (iconId > 0) {
    		   if (doRightSize) {
    			   incall_pip_switch_off_ = resizeDrawable(res.getDrawable(iconId), reqWidthSize, reqHeightSize);
    		   }
    		   else {
    			   incall_pip_switch_off_ = res.getDrawable(iconId);    			   
    		   }
    	   }
       }
       if (incall_switch_h239_ == null) {
    	   iconId = res.getIdentifier("incall_switch_h239", "drawable", packageName);
    	   if (iconId > 0) {
    		   if (doRightSize) {
    			   incall_switch_h239_ = resizeDrawable(res.getDrawable(iconId), reqWidthSize, reqHeightSize);
    		   }
    		   else {
    			   incall_switch_h239_ = res.getDrawable(iconId);    			   
    		   }
    	   }
       }
	}
	
	/**
	 * Undoes onCreate: it unregisters from MelleraCoreJNI, detaches the view tree, and stops the
	 * three timer runnables so they cannot fire against a destroyed activity. It then releases the
	 * wake lock if it is still held.
	 */
	@Override
	protected void onDestroy() {
		Log.i(TAG, "onDestroy "+hashCode());
		super.onDestroy();
		isForeground_ = false;
		app_.removeInCallActivity(this);

		unbindDrawables(videoLayout_);
		
		// The render timer runnable exists only in non-OpenGL mode. The rotation one is posted
		// only on the OpenGL path.
		updateVideoTimerHandler_.removeCallbacks(updateVideoTimerTask_);	
		updateRotationTimerHandler_.removeCallbacks(updateRotationTimerTask_);	
		tripleTapTimerHandler_.removeCallbacks(tripleTapTimerTask_);
		System.gc();
		java.lang.Runtime.getRuntime().gc();

		if (updateRotationTimerTask_ != null) {
			updateRotationTimerHandler_.removeCallbacks(updateRotationTimerTask_);	
		}
		
		if (wakeLockScreenBrightness_.isHeld()) {
			wakeLockScreenBrightness_.release();
		}
	}

	/**
	 * Every new gesture starts with no held pan direction. Returning false leaves the down event
	 * to the superclass.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		currentScrollAction_ = null;
		return false;
	}

	/**
	 * A fling ends the pan that the preceding scroll started. The method returns true only if a
	 * direction was actually released.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = false;
		if (currentScrollAction_ != null) {
			lineHandler_.sendFECC(currentScrollAction_, false);
			currentScrollAction_ = null;
			result = true; 
		}
		return result;
	}

	/** Handles the back button being pressed.
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		showOnCallDialog(lineHandler_);  
		if (isOptionMenuOpen_) {
			isOptionMenuOpen_ = false;
			bridge_.setMenuVisibility(false, "");                	
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// The UI thread runs at maximum priority during start-up. A runnable posted at the end of
		// onCreate lowers it again after 3 s.
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		// FLAG_HARDWARE_ACCELERATED exists only from API 11.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		Log.i(TAG, "onCreate "+ hashCode());
		super.onCreate(savedInstanceState);
		app_ = MelleraCoreJNI.getInstance();
		// Registered here and removed in onDestroy.
		app_.addInCallActivity(this);
		lineHandler_ = ApplicationHandler.getApplicationHandler().getLineHandler();
		translations_ = ApplicationHandler.getApplicationHandler().getCoreTranslationsHandler();

		bridge_ = VideoComposerBridge.getInstance();
		
		lastRotation_ = 0;
		// Rotation poll that calls checkUpdatedLayout and reposts itself every 100 ms until
		// onDestroy removes it.
		updateRotationTimerTask_ = new Runnable() {
			
			@Override
			public synchronized void run() {
				checkUpdatedLayout();
		    	updateRotationTimerHandler_.postDelayed(this, 100);
			}
		};	
		tripleTapTimerTask_ = new TripleTapRunner(this);
		
		boolean useGL = bridge_.isFastOpenGL();
		
		// Following the rotation needs fast OpenGL and API 8, where Display.getRotation is
		// available.
		if (useGL && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)) {		
			lastRotation_ = getRotation();
			
	    	updateRotationTimerHandler_.removeCallbacks(updateRotationTimerTask_);	
	    	updateRotationTimerHandler_.postDelayed(updateRotationTimerTask_, 100);
	    	
			int windowHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
			int windowWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
			
			// Derives the device's natural orientation from the rotation and the window shape.
			// Rotation 0 with 720x1280, or rotation 90 with 1280x720, gives portrait. Rotation 0
			// with 1280x720 gives landscape.
			if ( ((lastRotation_ == Surface.ROTATION_0) || (lastRotation_ == Surface.ROTATION_180)) &&
				 (windowHeight > windowWidth)) {
				naturalOrientation_ = Configuration.ORIENTATION_PORTRAIT;
			}
			else if ( ((lastRotation_ == Surface.ROTATION_90) || (lastRotation_ == Surface.ROTATION_270)) &&
					  (windowWidth > windowHeight)) {
				naturalOrientation_ = Configuration.ORIENTATION_PORTRAIT;
			}
			else {
				naturalOrientation_ = Configuration.ORIENTATION_LANDSCAPE;
			}
			
			usePortrait_ = (windowWidth < windowHeight);
			isUsingOpenGL_ = true;
			deviceSupportsRotationChange_ = true;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}		
		else {
			// Fixed landscape. isUsingOpenGL_ can still be true here when OpenGL is fast but the
			// API is older than 8.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			usePortrait_ = false;
			isUsingOpenGL_ = useGL;
			deviceSupportsRotationChange_ = false;
		}
		
		// OpenGL mode draws its menu from textures prepared once here. The other mode instead asks
		// the bridge to render every 66 ms, about 15 frames per second.
		if (isUsingOpenGL_) {
			prepareMenuImageBuffersForTextures();
		}
		else {
			updateVideoTimerTask_ = new Runnable() {
				
				@Override
				public synchronized void run() {
					if (bridge_ != null) {
						bridge_.requestRender();
					}
			    	updateVideoTimerHandler_.postDelayed(this, 66);
				}
			};	
	    	// Removing before posting keeps the task from being queued twice.
	    	updateVideoTimerHandler_.removeCallbacks(updateVideoTimerTask_);
	    	updateVideoTimerHandler_.postDelayed(updateVideoTimerTask_, 66);
		}
		
		// Volume keys adjust the voice-call stream during the call.
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

		videoLayout_ = bridge_.createSurface(this,
				isUsingOpenGL_,
				usePortrait_ ? VideoLayout.Layout.LAYOUT_PORTRAIT : VideoLayout.Layout.LAYOUT_LANDSCAPE,
				getRotation(),
				deviceSupportsRotationChange_);
		
		gestureDetector_ = new GestureDetector(this, this);
		
		setContentView(videoLayout_);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Acquired in onStart, which Android calls after onCreate.
		wakeLockScreenBrightness_ = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "MelleraSDK.InCallActivity");        

		// Applies the starting orientation at the current rotation, as the final layout.
		if (usePortrait_) {
			updateLayout(Configuration.ORIENTATION_PORTRAIT, getRotation());
		} else {
			updateLayout(Configuration.ORIENTATION_LANDSCAPE, getRotation());
		}

		// Hops to the UI thread so the priority change applies to that thread.
		Runnable r = new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
					}
				});
			}
		};
		lowerBackUIThreadPrio_.postDelayed(r, 3000);
	}
	
	/**
	 * D-pad keys start an FECC move and are consumed. In OpenGL mode the menu key toggles the
	 * bridge menu and is then passed to super as well.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		FECCAction action = convKeyEventToFECCAction(event);
		if (action != null) {
			lineHandler_.sendFECC(action, true);
			result = true;
		} else {
			if (isUsingOpenGL_ && (keyCode == KeyEvent.KEYCODE_MENU)) {
				if (isOptionMenuOpen_) {
					bridge_.setMenuVisibility(false, "");                	
					isOptionMenuOpen_ = false;
				}
				else {
					showOptionsMenuOpenGL();
				}
			}

			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * D-pad keys stop the FECC move that onKeyDown started. Other keys send DTMF on release when
	 * their character is 0-9, A-F, # or *, after uppercasing; for example, 'b' is sent as "B".
	 * Everything else goes to super.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result;
		FECCAction action = convKeyEventToFECCAction(event);
		if (action != null) {
			lineHandler_.sendFECC(action, false);
			result = true;
		} else {
			if (event.getUnicodeChar() != 0) {
				char c = (char) event.getUnicodeChar();
				// The COMBINING_ACCENT bit marks dead keys, which are never treated as digits.
				if ((c & KeyCharacterMap.COMBINING_ACCENT) == 0) {
					c = Character.toUpperCase(c);
					boolean isDTMF = false;
					if (c >= '0' && c <= '9') {
						isDTMF = true;
					} else {
						if ((c >= 'A' && c <= 'F')) {
							isDTMF = true;
						} else {
							if (c == '#' || c == '*') {
								isDTMF = true;
							}
						}
					}
					if (isDTMF) {
						lineHandler_.sendDTMF(Character.toString(c));
						result = true;
					} else {
						result = super.onKeyUp(keyCode, event);
					}
				} else {
					result = super.onKeyUp(keyCode, event);
				}
			} else {
				result = super.onKeyUp(keyCode, event);
			}
		}

		return result;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item ids are shared with the bridge menu, so both menu styles end in the same handler.
		optionMenuTapped(item.getItemId());
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Keeps the flag in step when Android closes its menu, and hides the bridge menu too in OpenGL
	 * mode.
	 */
	@Override
	public void onOptionsMenuClosed(Menu menu) {
		isOptionMenuOpen_ = false;
		if (isUsingOpenGL_) {
			bridge_.setMenuVisibility(false, "");
		}
	}
	
	/**
	 * Reports the pause to the SDK as {"command":"activity_onPause","params":{"lineNum":n}},
	 * ignoring and printing any failure, and releases the wake lock. It turns camera privacy on
	 * only if it was off, and records that fact so onResume undoes only what was set here.
	 */
	@Override
	protected void onPause() {
		Log.i(TAG, "onPause "+hashCode());
		super.onPause();
		isForeground_ = false;
		try {
			JSONObject command = new JSONObject();
			command.put("command", "activity_onPause");
			JSONObject params=new JSONObject();
			command.put("params", params);		
			params.put("lineNum", lineHandler_.getLineNum());
			MelleraSDK.getMelleraCoreSDK().processCommand(command.toString());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		wakeLockScreenBrightness_.release();
		if (!lineHandler_.isPrivacyModeOn()) {
			lineHandler_.setInCallRequestedPrivacyModeOn(true);
			lineHandler_.setCameraPrivacyMode(true);
		}
	}

	// method updates the image buffers used by the menu's texture
	private void prepareMenuImageBuffersForTextures() {
		Resources res = getResources();
        final String packageName = getPackageName();
        
		final String[] imgs = new String[] {
				"incall_drop",
				"incall_fecc",
				"incall_keypad",
				"incall_mic_off",
				"incall_mic_on",
				"incall_videoout_off",
				"incall_videoout_on",
				"incall_camera_switch",
				"incall_pip_on",
				"incall_pip_off",
				"incall_switch_h239"
		};
		
		final int[] menu_id = new int[] {
				MENUID_DROPCALL,
				MENUID_DPAD,
				MENUID_KEYPAD,
				MENUID_MIC_OFF,
				MENUID_MIC_ON,
				MENUID_PRIVACY_MODE_OFF,
				MENUID_PRIVACY_MODE_ON,
				MENUID_SWITCHCAMERA,
				MENUID_PIPON,
				MENUID_PIPOFF,
				MENUID_SWITCH_H239
		};
		
		final String[] strings = new String[] {
				translations_.getStringFromCoreTranslations("INCALL_MENU_DROP"),
				translations_.getStringFromCoreTranslations("INCALL_MENU_FECC"),
				translations_.getStringFromCoreTranslations("INCALL_MENU_KEYPAD"),
				translations_.getStringFromCoreTranslations("INCALL_MENU_MIC_OFF"),
				translations_.getStringFromCoreTranslations("INCALL_MENU_MIC_ON"),
				translations_.getStringFromCoreTranslations("INCALL_MENU_CAMERA_OFF"),
				translations_.getStringFromCoreTranslations("INCALL_MENU_CAMERA_ON"),
				translations_.getStringFromCoreTranslations("INCALL_MENU_SWITCH_CAMERA"),
				translations_.getStringFromCoreTranslations("INCALL_MENU_PIP_ON"),
				translations_.getStringFromCoreTranslations("INCALL_MENU_PIP_OFF"),
				translations_.getStringFromCoreTranslations("INCALL_MENU_SWITCH_H239")
		};
		
		// Each label is rendered into a 128x128 buffer, and each icon is scaled to 72x72 before
		// upload.
		final int desiredHeight = 128;
		final int desiredWidth = 128;
		final int bitmapHeight = 72;
		final int bitmapWidth = 72;
		
		loadDrawableResources(true, desiredHeight, desiredWidth);
		Bitmap orig;
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap.Config configBmp = Bitmap.Config.ARGB_8888;
		// outWidth and outHeight are fields that decoding fills in. Setting them does not request
		// a size; the scaling is done by resizeBitmap.
		options.outWidth = desiredWidth;
		options.outHeight = desiredHeight;
		options.inPreferredConfig = configBmp;
		for (int i = 0; i < imgs.length; ++i) {
			String key = imgs[i];
			
			int id = res.getIdentifier(key, "drawable", packageName);
			orig = BitmapFactory.decodeResource(res, id, options);
			// When decoding gives no bitmap, a blank 128x128 bitmap is used instead, so every menu
			// id still gets a texture.
			if (orig == null) {
				Log.e(TAG, "Missing menu' icon: " +key);
				orig = Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888);
			}
			if (orig != null) {
				orig = resizeBitmap(orig, bitmapWidth, bitmapHeight);
				// Registers the icon pixels and the translated label under the menu id that the
				// bridge later returns from sendTouchEventReceiveButtonTapped.
				bridge_.saveNamedTexture(menu_id[i],
										 key,
										 bridge_.getRGBBufferFromBitmap(orig),
										 bridge_.getRGBBufferFromText(strings[i], desiredWidth, desiredHeight, 13),
										 orig.getWidth(), orig.getHeight());
			}
		}
	}
	
	private Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
		// Scales with filtering, so icons stay smooth when shrunk.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
	
	private Drawable resizeDrawable(Drawable d, int w, int h) {
		// Works only for bitmap drawables. Any other kind throws ClassCastException.
		Bitmap orig = ((BitmapDrawable)d).getBitmap();
		return new BitmapDrawable(resizeBitmap(orig, w, h));
	}
	
	// method dispose drawable resources
    private void unbindDrawables(View view) {
    	try
    	{
	        // Clearing the callback drops the drawable's reference back to the view.
	        if (view.getBackground() != null) {
	            view.getBackground().setCallback(null);
	        }
	            
	        // Children are cleared before their parent empties itself. Any exception during
	        // teardown is swallowed so onDestroy can finish.
	        if (view instanceof ViewGroup) {
	            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
	                unbindDrawables(((ViewGroup)view).getChildAt(i));
	            }
	            ((ViewGroup)view).removeAllViews();
	        }
	    }
        catch(Exception e)
        {
        	
        }
    }

	// returns the current display rotation (always ROTATION_0 before Froyo)
	public int getRotation() {
		int result = Surface.ROTATION_0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			result = getWindowManager().getDefaultDisplay().getRotation();
		}
		
		return result;
	}

	@Override
	protected void onResume() {
		Log.i(TAG, "onResume "+hashCode());
		super.onResume();
		isForeground_ = true;
		if (!wakeLockScreenBrightness_.isHeld()) {
			wakeLockScreenBrightness_.acquire();
		}
		try {
			JSONObject command = new JSONObject();
			command.put("command", "activity_onResume");
			JSONObject params=new JSONObject();
			command.put("params", params);		
			params.put("lineNum", lineHandler_.getLineNum());
			MelleraSDK.getMelleraCoreSDK().processCommand(command.toString());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		if (lineHandler_.isInCallRequestedPrivacyModeOn()) {
			lineHandler_.setCameraPrivacyMode(false);
			lineHandler_.setInCallRequestedPrivacyModeOn(false);
		}
	}

	// prepares the layout with the expected size while the orientation change is in progress
	private void preUpdateLayout(int newOrientation, int theRotation, int newWidth, int newHeight) {
		// Passes the expected size before the display reports it, with the last argument false to
		// mark the layout as not yet final. Orientation values other than landscape and portrait
		// are ignored.
		if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (videoLayout_ != null) {
				usePortrait_ = false;
				videoLayout_.changeLayout(VideoLayout.Layout.LAYOUT_LANDSCAPE, newWidth, newHeight, theRotation, naturalOrientation_, false);
			}
		} else {
			if (newOrientation == Configuration.ORIENTATION_PORTRAIT) {
				if (videoLayout_ != null) {
					usePortrait_ = true;
					videoLayout_.changeLayout(VideoLayout.Layout.LAYOUT_PORTRAIT, newWidth, newHeight, theRotation, naturalOrientation_, false);
				}
			}
		}
	}
	
	/**
	 * Builds the final layout from the real display size, ordered by orientation. For example, a
	 * display reporting 720x1280 gives 1280x720 for landscape and 720x1280 for portrait.
	 */
	private void updateLayout(int newOrientation, int theRotation) {
		Display currentDisplay = getWindowManager().getDefaultDisplay();
		final int realWidth = currentDisplay.getWidth();
		final int realHeight = currentDisplay.getHeight();
		int newWidth;
		int newHeight;

		if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (videoLayout_ != null) {
				newWidth = Math.max(realWidth, realHeight);
				newHeight = Math.min(realWidth, realHeight);
				usePortrait_ = false;
				videoLayout_.changeLayout(VideoLayout.Layout.LAYOUT_LANDSCAPE, newWidth, newHeight, theRotation, naturalOrientation_, true);
			}
		} else {			
			if (newOrientation == Configuration.ORIENTATION_PORTRAIT) {
				if (videoLayout_ != null) {
					newWidth = Math.min(realWidth, realHeight);
					newHeight = Math.max(realWidth, realHeight);
					usePortrait_ = true;
					videoLayout_.changeLayout(VideoLayout.Layout.LAYOUT_PORTRAIT, newWidth, newHeight, theRotation, naturalOrientation_, true);
				}
			}
		}
	}

	/**
	 * Checks whether the rotation or the active camera changed and updates the video layout.
	 * The layout is first pre-updated and then completed once the display reports the new size.
	 */
	public void checkUpdatedLayout() {
		// Runs from the 100 ms poll. While the screen is in the background, nothing changes and
		// lastRotation_ stays as it was.
		if ((videoLayout_ != null) && isForeground_) {
			int theRotation = getRotation();
			CapturerVideo_Camera capturer = CapturerVideo_Camera.getInstanceNotSynchronized();
			// Without a camera capturer nothing is checked, so rotations are picked up only once
			// one exists.
			if (capturer != null) {
				if ((lastRotation_ != theRotation) || orientationChangeStarted_ || (lastCameraBackFront_ != capturer.usingBackCamera())) {	
			        int newOrientation;
					Display currentDisplay = getWindowManager().getDefaultDisplay();
			        final int realWidth = currentDisplay.getWidth();
			        final int realHeight = currentDisplay.getHeight();
			        int newWidth;
			        int newHeight;
		
			        // The rotation is read relative to the natural orientation. A natural-portrait
			        // phone at ROTATION_90 becomes landscape, while a natural-landscape tablet at
			        // ROTATION_90 becomes portrait.
			        if (naturalOrientation_ == Configuration.ORIENTATION_PORTRAIT) {
			        	newOrientation =  ((theRotation == Surface.ROTATION_0) || (theRotation == Surface.ROTATION_180)) ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE; 
			        }
			        else {
			        	newOrientation =  ((theRotation == Surface.ROTATION_90) || (theRotation == Surface.ROTATION_270)) ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE; 
			        }
			        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			        	newWidth = Math.max(realWidth, realHeight);
			        	newHeight = Math.min(realWidth, realHeight);
			        }
			        else {
			        	newWidth = Math.min(realWidth, realHeight);
			        	newHeight = Math.max(realWidth, realHeight);				        	
			        }
	
			        Log.i(TAG, "naturalOrientation is " + (naturalOrientation_ == Configuration.ORIENTATION_PORTRAIT ? "PORTRAIT" : "LANDSCAPE") +
			        		", videoLayout_.getSurfaceWidth()="+videoLayout_.getSurfaceWidth() + ", newWidth="+newWidth +
			        		", videoLayout_.getSurfaceHeight()="+videoLayout_.getSurfaceHeight() + ", newHeight="+newHeight +
			        		", width="+realWidth+", height="+realHeight);
			        // Finishes only when both the surface and the display report the target size.
			        // For example, a phone turned to ROTATION_90 targets 1280x720, and while the
			        // display still says 720x1280 the poll keeps waiting.
			        if ( (videoLayout_.getSurfaceWidth() == newWidth) &&
			        	 (videoLayout_.getSurfaceHeight() == newHeight) &&
			        	 (realWidth == newWidth) &&
			        	 (realHeight == newHeight) ) {
	
			        	orientationChangeStarted_ = false;
				        lastRotation_ = theRotation;
				        lastCameraBackFront_ = capturer.usingBackCamera();
			            
			        	if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			        		updateLayout(Configuration.ORIENTATION_LANDSCAPE, theRotation);
			        	}
			        	else {
			        		updateLayout(Configuration.ORIENTATION_PORTRAIT, theRotation);
			        	}                    
			        }
			        else {
			        	// Pre-updates once per change, then waits for later polls to see the sizes
			        	// settle.
			        	if (!orientationChangeStarted_) {
			        		orientationChangeStarted_ = true;
			        		
				        	if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				        		preUpdateLayout(Configuration.ORIENTATION_LANDSCAPE, theRotation, newWidth, newHeight);
				        	}
				        	else {
				        		preUpdateLayout(Configuration.ORIENTATION_PORTRAIT, theRotation, newWidth, newHeight);
				        	}                    
			        	}
			        }
				}						
			}
		}
	}
	
    /**
     * Can be called from any thread. Clearing the reference lets the next back press build a fresh
     * dialog.
     */
    public void hideOnCallDialog() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (onCallDialog_ != null) {
                    onCallDialog_.dismiss();
                    onCallDialog_ = null;                            
                }
            }
        });        		
    }

    public boolean isForeground()
    {
    	return isForeground_;
    }

    /**
     * Checks if the device has a single usable camera
     */
    public boolean isSingleCameraDevice() {
    	int numCameras = CameraUtils.getNumberOfCameras(); 
    	// -1 means the camera count is unknown. The answer then comes from whether the capturer's
    	// main camera is the back one, and is false when there is no capturer.
    	if (numCameras == -1) {
    		CapturerVideo_Camera camera = CapturerVideo_Camera.getInstanceNotSynchronized();
    		if (camera != null) {
        		return (camera.getMainCameraInfo() == CameraInfo.BACK_CAMERA);
    		}
    	}
		else {
			// Exactly one camera counts as a single-camera device. Zero or two or more cameras
			// return false.
			if (numCameras == 1) {
	    		return true;
			}
		}
    	return false;
    }

    /**
     * Called by TripleTapRunner when three quick taps are detected.
     */
    public synchronized void manageTripleTap() {
    	switchCamera();
    }
    
    /**
     * In OpenGL mode it asks the bridge which button lies at (x,y); a positive id is a hit. With
     * the menu open, a hit runs that item and any tap closes the menu. With the menu closed and
     * H.239 content received, a hit on the H.239 switch toggles it directly, and any other tap
     * opens the menu. Outside OpenGL mode it opens the Android menu if closed and returns false.
     */
    private boolean manageSingleTapUp(int x, int y) {
    	boolean result = false;
		if (isUsingOpenGL_) {
			int option = bridge_.sendTouchEventReceiveButtonTapped(x, y);
        	if (isOptionMenuOpen_) {
        		if (option > 0) {
        			optionMenuTapped(option);
        		}
        		bridge_.setMenuVisibility(false, "");                	
    			isOptionMenuOpen_ = false;
        	}
        	else {
	        	// Handle case of H239 Rx if we need to close it
	        	if (bridge_.getH239Rx()) {
		        	if (option == MENUID_SWITCH_H239) {
		        		optionMenuTapped(option);
		        	}
		        	else {            		
		    			showOptionsMenuOpenGL();
		        	}
	        	}
	        	else {
	        		showOptionsMenuOpenGL();
	        	}
        	}
    		result = true;
		} else {
			// Minimum SW impl.
			if (!isOptionMenuOpen_) {
				openOptionsMenu();								
			}
		}
		return result;
    }
    
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		boolean result = false;
		float adx = Math.abs(distanceX);
		float ady = Math.abs(distanceY);
		// Each event carries the movement since the previous one. If both axes moved less than 20
		// px, the event is ignored.
		if (!((adx < GESTURE_DIR_TOLERANCE) && (ady < GESTURE_DIR_TOLERANCE))) {
			if (e1 != null && e2 != null) {
				FECCAction newScrollAction = null;
				float x1 = e1.getX();
				float y1 = e1.getY();
				float x2 = e2.getX();
				float y2 = e2.getY();
				// Only one of these two branches can match, because both axes below tolerance was
				// ruled out above. A diagonal move over 20 px on both axes picks no direction. For
				// example, distanceX=-35 and distanceY=4 gives the horizontal branch, and x1<x2
				// gives RIGHT.
				if (adx < GESTURE_DIR_TOLERANCE) {
					if (y1 < y2) {
						newScrollAction = FECCAction.FECC_ACTION_DOWN;
					} else {
						newScrollAction = FECCAction.FECC_ACTION_UP;
					}
				}
				if (ady < GESTURE_DIR_TOLERANCE) {
					if (x1 < x2) {
						newScrollAction = FECCAction.FECC_ACTION_RIGHT;
					} else {
						newScrollAction = FECCAction.FECC_ACTION_LEFT;
					}
				}
				if (newScrollAction != null) {
					// A direction change first releases the old direction. The same direction is
					// sent as a start again on every event.
					if ((currentScrollAction_ != null) && (newScrollAction != currentScrollAction_)) {
						lineHandler_.sendFECC(currentScrollAction_, false);
					}
					lineHandler_.sendFECC(newScrollAction, true);
					currentScrollAction_ = newScrollAction;
					result = true;
				}
			}
		}
		return result;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	/**
	 * Counts taps that follow each other within MAX_TIME_BEFORE_TAP_BECOMES_SINGLETAP.
	 * The posted TripleTapRunner switches the camera on a triple tap, otherwise
	 * it handles the tap as a single tap once no further tap arrived.
	 */
	@Override
    public synchronized boolean onSingleTapUp(MotionEvent e) {
		boolean result = false;
		
		// With the menu open, or no layout yet, taps act at once and reset the count.
		if (isOptionMenuOpen_ || (videoLayout_ == null)) {
    		tapDownTimeRecordsIndex_ = 0;
    		result = manageSingleTapUp((int)e.getX(), (int)e.getY());
		}
		else {
	        // Compares down times. For example, downs at 1000, 1200 and 1420 ms give gaps of 200
	        // and 220 and counts 0, 1 and 2, while a gap of 300 resets the count to 0.
	        if ((e.getDownTime() - lastTapDownEventTime_) > MAX_TIME_BEFORE_TAP_BECOMES_SINGLETAP) {
	        	tapDownTimeRecordsIndex_= 0;
	        }
	        else {
	        	++tapDownTimeRecordsIndex_;
	        }
	        lastTapDownEventTime_ = e.getDownTime();
	        // The modulo keeps the write inside the three-slot array even when four or more quick
	        // taps push the count past 2.
	        tapDownTimeRecords_[tapDownTimeRecordsIndex_ % 3] = lastTapDownEventTime_;
	
	        result = true;
	        
	    	// Cancelling the previously posted runner ensures only the latest tap's runner fires,
	    	// 250 ms after that tap.
	    	if (tripleTapTimerTask_ != null) {
	    		tripleTapTimerHandler_.removeCallbacks(tripleTapTimerTask_);
	    		tripleTapTimerTask_.setTapDownIndexWhenRunnerPosted(tapDownTimeRecordsIndex_, (int)e.getX(), (int)e.getY());
	    		tripleTapTimerHandler_.postDelayed(tripleTapTimerTask_, MAX_TIME_BEFORE_TAP_BECOMES_SINGLETAP);
	    			    		
	    	}
		}
		
		return result;
	}
	
	@Override
	protected void onStart() {
		Log.i(TAG, "onStart "+hashCode());
		super.onStart();
		// Tells the layout a call is starting and forces a redraw.
		if (videoLayout_ != null) {
			videoLayout_.callIsStartingNotification();
			videoLayout_.invalidate();
		}
		isForeground_ = true;
		// Acquired without checking isHeld; onResume, which runs next, checks before acquiring.
		wakeLockScreenBrightness_.acquire();
	}

	@Override
	protected void onStop() {
		Log.i(TAG, "onStop "+hashCode());
		super.onStop();
		if (videoLayout_ != null) {
			// Mirrors the notification sent in onStart.
			videoLayout_.callIsClosingNotification();
		}
		isForeground_ = false;
		if (wakeLockScreenBrightness_.isHeld()) {
			wakeLockScreenBrightness_.release();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent m) {
		boolean result = true;
		
		// PIP dragging is allowed only in OpenGL landscape with PIP shown and the menu closed.
		boolean pipArea = (videoLayout_.isPIPOn() && (!isOptionMenuOpen_) && (!usePortrait_) && (isUsingOpenGL_));
		if (pipArea){
			Rect pipPos = videoLayout_.getCurrentPipPositionOnUI();
			int action = m.getAction();
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					// Example: with the PIP left edge at 900 and the touch at 950, the offset is
					// -50, so moving the finger to 700 puts the left edge at 650.
					if (pipPos.contains((int)m.getX(), (int)m.getY()) && (!isInPIPMovement_)) {
						isInPIPMovement_ = true;
						pipTouchOffsetX_ = (int)(pipPos.left - m.getX());
						pipTouchOffsetY_ = (int)(pipPos.top - m.getY());
						pipPos.offsetTo((int)m.getX(), (int)m.getY());
						pipPos.offset(pipTouchOffsetX_, pipTouchOffsetY_);
						videoLayout_.setPipPositionOnUI(pipPos, true, true);
						return result;
					}
					// falls through
				case MotionEvent.ACTION_UP:					
					// A down outside the PIP also arrives here, normally with no drag active.
					// Consuming the up that ends a drag keeps the drag from counting as a tap.
					if (isInPIPMovement_) {
						isInPIPMovement_ = false;
						return result;
					}
					break;
				case MotionEvent.ACTION_MOVE:					
					if (isInPIPMovement_) {
						pipPos.offsetTo((int)m.getX(), (int)m.getY());
						pipPos.offset(pipTouchOffsetX_, pipTouchOffsetY_);
						videoLayout_.setPipPositionOnUI(pipPos, true, true);
						return result;
					}
					break;
				default:
					break;
			}
		}
		else {
			// Outside PIP mode, any leftover drag state is cleared.
			isInPIPMovement_ = false;
		}
		if (!gestureDetector_.onTouchEvent(m)) {
			result = super.onTouchEvent(m);
		}
		// Releases the held pan when the touch ends without a fling, so the far end does not keep
		// moving.
		if ((currentScrollAction_ != null) && ((m.getAction() == MotionEvent.ACTION_UP) || (m.getAction() == MotionEvent.ACTION_CANCEL))) {
			lineHandler_.sendFECC(currentScrollAction_, false);
			currentScrollAction_ = null;
		}
		return result;
	}

	/**
	 * Applies a menu choice. Each item switches the state it displays: MIC_ON mutes, MIC_OFF
	 * unmutes, PRIVACY_MODE_ON turns privacy on, PIPOFF turns PIP on, PIPON turns PIP off. Unknown
	 * ids do nothing.
	 */
	public void optionMenuTapped(int itemId) {
		if (itemId == MENUID_DROPCALL) {
			lineHandler_.dropCall(false);
		} else {
			if (itemId == MENUID_PRIVACY_MODE_ON) {
				lineHandler_.setCameraPrivacyMode(true);
			} else {
				if (itemId == MENUID_PRIVACY_MODE_OFF) {
					lineHandler_.setCameraPrivacyMode(false);
				} else {
					if (itemId == MENUID_MIC_ON) {
						lineHandler_.setMicMuted(true);
					} else {
						if (itemId == MENUID_MIC_OFF) {
							lineHandler_.setMicMuted(false);
						} else {
							if (itemId == MENUID_KEYPAD) {
								showDialog(DIALOG_KEYPAD);
							} else {
								if (itemId == MENUID_PIPOFF) {
									if (videoLayout_ != null) {
										videoLayout_.setPIPOn();
									}
								} else {
									if (itemId == MENUID_PIPON) {
										if (videoLayout_ != null) {
											videoLayout_.setPIPOff();
										}
									} else {
										if (itemId == MENUID_DPAD) {
											showDialog(DIALOG_DPAD);
										} else {
											if (itemId == MENUID_SWITCHCAMERA) {
												switchCamera();
											} else {
												if (itemId == MENUID_SWITCH_H239) {
													switchRenderH239();
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
    /**
     * Does nothing on single-camera devices. When the rotation is not followed, the capturer
     * layout is set back to landscape after the switch.
     */
    public void switchCamera() {
    	if (!isSingleCameraDevice()) {
    		CapturerVideo_Camera camera = CapturerVideo_Camera.getInstance();
    		camera.useBackCamera(!camera.usingBackCamera());
			if (!deviceSupportsRotationChange_) {
				camera.setLayout(VideoLayout.Layout.LAYOUT_LANDSCAPE, 1, naturalOrientation_, deviceSupportsRotationChange_, isUsingOpenGL_);
			}
    	}
    }
    
    /**
     * Flips H.239 rendering in the bridge and tells the line handler whether H.239 is now the
     * active medium.
     */
    public void switchRenderH239() {
    	boolean starting = !bridge_.getH239Rendering();
        bridge_.setH239Rendering(starting);        
        ApplicationHandler.getApplicationHandler().getLineHandler().setIsH239ActiveMedium(starting);        
    }
    
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean result = false;
		// Non-OpenGL mode builds the Android menu from the current state. Icon size comes from
		// screen density: 36 for low, 48 for medium, and 72 for high or any other density. Icons
		// are cached, so the size fixed at the first opening is kept.
		if (!isUsingOpenGL_) {
	    	int desiredHeight = 72;
	    	int desiredWidth = 72;
			switch (this.getResources().getDisplayMetrics().densityDpi)
			{
				case DisplayMetrics.DENSITY_LOW:
					desiredHeight = 36;
					desiredWidth = 36;
					break;
				case DisplayMetrics.DENSITY_MEDIUM:
					desiredHeight = 48;
					desiredWidth = 48;
					break;
				case DisplayMetrics.DENSITY_HIGH:
					desiredHeight = 72;
					desiredWidth = 72;
					break;
			}
			loadDrawableResources(true, desiredHeight, desiredWidth);
			isOptionMenuOpen_ = true;
			menu.clear();
			menu.add(0, MENUID_DROPCALL, 1, translations_.getStringFromCoreTranslations("INCALL_MENU_DROP")).setIcon(incall_drop_);
			if (lineHandler_.isMicMuted()) {
				menu.add(0, MENUID_MIC_OFF, 1, translations_.getStringFromCoreTranslations("INCALL_MENU_MIC_OFF")).setIcon(incall_mic_off_);
			} else {
				menu.add(0, MENUID_MIC_ON, 1, translations_.getStringFromCoreTranslations("INCALL_MENU_MIC_ON")).setIcon(incall_mic_on_);
			}
			if (lineHandler_.isPrivacyModeOn()) {
				menu.add(0, MENUID_PRIVACY_MODE_OFF, 1, translations_.getStringFromCoreTranslations("INCALL_MENU_CAMERA_OFF")).setIcon(incall_videoout_off_);
			} else {
				menu.add(0, MENUID_PRIVACY_MODE_ON, 1, translations_.getStringFromCoreTranslations("INCALL_MENU_CAMERA_ON")).setIcon(incall_videoout_on_);
			}			
			// The item shown is the one that changes the current PIP state: PIPOFF is shown while
			// PIP is off, and tapping it turns PIP on.
			if (!videoLayout_.isPIPOn()) {            	
				menu.add(0, MENUID_PIPOFF, 1, translations_.getStringFromCoreTranslations("INCALL_MENU_PIP_OFF")).setIcon(incall_pip_switch_off_);
			} else {            	
				menu.add(0, MENUID_PIPON, 1, translations_.getStringFromCoreTranslations("INCALL_MENU_PIP_ON")).setIcon(incall_pip_switch_on_);        		
			}
			menu.add(0, MENUID_KEYPAD, 1, translations_.getStringFromCoreTranslations("INCALL_MENU_KEYPAD")).setIcon(incall_keypad_);
			MenuItem switchCameraItem = menu.add(0, MENUID_SWITCHCAMERA, 1, translations_.getStringFromCoreTranslations("INCALL_MENU_SWITCH_CAMERA"));
			switchCameraItem.setIcon(incall_camera_switch_);
			// The FECC item is offered only while there is an outgoing data channel.
			if (lineHandler_.hasDataChannelOut()) {
				MenuItem fecc = menu.add(0, MENUID_DPAD, 1, translations_.getStringFromCoreTranslations("INCALL_MENU_FECC"));
				fecc.setIcon(incall_fecc_);
				fecc.setEnabled(lineHandler_.hasDataChannelOut());
			}
			if (bridge_.getH239Rx()) {
				menu.add(0, MENUID_SWITCH_H239, 1, translations_.getStringFromCoreTranslations("INCALL_MENU_SWITCH_H239")).setIcon(incall_switch_h239_);
			}
			// Camera switching is disabled when the capturer's main camera is the back camera.
			switchCameraItem.setEnabled(CapturerVideo_Camera.getInstance().getMainCameraInfo() != CameraInfo.BACK_CAMERA);
			result = true;
		}
		else {
			// OpenGL mode shows the bridge menu instead, and returns false so that Android shows
			// no menu of its own.
			menu.clear();
			if (!isOptionMenuOpen_) {
				showOptionsMenuOpenGL();
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Runs on the UI thread, and only when no dialog exists yet. Drop hides the dialog and ends
	 * the call, return only hides it, and cancelling by back or an outside tap clears the
	 * reference.
	 */
	public void showOnCallDialog(final LineHandler lineHandler) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (onCallDialog_ == null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							InCallActivity.this);
					builder.setMessage(translations_
							.getStringFromCoreTranslations("ANDROID_INCALL_BACKBUTTON_DIALOG_MESSAGE"));

					builder.setPositiveButton(
							translations_
									.getStringFromCoreTranslations("ANDROID_INCALL_BACKBUTTON_DIALOG_DROP"),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									hideOnCallDialog();
									lineHandler.dropCall(false);
								}
							});

					builder.setNegativeButton(
							translations_
									.getStringFromCoreTranslations("ANDROID_INCALL_BACKBUTTON_DIALOG_RETURN"),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									hideOnCallDialog();
								}
							});
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							onCallDialog_ = null;
						}
					});
					onCallDialog_ = builder.create();
					onCallDialog_.show();
				}
			}
		});
	}
	
	/**
	 * Sends the current state to the bridge as Y/N flags, for example
	 * {"isMicMuted":"N","isPIPOn":"Y",...}, and the bridge chooses which items to draw from them.
	 * A JSON error is swallowed, and the menu is shown with whatever flags were set before it.
	 */
	public void showOptionsMenuOpenGL() {
		if (isUsingOpenGL_) {
			isOptionMenuOpen_ = true;
			JSONObject optionMenuSettingsJSON = new JSONObject();
			try {
				if (lineHandler_.isMicMuted()) {
					optionMenuSettingsJSON.put("isMicMuted", "Y");
				} else {
					optionMenuSettingsJSON.put("isMicMuted", "N");
				}
				if (lineHandler_.isPrivacyModeOn()) {
					optionMenuSettingsJSON.put("isPrivacyModeOn", "Y");
				} else {
					optionMenuSettingsJSON.put("isPrivacyModeOn", "N");
				}
				if (videoLayout_.isPIPOn()) {
					optionMenuSettingsJSON.put("isPIPOn", "Y");
				} else {
					optionMenuSettingsJSON.put("isPIPOn", "N");
				}
				if (lineHandler_.hasDataChannelOut()) {
					optionMenuSettingsJSON.put("hasDataChannelOut", "Y");
				} else {
					optionMenuSettingsJSON.put("hasDataChannelOut", "N");
				}
				if (isSingleCameraDevice()) {
					optionMenuSettingsJSON.put("hasOnlyOneCamera", "Y");
				} else {
					optionMenuSettingsJSON.put("hasOnlyOneCamera", "N");
				}
			} catch (Exception e)
			{
				
			}
			bridge_.setMenuVisibility(true, optionMenuSettingsJSON.toString());
		}
	}
	
}
