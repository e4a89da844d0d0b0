/*
 * Finds the device's local IPv4 and IPv6 addresses by walking java.net.NetworkInterface, and uses
 * Android's ConnectivityManager and WifiManager to choose among them. getLocalIP first logs every
 * address through logAllLocalIPs and checks whether the active network is mobile. It then finds
 * the Wi-Fi interface's name through getWifiInterface, which turns WifiInfo's integer IP into an
 * InetAddress with getInetAddrFromIntIP and looks up the interface that owns it. getLocalIPForHost
 * tries a named interface and falls back to getLocalIP. getLocalIPs and getLocalIPArray list every
 * non-loopback address once. The methods that reach system services need ApplicationHandler to
 * already hold the Android application.
 */
package com.mellera.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.mellera.softphone.core.ApplicationHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;

public class NetUtils {
	
	private final static String TAG="Miroid.NetUtils";
	
	/**
	 * ip is little-endian, as WifiInfo.getIpAddress gives it, so its bytes are reversed first.
	 * BigInteger.toByteArray gives the shortest big-endian two's-complement bytes, and
	 * getByAddress accepts only 4 or 16 bytes. So a value converts only when it needs all 32 bits.
	 * For example, 0x0100A8C0 converts to 192.168.0.1, while 65535 gives [0xFF,0x00,0x00] and -1
	 * gives [0xFF]; both are rejected, and null is returned.
	 */
	public static InetAddress getInetAddrFromIntIP(int ip) {
		InetAddress addr = null;
		byte[] ipAddress = BigInteger.valueOf(Integer.reverseBytes(ip)).toByteArray();
		try {
			addr = InetAddress.getByAddress(ipAddress);
		} catch (UnknownHostException e) {
			addr = null;
        }
		return addr;
	}

	/**
	 * Returns one IPv4 address, or null. It sorts the non-loopback IPv4 addresses into the first
	 * one on the Wi-Fi interface and the first one on any other interface, then picks one of the
	 * two according to the active network type.
	 */
	public static String getLocalIP ()
	{
		// Only bit 2 is ever set, and only when the active network is mobile, connected and
		// available.
		int traffic = 0;

		logAllLocalIPs();

		/* Check whether the active network is a mobile one. */
		Context context = ApplicationHandler
				.getApplicationHandler()
				.getAndroidApplication()
				.getApplicationContext();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

		if (activeNetwork != null)
		{
			if (activeNetwork.getTypeName().toUpperCase().contains("WIFI")
					&& activeNetwork.isConnected()
					&& activeNetwork.isAvailable())
			{
			}

			if (activeNetwork.getTypeName().toUpperCase().contains("MOBILE")
					&& activeNetwork.isConnected()
					&& activeNetwork.isAvailable())
			traffic = traffic | 2;
		}

		// This sentinel is upper case while interface names are lower-cased before the match, so
		// with no Wi-Fi interface no name contains it and every address counts as internal.
		String wifiName = "NO_WIFI_INTERFACE";
		NetworkInterface wifiIf = NetUtils.getWifiInterface();
		if (wifiIf != null)
			wifiName = wifiIf.getDisplayName().toLowerCase();
		
		try {
		    String internalAddress = null;
		    String wiFiAddress = null;
		    Enumeration<NetworkInterface> en = NetworkInterface
		            .getNetworkInterfaces();
		    while (en.hasMoreElements()) {
		        NetworkInterface intf = en.nextElement();
		        String ifName = intf.getDisplayName().toLowerCase();
		    	Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
		    	while (enumIpAddr.hasMoreElements()) {
		            InetAddress inetAddress = enumIpAddr.nextElement();
		            if (!inetAddress.isLoopbackAddress()
		            		&& inetAddress.getAddress().length == 4) {
		            	// This is a substring match, so any interface whose display name contains
		            	// the Wi-Fi name is treated as Wi-Fi.
		            	if (ifName.contains(wifiName)) {
			            	if (wiFiAddress==null)
			            		wiFiAddress = inetAddress.getHostAddress();
		            	} else {
			            	if (internalAddress==null)
			            		internalAddress = inetAddress.getHostAddress();
		            	}
		            }
		            // Scanning stops only once both kinds are found; otherwise the first match of
		            // each kind is kept.
		            if (wiFiAddress!=null && internalAddress!=null) break;
		        }
		        if (wiFiAddress!=null && internalAddress!=null) break;
		    }
		    // When mobile is not active (Wi-Fi or no active network), the Wi-Fi address is
		    // preferred; when mobile is active, the other address is preferred. Each case falls
		    // back to the other kind, which may itself be null.
		    if ( traffic == 0 ) {
			    if (wiFiAddress==null)
				    return internalAddress;
			    else 
				    return wiFiAddress;
		    } else {
			    if (internalAddress==null)
				    return wiFiAddress;
			    else 
				    return internalAddress;
		    }
		} catch (SocketException ex) {
			Log.e(TAG, ex.toString());
		}
		
		// Reached only when listing the interfaces throws a SocketException.
		return null;
	}

	/**
	 * Joins every distinct non-loopback address, IPv4 or IPv6, with ";", so addresses a and b give
	 * "a;b". It returns "" when none are found, and it keeps whatever was gathered before a
	 * SocketException.
	 */
	public static String getLocalIPArray()
	{
		ArrayList<String> allLocalIps = new ArrayList<String>();
		String arrayAsString="";
		try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements())
            {
            	Enumeration<InetAddress> enumIpAddr = en.nextElement().getInetAddresses();
            	while (enumIpAddr.hasMoreElements())
            	{
	                InetAddress inetAddress = enumIpAddr.nextElement();
	                if (!inetAddress.isLoopbackAddress()
	                		&& !allLocalIps.contains(inetAddress.getHostAddress()))
	                {
	                	allLocalIps.add(inetAddress.getHostAddress());
	                }
            	}
            }
		} catch (SocketException ex) {
			Log.e(TAG, ex.toString());
		}

		String strOfAddrs;
		for (int loop = 0; loop < allLocalIps.size(); loop++)
		{
			strOfAddrs = allLocalIps.get(loop);
			if (strOfAddrs != null)
			{
				if (arrayAsString != "")
					arrayAsString += ";" + strOfAddrs;
				else
					arrayAsString += strOfAddrs;
			}
		}
		
		return arrayAsString;
	}

	/**
	 * A non-empty name is matched case-insensitively against interface display names. When no IPv4
	 * address is found that way, or the name is "", the result comes from getLocalIP.
	 */
	public static String getLocalIPForHost(int ipAddrType, String old_IP_or_IfName)
	{
		String local_IP = "";

		logAllLocalIPs();

		if (old_IP_or_IfName == "")
			local_IP = getLocalIP();
		else
		{
			try {
				Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
				while (en.hasMoreElements()) {
					NetworkInterface intf = en.nextElement();
					String ifName = intf.getDisplayName();
					if (ifName.toLowerCase().equalsIgnoreCase(old_IP_or_IfName))
					{
						Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
						while (enumIpAddr.hasMoreElements()) {
							InetAddress inetAddress = enumIpAddr.nextElement();
							// Each non-loopback IPv4 address on a matching interface overwrites
							// the last, so the last one listed wins. This includes addresses on
							// later interfaces with the same name.
							local_IP = (inetAddress.isLoopbackAddress() == false
									&& inetAddress.getAddress().length == 4) ? inetAddress.getHostAddress() : local_IP;
						}
					}
				}
			} catch (IOException ex) {
				// IOException also covers the SocketException that getNetworkInterfaces can throw,
				// and it clears any partial result.
				local_IP = "";
			}

			if (local_IP == "")
				local_IP = getLocalIP();
		}
		return local_IP;
	}

	/**
	 * Same scan as getLocalIPArray, but it returns the distinct addresses as a list. The list is
	 * empty when none are found.
	 */
	public static ArrayList<String> getLocalIPs() {
		ArrayList<String> allLocalIps = new ArrayList<String>();
		
		try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
            	Enumeration<InetAddress> enumIpAddr = en.nextElement().getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
    	            InetAddress inetAddress = enumIpAddr.nextElement();
	                if (!inetAddress.isLoopbackAddress() 
	                		&& !allLocalIps.contains(inetAddress.getHostAddress())) {
		                allLocalIps.add(inetAddress.getHostAddress());
	                }
                }
            }
		} catch (SocketException ex) {
			Log.e(TAG, ex.toString());
		}
		
		return allLocalIps;
	}

	/**
	 * Returns the interface that owns the Wi-Fi IP. It returns null when there is no WifiManager
	 * or WifiInfo, when the IP is 0 (none assigned), when the conversion is rejected, or when the
	 * lookup throws.
	 */
	public static NetworkInterface getWifiInterface() {
		NetworkInterface wifiInterface = null;

		Context context = ApplicationHandler
				.getApplicationHandler()
				.getAndroidApplication()
				.getApplicationContext();
		WifiManager wifiManager = (WifiManager) context.getSystemService(
				Context.WIFI_SERVICE);

		if (wifiManager != null) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				int ipAddressInteger = wifiInfo.getIpAddress();
				if (ipAddressInteger!=0) {
					try {
						InetAddress lanInetAddr = getInetAddrFromIntIP(ipAddressInteger);
						if (lanInetAddr != null) {
							wifiInterface = NetworkInterface.getByInetAddress(lanInetAddr);
						}
					} catch (SocketException ex) {
					}
				}
			}
		}
		
		return wifiInterface;
	}

	/**
	 * Logs the active network type and each distinct non-loopback IPv4 address with its interface
	 * name. Both type checks run on their own, so at most one message is logged for each type.
	 */
	public static void logAllLocalIPs(){
		Context context = ApplicationHandler
				.getApplicationHandler()
				.getAndroidApplication()
				.getApplicationContext();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

		if (activeNetwork != null)
		{
			if (activeNetwork.getTypeName().toUpperCase().contains("WIFI")
					&& activeNetwork.isConnected()
					&& activeNetwork.isAvailable())
				Log.i(TAG, "Active and connected interface has to be WiFi");

			if (activeNetwork.getTypeName().toUpperCase().contains("MOBILE")
					&& activeNetwork.isConnected()
					&& activeNetwork.isAvailable())
				Log.i(TAG, "Active and connected interface has to be Mobile");
		}
		else
		{
			Log.i(TAG, "No active and connected interface found.");
		}

		Log.i(TAG, "Available local IPs:");

		ArrayList<String> allLocalIps = new ArrayList<String>();

		Enumeration<NetworkInterface> en = null;

		try
		{
			en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements())
			{
				NetworkInterface nif = en.nextElement();
				Enumeration<InetAddress> enumIpAddr = nif.getInetAddresses();
				while (enumIpAddr.hasMoreElements())
				{
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& !allLocalIps.contains(inetAddress.getHostAddress())
							&& inetAddress.getAddress().length == 4)
					{
						allLocalIps.add(inetAddress.getHostAddress());
						Log.i(TAG, "            Interface ["
								+ nif.getDisplayName()
								+ "] : IP "
								+ inetAddress.getHostAddress().toString());
					}
				}
			}

		}
		catch (SocketException ex)
		{
			Log.e(TAG,ex.toString());
		}

	}

}
