package zxing.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrCodeGeneratorTest {

    static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        return new MultiFormatReader().decode(binary).getText();
    }

    @Test
    public void generatedCodeDecodesToItsText() throws Exception {
        String text = "https://example.com/invite?code=二维码-42";
        Bitmap bitmap = QrCodeGenerator.createQrBitmap(text, null, 0, 300, Color.WHITE, 2);
        assertEquals(300, bitmap.getWidth());
        assertEquals(text, decode(bitmap));
    }

    @Test
    public void logoInTheMiddleStillDecodes() throws Exception {
        Bitmap logo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        Bitmap bitmap = QrCodeGenerator.createQrBitmap("logo text", logo, 50, 300, Color.WHITE, -1);
        assertEquals(Color.RED, bitmap.getPixel(150, 150));
        assertEquals("logo text", decode(bitmap));
    }

    @Test
    public void emptyContentWithoutLogoGivesNoBitmap() {
        assertNull(QrCodeGenerator.createQrBitmap("", null, 0, 300, Color.WHITE, 2));
        assertNull(QrCodeGenerator.createQrBitmap(null, null, 0, 300, Color.WHITE, 2));
    }
}
