/*
 * Renders text as a QR code bitmap. Without a logo it delegates to QrBitmapEncoder; with one it
 * scales the logo to a logoWidth square, encodes the content with ZXing as UTF-8, and fills an
 * ARGB_8888 bitmap where set modules are black, empty cells take bgColor, and a centered square
 * shows the logo. Null is returned on encoding failure or, without a logo, on empty content.
 */
package zxing.support;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

import zxing.encode.QrBitmapEncoder;

public class QrCodeGenerator {

    public static Bitmap createQrBitmap(String content, Bitmap srcBitmap, int logoWidth, int width, int bgColor, int margin){
        Bitmap resBitmap = null;
        if (srcBitmap == null) {
            try {
                // Null or empty content yields null without encoding.
                if (content==null||content.equals("")){
                    return null;
                }
                resBitmap =QrBitmapEncoder.encode(content, width,bgColor, margin);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        } else {
            Matrix m = new Matrix();
            // Example: a 200x100 logo with logoWidth 80 gets sx 0.4 and sy 0.8, ending 80x80
            // whatever its aspect ratio.
            float sx = (float) logoWidth / srcBitmap.getWidth();
            float sy = (float) logoWidth / srcBitmap.getHeight();//获取缩放比例
            m.setScale(sx, sy);//设置缩放比例
            Bitmap logoBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), m, false);//缩放后的logo
            //生成二维码
            MultiFormatWriter writer = new MultiFormatWriter();//二维码写入生成器
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");//编码格式
            if (margin<0){
              hst.put(EncodeHintType.MARGIN, 0);//负值按0处理
            }else {
                hst.put(EncodeHintType.MARGIN, margin);//白边宽度
            }
            BitMatrix bitMatrix;//数据类
            try {
                bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, width, width, hst);
                // The matrix's own size sizes the pixel buffer, not the requested width.
                int width1 = bitMatrix.getWidth();//宽度
                int height1 = bitMatrix.getHeight();//高度
                int halfW = width1 / 2;
                int halfH = height1 / 2;
                int[] mPixels = new int[width1 * height1];//数据大小
                for (int y = 0; y < height1; y++) {
                    for (int x = 0; x < width1; x++) {
                        // Example: a 400-wide matrix with logoWidth 80 gives halfW 200, so x runs
                        // 161 to 239 and reads logo columns 1 to 79; the strict bounds leave the
                        // logo's first row and column unused.
                        if (x > halfW - logoWidth / 2 && x < halfW + logoWidth / 2 && y > halfH - logoWidth / 2 && y < halfH + logoWidth / 2) {//该位置用于存放图片信息
                            mPixels[y * width1 + x] = logoBitmap.getPixel(x - halfW + logoWidth / 2, y - halfH + logoWidth / 2);//记录图片每个像素信息
                        } else {
                            if (bitMatrix.get(x, y)) {//如果有黑块点，记录信息
                                    mPixels[y * width1 + x] = Color.BLACK; //记录黑块信息
                            } else {
                                // Empty cells outside the logo take bgColor, while set ones are
                                // always black.
                                mPixels[y * width1 + x] = bgColor;
                            }
                        }
                    }
                }
                resBitmap = Bitmap.createBitmap(width1, height1, Bitmap.Config.ARGB_8888);
                resBitmap.setPixels(mPixels, 0, width1, 0, 0, width1, height1);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        return resBitmap;
    }
}
