/*
 * Java face of a native server-health record. Each getter calls SystemServiceModuleJNI with the
 * inherited jcfPtr and this object, so values are read fresh on every call and never cached here.
 * Enum-like fields come back as native codes mapped through getValue on ServerType,
 * ServerConnectionStatus and ServerHealthStatus. Object fields come back as handles that
 * ObjectFoundry forges into Java objects. Observers are registered through the one
 * ServerHealthInformationJNI helper made in the constructor.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.ObjectFoundry;
import com.cisco.jabber.jcf.ServerConnectionStatus;
import com.cisco.jabber.jcf.ServerHealthAdditionalInformation;
import com.cisco.jabber.jcf.ServerHealthInformation;
import com.cisco.jabber.jcf.ServerHealthInformationObserver;
import com.cisco.jabber.jcf.ServerHealthStatus;
import com.cisco.jabber.jcf.ServerType;
import com.cisco.jabber.jcf.ServiceEvent;

import java.util.ArrayList;
import java.util.List;

public class ServerHealthInformationImpl extends UnifiedBusinessObjectImpl implements ServerHealthInformation
{
    public ServerHealthInformationImpl(long cPtr)
    {
        super(cPtr);
        myObserver = new ServerHealthInformationJNI();
    }

    @Override
    public void addObserver(ServerHealthInformationObserver observer)
    {
        myObserver.register(jcfPtr, observer);
    }

    @Override
    public void removeObserver(ServerHealthInformationObserver observer)
    {
        myObserver.remove(jcfPtr, observer);
    }

    @Override
    public String getAddress()
    {
        return SystemServiceModuleJNI.ServerHealthInformation_getAddress(jcfPtr, this);
    }

    @Override
    public ServiceEvent getErrorReason()
    {
        // The native side returns a handle for the error reason, and ObjectFoundry.forge turns it
        // into a ServiceEvent.
        return (ServiceEvent)ObjectFoundry.getInstance().forge(SystemServiceModuleJNI.ServerHealthInformation_getErrorReason(jcfPtr, this));
    }

    @Override
    public String getFriendlyName()
    {
        return SystemServiceModuleJNI.ServerHealthInformation_getFriendlyName(jcfPtr, this);
    }

    @Override
    public String getPort()
    {
        // The port is returned as text, not as a number, exactly as the native call gives it.
        return SystemServiceModuleJNI.ServerHealthInformation_getPort(jcfPtr, this);
    }

    @Override
    public String getTransportProtocol()
    {
        return SystemServiceModuleJNI.ServerHealthInformation_getTransportProtocol(jcfPtr, this);
    }

    @Override
    public ServerType getType()
    {
        return ServerType.getValue(SystemServiceModuleJNI.ServerHealthInformation_getType(jcfPtr, this));
    }

    @Override
    public ServerConnectionStatus getConnectionStatus()
    {
        return ServerConnectionStatus.getValue(SystemServiceModuleJNI.ServerHealthInformation_getConnectionStatus(jcfPtr, this));
    }

    @Override
    public ServerHealthStatus getHealthStatus()
    {
        return ServerHealthStatus.getValue(SystemServiceModuleJNI.ServerHealthInformation_getHealthStatus(jcfPtr, this));
    }

    @Override
    public List<ServerHealthAdditionalInformation> getAdditionalInformation()
    {
        ArrayList<ServerHealthAdditionalInformation> arrayReturnValue = null;
        long[] retArray = null;
        // A null array from the native side leaves the result null, so callers get null rather
        // than an empty list; an empty array gives an empty list.
        retArray = SystemServiceModuleJNI.ServerHealthInformation_getAdditionalInformation(jcfPtr, this);
        if (retArray != null) {
            int arrayReturnValuesize = retArray.length;
            arrayReturnValue = new ArrayList<ServerHealthAdditionalInformation>(arrayReturnValuesize);

            for (int i = 0; i < arrayReturnValuesize; i++) {
                // Elements keep the native order. For a handle array of length 2, entries 0 and 1
                // are forged and added at positions 0 and 1; since i always equals the current
                // size, add(i, ...) acts as an append.
                arrayReturnValue.add(i, (ServerHealthAdditionalInformation)ObjectFoundry.getInstance().forge(retArray[i]));
            }
        }

        return arrayReturnValue;
    }

    @Override
    public int getReconnectionTimer()
    {
        // The timer value is passed through as the native call returns it, with no unit conversion
        // here.
        return SystemServiceModuleJNI.ServerHealthInformation_getReconnectionTimer(jcfPtr, this);
    }

    private ServerHealthInformationJNI myObserver; 
}
