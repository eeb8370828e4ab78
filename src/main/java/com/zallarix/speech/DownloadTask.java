/*
 * Runs one download on its own thread: HttpUploader.download writes url to savePath while a
 * DownloadListener forwards percentages. Then the singleton engine's onDownload gets 100 on
 * success or Download_Error on failure, keyed by savePath, and the outcome is logged to both
 * logcat and the engine.
 */
package com.zallarix.speech;

import android.util.Log;

import com.evtevel.extend.HttpUploader;

import org.evtevel.lib.Cocos2dxHelper;

class DownloadTask extends Thread{
        final  SimpleSpeechHttpEngineJava engine;
        final  String url;
        final  String savePath;
        final  int timeout;
        DownloadTask(SimpleSpeechHttpEngineJava engine,String url, String savePath, int timeout){
            this.engine = engine;
            this.url = url;
            this.savePath = savePath;
            this.timeout = timeout;
        }

        @Override
        public void run() {
            // Blocks this thread until the download ends; timeout is passed straight through.
            boolean result = HttpUploader.download(url, savePath, new DownloadListener(this), timeout);

            if (result)
                SimpleSpeechHttpEngineJava.getInstance().onDownload(savePath, 100);
            else
                SimpleSpeechHttpEngineJava.getInstance().onDownload(savePath, SimpleSpeechHttpEngineJava.Download_Error);

            Log.d(SimpleSpeechHttpEngineJava.TAG, "download result=" + savePath + "," + url + "," + result);
            Cocos2dxHelper.LogToEngine(SimpleSpeechHttpEngineJava.TAG + " download result=" + savePath + "," + url + "," + result);
        }

    }
