/*
 * Uploads a file in byte ranges. Each range goes as its own multipart POST, with the file slice
 * placed between a fixed form-data header and footer, and the range and total size added to the
 * URL. When resume is on, the next offset is kept in a ResumeStore beside the file, so a later
 * call starts after the last chunk that finished. That store is deleted once the whole file is
 * sent. download is a single-request counterpart that streams a URL into a named file.
 */
package com.evtevel.extend;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

public class HttpUploader {
    static String TAG = "CCHttp";
    
    public static String upload(String url, boolean oneShot,
            boolean resume, FileTarget fileTarget,
            ProgressListener callback, int timeoutMs) {
        String ret = null;
        File file = new File(fileTarget.getPath());
        if (file.exists()) {
            int offset = 0;
            int fileLen = (int) file.length();
            ResumeStore config = null;
            if (resume) {
                config = new ResumeStore(fileTarget.getDirectory(), fileTarget.getName() + ".tmp");
                String rangST = config.get("rangST");
                if (null != rangST) {
                    // The upload restarts at the stored offset; a stored value that is not an
                    // integer makes Integer.valueOf throw NumberFormatException.
                    offset = Integer.valueOf(rangST);
                }
            }

            String startBee = "-----------------------------7da32cc300f0\r\n" +
                    "Content-Disposition: form-data; name=\"tempFile\"; filename=\"" +
                    FileUtils.getFileName(fileTarget.getPath()) + "\"\r\n" +
                    "Content-Type: text/plain\r\n\r\n";
            String endBee = "\r\n-----------------------------7da32cc300f0\r\n" +
                    "Content-Disposition: form-data; name=\"Submit\"\r\n\r\n" +
                    "upload\r\n-----------------------------7da32cc300f0--\r\n";
            byte[] startByte, endByte;
            try {
                startByte = startBee.getBytes("GBK");
                endByte = endBee.getBytes("GBK");

                // The key is a digest of the original URL, "==" and the file length, taken before
                // any range parameters are added.
                url = url + "&key=" + FileReader2.digest((url + "==" + String.valueOf(fileLen)).getBytes("GBK"));
                final int D64 = 64 * 1024; // 64k
                // The chunk is 64 KB by default; with oneShot it grows to the whole file when the
                // file is larger.
                int rangLen = D64;
                if (oneShot &&
                    rangLen < fileLen) {
                    rangLen = fileLen;
                }
                // E.g. a 1,200,000-byte file gives 100,000-byte chunks, while a 300,000-byte file
                // keeps 65,536.
                int baseUp = fileLen / 12;
                rangLen = (baseUp >= rangLen ? baseUp : rangLen); // at least 1/12 of the file per chunk
                RandomAccessFile randomAccessFile = null;
                try {
                    randomAccessFile = new RandomAccessFile(fileTarget.getPath(), "r");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // If the file cannot be opened, the upload ends with "1103," before any
                    // request is sent.
                    return "1103,";
                }
                // One buffer serves every chunk: the header at the front, file bytes in the
                // middle, the footer after them.
                byte[] upInfo = new byte[startByte.length + rangLen + endByte.length];
                HttpRequest httpRequest = null;
                boolean bCancel = false;
                boolean bError = false;
                {
                    // The header is copied only once, because each chunk rewrites only the middle
                    // and the footer.
                    System.arraycopy(startByte, 0, upInfo, 0, startByte.length);
                    while (offset < fileLen) {
                        // Progress is reported as bytes already sent out of the total; a false
                        // return cancels before the next chunk.
                        if (null != callback
                                && !callback.onProgress(offset, fileLen)) {
                            bCancel = true;
                            break;
                        }
                        // The last chunk is usually shorter, so the buffer is rebuilt at exactly
                        // that size, e.g. 150,000 bytes in 65,536-byte chunks ends with an
                        // 18,928-byte chunk.
                        if (fileLen - offset < rangLen) {
                            rangLen = fileLen - offset;
                            upInfo = new byte[startByte.length + rangLen + endByte.length];
                            System.arraycopy(startByte, 0, upInfo, 0, startByte.length);
                        }
                        int rangEN = offset + rangLen;
                        // The range runs from offset to offset plus chunk length, e.g. 0-65536,
                        // then 65536-131072.
                        String uploadURL = url + "&range=" + offset + "-" + rangEN + "&total=" + fileLen;

                        try {
                            randomAccessFile.seek(offset);
                            randomAccessFile.read(upInfo, startByte.length, rangLen);
                        } catch (IOException e) {
                            e.printStackTrace();
                            bError = true;
                            break;
                        }

                        // The footer goes right after the chunk bytes, at startByte.length +
                        // rangLen.
                        System.arraycopy(endByte, 0, upInfo,
                                startByte.length + rangLen, endByte.length);
                        httpRequest = new HttpRequest(uploadURL, 1024, timeoutMs, false);
                        if (!httpRequest
                                .post(upInfo, "multipart/form-data; boundary=---------------------------7da32cc300f0")) {
                            bError = true;
                            break;
                        }

                        ret = httpRequest.readResponse();
                        if (null == ret) {
                            bError = true;
                            break;
                        }
                        Log.d(TAG, "upload log: response : " + ret);
                        // The offset is saved only after the server has answered, so a chunk that
                        // failed is sent again on the next resumed call.
                        offset += rangLen;
                        if (null != config) {
                            config.put("rangST", String.valueOf(offset));
                        }
                    }
                }

                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // On error or cancel the resume record stays, so the next call can continue.
                if (!bError && !bCancel && null != config) {
                    config.delete();
                }
                // Success returns the last chunk's response; error or cancel gives "1104,". If the
                // stored offset already reaches the file length, no chunk is sent and ret stays
                // null.
                return (bError || bCancel) ? "1104," : ret;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Reached when GBK encoding is not available for getBytes.
                return "1102,";
            }
        } else {
            // With the file gone, any resume record is deleted and "1101," is returned.
            String structurePath = fileTarget.getDirectory() + fileTarget.getName() + ".tmp";
            FileUtils.deleteFileOrDir(structurePath);
            return "1101,";
        }
    }
    
    public static boolean download(String url,
            String name, ProgressListener callback,
            int timeoutMs) {
        boolean ret = false;
        // Connects from offset 0 and writes the whole body to the named file; the result is false
        // if the connection fails.
        HttpRequest httpRequest = new HttpRequest(url, 1024, timeoutMs, false);
        if (httpRequest.connect(0)) {
            ret= httpRequest.downloadToFile(name, 0, null, callback);
            httpRequest.close();
        }
        return ret;
    }
}
