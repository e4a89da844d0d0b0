/*
 * Estimates CPU load from the aggregate first line of /proc/stat, re-reading it on each getUsage
 * call. It compares the new counters with those kept from the previous call: busy growth
 * (user+nice+system) over busy plus idle growth.
 */
package com.mellera.android.utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class CPULoadMon
{
	/* Класс для получения текущей загрузки процессора
	 */

	/* ПРИНЦИП РАБОТЫ
	 *	Считывает показания CPU из /proc/stat
	 */
	
	// БЭКЭНД
    long total   = 0;
    long idle    = 0;
    float usage = 0;
    
	// КОНСТРУКТОР
    public CPULoadMon()
    {
    	
    }

    // ЧИТАЕМ ЗАГРУЗКУ
    private void readUsage()
    {
        try
        {
        	FileInputStream inputStream   = new FileInputStream("/proc/stat");
        	InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        	
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String load = bufferedReader.readLine();
            bufferedReader.close();
   
            String[] toks = load.split(" ");
   
            // Indices assume the label is followed by two spaces, so index 1 is an empty token and
            // 2 to 5 are user, nice, system and idle.
            long currTotal = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4]);
            long currIdle  = Long.parseLong(toks[5]);
   
            // Example: earlier 1000 busy and 4000 idle, now 1300 and 4700, gives 300*100/(300+700)
            // = 30; the first call compares against zeros, giving the share since boot.
            usage = (currTotal - total) * 100f / (currTotal - total + currIdle - idle);
            
            total = currTotal;
            idle  = currIdle;
        }
        catch (IOException anyException)
        {
            anyException.printStackTrace();
        }
    }
   
    // ОТДАЕМ ПОЛУЧЕННОЕ ЗНАЧЕНИЕ
    public float getUsage()
    {
        readUsage();
        
        return usage;
    }
}
