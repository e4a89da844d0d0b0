/*
 * Hands out one eagerly built instance whose methods are all native, covering service lookup by
 * long id and dispatcher control; the static block loads four native libraries during class
 * initialization, before any native method can run.
 */
package com.cisco.jabber.jcf;

public final class ServiceFactory { //NOPMD

    private static ServiceFactory instance = new ServiceFactory();

    public static ServiceFactory getInstance() {
        return instance;
    }

    private ServiceFactory() {
    }
    
    public native UnifiedService getService(long id); // NOPMD

    public native void resetDispatcherThread();

	public native void pumpNextDispatcherTask();

	public native void pumpAllDispatcherTasks();

	public native void waitForDispatcherTask();

	public native void waitForDispatcherTask(long ms);

    static {
        System.loadLibrary("cryptox");
        System.loadLibrary("sslx");
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("JCF");
    }
}
