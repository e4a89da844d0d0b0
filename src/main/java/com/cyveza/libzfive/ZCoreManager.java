package com.cyveza.libzfive;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.cyveza.libzfive.objects.Call;
import com.cyveza.libzfive.objects.Contact;
import com.cyveza.libzfive.objects.Device;
import com.cyveza.libzfive.objects.Location;
import com.cyveza.libzfive.objects.OneNumber;
import com.cyveza.libzfive.objects.Profile;
import com.cyveza.libzfive.objects.UserToken;
import com.cyveza.libzfive.persistence.DatabaseHandler;
import com.cyveza.libzfive.service.ZCoreService;
import com.cyveza.libzfive.service.events.OnAddressBookEvent;
import com.cyveza.libzfive.service.events.OnCallHistoryEvent;
import com.cyveza.libzfive.service.events.OnDevicesEvent;
import com.cyveza.libzfive.service.events.OnLocationEvent;
import com.cyveza.libzfive.service.events.OnServiceEvent;
import com.cyveza.libzfive.utility.EventContext;
import com.cyveza.libzfive.utility.QuickBundle;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Static facade over ZCoreService. Requests go out as Messages through serviceMessenger, and
 * replies come back through IncomingHandler. throwEvent then fans them out to registered
 * listeners. All state is static; the instance returned by spinUp carries none.
 */
public final class ZCoreManager
{
    // Core components
    private static ServiceConnection zcoreService = null;
    private static Messenger serviceMessenger = null;
    private static Messenger clientMessenger = null;
    private static ZCoreManager self = null;
    private static Context bootContext = null;
    private static DatabaseHandler databaseHandler = null;

    //determine if this is cisco or not
    private static boolean isCisco;

    public static boolean isIsCisco() {
        return isCisco;
    }
    // users currently logged in
    private static UserToken lastUserToken = null;
    /**
     * True when cachedContacts was filled with local entries included. requestAddressBook compares
     * it with includeLocal to choose between cache and server.
     */
    private static boolean contactCacheIncludesLocal = false;
    
    // Event Queueing
    private static ArrayList<EventContext> eventHandlers = new ArrayList<EventContext>();
    /**
     * Replaced wholesale by the cache hook in throwEvent, and cleared by every address book edit,
     * so the next request after an edit goes to the server.
     */
    private static ArrayList<Contact> cachedContacts = new ArrayList<Contact>();
    private static ArrayList<Location> cachedLocations = new ArrayList<Location>();
    private static ArrayList<Device> cachedDevices = new ArrayList<Device>();

    private static ServiceConnection mConnection = new ServiceConnection()
    {
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            serviceMessenger = new Messenger(service);
            // Handler() with no Looper argument binds to the current thread's Looper.
            // onServiceConnected runs on the main thread, so every reply from the service, and the
            // listener dispatch it triggers, runs there.
            clientMessenger = new Messenger(new IncomingHandler());
            // Created here rather than in spinUp. getCallHistory, addCallToHistory,
            // deleteCallHistoryItem, deleteCallHistory and the call history hook in throwEvent
            // therefore all need the service to have connected first.
            databaseHandler = new DatabaseHandler(bootContext);
            // Handshake: hand the client messenger over to the service
            Message msg = Message.obtain(null, ZCoreService.REGISTER_LISTENER);
            msg.setData(QuickBundle.createBundle("messenger", clientMessenger));
            send(msg);
            Log.i("libZ5: ZCoreManager", "Service Connected");
            throwEvent(OnServiceEvent.class,
                    QuickBundle.createBundle("serviceAlive", true)
            );
        }

        public void onServiceDisconnected(ComponentName className)
        {
            // serviceMessenger keeps its value here. send() reports a lost service only if the
            // send itself throws.
            Log.i("libZ5: ZCoreManager", "Service Disconnected");
        }
    };
    
    private  static boolean deviceSupported = true;

    private ZCoreManager(Context c)
    {
        bootContext = c;
        c.startService(new Intent(c, ZCoreService.class));
        // Binding with flags 0 (no BIND_AUTO_CREATE) does not create the service by itself. The
        // startService call above is what brings it up, and it keeps the service running apart
        // from this binding. Without it, onServiceConnected is not delivered until something else
        // starts the service.
        c.bindService(new Intent(c, ZCoreService.class), mConnection, 0);
    }
    
    public static void updateLastUser(UserToken u)
    {
    	lastUserToken = u;
    }
    
    /**
     * Compares digits only on both sides, e.g. "(555) 010-0199" and "555.010.0199" both become
     * "5550100199". A contact whose isPhoneContact differs from preferRemote wins at once;
     * otherwise the first match is kept. With preferRemote true, the first non-phone contact is
     * returned, else the first phone contact. The result is null when nothing matches, and number
     * must not be null.
     */
    public static Contact getCachedAddressEntryByNumber(String number, boolean preferRemote)
    {
    	Contact resultContact = null;
    	for (Contact contact : cachedContacts)
    	{
    		String left = contact.address.replaceAll("\\D+","");
    		String right = number.replaceAll("\\D+","");
    		
    		if (left.equals(right))
    		{
    			if(resultContact == null || contact.isPhoneContact != preferRemote)
    			{
    				resultContact = contact;
    				if (contact.isPhoneContact != preferRemote)
    				{
    					break;
    				}
    			}
    		}
    	}
    	return resultContact;
    }

    /**
     * Exact string match with no digit stripping, unlike the contact lookup, so "555-0100" and
     * "5550100" do not match. The first match wins; null if none.
     */
    public static Device getCachedDeviceEntryByNumber(String calledNumber) {
    	
    	for (Device d : cachedDevices) {
    		if(d.phoneNumber.equals(calledNumber))
    			return d;
    	}
    	
    	return null;
	}
    
    /**
     * The "what" codes pair with action enums throughout: 0 for ZDialCall, 1 for MelleraCall, 2 for
     * ZLibCall, and -1 for the handshake. Before the service connects, a message is only logged
     * and dropped, with no event. A throwing send raises OnServiceEvent with serviceAlive=false
     * and reason "serviceDisconnected".
     */
    private static void send(Message message)
    {
        try
        {
            if (serviceMessenger == null)
            {
                Log.w("ZCoreManager", "Tried to post " + message.toString() + " to an inactive service.");
            }
            else
            {
                serviceMessenger.send(message);
            }
        }
        catch(Exception e)
        {
            throwEvent(
                OnServiceEvent.class,
                QuickBundle.createBundle("serviceAlive", false,
                                                         "reason", "serviceDisconnected")
            );
            e.printStackTrace();
        }
    }

    /**** LIFECYCLE CALLS ****/

    /**
     * Spins up the ZCoreManager service. This call must be made from any activity that will require data from this
     * core. This call can be made multiple times and will only spin up the core if it isn't spun up already.
     * @param appContext Application context from the main activity
     * @return A ZCoreManager singleton used for event handling management.
     */
    public static ZCoreManager spinUp(Application appContext, boolean isCisco)
    {
        // self is null only before the first call or after spinDown. Later calls skip construction
        // and ask the service for its state. The isCisco flag is overwritten on every call, so the
        // last caller's value holds.
        if (self == null)
        {
            Log.i("libZ5: ZCoreManager", "Spinning Up");
            self = new ZCoreManager(appContext);
            self.isCisco= isCisco;
        }
        else {
        	  self.isCisco= isCisco;
        	
        	requestState(); // Make sure everything is hooked up
        }
        return self;
    }

    /**
     * Spins down the ZCoreManager service. This call will force the core to stop processing calls and hard stop any
     * further communication with the backend servers. It is advisable to call this only the application is going to
     * be closed. Do not call this on a subactivity terminate.
     */
    public static void spinDown()
    {
        // bootContext is set only by the constructor, so spinDown before any spinUp throws a
        // NullPointerException. Listeners and caches are static and survive; a later spinUp starts
        // and binds the service again.
        bootContext.stopService(new Intent(bootContext, ZCoreService.class));
        self = null;
    }

    /**** EVENT MANAGEMENT ****/

    /**
     * Adds an event listener that will be invoked on a provided context.
     * @param context The context this handler will be invoked on.
     * @param event The subclassed event prototype to trigger within.
     */
    public static void addEventListener(Context context, String handle, GenericEvent event)
    {
        // Duplicates are detected by identity of the event object alone. The same object under
        // another context or handle is not added again.
        for (EventContext o : eventHandlers)
        {
            if (o.getEvent() == event)
            {
                return;
            }
        }
        eventHandlers.add(new EventContext(context, handle, event));
    }

    /**
     * Adds an event listener that will be invoked on a provideed context for multiple event listeners.
     * Stops adding at the first event that is already registered.
     * @param context The context this handler will be invoked on.
     * @param event The subclassed event prototypes to trigger within.
     */
    public static void addEventListener(Context context, String handle, GenericEvent... event)
    {
        for (GenericEvent e : event)
        {
            for (EventContext o : eventHandlers)
            {
                if (o.getEvent() == e)
                {
                    return;
                }
            }
            eventHandlers.add(new EventContext(context, handle, e));
        }
    }

    /**
     * Removes an event listener.
     * @param event The subclassed event prototype.
     */
    public static void removeEventListener(String handle, GenericEvent event)
    {
        // Iterator.remove lets entries be dropped mid-iteration without
        // ConcurrentModificationException. Every match is removed, not just the first.
        for(Iterator<EventContext> it = eventHandlers.iterator(); it.hasNext();)
        {
            EventContext o = it.next();
            if (o.getHandle().equals(handle) && o.getEvent() == event)
            {
                it.remove();
            }
        }
    }

    /**
     * Removes an event listener.
     * @param handle Any unique identifier that was used when the event was added, useful for removing events by strings.
     * @param event The subclassed event prototype.
     */
    public static void removeEventListener(String handle, Class<? extends GenericEvent> event)
    {
        for(Iterator<EventContext> it = eventHandlers.iterator(); it.hasNext();)
        {
            EventContext o = it.next();

            // Matches when the listener's runtime class is the given class or one of its
            // subclasses.
            if (o.getHandle().equals(handle) && event.isAssignableFrom(o.getEvent().getClass()))
            {
                it.remove();
            }
        }
    }

    /**
     * Removes an event listener.
     * @param event The subclassed event prototype.
     */
    public static void removeEventListener(GenericEvent event)
    {
        for(Iterator<EventContext> it = eventHandlers.iterator(); it.hasNext();)
        {
            EventContext o = it.next();
            if (o.getEvent() == event)
            {
                it.remove();
            }
        }
    }

    /**
     * Removes all attached event listeners from a given context.
     * @param context A valid context, usually an activity.
     */
    public static void removeAllEventListeners(Context context)
    {
        // Identity comparison on the context. The static list keeps each listener's context
        // reachable, an Activity included, until its listeners are removed.
        for(Iterator<EventContext> it = eventHandlers.iterator(); it.hasNext();)
        {
            EventContext o = it.next();
            if (o.getContext() == context)
            {
                it.remove();
            }
        }
    }

    /**
     * Throws a event to all listening eventListeners, this is called internally
     * @param event The event object.
     * @param data The data to pass to the above event object.
     */
    public synchronized static void throwEvent(final Class<? extends GenericEvent> event, final Bundle data)
    {
        // Static synchronized, so concurrent throws are serialized on ZCoreManager.class.
        // Listeners posted to an Activity run later on its UI thread, outside this lock.
        Log.w("libZ5: Events", "Throwing event " + event.getCanonicalName() + " to the sea of " + eventHandlers.size() + " handlers!");

        // The cache hooks run before any listener, so a listener reading cachedContacts,
        // cachedDevices or the stored call history sees the new data. isAssignableFrom is true for
        // the exact class and for any supertype, so throwing GenericEvent.class also runs all
        // three hooks.
        if (event.isAssignableFrom(OnAddressBookEvent.class))
        {
        	OnAddressBookEvent abEvent = new OnAddressBookEvent()
        	{
				@Override
				public void onContactList(Contact[] contacts,
						boolean fromCache, boolean includesLocal) {
					cachedContacts.clear();
					
					for (Contact c : contacts)
					{
						cachedContacts.add(c);
					}
					
					contactCacheIncludesLocal = includesLocal;
				}
			};
        	// bootContext is null until spinUp has run; in that case no class loader is supplied.
        	abEvent.onFired(data, bootContext == null ? null : bootContext.getClassLoader());
        }

        if (event.isAssignableFrom(OnDevicesEvent.class))
        {
      	OnDevicesEvent devicesEvent = new OnDevicesEvent ()
      	{
		@Override
		public void onListReceived(Device[] devices) {
			cachedDevices.clear();
			
			for (Device d : devices) {
				cachedDevices.add(d);
			}
			
		}
        	};
        	devicesEvent.onFired(data, bootContext == null ? null : bootContext.getClassLoader());
        }

        
        
        
        if (event.isAssignableFrom(OnCallHistoryEvent.class))
        {
        	OnCallHistoryEvent historyEvent = new OnCallHistoryEvent()
			{
				public void onCallHistory(Call[] history)
				{
					// An empty history leaves the stored rows untouched, while a non-empty one
					// replaces everything stored for lastUserToken. Either way the address book is
					// then requested without forcing, in the scope the cache already has.
					if(history.length != 0)
					{
						databaseHandler.clearHistoryFor(lastUserToken);
						
						for (Call call : history)
						{
							databaseHandler.addCallHistoryItem(lastUserToken, call);
						}
					}
					requestAddressBook(false, contactCacheIncludesLocal);
				}
				
				@Override
				public void onCallHistorySynced()
				{
					updateCallHistory();
				}
			};
			
			historyEvent.onFired(data, bootContext == null ? null : bootContext.getClassLoader());
        }
        
        // Every listener is a GenericEvent, so isInstance would match all of them. The base class
        // therefore reaches only the cache hooks above.
        if (event != GenericEvent.class) // No "GenericEvent" calls.
        {
            // Indexed loop over the live list. A handler that synchronously adds a listener causes
            // no ConcurrentModificationException, and the new listener is reached in the same
            // pass.
            for (int index = 0; index < eventHandlers.size(); index++)
            {
                final EventContext o = eventHandlers.get(index);
                if (event.isInstance(o.getEvent()))
                {
                    // Listeners registered with an Activity run on its UI thread, immediately if
                    // already there and otherwise posted. All others run on the thread that threw
                    // the event.
                    if (Activity.class.isInstance(o.getContext()))
                    {
                    	((Activity)(o.getContext())).runOnUiThread(new Runnable()
                		{
							@Override
							public void run()
							{
								o.getEvent().onFired(data, bootContext == null ? null : bootContext.getClassLoader());
							}
                		});
                    }
                    else
                    {
                        o.getEvent().onFired(data, bootContext == null ? null : bootContext.getClassLoader());
                    }
                }
            }
        }
    }
    

    /**** PUBLIC API CALLS ****/
    
    /**** USER MANAGEMENT APIS ****/

    /**
     * Changes the user that ZCoreService is tracking.
     * @param userToken UserToken object to switch to.
     */
    public static void changeUser(UserToken userToken)
    {
        Message msg = Message.obtain(null, ZCoreService.ZSERVER_CALL);
        msg.setData(QuickBundle.createBundle("action", ZCoreService.ZLibCall.API_CHANGE_USER.toString(),
                                             "user", new UserToken(userToken)));
        send(msg);
    }

    /**
     * Stores the selected currently active user to a permanent location on the kernel.
     * @param userToken The userToken to set as the default user.
     */
    public static void storeUser(UserToken userToken)
    {
        Message msg = Message.obtain(null, ZCoreService.ZSERVER_CALL);
        msg.setData(QuickBundle.createBundle("action", ZCoreService.ZLibCall.API_SAVE_USER.toString(),
                                             "user", userToken));
        send(msg);
    }

    /**
     * Loads the stored default user.
     */
    public static void loadStoredUser()
    {
        Message msg = Message.obtain(null, ZCoreService.ZSERVER_CALL);
        msg.setData(QuickBundle.createBundle("action", ZCoreService.ZLibCall.API_RESTORE_USER.toString()));
        send(msg);
    }

    /**
     * Deletes the selected default user.
     */
    public static void removeStoredUser()
    {
        Message msg = Message.obtain(null, ZCoreService.ZSERVER_CALL);
        msg.setData(QuickBundle.createBundle("action", ZCoreService.ZLibCall.API_DELETE_USER.toString()));
        send(msg);
    }

    /**
     * Signs into the provided username with the provided password.
     */
    public static void login()
    {
        Message msg = Message.obtain(null, ZCoreService.ZSERVER_CALL);
        msg.setData(QuickBundle.createBundle("action", ZCoreService.ZLibCall.API_LOGIN.toString()));
        send(msg);
    }
    
    /**
     * Logs out of the current profile.
     */
    public static void logout()
    {
        Message msg = Message.obtain(null, ZCoreService.ZSERVER_CALL);
        msg.setData(QuickBundle.createBundle("action", ZCoreService.ZLibCall.API_LOGOUT.toString()));
        send(msg);
    }
    
    /**
     * Asks the core to return a valid OnStateEvent. Useful to get synced with the core if you just switched activities.
     */
    public static void requestState()
    {
        Message msg = Message.obtain(null, ZCoreService.ZSERVER_CALL);
        msg.setData(QuickBundle.createBundle("action", ZCoreService.ZLibCall.API_REQUEST_STATE.toString()));
        send(msg);
    }

    /**
     * Creates a new profile with the provided variables depending on API restrictions.
     * @param pFirstName
     * @param pLastName
     * @param pUsername
     * @param pPassword
     * @param pPasswordConfirmation
     * @param pEmail
     * @param pEmailConfirmation
     * @param pSmsNumber
     * @param pAgreeToSmsTerms
     * @param pSecurityQuestionId
     * @param pSecurityAnswerValue
     * @param pAddress
     * @param pAddressTwo
     * @param pCity
     * @param pState
     * @param pZip
     * @param pFailureCount
     * @param pPromoCode
     * @param pAgreeToToc
     * @param pWantsNewsletter
     */

    public static void createUser(String pFirstName, String pLastName, String pUsername, String pPassword, String pPasswordConfirmation, String pEmail, String pEmailConfirmation,
                                  String pSmsNumber, int pAgreeToSmsTerms, int pSecurityQuestionId, String pSecurityAnswerValue, String pAddress, String pAddressTwo, String pCity,
                                  String pState, String pZip, int pFailureCount, String pPromoCode, int pAgreeToToc, int pWantsNewsletter)
    {
        Message msg = Message.obtain(null, ZCoreService.ZDIAL_CALL);
        msg.setData(QuickBundle.createBundle("action", ZCoreService.ZDialCall.API_CUSTOMERS_CREATE.toString(),
                "firstName", pFirstName,
                "lastName", pLastName,
                "username", pUsername,
                "password", pPassword,
                "passwordConfirmation", pPasswordConfirmation,
                "email", pEmail,
                "emailConfirmation", pEmailConfirmation,
                "sms_number", pSmsNumber,
                "agree_to_sms_terms", pAgreeToSmsTerms,
                "securityQuestionId", pSecurityQuestionId,
                "securityAnswerValue", pSecurityAnswerValue,
                "address", pAddress,
                "addressTwo", pAddressTwo,
                "city", pCity,
                "state", pState,
                "zip", pZip,
                "failureCount", pFailureCount,
                "promoCode", pPromoCode,
                "agreeToToc", pAgreeToToc,
                "wantsNewsletter", pWantsNewsletter));
        send(msg);
    }
    
    /**** LOCATION MANAGEMENT APIS ****/
    
    /**
     * Creates a location server side, and will invoke a location update that will yield a signal in the OnLocationListUpdated event.
     * @param locationObject New Location object, will clear the location list.
     */
    public static void createLocation(Location locationObject)
    {
        JSONObject j = locationObject.toCreateJSONObject();
        Message msg = Message.obtain(null, ZCoreService.ZDIAL_CALL);
        msg.setData(QuickBundle.createBundle("action", ZCoreService.ZDialCall.API_LOCATIONS_CREATE.toString(),
                                             "location", j.toString(),
                                             "locationId", locationObject.id));
        send(msg);
        cachedLocations.clear();
    }
    
    
    /**
     * Request ZCoreService to download the current list of available locations. Cannot request available locations for account creation.
     */
    public static void requestLocations(boolean alwaysUpdate)
    {
    	if(!alwaysUpdate && !(cachedLocations.size() == 0) && cachedLocations.size() > 0)
    	{
    		ZCoreManager.throwEvent(OnLocationEvent.class,
        			QuickBundle.createBundle("method", ZCoreService.ZDialCall.API_LOCATIONS_INDEX.toString(),
    	    								 "success", true,
    	    								 "cache", cachedLocations.toArray(new Contact[cachedLocations.size()])));
    	}
    	else
    	{
	        Message msg = Message.obtain(null, ZCoreService.ZDIAL_CALL);
	        msg.setData(QuickBundle.createBundle("action", ZCoreService.ZDialCall.API_LOCATIONS_INDEX.toString()));
	        send(msg);
    	}
    }

    /**
     * Queries available phone numbers based on given locid and requested area code.
     * @param locid
     * @param areacode
     */
    public static void requestNumbers(int locid, int areacode)
    {
        Message msg = Message.obtain(null, ZCoreService.ZDIAL_CALL);
        msg.setData(QuickBundle.createBundle("action", ZCoreService.ZDialCall.API_PHONENUMBERS_QUERY.toString(),
                "locid", locid,
                "areacode", areacode));
        send(msg);
    }

    /**
     * Orders a provided phone number. Currently does nothing.
     * @param number Number to order
     */
    public static void orderNumber(String number)
    {
    }

    /**
     * Requests info about our target Mellera server.
     */
    public static void requestMelleraInfo()
    {
        Message msg = Message.obtain(null, ZCoreService.MELLERA_CALL);
        msg.setData(QuickBundle.createBundle("action", ZCoreService.MelleraCall.API_INFO.toString()));
        send(msg);
    }

    /**
     * Requests branding info
     * @param device
     */
    public static void requestBrandingInfo(String device)
    {
        Message msg = Message.obtain(null, ZCoreService.ZDIAL_CALL);
        msg.setData(QuickBundle.createBundle("action", ZCoreService.ZDialCall.API_GET_BRANDING_INFO.toString(),
                "device", device));
        send(msg);
    }

    /**** PHONE CALL APIS ****/

    /**
     * An examplar call to ZLibService, the action and details sections map to enumerations contained in the interface
     * file. This runs a agreed upon call to perform on the kernel side.
     * @param number Valid e164 formatted phone number to dial. Numbers must be normalized previously.
     * @param callerId CallerID to use.
     */
    public static void placeCall(String number, String callerId)
    {
    	placeCall(number, callerId, false);
    }
    
    /**
     * An examplar call to ZLibService, the action and details sections map to enumerations contained in the interface
     * file. This runs a agreed upon call to perform on the kernel side. The call is only dispatched when the check is
     * bypassed, the number is exempt, or the client is registered.
     * @param number Valid e164 formatted phone number to dial. Numbers must be normalized previously.
     * @param callerId CallerID to use.
     */
    public static void placeCall(String number, String callerId, boolean bypassCheck)
    {
    	// Unless bypassCheck is set, the number must exactly equal one of the two listed strings
    	// or the client must be registered. Otherwise nothing is sent and no event is raised. No
    	// normalization is applied before comparing.
    	if (bypassCheck || number.equals("8005550100") || number.equals("911") || getRegisterState())
    	{
	        Message msg = Message.obtain(null, ZCoreService.MELLERA_CALL);
	        msg.setData(QuickBundle.createBundle("action", ZCoreService.MelleraCall.API_PLACE.toString(),
                                                 "dialString", number,
                                                 "callerId", callerId));
	        send(msg);
    	}
    }

    /**
     * Answers a call when this function is called.
     */
    @Deprecated
    public static void answerCall(int nil)
    {
        answerCall();
    }
    
    /**
     * Answers a call when this function is called.
     */
    public static void answerCall()
    {
        Message msg = Message.obtain(null, ZCoreService.MELLERA_CALL);
        msg.setData(QuickBundle.createBundle("action", ZCoreService.MelleraCall.API_ANSWER.toString()));
        send(msg);
    }

    /**
     * Drops a call at the soonest convenience of the core's manager. Note that this does not imply that the call is dropped directly.
     */
    @Deprecated
    public static void dropCall(int nil, int reason)
    {
        dropCall(reason);
    }
    
    /**
     * Drops a call at the soonest convenience of the core's manager. Note that this does not imply that the call is dropped directly.
     */
    public static void dropCall(int reason)
    {
        Message msg = Message.obtain(null, ZCoreService.MELLERA_CALL);
        msg.setData(QuickBundle.createBundle("action", ZCoreService.MelleraCall.API_DECLINE.toString(),
                "reason", reason));
        send(msg);
    }

    /**
     * Temporary API call. Dispatches the core to send a status update to the UI thread.
     */
    @Deprecated
    public static void requestCallInfo(int nil)
    {
        requestCallInfo();
    }
    
    /**
     * Temporary API call. Dispatches the core to send a status update to the UI thread.
     */
    public static void requestCallInfo()
    {
        Message msg = Message.obtain(null, ZCoreService.MELLERA_CALL);
        msg.setData(QuickBundle.createBundle("action", ZCoreService.MelleraCall.API_STATUS.toString()));
        send(msg);
    }

    /**** ADDRESS BOOK APIS ****/

    /**
     * Requests an address book update from the server, this will invoke an event update and should be caught using the event
     * manager.
     */
    public static void requestAddressBook() { requestAddressBook(true); }
    
    /**
     * Requests an address book update from the server, this will invoke an event update and should be caught using the event
     * manager.
     */
    public static void requestAddressBook(boolean alwaysUpdate) { requestAddressBook(alwaysUpdate, false); }
    
    /**
     * Requests an address book update from the server, this will invoke an event update and should be caught using the event
     * manager.
     */
    public static void requestAddressBook(boolean alwaysUpdate, boolean includeLocal) { requestAddressBook(alwaysUpdate, includeLocal, true); }
    
    /**
     * Requests an address book update from the server, this will invoke an event update and should be caught using the event
     * manager. Cached entries are delivered first when they match the requested scope.
     */
    public static void requestAddressBook(boolean alwaysUpdate, boolean includeLocal, boolean includeCache)
    {
    	// Worked cases with 40 cached contacts fetched without local entries. (false, false)
    	// delivers only the cached event. (true, false) delivers the cached event, then sends a
    	// server request. (false, true) skips the cache and requests, since the scope differs.
    	// includeCache false suppresses only the cached event.
    	if (cachedContacts.size() > 0 && contactCacheIncludesLocal == includeLocal && includeCache)
    	{
    		ZCoreManager.throwEvent(OnAddressBookEvent.class,
    				QuickBundle.createBundle("method", ZCoreService.ZDialCall.API_ADDRESSBOOK_INDEX.toString(),
    										 "success", true,
    										 "cache", true,
    										 "includeLocal", includeLocal,
    										 "entries", cachedContacts.toArray(new Contact[cachedContacts.size()])));
    	}
    	
    	// Goes to the server when the cache is empty, the caller forces it, or the cached scope
    	// differs from includeLocal.
    	if (cachedContacts.size() == 0 || alwaysUpdate || cachedContacts.size() == 0 || contactCacheIncludesLocal != includeLocal)
    	{
	        Message msg = Message.obtain(null, ZCoreService.ZDIAL_CALL);
	        msg.setData(QuickBundle.createBundle("includeLocal", includeLocal,
	        								     "action", ZCoreService.ZDialCall.API_ADDRESSBOOK_INDEX.toString()));
	        send(msg);
    	}
    }

    /**
     * Adds a dynamic contact to the server side address book, requires label, address, and address type id. no avatar will be set.
     * @param contact A contact to add by pseudo e164 number.
     */
    public static void addAddressBookEntry(Contact contact)
    {
        addAddressBookEntry(contact, null);
    }

    /**
     * Adds a dynamic contact to the server side address book, requires label, address, address type id, and an avatar to upload
     * @param contactObject A contact to add by pseudo e164 number.
     * @param localAvatarForUpload A valid filepath on the device.
     */
    public static void addAddressBookEntry(Contact contactObject, String localAvatarForUpload)
    {
        contactObject.clone();
        
        try
        {
	        Message msg = Message.obtain(null, ZCoreService.ZDIAL_CALL);
	        msg.setData(QuickBundle.createBundle(
	                "action", ZCoreService.ZDialCall.API_ADDRESSBOOK_CREATE.toString(),
	                "contact", contactObject.toUpdateJSONObject().toString(),
	                "file", localAvatarForUpload));
	        send(msg);
	        cachedContacts.clear();
        }
        catch (Exception e)
        {
        	
        }
    }

    /**
     * Deletes an existing address book entry from the server side based on its id.
     * @param addressId Existing ID for the address book entry you want to delete.
     */
    public static void deleteAddressBookEntry(int addressId)
    {
        Message msg = Message.obtain(null, ZCoreService.ZDIAL_CALL);
        msg.setData(QuickBundle.createBundle(
                "action", ZCoreService.ZDialCall.API_ADDRESSBOOK_DELETE.toString(),
                "id", addressId));
        // An empty cache is never delivered, so clearing it makes the next requestAddressBook
        // fetch from the server.
        cachedContacts.clear();
        send(msg);
    }
    
    /**
     * Deletes an existing videomail entry from the server side based on its id & associated mailbox
     * @param message The videomail to delete.
     */
    public static void deleteVideoMail(com.cyveza.libzfive.objects.Message message)
    {
        Message msg = Message.obtain(null, ZCoreService.ZDIAL_CALL);
        msg.setData(QuickBundle.createBundle(
                "action", ZCoreService.ZDialCall.API_VIDEOMAIL_DELETE.toString(),
                "id", message.id,
                "mailbox_id", message.calledNumber));
        send(msg);
    }

    /**
     * Updates an existing contact on the server side to include a new revision.
     */
    public static void updateAddressBookEntry(Contact contact)
    {
    	try
    	{
    		JSONObject j = new JSONObject();
    		// putOpt skips null values, so null fields are left out of the JSON rather than sent
    		// as null. The avatar is untouched here; the overloads add "deleteAvatar" or "file".
    		j.putOpt("label", contact.label);
    		j.putOpt("address", contact.address);
    		j.putOpt("address_type_id", contact.addressTypeId);
    		j.putOpt("favorite", contact.favorite);
    	
	        Message msg = Message.obtain(null, ZCoreService.ZDIAL_CALL);
	        msg.setData(QuickBundle.createBundle(
	                "action", ZCoreService.ZDialCall.API_ADDRESSBOOK_UPDATE.toString(),
	                "contact", j.toString(),
	                "id", contact.id));
	        cachedContacts.clear();
	        send(msg);
    	}
    	catch (Exception e) { }
    }

    public static void updateAddressBookEntry(Contact contact, boolean removeAvatar)
    {
    	if (!removeAvatar)
    	{
    		updateAddressBookEntry(contact);
    	}
    	else
    	{
    	    try
    	    {
        		JSONObject j = new JSONObject();
        		j.putOpt("label", contact.label);
        		j.putOpt("address", contact.address);
        		j.putOpt("address_type_id", contact.addressTypeId);
        		j.putOpt("favorite", contact.favorite);	    		
	
	    		Message msg = Message.obtain(null, ZCoreService.ZDIAL_CALL);
		        msg.setData(QuickBundle.createBundle(
		                "action", ZCoreService.ZDialCall.API_ADDRESSBOOK_UPDATE.toString(),
		                "contact", j.toString(),
		                "deleteAvatar", true,
		                "id", contact.id));
		        cachedContacts.clear();
		        send(msg);
    	    }
    	    catch (Exception e) { }
    	}
    }

    /**
     * Updates an existing contact on the server side to include a new revision. This also includes an optional
     * filename to push as the avatar. If the filename is supplied, the server will overwrite the existing avatar.
     * @param contact Contact to update.
     * @param localAvatarForUpload Valid file path to push as the ring avatar.
     */
    public static void updateAddressBookEntry(Contact contact, String localAvatarForUpload)
    {
    	try
    	{
    		JSONObject j = new JSONObject();
    		j.putOpt("label", contact.label);
    		j.putOpt("address", contact.address);
    		j.putOpt("address_type_id", contact.addressTypeId);
    		j.putOpt("favorite", contact.favorite);
    		
	        Message msg = Message.obtain(null, ZCoreService.ZDIAL_CALL);
	        msg.setData(QuickBundle.createBundle(
	                "action", ZCoreService.ZDialCall.API_ADDRESSBOOK_UPDATE.toString(),
	                "contact", j.toString(),
	                "id", contact.id,
	                "file", localAvatarForUpload));
	        cachedContacts.clear();
	        send(msg);
    	}
    	catch (Exception e) { }
    }
    
    /**** USER CONFIGURATION APIS ****/

    /**
     * Runs our profile update call dispatched by the UI thread.
     */
    public static void updateProfile(Profile pProfile)
    {
        JSONObject j = pProfile.toUpdateJSONObject();
        Message msg = Message.obtain(null, ZCoreService.ZDIAL_CALL);
        msg.setData(QuickBundle.createBundle(
                "action", ZCoreService.ZDialCall.API_CUSTOMERS_UPDATE.toString(),
                "profile", j.toString()));
        send(msg);
    }

    /**
     * Informs the core that the user updated a known device and that we need to set an event to handle these actions.
     * Upon finishing the core sends back a OnDeviceList event.
     */
    public static void updateDevice(Device phoneObject)
    {
        JSONObject j = phoneObject.toUpdateJSONObject();
        Message msg = Message.obtain(null, ZCoreService.ZDIAL_CALL);
        msg.setData(QuickBundle.createBundle(
                "action", ZCoreService.ZDialCall.API_VIDEOPHONES_UPDATE.toString(),
                "deviceId", phoneObject.id,
                "device", j.toString()));
        send(msg);
    }

    /**
     * Updates an existing location, note that location names cannot be updated.
     * @param locationObject
     */
    public static void updateLocation(Location locationObject)
    {
        JSONObject j = locationObject.toUpdateJSONObject();
        Message msg = Message.obtain(null, ZCoreService.ZDIAL_CALL);
        msg.setData(QuickBundle.createBundle("action", ZCoreService.ZDialCall.API_LOCATIONS_UPDATE.toString(),
                                             "location", j.toString(),
                                             "locationId", locationObject.id
        ));
        send(msg);
        cachedLocations.clear();
    }

    /**
     * Updates a one number object
     */
    public static void updateOneNumber(OneNumber oneNumber)
    {
        // A null oneNumber sends nothing.
        if(oneNumber != null) {
            Message msg = Message.obtain(null, ZCoreService.ZDIAL_CALL);
            msg.setData(QuickBundle.createBundle("action", ZCoreService.ZDialCall.API_ONENUMBER_UPDATE.toString(), "one_number", oneNumber.toUpdateObject().toString()));
            send(msg);
        }
    }

    /**** SYNCHRONIZATION APIS ****/

    /**
     * Queries the videomail list on the server side. Note that the downloaded objects have their filepaths missing and have to be fetched separately.
     */
    public static void requestVideoMail()
    {
        Message msg = Message.obtain(null, ZCoreService.ZDIAL_CALL);
        msg.setData(QuickBundle.createBundle("action", ZCoreService.ZDialCall.API_VIDEOMAIL_INDEX.toString()));
        send(msg);
    }

    /**
     * Requests an update to the list of registered IP videophone devices that are known to the server. This operation may silently fail.
     */
    public static void requestDevices()
    {
        Message msg = Message.obtain(null, ZCoreService.ZDIAL_CALL);
        msg.setData(QuickBundle.createBundle("action", ZCoreService.ZDialCall.API_VIDEOPHONES_INDEX.toString()));
        send(msg);
    }

    /**
     * Requests the current user's profile information.
     */
    public static void requestProfile()
    {
        Message msg = Message.obtain(null, ZCoreService.ZDIAL_CALL);
        msg.setData(QuickBundle.createBundle("action", ZCoreService.ZDialCall.API_CUSTOMERS_SHOW.toString()));
        send(msg);
    }

    /**
     * Requests the current user's one number object information.
     */
    public static void requestOneNumber()
    {
        Message msg = Message.obtain(null, ZCoreService.ZDIAL_CALL);
        msg.setData(QuickBundle.createBundle("action", ZCoreService.ZDialCall.API_ONENUMBER_SHOW.toString()));
        send(msg);
    }

    /**** MELLERA CONTROL CALLS ****/

    /**
     * Set the mute state as default
     * @param mute
     */
    public static void setDefaultMuteState(boolean mute)
    {
        Message msg = Message.obtain(null, ZCoreService.MELLERA_CALL);
        msg.setData(QuickBundle.createBundle("action", ZCoreService.MelleraCall.API_SET_MUTE.toString(), "mute", mute));
        send(msg);
    }

    /**
     * Set the privacy mode
     * @param privacy
     */
    public static void setPrivacyMode(boolean privacy)
    {
        Message msg = Message.obtain(null, ZCoreService.MELLERA_CALL);
        msg.setData(QuickBundle.createBundle("action", ZCoreService.MelleraCall.API_SET_PRIVACY.toString(), "privacy", privacy));
        send(msg);
    }

    /**
     * Show the video composer pip
     */
    public static void showVideoComposer(boolean showComposer)
    {
        Message msg = Message.obtain(null, ZCoreService.MELLERA_CALL);
        msg.setData(QuickBundle.createBundle("action", ZCoreService.MelleraCall.API_SHOW_COMPOSER.toString(), "shown", showComposer));
        send(msg);
    }
    
    /**
     * Rows are read for whatever lastUserToken was last set through updateLastUser.
     */
    public static Call[] getCallHistory()
    {
    	return databaseHandler.getCallHistoryItems(lastUserToken);
    }
    
    public static void addCallToHistory(Call c)
    {
    	databaseHandler.addCallHistoryItem(lastUserToken, c);
    }
    
    public static void deleteCallHistoryItem(Call c)
    {
        Message msg = Message.obtain(null, ZCoreService.MELLERA_CALL);
        msg.setData(QuickBundle.createBundle("action", ZCoreService.MelleraCall.API_REMOVE_CALL_HISTORY_ITEM.toString(), "id", c.getId()));
        send(msg);
    	// The server removal is requested first. The local row is then removed whatever the send
    	// outcome.
    	databaseHandler.removeCallHistoryItem(c);
    }

    /**
     * Requests the server to download the given videomail.
     * @param message the videomail to download
     */
    public static void loadVideoMail(com.cyveza.libzfive.objects.Message message)
    {
        Message msg = Message.obtain(null, ZCoreService.ZDIAL_CALL);
        msg.setData(QuickBundle.createBundle("action", ZCoreService.ZDialCall.API_VIDEOMAIL_DOWNLOAD.toString(), "id", message.id, "mailbox_id", message.calledNumber));
        send(msg);
    }

	public static void setDeviceSupported(boolean deviceSupported) {
		ZCoreManager.deviceSupported = deviceSupported;
	}

	public static boolean isDeviceSupported() {
		return deviceSupported;
	}

    public static void updateCallHistory() {
        Message msg = Message.obtain(null, ZCoreService.MELLERA_CALL);
        msg.setData(QuickBundle.createBundle("action", ZCoreService.MelleraCall.API_GET_CALL_HISTORY.toString()));
        send(msg);
        
	}

    public static void deleteCallHistory(boolean clearAll) {
        // Local rows are cleared before the server is told, and the history is then fetched again.
        // That reply passes through the call history hook in throwEvent.
        databaseHandler.clearHistoryFor(lastUserToken);
        Message msg = Message.obtain(null, ZCoreService.MELLERA_CALL);
        msg.setData(QuickBundle.createBundle("action", ZCoreService.MelleraCall.API_CLEAR_CALL_HISTORY.toString()));
        send(msg);

        updateCallHistory();
    }
    private static Boolean registerState = null;
    
    public static void setRegisterState(boolean registerState) {
		ZCoreManager.registerState = registerState;
	}
    
    public static boolean getRegisterState()
    {
		return registerState != null && registerState;
	}
    
    public static void updateUsernameAndPassword(String username,
			String password) {
    	
    	// Null or empty values leave the stored field unchanged. lastUserToken must already be set
    	// through updateLastUser. The edited token is then sent on through changeUser.
    	if(username != null && username.length() > 0)
    		lastUserToken.setUsername(username);

    	if(password != null && password.length() > 0)    		
    		lastUserToken.setPassword(password);	
    	
    	changeUser(lastUserToken);

	}

	/**** INTERNAL CALLS DERIVED FROM CORE INITIALIZATION ****/

    /**
     * Core bus communication handler for inter process communication with ZCoreService.
     */
    static class IncomingHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            // The bundle is unparcelled lazily, so the class loader must be set before the first
            // get call. Otherwise the library's own types under "class" and "data" cannot be
            // resolved in this process.
            msg.getData().setClassLoader(bootContext.getClassLoader());
            // The reply carries the event class under "class" and its payload under "data". A
            // reply naming GenericEvent itself reaches only the cache hooks, never listeners.
            Class<? extends GenericEvent> eventClass = (Class<? extends GenericEvent>)msg.getData().getSerializable("class");
            Bundle data = msg.getData().getBundle("data");

            throwEvent(eventClass, data);

        }
    }
}
