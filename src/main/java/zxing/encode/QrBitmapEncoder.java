/*
 * Renders a string as a square QR code bitmap. ZXing encodes it with UTF-8 and the given
 * quiet-zone margin into a bit matrix, which is copied pixel by pixel into an ARGB_8888 bitmap
 * with opaque black modules on an onColor background. Encoding failures surface as
 * WriterException.
 */
package zxing.encode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * 二维码编码
 *
 */
public final class QrBitmapEncoder {
	   public static Bitmap encode(String str, int widthAndHeight, int onColor, int margin) throws WriterException {
	        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
	        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
	        
	        // A negative margin is clamped to zero, so the hint never carries a negative quiet
	        // zone.
	        if(margin < 0){
	        	hints.put(EncodeHintType.MARGIN, 0);  //二维码外边距
	        }else{
	        	hints.put(EncodeHintType.MARGIN, margin);
	        }
	        
	        MultiFormatWriter writer = new MultiFormatWriter();
	        BitMatrix matrix = writer.encode(str, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);

	        // The bitmap is sized from the matrix rather than from widthAndHeight, so it matches
	        // whatever dimensions the writer produced.
	        int width = matrix.getWidth();//构造二维码宽度
	        int height = matrix.getHeight();//构造二维码高度
	        int[] pixels = new int[width * height];//数组存储构造二维码坐标点
	        for (int y = 0; y < height; y++) {
	            for (int x = 0; x < width; x++) {
	            	if (matrix.get(x, y)) {//需要绘制颜色块中
	                    // Index is row-major: with width 200, module (3, 2) lands at 2*200+3 =
	                    // 403.
	                    pixels[y * width + x] = 0xff000000; //绘制颜色块
	                } else {
	                    pixels[y * width + x] = onColor; //背景色
	                }
	            }
	        }
	        Bitmap bm = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
	        bm.setPixels(pixels, 0, width, 0, 0, width, height);//获取二维码（黑块bitmap，背景为onColor）
	        return bm;
	 }
}
