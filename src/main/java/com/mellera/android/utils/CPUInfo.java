/*
 * Reports the device's primary ABI from the platform build constants, and separately builds one
 * process-wide snapshot of /proc/cpuinfo on first use. The first getCPUinfo call runs cat on that
 * file and collects its text. It passes the text to the private constructor, which keeps known
 * "name: value" fields as raw strings and splits the Features value into a list. Later calls
 * return the same cached object, and the feature queries scan that list case-insensitively.
 */
package com.mellera.android.utils;

import android.os.Build;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class CPUInfo
{
	private static final String TAG = "MelleraSDK.CPUInfo";
	
	public static String getARMEABIByAndroid()
	{
		return Build.CPU_ABI;
	}
	
	public static boolean isARMEABIv7ByAndroid()
	{
		// Compares the platform-reported ABI case-insensitively, so "ARMEABI-V7A" also matches;
		// any other ABI, such as "armeabi" or "x86", gives false.
		String cpuAbi = getARMEABIByAndroid();
		
		return cpuAbi.equalsIgnoreCase("armeabi-v7a");
	}
	
	
	/**
	 * Cached result shared by all callers; it stays null until the first getCPUinfo call, and the
	 * shown code never resets it afterwards.
	 */
	private static CPUInfo cpuInfo_ = null; /** Данные о CPU полученные из /proc/cpuinfo */
	
	/** Возвращает сведения о встроенном в устройство CPU. Метод использует /proc/cpuinfo для моделирования
	 *  данных.
	 *  @return
	 *  Ссылка на созданный объект.
	 */
	public static CPUInfo getCPUinfo()
	{
		if (cpuInfo_ == null)
		{
			/** Из /proc/cpuinfo считываем технические данные
			 */
    	    String rawData = "";
    	    
    	    Process process = null;
    	    try {
    	        String[] args = { "/system/bin/cat", "/proc/cpuinfo" };
    	        ProcessBuilder processBuilder = new ProcessBuilder(args);
    	        process = processBuilder.start();
    	        InputStream inputStream = process.getInputStream();
    	        byte[] buffer = new byte[1024];
    	        int read;
    	        // Appends each chunk as it arrives, until read reports the end of the child's
    	        // output with -1.
    	        while ((read = inputStream.read(buffer)) > 0)
    	            rawData += new String(buffer, 0, read);
    	
    	        inputStream.close();
    	    }
    	    catch (Exception anyException)
    	    {
    		    // On any failure rawData keeps whatever was read so far, possibly nothing, and the
    		    // object built from it is still cached, so the read is not retried on later calls.
    		    Log.e(CPUInfo.TAG, "Failed initialize of CPUInfo, exception message: " + anyException.getMessage());
    	    }
    	    finally
    	    {
    	        // Streams are closed quietly and the child process destroyed whether or not
    	        // reading succeeded, so neither the process nor its pipes stay open.
    	        if (process != null)
    	        {
    	            try {
    	                process.getInputStream().close();
    	                process.getOutputStream().close();
    	                process.getErrorStream().close();
    	            }
    	            catch (Exception ignored) {}
    	            process.destroy();
    	        }
    	    }
    	    
    	    
    	    /** Преобразуем сырые данные в данные о CPU
    	     */
    	    cpuInfo_ = new CPUInfo(rawData);
		}
		
		return cpuInfo_;
	}
	
	
	/**
	 * Raw, trimmed values of the matching cpuinfo lines; each stays empty when its label is absent
	 * or the read failed.
	 */
	private String rawProcessor_ = "";
	private String rawBogoMIPS_ = "";
	private String rawFeatures_ = "";
	private String rawCPUimplementer_ = "";
	private String rawCPUarchitecture_ = "";
	private String rawCPUvariant_ = "";
	private String rawCPUpart_ = "";
	private String rawCPUrevision_ = "";
	private String rawHardware_ = "";
	private String rawRevision_ = "";
	private String rawSerial_ = "";
	
	private ArrayList<String> features_ = new ArrayList<String>();
	
	/**
	 * Uses only lines that split on ':' into exactly two parts, trims both parts, and stores the
	 * value when the name equals a known label exactly (case-sensitive). When a label repeats, as
	 * per-core entries can, the last occurrence wins. Input with no usable lines leaves every
	 * field and the feature list empty.
	 */
	private CPUInfo(String unformattedData)
	{
		StringTokenizer linesTokenizer = new StringTokenizer(unformattedData, "\n");
		
		while (linesTokenizer.hasMoreTokens() )
		{
			String curLine = linesTokenizer.nextToken();
			if (curLine.length() <= 0)
				continue;
			String[] curLineArray = curLine.split(":");
			// A value that itself contains a colon gives three or more parts, so that whole line
			// is dropped.
			if (curLineArray.length != 2)
				continue;
			
			String fName = curLineArray[0].trim();
			String fValue = curLineArray[1].trim();
			
			if (fName.equals("Processor"))
				rawProcessor_ = fValue;
			else if (fName.equals("BogoMIPS"))
				rawBogoMIPS_ = fValue;
			else if (fName.equals("Features"))
				rawFeatures_ = fValue;
			else if (fName.equals("CPU implementer"))
				rawCPUimplementer_ = fValue;
			else if (fName.equals("CPU architecture"))
				rawCPUarchitecture_ = fValue;
			else if (fName.equals("CPU variant"))
				rawCPUvariant_ = fValue;
			else if (fName.equals("CPU part"))
				rawCPUpart_ = fValue;
			else if (fName.equals("CPU revision"))
				rawCPUrevision_ = fValue;
			else if (fName.equals("Hardware"))
				rawHardware_ = fValue;
			else if (fName.equals("Revision"))
				rawRevision_ = fValue;
			else if (fName.equals("Serial"))
				rawSerial_ = fValue;
		}
		
		/** Создаём список фич CPU
		 */
		if (rawFeatures_.length() > 0)
		{
			// Example: "swp half thumb vfp neon" yields five entries; StringTokenizer skips runs
			// of spaces, so no empty names are produced.
			StringTokenizer featureTokenizer = new StringTokenizer(rawFeatures_, " ");
			while(featureTokenizer.hasMoreTokens())
			{
				String fName = featureTokenizer.nextToken();
				if (fName.length() > 0)
				{
					features_.add(fName);
				}
			}
		}
    }
	
	/** Возвращает true, если CPU поддерживается указанную фичу.<br>
	 *  Пример обращения:<br>
	 *  CPUInfo cpuInfo = CPUInfo.getCPUinfo();<br>
	 *  boolean isSupport = cpuInfo.isCPUSupportFeature("neon");<br>
	 *  @param  feature - Название проверяемой фичи
	 *  @return <b>true</b> - CPU поддерживает фичу
	 */
	public boolean isCPUSupportFeature(String feature)
	{
		// Linear case-insensitive scan, so "NEON" matches "neon"; returns false whenever no
		// Features line was read.
		for(String cpuFeature: features_)
		{
			if (cpuFeature.equalsIgnoreCase(feature))
				return true;
		}
		return false;
	}
	
	/** Возвращает true, если у текущего CPU имеется NEON.<br>
	 *  Пример обращения:<br>
	 *  CPUInfo cpuInfo = CPUInfo.getCPUinfo();<br>
	 *  boolean hasNeon = cpuInfo.isNeonSupported();<br>
	 *  @return <b>true</b> - фича NEON поддерживается.
	 */
	public boolean isNeonSupported()
	{
		for(String cpuFeature: features_)
		{
			if (cpuFeature.equalsIgnoreCase("neon"))
				return true;
		}
		return false;
	}
}
