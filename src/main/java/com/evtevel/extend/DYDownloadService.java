/*
 * Runs downloads as an Android service that is started by an intent. An intent whose start_type is
 * 200 describes the file list, destination and messages. If a download IP is given, the host taken
 * from the first URL is replaced by that IP in every URL. startDownload then makes sure the
 * destination directory exists and starts a DownloadTask on a new thread, but only while the
 * static isDownloading flag is false. Notification id 10624 is cancelled each time the service
 * starts and when it is destroyed.
 */
package com.evtevel.extend;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.net.InetAddress;

import org.evtevel.lib.Cocos2dxHelper;

@SuppressLint("HandlerLeak")
public class DYDownloadService extends Service {
		
    /**
     * Static flag shared by every instance; this class only reads it, and while it is true any new
     * download request is ignored without a callback.
     */
    public static boolean isDownloading = false;
    NotificationManager notificationManager; 
    Notification.Builder notificationBuilder;  
    /**
     * Built when the field is initialized and bound to this service.
     */
    Handler handler = new NotificationHandler(this);
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public void onStart(Intent intent, int startId) {
    	Log.d("System.out", "DYDownloadService onStart");
    	// onCreate creates the manager first, so this check matters only if onStart runs without
    	// it.
    	if(notificationManager != null)
    		notificationManager.cancel(10624);
    	
        if (intent != null) {       	
        	// A missing start_type becomes 0, which falls to the default branch and does nothing.
        	int start_type = intent.getIntExtra("start_type", 0);
        	
        	switch (start_type) {
        	//开始执行下载
        	case 200:	
        	{
                String[] fileList = intent.getStringArrayExtra("download_list"); 
                String dstFileName = intent.getStringExtra("download_dst");
                boolean canResume = intent.getBooleanExtra("can_resume", false);
                
                String progress_text = intent.getStringExtra("progress_text");
                String success_title = intent.getStringExtra("success_title");
                String success_msg = intent.getStringExtra("success_msg");
                String failed_title = intent.getStringExtra("failed_title");
                String failed_msg = intent.getStringExtra("failed_msg");
                int iconNum = intent.getIntExtra("icon_num", 0);
                
                String[] fileNameList = intent.getStringArrayExtra("fileName_list");
                
                // Any missing extra is reported once as a failure with an empty name and code -1,
                // followed by the all-finished callback, so native code does not keep waiting.
                if (fileList == null || dstFileName == null || fileNameList == null) 
                {
                	Cocos2dxHelper.downloadFailOneCallback("", "error:fileList == null || dstFileName == null||fileNameList==null", -1);
    				Cocos2dxHelper.downloadAllFinishCallback();
    				
                	break;
                }
                
                String ip = intent.getStringExtra("ip"); //下载服务器IP
                String domain ="";
                // The domain is taken only from the first URL, and only when an IP is given and
                // fileNameList is not empty; otherwise the domain stays empty and the URLs are
                // left unchanged.
                if (ip != null && ip.length() != 0 && fileNameList.length > 0)
                {
                	domain = DYUtility.getHostFromUrl(fileList[0]);
                	if (domain.length() > 0)
                	{
                		try
                		{
                			// The resolved address is not kept; a lookup failure is only logged,
                			// and the download still goes ahead.
                			InetAddress.getByName(domain);
                		}
                		catch (Exception e)
                		{
                			Cocos2dxHelper.nativeLogErrToEngine("DYDownloadService-->Exception:"+e.getMessage());
                		}
                	}
                }
                
                	String[] mirrorList = new String[fileList.length];
                	for (int i = 0; i < mirrorList.length; i++)
                	{
                		mirrorList[i] = (fileList[i] != null && domain.length() > 0)
                				? fileList[i].replace(domain, ip) : fileList[i];
                	}
                	if (mirrorList != null)
                	{
                		fileList = mirrorList;                		
                	}

                startDownload(fileList, dstFileName, canResume, 
			                progress_text, success_title, success_msg,
			                failed_title, failed_msg,
			                iconNum, fileNameList);
                break;
        	}
        	default:
        		break;
            }
        }
    }

    @Override    
    public void onCreate() {   
        super.onCreate();     
        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);        
        notificationBuilder  = new Notification.Builder(this);
    }  
     
    @Override 
    public void onDestroy() {          
        super.onDestroy();        
        if(notificationManager != null)
        	notificationManager.cancel(10624);
        notificationManager = null;        
        notificationBuilder = null;
    } 
    
    private void startDownload(String[] fileList, String dstFileName, boolean canResume,
    		String progress_text, String success_title, String success_msg,
			String failed_title, String failed_msg,
    		int iconNum, String[] fileNameList )
	{
        if (!isDownloading ) {

            // dstFileName must not be empty, since its last character is read; "/sdcard/dl"
            // becomes "/sdcard/dl/".
            if (dstFileName.charAt(dstFileName.length()-1) != '/')
            {
            	dstFileName += "/";
        	}
            
            // Create destination directory
            final File tempFile = new File(dstFileName);
			if (!tempFile.exists()) {
				// The result of mkdirs is not checked, so a directory that could not be created is
				// left to the download task to hit.
				tempFile.mkdirs();			
			}
            
            // Each accepted request gets its own new thread.
            new Thread(new DownloadTask(this,fileList, progress_text, iconNum, fileNameList, dstFileName, canResume,
			         success_title, success_msg,failed_title, failed_msg)).start();
        }
    }
}
