/*
 * Completes a capture by cropping the compressed picture with the camera id and the x and y values
 * from onTake. It then closes the progress UI, deletes the temporary file or hands it to the media
 * scanner, and passes the result to CameraView.
 */
package zxing.more;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

import zxing.camera.CameraManager;
import zxing.core.TaskRunner;
import zxing.support.Logger;
import zxing.ui.ImageStorage;

/**
 * 拍摄二维码逻辑
 */
class ProduceCallback implements BitmapCompressor.ImageCallback {
	ProduceCallback(TakeCallback outer, float x, float y, String path) {
		this.outer = outer;
		this.x = x;
		this.y = y;
		this.path = path;
	}
	
	final TakeCallback outer;
	final float x;
	final float y;
	final String path;
	
	@Override
	public Bitmap process(Bitmap image) {
		Logger.debug("test", "CameraView, ITakeInterface.onTake, onProducing call.");

		Bitmap cropped = NotificationThread.cropBitmap(outer.outer.owner.activity, image,
				CameraManager.get().getCameraId(), x, y);
		Logger.debug("test", "CameraView, ITakeInterface.onTake, onProducing call end");
		return cropped;
	}
	
	@Override
	public void onResult(Bitmap result) {
		Logger.debug("test", "CameraView, ITakeInterface.onTake, onProduced call.");
		// 退出加载界面
		if (outer.pd.isShowing()) {
			outer.pd.dismiss();
		}
		// 不进入加载界面
		TaskRunner.remove(outer.delegator);
		TaskRunner.post(new UpdateRunnable(this));
		// 是否需要删除文件
		if (!TextUtils.isEmpty(path)) {
			File temp = new File(path);
			if (temp.isFile()) {
				// With cropping off the file is only temporary and is deleted; otherwise it is
				// kept and announced to the media scanner.
				if (!outer.outer.owner.settings.cropEnabled) {  
					temp.delete();
				} else {
					ImageStorage.notifyMediaScanner(outer.outer.owner.activity, path);
				}
			}
		}
		Logger.debug("test", "CameraView, ITakeInterface.onTake, onProduced call end.");	
		if (null == result) {
			Toast.makeText(outer.outer.owner.activity, "截图失败", Toast.LENGTH_SHORT).show();
		} else {
			// true is passed as the isScreenShot flag; onGotRawImage then pauses the camera and
			// opens the editor.
			outer.outer.owner.onGotRawImage(true, result);
		}
    }
}
