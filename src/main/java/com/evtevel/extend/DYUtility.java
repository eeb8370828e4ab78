/*
 * Static helpers that the Android side of a game engine calls for bitmaps, files, zip extraction,
 * package listing, APK install, content URIs and storage checks. The bitmap routines build on each
 * other: getBitmap first runs isBitmapFile, a decode of the header only, before the full decode.
 * compressBitmapFile and scaleBitmapFile resize through ThumbnailUtils and write through
 * saveBitmap, which picks the encoder from the destination extension. Results and failures mostly
 * go back through Cocos2dxHelper logging and native callbacks, or as false, null or an empty
 * string, rather than as exceptions. The only shared state is pendingApkPath, which installApk
 * sets when it must first ask the user for install permission.
 */
package com.evtevel.extend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.Cocos2dxHelper;
import org.evtevel.lib.Resource;

public class DYUtility {
	/**
	 * Set only by installApk, just before it opens the settings screen with request code 2006, so
	 * that the path survives until the result returns. This class never reads or clears it.
	 */
	public static String pendingApkPath = null;


	private static boolean fileExists(File f) {
		return f != null && f.exists();
	}

	/**
	 * Prints and swallows IOException so it can sit in finally blocks without hiding the earlier
	 * error. Null is ignored, so callers need not check whether the stream was ever opened.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Multiplies by the display density and rounds to the nearest pixel. For example, 10 dp at
	 * density 2.75 is 27.5, which Math.round turns into 28.
	 */
	public static int dpToPx(Context context,float dp) {
	    float px = dp * context.getResources().getDisplayMetrics().density;
	    return Math.round(px);
	}
	
	/**
	 * Returns true only when an active network exists and reports itself available. No active
	 * network gives false. Any exception, such as a missing permission or a null service, is
	 * logged and also gives false. The final value is always logged.
	 */
	public static boolean isNetworkAvailable(Context context){
		boolean nReturn = false;
		try
			{
	        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	         
	        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	        nReturn = activeNetwork == null?false:activeNetwork.isAvailable();
			}
	        catch (Exception e)
					{
	        	Cocos2dxHelper.nativeLogToEngine("DY:Fail to check network status:"+e.toString());
	        	}
		Cocos2dxHelper.nativeLogToEngine("DY:NetWork reachable : " + nReturn);
		return nReturn;
		}

	/**
	 * Decodes only the header (inJustDecodeBounds), so no pixel memory is allocated. A positive
	 * width and height mean the decoder recognised the format. The stream is always closed here,
	 * including one the caller passed in, so it cannot be reused. A null stream gives false.
	 */
	public static boolean isBitmapStream(InputStream localInputStream) {
		if (localInputStream != null) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			InputStream stream = localInputStream;
			// Wraps only unbuffered streams, so an already buffered stream is not buffered twice.
			if (!(localInputStream instanceof BufferedInputStream))
				stream = new BufferedInputStream(localInputStream);
			
			BitmapFactory.decodeStream(stream, null, opt);
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (opt.outHeight > 0 && opt.outWidth > 0) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Opens its own stream, which isBitmapStream closes. A path that cannot be opened gives false
	 * instead of throwing.
	 */
	public static boolean isBitmapFile(String path){
		try {
			return isBitmapStream(new FileInputStream(path));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns null for a null or empty path, a missing file, a file whose header does not decode,
	 * or a decode exception. The file is opened twice: once for the bounds check and once for the
	 * full decode. If closing the second stream fails, null is returned even though decoding
	 * succeeded.
	 */
	public static Bitmap getBitmap(String path){
		Bitmap bitmap = null;
		if (path == null || path.length() == 0) {
			return bitmap;
		}

		File file = new File(path);
		if (!fileExists(file)) {
			Cocos2dxHelper.LogToEngine("DY Error:getBitmap:original file not exist!");
			return bitmap;
		}
		
		if(isBitmapFile(path)){
			FileInputStream inputStream = null;
			try {
				inputStream = new FileInputStream(file);
				bitmap = BitmapFactory.decodeStream(inputStream);
			} catch (Exception e) {
				e.printStackTrace();
				Cocos2dxHelper.LogToEngine("DY Error:getBitmap:bitmap decode error!");
				return bitmap;
			}
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			}
		else{
			Cocos2dxHelper.LogToEngine("DY Error:getBitmap:not bitmap file!");
			}
		return bitmap;
	}

	/**
	 * Decodes encoded image bytes from memory in any format BitmapFactory reads. Data the decoder
	 * does not recognise gives null. A null array makes the stream constructor throw inside the
	 * try, so it is logged and also gives null.
	 */
	public static Bitmap decodeBitmap(byte[] array) {
		Bitmap bitmap = null;
		InputStream inputStream = null;
		try {
			inputStream = new ByteArrayInputStream(array);
			bitmap =  BitmapFactory.decodeStream(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
			Cocos2dxHelper.LogToEngine("DY Error:getBitmap:bitmap decode error!");
			return bitmap;
		}
		try {
			if (inputStream != null)
				inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Copies raw pixels into a new ARGB_8888 bitmap as-is, with no conversion. The array must
	 * therefore hold at least width*height*4 bytes; for example, a 2x2 bitmap needs 16. A shorter
	 * array makes copyPixelsFromBuffer throw, and nothing here catches that.
	 */
	public static Bitmap createBitmapFromBytes(int width, int height,
			byte[] pixels) {

		Bitmap bitmap = null;
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));

		return bitmap;
	}
	/**
	 * 
	 * 保存Bitmap到指定路径 支持PNG、WEBP和JPEG
	 */
	public static boolean saveBitmap(Bitmap bitmap, String filePath) {
		boolean result = false;
		if (bitmap == null) {
			return false;
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filePath);

			// Takes the text after the last dot. With no dot, lastIndexOf gives -1, so the whole
			// path becomes the extension and falls through to JPEG. Only all-lowercase or
			// all-uppercase png and webp match, so a name ending in "Png" is written as JPEG.
			String extend = filePath.substring(filePath.lastIndexOf(".") + 1,
					filePath.length());
			if (extend.equals("png") || extend.equals("PNG")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			} else if (Build.VERSION.SDK_INT>=14 && (extend.equals("webp") || extend.equals("WEBP"))) {
				bitmap.compress(Bitmap.CompressFormat.WEBP, 100, fos);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			}
			// True means only that no exception was thrown. The boolean that compress returns is
			// not consulted. A null filePath throws in the FileOutputStream constructor and ends
			// here as false.
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Only shrinks images that have a side above 4096. For those, the longer side is fitted to
	 * 1440 and the shorter side is scaled by the same ratio. False is returned both on failure and
	 * when no shrinking was needed, so false alone does not mean an error, and dstPath is left
	 * unwritten. The loaded source bitmap is recycled on every path.
	 */
	public static boolean compressBitmapFile(String path, String dstPath) {
		boolean result = false;
		final int OPENGL_MAX_SIZE = 1440;
		final int SOURCE_MAX_SIZE = 4096;
		int wLimit = OPENGL_MAX_SIZE, hLimit = OPENGL_MAX_SIZE;

		Bitmap bitmap = getBitmap(path);
		if (bitmap == null) {
			return false;
		}
		int bwidth = bitmap.getWidth();
		int bheight = bitmap.getHeight();

		//宽高都不超过4096时不压缩
		if (bwidth <= SOURCE_MAX_SIZE && bheight <= SOURCE_MAX_SIZE) {
			bitmap.recycle();
			return false;
		}

		if (bwidth >= bheight) {
			// Integer arithmetic truncates the result. For example, 8000x3000 gives wLimit 1440
			// and hLimit 1440*3000/8000 = 540.
			hLimit = OPENGL_MAX_SIZE * bheight / bwidth;
			wLimit = OPENGL_MAX_SIZE;
		} else {
			wLimit = OPENGL_MAX_SIZE * bwidth / bheight;
			hLimit = OPENGL_MAX_SIZE;
		}

		// extractThumbnail scales and then centre-crops to exactly the requested size. Because the
		// limits keep the source aspect ratio, the crop only absorbs rounding.
		final Bitmap newBitmap = ThumbnailUtils.extractThumbnail(bitmap, wLimit,
				hLimit);
		bitmap.recycle();

		if (newBitmap == null) {
			return false;
		}
		result = saveBitmap(newBitmap, dstPath);
		newBitmap.recycle();
		return result;
	}
	
	
	/**
	 * wScale and hScale are target sizes in pixels, not factors, and each is capped at 1440. If
	 * either is 4 or less, both become 1440 and keepRatio is forced to false. When keepRatio is
	 * true, the two targets are used as given, and extractThumbnail centre-crops the image to that
	 * exact box.
	 */
	public static boolean scaleBitmapFile(String path, float wScale,float hScale,boolean keepRatio,
										String dstPath) {
		boolean result = false;

		
		// An empty source path is not rejected here; getBitmap turns it into null, which gives
		// false below.
		if (path == null || dstPath == null || dstPath.length() == 0) {
			return false;
		}

		final float OPENGL_MAX_SIZE = 1440;
		
		if(wScale<=4||hScale<=4){
			//参数错误是需要处理
			wScale = OPENGL_MAX_SIZE;
			hScale = OPENGL_MAX_SIZE;
			keepRatio = false;
			}
		if(wScale>OPENGL_MAX_SIZE)
			wScale = OPENGL_MAX_SIZE;
		if(hScale>OPENGL_MAX_SIZE)
			hScale = OPENGL_MAX_SIZE;

		Bitmap bitmap = getBitmap(path);
		if (bitmap == null) {
			return false;
		}

		float bwidth = bitmap.getWidth();
		float bheight = bitmap.getHeight();
		// When keepRatio is false, one target side is reduced so the box matches the source aspect
		// ratio. For example, a 2000x1000 source with 1440x1440 targets compares 1 against 2,
		// takes the else branch, and gives hScale 1440*1000/2000 = 720, so the output is 1440x720.
		// A 1000x2000 source gives 720x1440 instead.
		if(!keepRatio){
			//长边匹配
			if((wScale/hScale)>(bwidth/bheight)){
				wScale = hScale*bwidth/bheight;
				}
			else{
				hScale = wScale*bheight/bwidth;
				}
		}
		final Bitmap newBitmap = ThumbnailUtils.extractThumbnail(bitmap, (int)wScale,
				(int)hScale);
		// The full-size source is recycled as soon as the scaled copy exists, so peak memory holds
		// both bitmaps only briefly.
		bitmap.recycle();

		if (newBitmap == null) {
			return false;
		}
		result = saveBitmap(newBitmap, dstPath);
		newBitmap.recycle();

		return result;
	}


	/**
	 * Creates the destination's parent directories and replaces any existing destination, then
	 * streams the data in 4 KB chunks. toFile must contain a '/'; without one, substring(0, -1)
	 * throws StringIndexOutOfBoundsException, which only the outer caller sees. An empty source
	 * file produces an empty destination and returns true.
	 */
	public static boolean copyFile(String fromFile, String toFile) {
		InputStream fosfrom = null;
		OutputStream fosto = null;
		try {
			File sourceFile = new File(fromFile);
			if (!sourceFile.exists()) {
				Log.e("DYUtility","--copyFile--sourceFile not exist:"+fromFile);
				return false;
			}
			String dirPath =toFile.substring(0,toFile.lastIndexOf("/"));
			File dirFile = new File(dirPath);
			if (!dirFile.exists() && !dirFile.mkdirs()){
				Log.e("DYUtility","--copyFile--cannot create directory:"+dirPath);
				return false;
			}
			File destFile = new File(toFile);
			if (destFile.exists()) {
				// A failed delete is ignored because FileOutputStream truncates the file when it
				// opens it anyway.
				destFile.delete();
			}
			fosfrom = new FileInputStream(sourceFile);
			fosto = new FileOutputStream(destFile);
			byte[] bt = new byte[4096];
			int c;
			while ((c = fosfrom.read(bt)) > 0) {
				fosto.write(bt, 0, c);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly(fosfrom);
			closeQuietly(fosto);
		}

		return true;
	}

	/**
	 * Finds only public methods, including inherited ones, by their exact parameter types, and
	 * invokes the method on rcvr. Every failure is printed and returns null: a missing method,
	 * access denied, an exception thrown by the target, or a null rcvr. Callers therefore cannot
	 * tell a failure from a void method or one that returned null.
	 */
	public final static Object invokeMethod(Object rcvr, String methodName,
			Class<?>[] argsClass, Object[] args) {
		try {
			Class<?> cls = rcvr.getClass();
			Method method = cls.getMethod(methodName,
					argsClass);
			return method.invoke(rcvr, args);
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		return null;
	}


	/**
	 * Runs chmod in a separate process with the mode string exactly as given, for example "755".
	 * It neither waits for the process nor checks its exit status, so the new mode may not be in
	 * effect when this returns.
	 */
	public static void setFilePermission(String permission, String filePath) {
		try {
			String[] command = new String[] { "chmod", permission, filePath };
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Encodes the bitmap losslessly to PNG in memory; PNG ignores the quality value of 100. With
	 * bRecycle set, the bitmap is recycled after encoding, so the caller must not draw or read it
	 * afterwards.
	 */
	public static byte[] bitmapToPngBytes(Bitmap bitmap,boolean bRecycle){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if(bRecycle)
        	bitmap.recycle();
        byte[] bytes = baos.toByteArray();
        try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
        return bytes;
	}
	
	
	/**
	 * 异步方式解压缩文件
	 * @param strZipFilePath	压缩文件路径
	 * @param strOutputFilePath	解压到的目标文件路径
	 * @param strPassword		加密文件密码
	 * @param nUnzipID			解压标识，供回调时使用
	 * @param callback			完成回调
	 */
	public static void unzipAsync(String strZipFilePath, 
			String strOutputFilePath, String strPassword, int nUnzipID, RequestCallback callback) {
		// Returns as soon as the thread has started and does not wait for it; the caller hears of
		// the outcome only through callback.
		RequestThread reqThread = new RequestThread(strZipFilePath,
				 strOutputFilePath, strPassword,  nUnzipID,callback);
		reqThread.start();
	}
	
	
	/**
	 * 同步方式解压缩文件
	 * 
	 * @param zipFile		待解压缩的文件路径
	 * @param outputDir		要解压到的目标路径
	 * @param bClearOldFiles 是否清除原有同名文件
	 * @param requestDelay	每处理2个文件延时5毫秒，以降低硬件负荷
	 * @param bNeedCallback	解压完成是否需要回调
	 */
	public static boolean unzipFile(String zipFile, String outputDir, 
			boolean bClearOldFiles, boolean requestDelay, boolean bNeedCallback) {
		// The do/while(false) runs once and lets each early failure break out to the shared
		// cleanup and finish callback. Entries whose name contains ".." are logged and skipped.
		// Directory entries are created, and existing files are replaced or kept according to
		// bClearOldFiles. An IOException on any entry stops the whole extraction with its text as
		// the message, and files already written stay on disk.
		ZipFile zip = null;
		InputStream input = null;
		OutputStream output = null;
		boolean nReturnResult = true;
		String errorMsg = "success";
		do
				{
			File zipfile = new File(zipFile);
			if (!zipfile.exists()) {
				Cocos2dxHelper.nativeLogToEngine("Unzip Error: zipFile not exist");
				nReturnResult = false;
				errorMsg = "zipFile not exist";
				break;
			}
			
			File file = new File(outputDir);
			if (!file.exists()) 
				file.mkdirs();
			try {
				zip = new ZipFile(zipfile);
				Enumeration<?> entryList = zip.entries();
				int nSum = zip.size();
				// Reports progress roughly every 1% of entries, and at least once per entry. For
				// example, 250 entries gives 250/100 = 2, so progress is reported after every
				// second counted entry. 50 entries gives 0, which is raised to 1.
				int nPrePercent = (nSum / 100) < 1 ? 1 : (nSum / 100);
				int nCount = 0, nSleep = 0, nProgressCount = 0;
				while (entryList.hasMoreElements()) 
					{
					ZipEntry entry = (ZipEntry) entryList.nextElement();
					
					try {
						input = zip.getInputStream(entry);
						
						String szName = entry.getName();
						if(szName.indexOf("..")>=0){
							Cocos2dxHelper.nativeLogToEngine("zipfile has traversal path: ../;entry:"+szName+";zipFile:"+zipFile);
							// continue skips the counters below, so skipped entries, directory
							// entries and kept existing files do not advance progress. The
							// fraction reported last can then stay below 1.
							continue;
						}
						
						String szPath;
						szPath = outputDir + File.separator + szName;
						File file2 = new File(szPath);
						if (entry.isDirectory()) {
							file2.mkdirs();
							continue;
						}
						if (!file2.exists()) {
							File dir = file2.getParentFile();
							if (!dir.exists()) dir.mkdirs();
							file2.createNewFile();
						}
						else
							{
							//已存在同名文件
							if(bClearOldFiles){
								file2.delete();
								file2.createNewFile();
								}
							else
								continue;
							}
						
						output = new FileOutputStream(file2);

						// A new 1 MB copy buffer is allocated for each file entry that is written.
						byte[] nBuffer = new byte[1024 * 1024];
						int nlength;
						while ((nlength = input.read(nBuffer)) > 0) {
							output.write(nBuffer, 0, nlength);
						}
					} catch (IOException e) {
						e.printStackTrace();
						Cocos2dxHelper.nativeLogToEngine("Unzip copy Error:"+e.toString());
						nReturnResult = false;
						errorMsg = e.toString();
						break;
					}
					finally
						{
						if (input != null) {
							try {
								input.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
			
						if (output != null) {
							try {
								output.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						
						}
					
					nProgressCount++;
					nCount++;

					if (nCount >= nPrePercent) {
						// The fraction is counted entries over the total entry count, including
						// entries that the continue statements leave uncounted.
						Cocos2dxHelper.nativeUnzipProgressCallback((float)nProgressCount / nSum);
						nCount = 0;
					}

					// When requestDelay is set, the loop sleeps 5 ms after every second counted
					// entry. For example, 1000 entries add about 2.5 s.
					if (!requestDelay) 
						continue;
					nSleep++;
					if(nSleep>=2){
						nSleep = 0;
						try {
							Thread.sleep(5);
						} catch (Exception e) {
						}
					}
				}
			} catch (ZipException e) {
				e.printStackTrace();
				Cocos2dxHelper.nativeLogToEngine("Unzip file Error:"+e.toString());
				nReturnResult = false;
				errorMsg = e.toString();
				break;
			} catch (IOException e) {
				e.printStackTrace();
				Cocos2dxHelper.nativeLogToEngine("Unzip file Error:"+e.toString());
				nReturnResult = false;
				errorMsg = e.toString();
				break;
			}
		}
		while(false);
		closeQuietly(zip);

		// The finish callback fires for success and failure alike, with "success" or the error
		// text.
		if(bNeedCallback)
			Cocos2dxHelper.nativeUnzipFinishCallback(nReturnResult, errorMsg);
		
		return nReturnResult;
	}
	
//	一次性读取文本文件，文件内容偏小的情况，直接读入内存
	public static String readFileAsString(String path){  
		// Reads the whole file into memory and decodes it with the platform default charset. A
		// missing or unreadable file gives an empty string, never null.
		String result="";  
		try {  
			FileInputStream fis = new FileInputStream(path);
			ByteArrayOutputStream baos =new ByteArrayOutputStream();  
			byte[] buffer = new byte[512];  
			while(true){  
				int len = fis.read(buffer);  
				if(len == -1)break;  
				baos.write(buffer, 0, len);  
			}
			result = baos.toString();
			baos.close();  
			fis.close();  
			}	catch (FileNotFoundException e) {  
			return result;            
			} catch (IOException e) {  
			return result;            
			}  
		return result;  
		} 
	
	/**
	 * Overwrites cfgpath, truncating any existing content, with the string's bytes in the platform
	 * default charset. No directories are created, so a missing parent directory gives false.
	 */
	public static boolean writeStringToFile(String cfgpath,String sJson){
		boolean bSuccess = false;  
		FileOutputStream fos = null;
		try {  
			fos = new FileOutputStream(cfgpath);  
			fos.write(sJson.getBytes());
			fos.flush();
			fos.close();  
			bSuccess = true;
			} catch (FileNotFoundException e) {  
			} catch (IOException e) {  
			} finally {
			// After a successful explicit close this second close does nothing. It matters when
			// write or flush throws before the first close runs.
			closeQuietly(fos);
			}  
		return bSuccess;
		
		}	
	
	
	
	/**
	 * Joins lines with "\n" and adds no trailing newline, so "a\r\nb\n" comes back as "a\nb"; line
	 * endings are normalised and a final newline is dropped. On an exception, the message is
	 * logged and the lines read so far are returned, which is empty if the file never opened.
	 */
	public static String readTextFile(String path) {
	    BufferedReader reader = null;
	    StringBuilder builder = null;
	    try {
	        builder = new StringBuilder();
	        reader =  new BufferedReader(new FileReader(path));
	        String line = reader.readLine();
	        String seperator = "";
	        while (line != null) 	{
	            builder.append(seperator).append(line);
	            seperator = "\n";
	            line= reader.readLine();
				}
	    } catch (Exception e) {
	    	Cocos2dxHelper.nativeLogToEngine("readFile-->Exception:" + e.getMessage());
	    } finally {
	    	try {
	    		if (reader != null) {
	    			reader.close();
				}
			} 	catch (IOException e) {
			}
		  }
		return builder != null ? builder.toString() : "";
	}
	  
	

	/**
	 * 是否有充足存储空间，这里判断的是sd卡空间和内存空间，命名为外部空间和内部空间判断
	 */
	public static boolean hasEnoughStorage(Context context,
			long nRequiredByteCount) {
		// Checks external or internal space depending on Cocos2dxActivity._bCopyAssetsToSdcard. It
		// fails when nRequiredByteCount plus a 16 MB margin reaches the reported size times 1024.
		// For example, requiring 10485760 bytes against a reported 20000 gives 27262976 >=
		// 20480000, which fails. A reported size of zero or less always passes. On failure an exit
		// dialog is shown before false is returned.
		if (Cocos2dxActivity._bCopyAssetsToSdcard) {
			long nSdcardSpaceSize = Cocos2dxHelper.getAvailableExternalMemorySize();
			if (nSdcardSpaceSize > 0
					&& (nRequiredByteCount + 16 * 1024 * 1024) >= nSdcardSpaceSize * 1024) {
				Cocos2dxHelper.showDialogAndExit(
						context.getResources().getString(
								Resource.string.error_msg_title),
						context.getResources()
								.getString(Resource.string.msg_sdcard_nomem));
				return false;
			}
		} else {
			long nInternalSpaceSize = Cocos2dxHelper.getAvailableInternalMemorySize();
			if (nInternalSpaceSize > 0
					&& (nRequiredByteCount + 16 * 1024 * 1024) >= nInternalSpaceSize * 1024) {
				Cocos2dxHelper.showDialogAndExit(
						context.getResources().getString(
								Resource.string.error_msg_title),
						context.getResources().getString(
								Resource.string.msg_internal_nomem));
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * 获得已安装程序的包信息
	 */
	public static String getInstalledPackagesInfo(Context context){
		// Writes one line per signing certificate of each installed package, in the form
		// label;package;subject;serial. A package without signatures gets label;package;; instead.
		// A certificate that cannot be parsed still gets a line, with empty subject and serial.
		// The lines end in "\n" and are joined into one string.
		final PackageManager pm = context.getPackageManager();
		// get a list of installed apps.
		final List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
		String strInfo = "";
		for (PackageInfo packageInfo : packages) {
			StringBuilder sb = new StringBuilder();
			CharSequence tmp = packageInfo.applicationInfo.loadLabel(pm);
			String appName = tmp == null ? "" : tmp.toString();
			String packageName = packageInfo.packageName == null?"":packageInfo.packageName;
			Signature[] signature = packageInfo.signatures;
			if(signature!=null && signature.length>0)
				{
				for(Signature sti:signature)
					{
					sb.setLength(0);
					sb.append(appName);
					sb.append(";");
					sb.append(packageName);
					String issue = "";
					String serial = "";
					byte[] array = sti.toByteArray();
					ByteArrayInputStream stream = new ByteArrayInputStream(array);
					try 
						{
						// A new factory per certificate; parsing failures are swallowed so one bad
						// certificate does not stop the listing.
						CertificateFactory factory = CertificateFactory.getInstance("X509");
						X509Certificate c = (X509Certificate) factory.generateCertificate(stream);
						issue = c.getSubjectDN().toString();
						serial = c.getSerialNumber().toString();
						} catch (CertificateException e1) {
						}
					sb.append(";");
					sb.append(issue);
					sb.append(";");
					sb.append(serial);
					sb.append("\n");
					strInfo += sb.toString();
					}
				}
			else{
				sb.setLength(0);
				sb.append(appName);
				sb.append(";");
				sb.append(packageName);
				sb.append(";");
				sb.append(";\n");
				strInfo += sb.toString();
				}
		}
		return strInfo;
	}
	
	
	/**
	 * 获得已安装程序的包信息（含安装和更新时间），通过回调返回
	 */
	public static void reportInstalledPackages(Context context){
		// Uses the same line format as getInstalledPackagesInfo, with firstInstallTime and
		// lastUpdateTime appended in yyyy-MM-dd HH:mm:ss in the device's default time zone.
		// Packages without signatures get no times. The text goes to
		// Cocos2dxHelper.nativeGetIPSCallback instead of being returned.
		final PackageManager pm = context.getPackageManager();
		// get a list of installed apps.
		final List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
		String strInfo="";
		for (PackageInfo packageInfo : packages) {
			StringBuilder sb = new StringBuilder();
			CharSequence tmp = packageInfo.applicationInfo.loadLabel(pm);
			String appName = tmp == null ? "" : tmp.toString();
			String packageName = packageInfo.packageName == null?"":packageInfo.packageName;
			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        String fisttime = formater.format(packageInfo.firstInstallTime);
	        String lasttime = formater.format(packageInfo.lastUpdateTime);
			Signature[] signature = packageInfo.signatures;
			if(signature!=null && signature.length>0)
				{
				for(Signature sti:signature)
					{
					sb.setLength(0);
					sb.append(appName);
					sb.append(";");
					sb.append(packageName);
					String issue = "";
					String serial = "";
					byte[] array = sti.toByteArray();
					ByteArrayInputStream stream = new ByteArrayInputStream(array);
					try 
						{
						CertificateFactory factory = CertificateFactory.getInstance("X509");
						X509Certificate c = (X509Certificate) factory.generateCertificate(stream);
						issue = c.getSubjectDN().toString();
						serial = c.getSerialNumber().toString();
						} catch (CertificateException e1) {
						}
					sb.append(";");
					sb.append(issue);
					sb.append(";");
					sb.append(serial);
					sb.append(";");
					sb.append(fisttime);
					sb.append(";");
					sb.append(lasttime);
					sb.append("\n");
					strInfo += sb.toString();
					}
				}
			else{
				sb.setLength(0);
				sb.append(appName);
				sb.append(";");
				sb.append(packageName);
				sb.append(";");
				sb.append(";\n");
				strInfo += sb.toString();
				}
		}
    Cocos2dxHelper.nativeGetIPSCallback(strInfo);
	}
	
	
	
	public static void installApk(Activity activityContext,String strPath){
		if(strPath==null||strPath.length()==0)
			{
			Cocos2dxHelper.nativeLogToEngine("Error-->installApk:path is null!!");
			return;
			}
		File apkFile = new File(strPath);
		if(!apkFile.exists())
			{
			Cocos2dxHelper.nativeLogToEngine("Error-->installApk:apkfile not exist:"+strPath);
			return;
			}
		
		// The app's target SDK, not only the device version, decides both the permission check and
		// the URI style below.
		int nTargetSdkVersion = activityContext.getApplicationInfo().targetSdkVersion;
		
		
        // On Android 8 and later with target 26 or higher, installing needs the unknown-sources
        // grant. Without it, the path is kept in pendingApkPath and the settings screen is opened
        // for result 2006, and nothing is installed on this call.
        if (Build.VERSION.SDK_INT >= 26 && nTargetSdkVersion >= 26) {
			boolean nb = activityContext.getPackageManager().canRequestPackageInstalls();
			if (!nb) {
				pendingApkPath = strPath;
				Cocos2dxHelper.nativeLogToEngine("do not have install apk permission, now requesting...");
				Intent intentrequest = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
				activityContext.startActivityForResult(intentrequest, 2006);
				return;
			}
		}
		// 通过Intent安装APK文件
        try {
            Intent intent = new Intent();
            Uri uri;
            // From Android 7 with target 24 or higher, the APK is passed as a content URI from the
            // "<package>.fileprovider" authority, with a read grant. Older combinations use a
            // plain file URI, and NEW_TASK so the intent can start outside the current task.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && nTargetSdkVersion >= 24) {
                intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(activityContext, activityContext.getPackageName() + ".fileprovider", apkFile);
            } else {
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                uri = Uri.fromFile(apkFile);
            }
            // A null uri is only logged, and the intent is still started with it. Any exception
            // thrown while launching is caught below and logged.
            if (uri == null){
            	Cocos2dxHelper.nativeLogToEngine("Engine Error-->installAPKFile uri is null!");
			}
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            activityContext.startActivity(intent);
        } catch (Exception e) {
        	Cocos2dxHelper.nativeLogToEngine("Engine Error-->installAPKFile error:"+e.getMessage());
        }		
	}
	
	/**
	 * Opens the file at an absolute path in an app that views its type, through the FileProvider
	 * "<package>.fileprovider" as installApk does. The type comes from the file extension; an
	 * unknown one is sent as any type.
	 */
	public static void openResourceFile(Activity activityContext, String strPath) {
		File file = new File(strPath);
		if (!file.exists()) {
			Cocos2dxHelper.nativeLogToEngine("Error-->openResourceFile:file not exist:" + strPath);
			return;
		}
		try {
			String extension = strPath.substring(strPath.lastIndexOf('.') + 1).toLowerCase(Locale.ENGLISH);
			String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// getUriForFile throws for a file outside the provider's configured paths; the catch
			// below logs that case.
			Uri uri = FileProvider.getUriForFile(activityContext, activityContext.getPackageName() + ".fileprovider", file);
			intent.setDataAndType(uri, mimeType != null ? mimeType : "*/*");
			activityContext.startActivity(intent);
		} catch (Exception e) {
			Cocos2dxHelper.nativeLogToEngine("Engine Error-->openResourceFile error:" + e.getMessage());
		}
	}
	
	
	
	

	
	/**
	 * Only the primary external volume is resolved for externalstorage documents; other volumes
	 * return null. Download document IDs resolve when they are a row id or "raw:" and a path.
	 */
	@SuppressLint("NewApi")
	/**
	 * 从Uri获取真实文件路径
	 * @param context
	 * @param uri
	 * @return 如果没有校验，可能返回null
	 */
	public static String getFilePathFromUri(Context context,final Uri uri) {
        String filePath = null;
        // 以 content:// 开头的，比如
        // content://media/extenral/images/media/139469
        // content://com.android.providers.media.documents/document/image%3A235700
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
        	String scheme = uri.getAuthority();
            // 是否是外部存储文件
            if (scheme.equals("com.android.externalstorage.documents")) {
                // An id such as "primary:DCIM/a.jpg" becomes the external storage directory plus
                // "/DCIM/a.jpg". The id must have a part after the colon, or split[1] throws.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                	filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            }
            //下载文件，这里要注意要动态申请 Manifest.permission.READ_EXTERNAL_STORAGE 权限
            else if(scheme.equals("com.android.providers.downloads.documents")){
                String id = DocumentsContract.getDocumentId(uri);
                // Newer systems give "raw:" and the file's path, or another prefix, for a row id.
                if (id.startsWith("raw:")) {
                    filePath = id.substring(4);
                } else if (TextUtils.isDigitsOnly(id)) {
                    // A numeric id is looked up as a row of the public downloads table. Ids that
                    // are neither "raw:" nor digits leave null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    filePath = getDataColumn(context, contentUri, null, null);
                }
            }
            //媒体数据库
            else if(scheme.equals("com.android.providers.media.documents")){
            	 Uri contentUri = null;
	        	 // An id such as "image:42" selects the Images table and queries _id=42. A type
	        	 // other than image, video or audio leaves contentUri null, so the query throws
	        	 // inside getDataColumn, which logs it and returns null.
	        	 String[] split = DocumentsContract.getDocumentId(uri).split(":");
	             String type = split[0];
	             if("image".equals(type)){
	            	 contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	             }else if("video".equals(type)){
	            	 contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
	             }else if("audio".equals(type)){
	            	 contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
	             }
	             String selection = "_id=?";
	             String[] selectionArgs = new String[]{split[1]};
	             filePath = getDataColumn(context, contentUri, selection, selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
        	// Return the remote address
        	if (uri.getAuthority().equals("com.google.android.apps.photos.content"))
        		filePath = uri.getLastPathSegment();
        	else
        		filePath = getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
        	 // A file URI already carries the path and needs no lookup.
        	 filePath = uri.getPath();
        }
        return filePath;
    }
	
	/**
	 * Reads the _data column of the first matching row. A null cursor, an empty result, a missing
	 * column or any query exception gives null. The cursor is closed in every case.
	 */
	public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = { column };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } catch (Exception e) {
        	Cocos2dxHelper.nativeLogToEngine("Exception-->getDataColumn:"+e.getMessage());
		} finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }
	
	
	
	
	/**
	 * Adds a MediaStore video row that points at the file's existing absolute path through DATA;
	 * the file itself is not copied. The MIME type is fixed to video/mp4 whatever the file holds,
	 * and all three dates are set to the current time in milliseconds. True means the row was
	 * inserted and the scan broadcast was sent.
	 */
	public static boolean saveVideoToAlbum(Context context,File videoFile){
		boolean bSuccess = false;
		if(context==null)
			return bSuccess;
		if(videoFile==null||!videoFile.exists())
			return bSuccess;

        final ContentResolver resolver = context.getContentResolver();
        final ContentValues values = new ContentValues();
        final long timestamp = System.currentTimeMillis();

        values.put(MediaStore.MediaColumns.TITLE, videoFile.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, videoFile.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, timestamp);
        values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, timestamp);
        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, timestamp);
        values.put(MediaStore.MediaColumns.DATA, videoFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, videoFile.length());
        // A null insert result means the provider refused the row; false is returned and no scan
        // is requested.
        final Uri uriTarget = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        final Uri uriLocal = uriTarget;
        if (uriLocal == null){
        	Cocos2dxHelper.nativeLogToEngine("Exception-->saveVideoToAlbum:local Uri is null!");
			return bSuccess;
        	}

        // The scan broadcast carries the new content URI rather than a file URI.
        final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(uriLocal);
        context.sendBroadcast(intent);
        
        bSuccess = true;
        
		return bSuccess;
	}
	
	/**
	 * 从URL中获取主机地址
	 */
	public static String getHostFromUrl(String strUrl){
		String strHost = "";
		int nPos = strUrl.indexOf("://");
		if(nPos>=0)
			{
			strHost = strUrl.substring(nPos+3, strUrl.length());
			nPos = strHost.indexOf("/");
			if(nPos>=0)
				strHost = strHost.substring(0, nPos);
			}
		return strHost;
	}
	
	
}
