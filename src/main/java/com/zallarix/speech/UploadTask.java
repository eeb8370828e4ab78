/*
 * Uploads one file on its own thread and reports the outcome to the singleton engine's onUpload
 * under the task id. HttpUploader.upload returns a string: a "0," prefix means success and the
 * rest is passed on with 100. Anything else becomes a negative error code with an empty string.
 */
package com.zallarix.speech;

import android.util.Log;

import com.evtevel.extend.FileTarget;
import com.evtevel.extend.HttpUploader;

import org.evtevel.lib.Cocos2dxHelper;

class UploadTask extends Thread{
        final  SimpleSpeechHttpEngineJava engine;
        final  String id;
        final  String filePath;
        final  int timeout;
    UploadTask(SimpleSpeechHttpEngineJava engine,String id,String filePath,int timeout) {
        this.engine = engine;
        this.id = id;
        this.filePath = filePath;
        this.timeout = timeout;
    }

    @Override
        public void run() {
            FileTarget fileTarget = new FileTarget(0, 0, 0, id, UploadSettings.defaultOption);
            String result = HttpUploader.upload(filePath, true, false, fileTarget, new UploadListener(this), timeout);

            // length > 2 means "0," alone is not success: it splits to a single part and reports
            // Upload_Error.
            if (result != null && result.length() > 2 && result.substring(0, 2).equals("0,")) {
                SimpleSpeechHttpEngineJava.getInstance().onUpload(id, 100, result.substring(2, result.length()));
            } else if (result == null || result.length() == 0) {
                SimpleSpeechHttpEngineJava.getInstance().onUpload(id, SimpleSpeechHttpEngineJava.Upload_BaseError, "");
            } else {
                int nErrorcode = SimpleSpeechHttpEngineJava.Upload_Error;

                // "code,message": turn a numeric code into a negative error code
                String[] strErroInfo = result.split(",");
                // A reply without a comma, e.g. "error", splits to one part and keeps
                // Upload_Error.
                if (strErroInfo != null && strErroInfo.length > 1) {
                    // An empty first part is not numeric, so ",x" gives -789.
                    boolean isInt = strErroInfo[0].length() < 1 ? false : true;
                    for (int i = 0; i < strErroInfo[0].length(); ++i) {
                        if (strErroInfo[0].charAt(i) < '0' || strErroInfo[0].charAt(i) > '9') {
                            isInt = false;
                            break;
                        }
                    }
                    if (isInt) {
                        // Digits that overflow int, e.g. "99999999999,x", make Integer.valueOf
                        // throw, leaving -678.
                        nErrorcode = -678;
                        try {
                            nErrorcode = Integer.valueOf(strErroInfo[0]).intValue();
                        } catch (Exception e) {
                        }
                    } else {
                        nErrorcode = -789;
                    }

                    // Trace: "404,Not found" gives -404, and "00,x" parses to 0 and becomes
                    // Upload_BaseError, so every result from this branch is negative.
                    if (nErrorcode > 0)
                        nErrorcode = -nErrorcode;
                    else if (nErrorcode == 0)
                        nErrorcode = SimpleSpeechHttpEngineJava.Upload_BaseError;
                }

                SimpleSpeechHttpEngineJava.getInstance().onUpload(id, nErrorcode, "");
            }

            Log.d(SimpleSpeechHttpEngineJava.TAG, "result string :" + (result == null ? "" : result));
            Cocos2dxHelper.LogToEngine(SimpleSpeechHttpEngineJava.TAG + " result string :" + (result == null ? "" : result));
        }

    }
