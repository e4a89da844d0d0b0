/*
 * Shows a paged grid of contact buttons and places a call to the contact that is tapped. onCreate
 * binds the views, wires the fixed buttons and registers a call-event listener. onResume reads the
 * orientation and, after the pager's next layout, rebuilds the grid if one has been built before.
 * setupDeviceState picks rows, columns and font size from the device class and orientation,
 * computes the page count, inflates every page into the horizontal pager and sets the
 * previous/next buttons. The pager, the dot indicator and the static currentPage stay in step
 * through two listeners. A click on a cell either turns the page or calls the contact whose index
 * is the view's id.
 */
package com.zenvenix.android.odimain;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.zenvenix.android.R;
import com.zenvenix.android.about.AboutFilmActivity;
import com.zenvenix.android.base.BaseActivity;
import com.zenvenix.android.base.DeviceState;
import com.zenvenix.android.base.MelleraActivity;
import com.zenvenix.android.base.Notifications;
import com.zenvenix.android.base.ODIApplication;
import com.zenvenix.android.cisco.CiscoActivity;
import com.zenvenix.android.dial.DialPadActivity;
import com.zenvenix.android.help.HelpActivity;
import com.zenvenix.android.settings.SettingsActivity;
import com.zenvenix.android.util.ActivityUtils;
import com.viewpagerindicator.CirclePageIndicator;
import com.cyveza.libzfive.ZCoreManager;
import com.cyveza.libzfive.objects.Contact;
import com.cyveza.libzfive.service.events.OnCallEvent;

/**
 * Also receives call errors from CiscoActivity, because ciscoCall stores this instance in
 * CiscoActivity.callbacks.
 */
@SuppressLint("NewApi") public class ODIActivity extends MelleraActivity  implements OnClickListener, CiscoActivity.ErrorPhoneCallback
{
	/**
	 * These boxed constants are stored as view tags, and onClick compares tags to them with ==.
	 * Tags must therefore be these exact instances, not values boxed again.
	 */
	private final static Integer PREVIOUS_PAGE = Integer.valueOf(1);
	private final static Integer NEXT_PAGE = Integer.valueOf(2);
	private final static Integer NORMAL_STATE = Integer.valueOf(3);
	
	private int totalPageNumber = 0;
	private int buttonNumber = 0;
	private int row = 0;
	private int column = 0;
	
	private float fontSize;
	/**
	 * Static, so the page shown survives when the activity is recreated; onGlobalLayout scrolls
	 * back to it.
	 */
	private static int currentPage = 0;
	
	private final float BUTTON_FONT_SIZE_PHONE = 14.0f;
	private final float BUTTON_FONT_SIZE_7 = 20.0f;
	private final float BUTTON_FONT_SIZE_TABLET = 25.0f;
	
	private static int scrollViewHeight;
	
	private DeviceOrientationState orientation;
	
	private TextView linkedUrl;
	
	static boolean isFirst = true;
	protected static boolean isDisplay;
	
	public static HorizontalPager realViewSwitcher;
	Point outSize;
	
	private OnCallEvent onCallEvent;
	

	private SmartImageView odi_image;

	private Button previousButton;
    private CirclePageIndicator pageControl;
    private ViewPager pager;
    private Button nextButton;
    TestFragmentAdapter mAdapter;
    
    private ProgressDialog progressDialog;
    Typeface myTypeface;
    
	/**
	 * Listener setup must come before addEventListeners, or a null onCallEvent would be
	 * registered.
	 */
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.odi_screen);
		
		mAdapter = new TestFragmentAdapter(getSupportFragmentManager());
		
        pager = (ViewPager)findViewById(R.id.pager);
        
        pageControl = (CirclePageIndicator)findViewById(R.id.page_control);
        realViewSwitcher = (HorizontalPager) findViewById(R.id.horizontal_pager);
        realViewSwitcher.setBackgroundColor(0);
		realViewSwitcher.setOnScreenSwitchListener(onScreenSwitchListener);
		
        odi_image = (SmartImageView)findViewById(R.id.odi_image);
        
		myTypeface = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Bold.otf");
		
	    // The 10-inch layout has no separate previous/next buttons, because paging cells sit
	    // inside the grid. So these two fields stay null there, and every later use of them is
	    // guarded by the same check.
	    if(getDeviceState() != DeviceState.DeviceState10InchDevice)
	    {
	    	previousButton = (Button)findViewById(R.id.previousViewButton);
			nextButton = (Button)findViewById(R.id.nextViewButton);
	    }
	    
		setupButtonHandlers();
		setupListenerHandlers();
		addEventListeners();
	}
	
	/**
	 * Needs buttonNumber set first. Phone/7-inch: 10 contacts on a 4-cell page gives 10%4=2, so
	 * 10/4+1=3 pages. 10-inch landscape (12 cells) with 20 contacts: temp=8, so 8/10+2=2 pages.
	 * Any size equal to or above buttonNumber yields at least 2 pages there.
	 */
	private void checkPageNumber()
	{
		switch (getDeviceState()) {
		case DeviceStatePhone:
		case DeviceState7InchDevice:
			if (contactList.size()%buttonNumber == 0) {
				totalPageNumber = contactList.size()/buttonNumber;
			} else {
				totalPageNumber = contactList.size()/buttonNumber + 1;
			}
			break;
		case DeviceState10InchDevice:
			if (contactList.size() < buttonNumber) {
				// 1 page
				totalPageNumber = 1;
			} else { 
				int temp = contactList.size() - buttonNumber;
				totalPageNumber = temp/10 + 2;
			}
		default:
			break;
		}
		
		// Also attaches the pager to the dot indicator. A dot tap scrolls the horizontal pager,
		// and the pager's switch listener moves the dots back.
		pager.setAdapter(mAdapter);
        pager.setClickable(true);
        
        pageControl.setViewPager(pager);
        pageControl.setSnap(true);
        
        pageControl.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				realViewSwitcher.setCurrentScreen(arg0, true);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
        
        // Radius is 6 density-independent pixels, converted to pixels for this screen.
        float density = getResources().getDisplayMetrics().density;

        pageControl.setRadius(6 * density);
        pageControl.setPageColor(0xFF444444);
        pageControl.setFillColor(0xFFA5CA57);
        pageControl.setCurrentItem(currentPage);
	}

	/**
	 * Precondition: orientation is set, as onResume does. Both tablet classes use 6x2 cells in
	 * portrait and 3x4 in landscape; a phone always uses 4x1.
	 */
	private void setupDeviceState()
	{
		switch (getDeviceState()) {
		case DeviceStatePhone:
			row = 4;
			column = 1;
			fontSize = BUTTON_FONT_SIZE_PHONE;
			break;
		case DeviceState7InchDevice:
			if(orientation == DeviceOrientationState.DeviceOrientationStatePortrait) {
				row = 6;
				column = 2;
			} else {
				row = 3;
				column = 4;
			}
			fontSize = BUTTON_FONT_SIZE_7;
			break;
		case DeviceState10InchDevice:
			if(orientation == DeviceOrientationState.DeviceOrientationStatePortrait) {
				row = 6;
				column = 2;
				fontSize = BUTTON_FONT_SIZE_TABLET;
			} else {
				row = 3;
				column = 4;
				fontSize = BUTTON_FONT_SIZE_TABLET;
			}
			break;
		}
		
		// The order matters: the page count needs buttonNumber, the grid build needs the page
		// count, and the button visibility needs both.
		buttonNumber = row * column;
		checkPageNumber();
		setupDevice10InchesScrollview();
		updateButtonView();
	}

	@Override protected void onDestroy()
	{
		super.onDestroy();
		// Unregisters the listener added in onCreate, so events stop reaching this destroyed
		// activity.
		removeEventListeners();
	}
	
	
	@Override protected void onPause()
	{
		super.onPause();
		
		// The same dialog field holds both the call-progress and the logout dialog, and it is
		// closed here so it does not outlive the visible screen.
		if(progressDialog != null)
		{
			progressDialog.dismiss();
		}

	}
	
	private void addEventListeners()
	{
		ZCoreManager.addEventListener(getApplication(), getApplication().toString(), onCallEvent);
	}

	private void removeEventListeners()
	{
		ZCoreManager.removeEventListener(onCallEvent);
	}
	
	protected void setupListenerHandlers()
	{
		// Drives the progress dialog from call status: dial tone opens it, and connected,
		// disconnected or terminated closes it. The last two, and the callback methods, also
		// update the shared BaseActivity.isItConnectingNow flag.
		onCallEvent = new OnCallEvent() {
			@Override public void callInfo(String phoneNumber, String callerId, CallStatus status, boolean isHeld, long callDuration)
			{
				if (status == CallStatus.STATE_DIALTONE)
				{
					String str = "Call Started : " + phoneNumber;
					
					progressDialog = ProgressDialog.show( ODIActivity.this , "", str, true);
				}
				else if (status == CallStatus.STATE_CONNECTED)
				{
					if(progressDialog != null)
					{
						progressDialog.dismiss();
					}
				}
				else if(status == CallStatus.STATE_DISCONNECTED)
				{
					if(progressDialog != null)
					{
						progressDialog.dismiss();
					}

					BaseActivity.isItConnectingNow = false;
				}
				else if(status == CallStatus.STATE_TERMINATED)
				{
					if(progressDialog != null)
					{
						progressDialog.dismiss();
					}
					
					BaseActivity.isItConnectingNow = false;
				}
			}
			
			@Override public void callConnected()
			{
				BaseActivity.isItConnectingNow = true;
			}

			@Override public void callDisconnected()
			{
				BaseActivity.isItConnectingNow = false;
			}

			@Override public void onIncomingCall(String callString, String callerId, String productID, String versionID, String IPAddress)
			{
				
			}
		};
	}
	
	@Override protected void onResume()
	{
		super.onResume();
		
		NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		if(notificationManager != null)
		{
			notificationManager.cancel(Notifications.ID_INCOMING_CALL);
			notificationManager.cancel(Notifications.ID_MISSING_CALL);
		}

		// Width greater than height means landscape; a square display counts as portrait.
		outSize = new Point();
		Display display = getWindowManager().getDefaultDisplay();
		
		display.getSize(outSize);

		if(outSize.x > outSize.y)
		{
			orientation = DeviceOrientationState.DeviceOrientationStateLandscape;
		}
		else
		{	
			orientation = DeviceOrientationState.DeviceOrientationStatePortrait;
		}
		
		// The grid needs the pager's measured size, so the work waits for layout. The listener
		// removes itself, so it runs once per resume.
		realViewSwitcher.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			

        	@SuppressLint("NewApi") @Override public void onGlobalLayout()
	        {
        		scrollViewHeight = realViewSwitcher.getHeight();
        		
        		// isDisplay turns true only once setupDevice10InchesScrollview has run, so the
        		// first build comes through setupScrollview and later resumes rebuild here.
        		if(isDisplay)
        		{
	        		setupDeviceState();
	        		displayBrandedAssets();
        		}
        		
        		realViewSwitcher.setCurrentScreen(currentPage, false);
        		
        		realViewSwitcher.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	        }
        });
	}

	@Override protected void setupScrollview()
	{
		setupDeviceState();
		displayBrandedAssets();
	}
			
    /**
     * Builds every page for every device class, despite the name. Each page holds column vertical
     * strips of row cells. A cell is a contact button, a paging button (10-inch only) or an
     * invisible placeholder that keeps the grid's shape. Any page views already in the pager are
     * removed first.
     */
    protected void setupDevice10InchesScrollview()
    {
    	isDisplay = true;
    	
    	mAdapter.setCount(totalPageNumber);
    	
    	realViewSwitcher.removeAllViews();
    	
    	// Counts paging cells inserted so far. Subtracting it maps a cell number back to a contact
    	// index.
    	int newCount = 0;
    	
    	LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    
    	for (int i = 0; i < totalPageNumber; i++)
    	{
    		LinearLayout pageView = (LinearLayout)layoutInflater.inflate(R.layout.phone_contact, null);
    		LinearLayout.LayoutParams singlePageParam = new LinearLayout.LayoutParams(
    	       		android.view.ViewGroup.LayoutParams.MATCH_PARENT,
    	       		android.view.ViewGroup.LayoutParams.MATCH_PARENT);
    		
    		// Column 4 gives each strip a weight of 25, so the strips share the width equally; the
    		// row weight below does the same for height.
    		singlePageParam.weight = 100.0f/column;
    		
    		for (int colIndex = 0; colIndex < column; colIndex++)
    		{
    			LinearLayout page = (LinearLayout) layoutInflater.inflate(R.layout.page, null);
    			page.setLayoutParams(singlePageParam);
    			
    			for (int rowIndex = 0; rowIndex < row; rowIndex++)
    			{
    				final TextView timeTextView;
    				final TextView languageTextView;
    				final ImageView icon;
    				Integer type = NORMAL_STATE;
    				
    				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        	        		android.view.ViewGroup.LayoutParams.MATCH_PARENT,
        	        		android.view.ViewGroup.LayoutParams.MATCH_PARENT);
    				
    				params.weight = 100.0f/row;
          	        
    				params.setMargins(10, 10, 10, 10);
    				
    				// cells are numbered column by column across all pages
    				int finalnumber = colIndex*row+buttonNumber*i+rowIndex;
    				
    				View languageButton = layoutInflater.inflate(R.layout.language_button, null);
    				
    				icon = (ImageView) languageButton.findViewById(R.id.icon);
    				languageTextView = (TextView) languageButton.findViewById(R.id.languageTextView);
    				timeTextView = (TextView) languageButton.findViewById(R.id.timeTextView);
    				
					if(getDeviceState() == DeviceState.DeviceState10InchDevice)
					{
						// 10-inch landscape (12 cells): cell 11 on the first of several pages
						// becomes NEXT (newCount 1), and cell 12 opens page 2 as PREVIOUS
						// (newCount 2). So cell 13 shows contact 13-2=11. The last page gets no
						// NEXT cell.
						if(finalnumber != 0 && finalnumber % buttonNumber == 0)
						{
							type = PREVIOUS_PAGE;
							newCount++;
						}
						else if(finalnumber % buttonNumber == buttonNumber-1 && i != totalPageNumber-1)
						{
							type = NEXT_PAGE;
							newCount++;
						}
					}
										
					
					int newIndex = finalnumber - newCount;
					// type is unboxed here, so this is a value comparison. Cells past the last
					// contact fall to the else branch as invisible placeholders.
					if(type == NORMAL_STATE.intValue() && newIndex < contactList.size())
					{
						Contact contact = contactList.get(newIndex);
						if(contact.odiIconId == 1) {
							languageButton.setBackgroundResource(R.drawable.btn_green);
						} else {
							languageButton.setBackgroundResource(R.drawable.btn_blue);
						}
						
						languageButton.setVisibility(View.VISIBLE);
						languageButton.setId(newIndex);//contact index kept as the view id
						languageButton.setTag(R.string.state_type, type);
						languageButton.setOnClickListener(this);
						
						if(contact.odiIconId == 1) {
							icon.setImageResource(R.drawable.icon_audio);
						} else {
							icon.setImageResource(R.drawable.icon_video);
						}
						
						languageTextView.setText(contact.label);
						languageTextView.setTextColor(0xffffffff);
						languageTextView.setTypeface(myTypeface);
						
						// The second label is filled only when the contact has a non-empty
						// alternate label; otherwise the layout's own text stays.
						if(!(contact.odiAltLabel == null || contact.odiAltLabel.equals("")))
						{
							timeTextView.setText(contact.odiAltLabel);
							timeTextView.setTextColor(0xff000000);
							timeTextView.setTypeface(myTypeface);
							timeTextView.setLines(1);	
						}
						
						languageButton.setLayoutParams(params);
						page.addView(languageButton);
					}
					else
					{
						Button button = new Button(this);
						
						if(type == PREVIOUS_PAGE.intValue())
						{
							button.setText("PREVIOUS PAGE");
							button.setTypeface(myTypeface);
							button.setBackgroundResource(R.drawable.btn_black);
							button.setVisibility(View.VISIBLE);
						}
						else if(type == NEXT_PAGE.intValue())
						{
							button.setText("VIEW MORE LANGUAGES");
							button.setTypeface(myTypeface);
							button.setBackgroundResource(R.drawable.btn_black);
							button.setVisibility(View.VISIBLE);
						}
						else
						{
							button.setBackgroundResource(R.drawable.btn_green);
							button.setVisibility(View.INVISIBLE);
						}

						button.setTag(R.string.state_type, type);
						button.setLayoutParams(params);
						button.setOnClickListener(this);						
						button.setTextColor(0xffffffff);
				   		button.setTextSize(fontSize);
				   		button.setTypeface(myTypeface);
				   		
						page.addView(button);
					}
    				
    			}
    			
    			pageView.addView(page);
    		}
    		
    		realViewSwitcher.addView(pageView);
    	}
	}
    
    /**
     * The tag says whether the cell turns the page or calls a contact. For a contact, the view id
     * was set to its index in contactList when the grid was built.
     */
    @Override public void onClick(View v)
	{
    	Integer state = (Integer) v.getTag(R.string.state_type);
    	
    	if (state == PREVIOUS_PAGE)
		{
			realViewSwitcher.setCurrentScreen(currentPage-1, true);
		}
    	else if (state == NEXT_PAGE)
		{
			realViewSwitcher.setCurrentScreen(currentPage+1, true);
		}
    	else
    	{
	        // Any exception, such as an id that is not a valid contactList index, is logged and
	        // the click does nothing else.
	        try
	        {
	        	Contact tempContact = contactList.get(v.getId());
				callingNumber = tempContact.address;
				demoUrl = tempContact.odiDemoUrl;
				
				// The address "demo" opens the film screen instead of placing a call.
				if(callingNumber.equals("demo"))
				{
					Intent nextIntent = new Intent(this, AboutFilmActivity.class);
					nextIntent.putExtra("demo", "demo");
					startActivity(nextIntent);
				}
	        	else if(ODIApplication.isCisco)
				{
					ciscoCall(tempContact);
				}
				else
				{
					sendCall(callingNumber);
				}
			}
	        catch(Exception exception)
	        {
	        	Log.e("EXCEPTION : ", exception.toString());
	        }
    	}
	}

	/**
	 * When getFirstLogin() is true, the Cisco screen opens directly. Otherwise a license notice is
	 * shown first, and OK calls setFirstLogin() before opening it. The dialed ADDRESS is the
	 * auto-login username followed by the contact address.
	 */
	private void ciscoCall(final Contact tempContact) {
		if(appPreferences().getFirstLogin())
		{
			Intent intent = new Intent(this, CiscoActivity.class);
			CiscoActivity.callbacks = this;
			intent.putExtra("CALLING_NUMBER", tempContact.address);
			intent.putExtra("ADDRESS", appPreferences().getAutoLoginUsername() + tempContact.address);
			intent.putExtra("DISPLAY_NAME", tempContact.label);
			startActivity(intent);
		}
		else
		{
			new AlertDialog.Builder(this)
			  .setCancelable(false)
			  .setIcon(android.R.drawable.ic_dialog_alert)
			  .setTitle("First time use the app")
			  .setMessage(
					   "To connect the call, you must activate a free video license from Cisco. " +
			           "If you activate the license, this popup will not appear again. " +
					   "If you cancel the license, please use back button to return to this screen.")
			  .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			      @Override
			      public void onClick(DialogInterface dialog,int which) 
			      {
			    	  appPreferences().setFirstLogin();
				    	
					   	Intent intent = new Intent(ODIActivity.this, CiscoActivity.class);
					   	CiscoActivity.callbacks = ODIActivity.this;
					   	intent.putExtra("CALLING_NUMBER",tempContact.address);
					   	intent.putExtra("ADDRESS", appPreferences().getAutoLoginUsername() + tempContact.address);
					   	intent.putExtra("DISPLAY_NAME", tempContact.label);
					   	startActivity(intent);
			      }})
			  .setNegativeButton("Cancel",null )
			  .show();
		}
	}
	
    @SuppressWarnings("deprecation")
	private void updateButtonView()
    {
    	if(getDeviceState() != DeviceState.DeviceState10InchDevice)
    	{
	    	if(totalPageNumber > 1)
	    	{
	    		if(currentPage == 0)
	    		{
	    			nextButton.setVisibility(View.VISIBLE);
	    			nextButton.setTypeface(myTypeface);
	    	   		if(orientation == DeviceOrientationState.DeviceOrientationStatePortrait)
	    			{
	    				previousButton.setVisibility(View.GONE);
	       			}
	    			else
		       		{
	    				previousButton.setVisibility(View.INVISIBLE);
	    			}
	    		}
	    		else if(currentPage == totalPageNumber-1)
	    		{
	    			previousButton.setVisibility(View.VISIBLE);
	    			previousButton.setTypeface(myTypeface);
	    			if(orientation == DeviceOrientationState.DeviceOrientationStatePortrait)
	    			{
	    				nextButton.setVisibility(View.GONE);
	    			}
	    			else
	    			{
	    				nextButton.setVisibility(View.INVISIBLE);
	    			}
	    		}
	    		else
	    		{
	    			nextButton.setVisibility(View.VISIBLE);
	    			previousButton.setVisibility(View.VISIBLE);
	    			nextButton.setTypeface(myTypeface);
	    			previousButton.setTypeface(myTypeface);
	    		}
	    	}
	    	else
	   		{
	    		if(orientation == DeviceOrientationState.DeviceOrientationStatePortrait)
	    			{
    				previousButton.setVisibility(View.GONE);
    				nextButton.setVisibility(View.GONE);
       			}
	    		else
		       		{
	    				previousButton.setVisibility(View.INVISIBLE);
	    				nextButton.setVisibility(View.INVISIBLE);
	    			}
	    		}
    	}
    }
    
	/**
	 * Fires when the horizontal pager settles on a page. It moves the dots and records
	 * currentPage, which the previous/next handlers add to or subtract from. It does nothing while
	 * contactList is empty.
	 */
	private final HorizontalPager.OnScreenSwitchListener onScreenSwitchListener = new HorizontalPager.OnScreenSwitchListener() 
    {
		@Override public void onScreenSwitched(int screen)
		{
			if(contactList.size() != 0)
			{
				pageControl.setCurrentItem(screen);
				currentPage = screen;
				if(getDeviceState() != DeviceState.DeviceState10InchDevice)
				{
					updateButtonView();
				}
			}
		}
	};
	
	@Override protected void displayBrandedAssets()
	{
		super.displayBrandedAssets();
		
		try
		{
			// A missing or failing image URL is ignored, so the screen still shows without it.
			odi_image.setImageUrl(appPreferences().getODIImage());
		}
		catch(Exception e)
		{
			
		}
	}

	@Override public void onBackPressed()
	{
		// Back does not leave this screen; it asks whether to log out.
		displayLogoutAlertView(this);
	}

	@Override protected void logout()
	{
		super.logout();
		// Dismissed in processLogout or onPause.
		progressDialog = ProgressDialog.show( ODIActivity.this , "",  "Logging out", true);
	}

	@Override protected void processLogout()
	{
		super.processLogout();
		
		if(progressDialog != null)
		{
			progressDialog.dismiss();
		}
	}
	
	protected void setupButtonHandlers()
	{
		// Cisco builds hide the dial-pad button; other builds replace this screen with the dial
		// pad.
		if(ODIApplication.isCisco)
		{
			findViewById(R.id.vrsButton).setVisibility(View.INVISIBLE);
		}
		else
		{
			findViewById(R.id.vrsButton).setOnClickListener(new OnClickListener()
			{
				@Override public void onClick(View view)
				{
					Intent intent = new Intent().setClass(ODIActivity.this, DialPadActivity.class);
					overridePendingTransition(0, 0);
					finish();
					startActivity(intent);
					finish();
				}
				
			});

		}
		
		findViewById(R.id.button_odi_help).setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				startActivity(HelpActivity.class);
			}
		});
		
		findViewById(R.id.button_odi_home).setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				realViewSwitcher.setCurrentScreen(0, true);
			}
		});
		
		findViewById(R.id.button_odi_settings).setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				startActivity(SettingsActivity.class);
			}
		});
		
		// Guarded because these buttons exist only off the 10-inch layout. They step from the page
		// recorded by the switch listener.
		if(getDeviceState() != DeviceState.DeviceState10InchDevice)
		{
			previousButton.setOnClickListener(new OnClickListener()
			{					
				@Override public void onClick(View v)
				{
					realViewSwitcher.setCurrentScreen(currentPage-1, true);
				}
			});
			
			nextButton.setOnClickListener(new OnClickListener()
			{
				@Override public void onClick(View v)
				{
					realViewSwitcher.setCurrentScreen(currentPage+1, true);
				}
			});
		}
	}
	
	@Override public boolean onOptionsItemSelected(MenuItem item)
	{
		// Logout is handled here first; other menu items go to the shared handler and then to the
		// base class.
		if(item.getItemId() == R.id.LogoutItem)
		{
			displayLogoutAlertView(this);
			return true;
		}
		else if(ActivityUtils.handleAppMenuItems(this, item, getODIApplication()))
		{
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Called by CiscoActivity through the callbacks field set in ciscoCall.
	 */
	@Override public void onErrorHappen()
	{
		new android.app.AlertDialog.Builder(this)
		   .setTitle("Error")
		   .setMessage("There was an error during call processing. (We're sorry. your call cannot be completed.)")
		   .setPositiveButton("OK", null)
		   .show();
	}
	
}
