package com.zallarix.speech;

/**
 * Voice file transfers for the engine. Each transfer runs on its own thread; progress (0-99),
 * 100 when done, or a negative error code comes back to the engine through onUpload (keyed by the
 * local file) or onDownload (keyed by the save path).
 */
public class SimpleSpeechHttpEngineJava {
    static final String TAG = "SimpleSpeechHttp";
    static final int Upload_Error = -1;
    static final int Upload_BaseError = -2;
    static final int Download_Error = -1;

    private static SimpleSpeechHttpEngineJava instance = null;

    private SimpleSpeechHttpEngineJava() {
    }

    public static synchronized SimpleSpeechHttpEngineJava getInstance() {
        if (instance == null) {
            instance = new SimpleSpeechHttpEngineJava();
        }
        return instance;
    }

    /**
     * Uploads the file at filePath to url; timeout in milliseconds per request.
     */
    public static int static_Upload(String filePath, String url, int timeout) {
        // UploadTask sends the file named by its id to the address in its filePath.
        new UploadTask(getInstance(), filePath, url, timeout).start();
        return 0;
    }

    /**
     * Downloads url into savePath; timeout in milliseconds.
     */
    public static int static_Download(String url, String savePath, int timeout) {
        new DownloadTask(getInstance(), url, savePath, timeout).start();
        return 0;
    }

    void onUpload(String id, int progress, String result) {
        nativeOnUpload(id, progress, result);
    }

    void onDownload(String savePath, int progress) {
        nativeOnDownload(savePath, progress);
    }

    private static native void nativeOnUpload(String id, int progress, String result);

    private static native void nativeOnDownload(String savePath, int progress);
}
