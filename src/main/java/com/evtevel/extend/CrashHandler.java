/*
 * Process-wide handler for uncaught exceptions; init() saves the previous default handler and
 * registers the singleton. When a thread dies, handleException logs to the engine and shows a
 * toast on a separate thread. It then gathers package info and Build fields into deviceInfo,
 * writes them with the stack trace to a file on external storage, and waits for native log tasks.
 * Afterwards the process sleeps three seconds and kills itself; the saved handler is called only
 * for a null throwable.
 */
package com.evtevel.extend;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.evtevel.lib.Cocos2dxHelper;

public class CrashHandler implements UncaughtExceptionHandler {
	
	
	private static CrashHandler instance = new CrashHandler();
	private UncaughtExceptionHandler defaultHandler;
	Context context;
	private Map<String, String> deviceInfo = new HashMap<String, String>();
	/**
	 * Timestamp pattern used in the crash file name; it contains no spaces or colons.
	 */
	private DateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd-HH-mm-ss");
	
	
    private CrashHandler() {
    	
    }
    
    public static CrashHandler getInstance() {
        return instance;
    } 

    public void init(Context activity) {
    	context = activity;
        // The previous handler is kept so that a null throwable can still be passed on to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
    
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!handleException(ex) && defaultHandler != null) {
        	defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The three-second pause gives the toast thread time to show its message before
                // the process is killed.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
            	Log.e("CrashHandler", "error : ", e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
    
    private boolean handleException(Throwable ex) {

    	if (ex == null) {
    		return false;
    	}
    	Cocos2dxHelper.nativeLogToEngine("Engine Crash-->Android java Crash!!!!!!!!!");
    	//使用Toast来显示异常信息
    	new CrashToastThread(this).start();
        collectDeviceInfo(context);
        saveCrashLog(ex);
        //导出异步日志
        Cocos2dxHelper.nativeWaitLogTasksDone();
        return true;
    }
    
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (NameNotFoundException e) {
        	Log.e("CrashHandler", "an error occured when collect package info", e);
        }
        // Each declared field of android.os.Build, including private ones through setAccessible,
        // is read statically with get(null) and stored under its name. A field that throws, such
        // as one whose value is null, is logged and skipped.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                Log.d("CrashHandler", field.getName() + " : " + field.get(null));
            } catch (Exception e) {
            	Log.e("CrashHandler", "an error occured when collect crash info", e);
            }
        }
    }
    
    private String saveCrashLog(Throwable ex) {
    	
    	StringBuffer sb = new StringBuffer();
    	
        // The output starts with one key=value line per deviceInfo entry, in HashMap order,
        // followed by the stack trace.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }
        
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // printStackTrace already prints the Caused by chain, so each cause appears again as its
        // own full trace.
        while (cause != null) {
        	cause.printStackTrace(printWriter);
        	cause = cause.getCause();
        }
        printWriter.close(); 
        String result = writer.toString();
        sb.append(result);
        
        try {
            String time = dateFormat.format(new Date());
            String packageName = "no-application";
            int versionCode = 0;
            if (context != null) {
            	packageName = context.getPackageName();
            	PackageManager pm = context.getPackageManager();
            	try {
            	    PackageInfo pi = pm.getPackageInfo(packageName, 0);
            	    versionCode = pi.versionCode;
            	} catch (NameNotFoundException e) {
            		e.printStackTrace();
            	}
            } 
            // Example: package com.example.game with version code 12 gives
            // crash-com.example.game-v12-<timestamp>.log; without a context the name uses
            // no-application and v0.
            String fileName = "crash-" + packageName + "-v" + versionCode + "-" + time
                    + ".log";
            // The file goes into a crash folder at the root of external storage only when storage
            // is mounted. Otherwise nothing is written, but the file name is still returned.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory().getPath() + "/crash/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(path + fileName);
                try {
                    fos.write(sb.toString().getBytes());
                } finally {
                    fos.close();
                }
            }            
            return fileName;
        } catch (Exception e) {
        	Log.e("CrashHandler", "an error occured while writing file...", e);
        }
        // null is returned only when building the name or writing the file throws.
        return null;
    }

}
