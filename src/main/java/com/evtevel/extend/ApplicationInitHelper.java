/*
 * Runs at application start: it first initializes the shared image loader with the application,
 * then registers the crash handler with the application context.
 */
package com.evtevel.extend;

import android.app.Application;

import com.zallarix.lib.image.ImageLoaderHolder;

public class ApplicationInitHelper
{
	public static void init(Application application)
	{
		ImageLoaderHolder.getInstance().init(application);
		
		// 初始化崩溃处理
		CrashHandler crashHandler = CrashHandler.getInstance();  
        crashHandler.init(application.getApplicationContext()); 
	}	
}
