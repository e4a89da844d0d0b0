package com.zenvenix.android.service;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cisco.jabber.guest.JabberGuestCall;
import com.zenvenix.android.handler.JabberGuestCertificateHandler;
import com.cyveza.libzfive.GenericEvent;
import com.cyveza.libzfive.utility.EventContext;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds the Jabber Guest call instance and the registered event listeners.
 */
public final class CiscoService {
	
	// Cisco static members
    public static final String DEFAULT_SERVER = "jabberguestsandbox.cisco.com";
    public static final String DEFAULT_ADDRESS = "5555";
    private static JabberGuestCall mInstance;
    private static Uri mCallUri;
	
	private static CiscoService self = null;
	private static ArrayList<EventContext> eventHandlers = new ArrayList<EventContext>();
	private static Context bootContext;

	// Cisco's receiver
	JabberGuestStateBroadcastReceiver mStateReceiver = new JabberGuestStateBroadcastReceiver();

	/**
	 * Private, so instances come only from spinUp. bootContext is stored first because spinDown
	 * needs it to stop the service.
	 */
	private CiscoService( Context c )
	{
		bootContext = c;
		
		c.startService( new Intent( c, CiscoService.class ) );

		JabberGuestCertificateHandler mCertificateHandler = new JabberGuestCertificateHandler();
		
		// Built once and kept, so the state receiver can recreate the call for the same server and
		// address.
		mCallUri = JabberGuestCall.createUri( DEFAULT_SERVER, DEFAULT_ADDRESS, null );
		
		// create an instance in order to launch the video call on demand
        if (mInstance == null) {
            // mInstance is static and spinDown never clears it, so a later spinUp reuses the
            // existing call.
            mInstance = JabberGuestCall.createInstance(c,  mCallUri);
    		mInstance.registerContext( c );
        }

		// Register our custom certificate handler
    	JabberGuestCall.registerInvalidCertificateHandler(mCertificateHandler );
    	
	}
	
    /**
     * Starts the service on first use and returns its single instance.
     * 
     * @param appContext
     */
    public static CiscoService spinUp( Application appContext ) {
		// self is cleared only by spinDown. After that, the next spinUp builds a new service.
		if ( self == null )
		{
			self = new CiscoService( appContext );
		}
		
		return self;
    }
    
    /**
     * Stops the service and drops its instance.
     */
    public static void spinDown() {
    	// Valid only after spinUp has run, since bootContext is set only in the constructor.
    	bootContext.stopService( new Intent( bootContext, CiscoService.class ) );
    	self = null;
    }
    
    /**
     * Duplicates are found by identity of the event object alone. The same event under another
     * handle or context is not added again.
     */
    public static void addEventListener( Context context, String handle, GenericEvent event )
    {
    	for ( EventContext o : eventHandlers.toArray( new EventContext[0]) ) {
    		if ( o.getEvent() == event ) {    			
    			return;
    		}
    	}
    	
    	eventHandlers.add( new EventContext( context, handle, event ) );
    }
    
    public static void addEventListener( Context context, String handle, GenericEvent... event )
    {
    	outer:
    	for ( GenericEvent en : event ) {
    		
	    	// Example: for (a, b) where a is already registered, only b is added.
	    	for ( EventContext o : eventHandlers.toArray( new EventContext[0]) )
	    	{
	    		// skip an event that is already registered
	    		if ( o.getEvent() == en ) continue outer;
	    	}
	    	
	    	eventHandlers.add( new EventContext( context, handle, en ) );
    	}
    }
    
    /**
     * Handles are compared with equals and events by identity. Every matching entry is removed.
     */
    public static void removeEventListener( String handle, GenericEvent event ) {
    	Iterator<EventContext> i = eventHandlers.iterator();
    	while ( i.hasNext() ) {
    		EventContext o = i.next();
    		
    		if ( o.getHandle().equals( handle ) && o.getEvent() == event ) i.remove();
    	}
    }
    
    public static void removeEventListener( String handle, Class<? extends GenericEvent> eventClass ) {
    	Iterator<EventContext> i = eventHandlers.iterator();
    	while ( i.hasNext() ) {
    		EventContext o = i.next();
    		
    		// Matches events of eventClass or any subclass of it.
    		if ( o.getHandle().equals( handle ) && eventClass.isAssignableFrom( o.getEvent().getClass() ) ) i.remove();
    	}
    }
    
    public static void removeEventListener( GenericEvent event ) {
    	Iterator<EventContext> i = eventHandlers.iterator();
    	while ( i.hasNext() ) {
    		EventContext o = i.next();
    		
    		if ( o.getEvent() == event ) i.remove();
    	}
    }
    
    public static void removeAllEventListeners( Context context ) {
    	Iterator<EventContext> i = eventHandlers.iterator();
    	while ( i.hasNext() ) {
    		EventContext o = i.next();
    		
    		// Contexts are compared by identity.
    		if ( o.getContext() == context ) i.remove();
    	}
    }

    /**
     * Starts the call, if an instance exists
     */
    public static void showCall() {
    	if(mInstance != null) {
    		mInstance.start();
    	}
    }
	
	/**
	 * This receiver recreates the call instance once the call is DISCONNECTED
	 * and shows the call once it is CONNECTED
	 */
	private class JabberGuestStateBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if ("jgsdkCallStateChanged".equals(action)) {
				JabberGuestCall.State state =  (JabberGuestCall.State) intent.getSerializableExtra("jgsdkCallStateValue");
				if(state == JabberGuestCall.State.GuestCallStateDisconnected) {
					// Replaces the finished call so showCall has an instance to start.
					mInstance = JabberGuestCall.createInstance(context,  mCallUri);
				}
				if (state == JabberGuestCall.State.GuestCallStateConnected) {
					showCall();
				}
			}
		}

	}
    
}
