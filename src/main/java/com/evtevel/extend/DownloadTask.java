/*
 * Downloads a list of URLs one after another on a worker thread into savePath, optionally resuming
 * from a saved byte offset, and reports progress to both the notification bar and the native game
 * layer. Status goes as Messages to service.handler (what 0 progress, 1 success, 2 failure, 3
 * cancel), while per-file and overall results go through Cocos2dxHelper callbacks. Each file is
 * written to a ".tf" temp file with its offset kept in a ".td" file, and is renamed to its final
 * name only after the full length arrives. The first failing file stops the loop, and the static
 * DYDownloadService.isDownloading flag brackets the whole run.
 */
package com.evtevel.extend;

import android.os.Bundle;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import org.evtevel.lib.Cocos2dxActivity;
import org.evtevel.lib.Cocos2dxHelper;

class DownloadTask implements Runnable {
	
	/**
	 * urls and fileNames are read by the same index, so fileNames needs at least as many entries
	 * as urls; an empty name means the last path segment of the URL is used.
	 */
	final String[] urls;
	final int iconNum;
	final String title;									// 通知栏标题
	final String[] fileNames;
	/**
	 * Joined to the file name by plain concatenation, so it needs its own trailing separator.
	 */
	final String savePath;								// 资源存放的最终路径
	final boolean resume;								// 是否需要断点续传
	final String successTitle;
	final String successMsg;
	final String failMsg;
	final String failTitle;
	
	final DYDownloadService service;
	DownloadTask(DYDownloadService d, String[] u, String t, int i, String[] f,
			String s, boolean b, String gt, String gm, String ft, String fm) {
		service = d;
		
		urls = u;
		title = t;
		iconNum = i;
		fileNames = f;
		savePath = s;
		resume = b;
		
		successTitle = gt;
		successMsg = gm;
		
		failTitle = ft;
		failMsg = fm;
	}	
	@Override
	public void run() {
		// Set before any work so other code can see a download is under way; cleared only at the
		// end of run.
		DYDownloadService.isDownloading = true;
		
		boolean bResult;									// 每次下载的状态
		boolean bAllResult = true;							// 整个下载过程状态标志
		String msg = "";									// 错误信息提示
		
		// 开启StrictMode网络监视器
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
		.detectDiskReads().detectDiskWrites().detectNetwork()
		.penaltyLog().build());   
		// 启动通知栏
		Message message = new Message();
		// A progress message at 0.0 shows the notification before any bytes arrive.
		message.what = 0;
		Bundle bundle = new Bundle();
		bundle.putFloat("progress_num", 0.0f);
		bundle.putString("progress_text", title);
		bundle.putInt("icon_num", iconNum);
		message.setData(bundle);
		service.handler.sendMessage(message);
		
		// 开始下载资源
		int urlNum = urls.length;							// 待下载的资源总个数
		int downloadPer = 0;								// 当前下载总次数
		for (int i=0; i<urlNum; i++) {						//总体进度情况
			bResult = true;									// 本次下载状态
			String fileUrl = urls[i];						// 获取待下载文件的url
			
			String fileName = fileNames[i];
			if(fileName.equals("")) {
				// 从fileUrl获取getFileName获取文件名称
				fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
			}
			String destPath = savePath + fileName;				// 最终文件路径
			// Data goes to destPath + ".tf" and the resume offset to destPath + ".td"; the final
			// name appears only after the rename below.
			String tempDestPath = destPath + ".tf";
			String tempCfgPath = destPath + ".td";
			
			// 解析临时文件配置，获取上次下载进度
			long curLen = 0;
			if (resume == true){
				String configStr = DYUtility.readFileAsString(tempCfgPath);
				if (configStr.length() > 0)
				{
					// 取curLen=后面的数字字符串
					try {
						// The config text has the form "curLen=<bytes>"; anything that fails to
						// parse falls back to 0, meaning a fresh download.
						String subStr = configStr.substring(configStr.indexOf("curLen=") + "curLen=".length());
						curLen = Integer.parseInt(subStr);
					} catch (NumberFormatException e) {
						curLen = 0;
					} catch (IndexOutOfBoundsException e) {
						curLen = 0;
					}
				}
			}
			
			// 没有可续传的进度时删除旧的临时文件
			File tempDestFile = new File(tempDestPath);
			// With no usable offset, old partial data is removed so the new download starts from
			// an empty file.
			if (curLen <= 0 && tempDestFile.exists()){
				tempDestFile.delete();
			}
			
			InputStream is = null;							// 更新目标输入流
			RandomAccessFile saveFile = null;				// 本地保存路径
			try {
				// 建立更新目标的连接
				URL url = new URL(fileUrl);
				HttpURLConnection conn1 = (HttpURLConnection)url.openConnection();
				conn1.setConnectTimeout(10000);
				conn1.setRequestMethod("GET");
		        // Identity encoding keeps the reported content length equal to the bytes written
		        // to disk.
		        conn1.setRequestProperty("Accept-Encoding", "identity");
		        if (curLen > 0)
		        {
		        	// 支持断点续传
		        	conn1.setRequestProperty("Range", "bytes="+curLen+"-");
		        }
		        long responseLen = conn1.getContentLength();	// 本次响应的数据长度
		        // Total size is the remainder plus the saved offset; if the server reports no
		        // length (-1), contentLen becomes curLen - 1, the loop below does not run and the
		        // length check after it marks the file failed.
		        long contentLen = responseLen + curLen;// 计算待更新文件总大小
				
				// "rwd" mode writes file content to the device synchronously, so data is on disk
				// before its offset is saved to the config.
				saveFile = new RandomAccessFile(tempDestFile, "rwd");	// 创建本地存放文件
				if (contentLen > 0)
				{
					// 保证空间能放下总的文件:预分配空间
					saveFile.setLength(contentLen);
				}
				if (curLen > 0)
				{
					// 移动文件读取位置
					saveFile.seek(curLen);
				}
				
		        is = conn1.getInputStream();				// 获取输入流
				byte[] tempBytes = new byte[65536];			// 64kB缓冲区
				int lengthCount = 0;						// 每次下载的量
				// Combined with the 10 kB minimum below, a 50 MB file updates about every 52 kB,
				// while a 2 MB file, whose thousandth is only about 2 kB, updates after each 10
				// kB.
				long invIntervalLen = contentLen / 1000;	// 两次进度更新之间的下载量间隔(总大小的千分之一)
				int processLen = 0;			// 两次进度更新之间的实际下载量
				
				// Ends when the expected size is reached or the stream ends early; a short stream
				// is caught by the check after the loop.
				while (curLen < contentLen) {
					// 读取更新文件数据，并写到保存文件缓冲区
					int len = is.read(tempBytes);
					if (len == -1) {
						break;
					}
					saveFile.write(tempBytes, 0, len);
					curLen += len;
					processLen += len;
					
					lengthCount += len;
					// 固定频率更新下载进度
					boolean updateFlag = false;
					boolean nearEnd = false;
					// 1. 接近本次响应数据的末尾
					if (curLen >= responseLen - 512) {
						nearEnd = true;
						updateFlag = true;
					}
					// 2. 下载累加达到进度间隔
					else if(processLen >= invIntervalLen && lengthCount > 10*1024) {
						updateFlag = true;
					}
					if(updateFlag) {
						float per = (float)curLen/(float)contentLen;// 当前完成百分比
						// Spreads files evenly over the total: file index 1 of 4 at 50% gives (1 +
						// 0.5) / 4 = 0.375.
						float progressValue = (float)i+per;		// 当前总进度
						progressValue /= (float)urlNum;
						// 通知栏和游戏端只在发送通知或接近完成时更新
						boolean notifyGame = nearEnd;
						// Only every (urlNum + 1)th update reaches the notification bar, e.g.
						// every 4th with 3 files, which also notifies the game.
						downloadPer++;
						if(downloadPer > urlNum) {
							// 更新状态
							Message message1 = new Message();
							message1.what = 0;
							Bundle bundle1 = new Bundle();
							bundle1.putFloat("progress_num", progressValue);
							bundle1.putString("progress_text", title);
							bundle1.putInt("icon_num", iconNum);
							message1.setData(bundle1);
							service.handler.sendMessage(message1);
							notifyGame = true;
							// reset
							downloadPer = 0;
						}
						// 更新游戏端显示
						if(notifyGame && Cocos2dxActivity.sIsForeground) {
							Cocos2dxHelper.downloadOnProgress(progressValue);
						}
						if(resume) {
							String curLenStr = "0";
							try {
								curLenStr = String.valueOf(curLen);
							} catch (Exception e) {
								curLenStr = "0";
							}
							String updateStr = "curLen=" + curLenStr;
							// Saved at each update rather than each read, so a later resume
							// repeats at most the bytes since the last update.
							DYUtility.writeStringToFile(tempCfgPath, updateStr);
						}
						// 置整个字段为0，下次重新累计
						processLen = 0;
						lengthCount = 0;
					}
				}
				// Any shortfall, including a stream that ended early, fails this file.
				if(curLen != contentLen) {
					String logStr = "DY:download failed! downloadedSize:" + curLen +
							" contentLen:" + contentLen;
					Cocos2dxHelper.LogToEngine(logStr);
					msg = logStr;
					bResult = false;
				}
			} catch (Exception e2) {
				e2.printStackTrace();
				Cocos2dxHelper.nativeLogErrToEngine("DY:download error:" + e2.toString());
				msg = "DY:download error:" + e2.getMessage();
				bResult = false;
			} finally{
				if(is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (saveFile != null) {
					try {
						saveFile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if(bResult == false) {
				bAllResult = false;
				Cocos2dxHelper.downloadFailOneCallback(fileName, msg, -1);
				// The first failure stops the whole batch; later files are not tried, but
				// downloadAllFinishCallback still runs.
				break;
			}
			
			// 下载完成后，重命名文件！
			// 重命名为最终文件
			File tempFile1 = new File(tempDestPath);
			if (tempFile1.exists()){
				// The config is deleted after the rename so a later run of the same file starts
				// fresh.
				tempFile1.renameTo(new File(destPath));
			}
			// 如果是断点续传的模式，删除配置文件
			if (resume == true){
				// 删除小配置文件
				File tempFile2 = new File(tempCfgPath);
				if (tempFile2.exists()){
					tempFile2.delete();
				}
			}

			// 单个文件下载完成通知Native层
			Cocos2dxHelper.downloadSuccessOneCallback(fileName);
			String logInfo = "download result=" + fileName +  "," + fileUrl + "," + bResult;
			// log to DDMS
			Log.d("System.out", logInfo);
		}
		
		// 全部资源下载完成通知Native层
		Cocos2dxHelper.downloadAllFinishCallback();
		
		// In the foreground the notification is just cancelled whatever the result; only in the
		// background does a success or failure notice replace it.
		if (bAllResult == true) {
			if(Cocos2dxActivity.sIsForeground) {		// 当前游戏处于前台状态
				// 关闭下载进度通知
				Message message1 = new Message();
				message1.what = 3;
				service.handler.sendMessage(message1);
			}
			else {
				// 发送成功信息到通知栏
				Message message1 = new Message();
				message1.what = 1;
				Bundle bundle1 = new Bundle();
				bundle1.putString("success_title", successTitle);
				bundle1.putString("success_msg", successMsg);
				message1.setData(bundle1);
				service.handler.sendMessage(message1);
			}
		}
		else {
			if(Cocos2dxActivity.sIsForeground) {		// 当前游戏处于前台状态
				// 关闭下载进度通知
				Message message1 = new Message();
				message1.what = 3;
				service.handler.sendMessage(message1);
			}
			else {
				// 发送更新失败信息到通知栏
				Message message1 = new Message();
				message1.what = 2;
				Bundle bundle1 = new Bundle();
				bundle1.putString("failed_title", failTitle);
				bundle1.putString("failed_msg", failMsg);
				message1.setData(bundle1);
				service.handler.sendMessage(message1);
			}
		}

		DYDownloadService.isDownloading = false;
	}
	
}
