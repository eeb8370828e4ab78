package zxing.decorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrDecorationTest {

    @Test
    public void cellStylesPaintTheirShapes() {
        Bitmap out = Bitmap.createBitmap(90, 30, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        Bitmap image = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.GREEN);

        QrCodeOptions.DrawStyle.getDrawStyle("rect").draw(canvas, 0, 0, 30, 30, null, paint);
        QrCodeOptions.DrawStyle.getDrawStyle("Circle").draw(canvas, 30, 0, 30, 30, null, paint);
        QrCodeOptions.DrawStyle.getDrawStyle("IMAGE").draw(canvas, 60, 0, 30, 30, image, paint);

        assertEquals(Color.BLACK, out.getPixel(1, 1));
        assertEquals(Color.BLACK, out.getPixel(45, 15));
        assertEquals(0, out.getPixel(31, 1));
        assertEquals(Color.GREEN, out.getPixel(61, 1));
    }

    @Test
    public void circleFinderPatternTakesTheOptionsColors() {
        QrCodeOptions options = new QrCodeOptions();
        options.colors = new QrCodeOptions.ColorConfig();
        options.colors.outerColor = Color.RED;
        options.colors.innerColor = Color.BLUE;
        options.config = new QrCodeOptions.DrawConfig();
        options.config.color = Color.WHITE;
        Bitmap out = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        QrCodeOptions.DrawDetectStyle.CIRCLE.drawDetect(new Canvas(out), new MatrixInfo(), 0, 0, 30, 30, options);
        assertEquals(Color.BLUE, out.getPixel(15, 15));
        assertEquals(0, out.getPixel(0, 0));
    }

    @Test
    public void namesFallBackToDefaults() {
        assertEquals(QrCodeOptions.DrawStyle.RECT, QrCodeOptions.DrawStyle.getDrawStyle("star"));
        assertEquals(QrCodeOptions.DrawStyle.RECT, QrCodeOptions.DrawStyle.getDrawStyle(null));
        assertEquals(QrCodeOptions.LogoStyle.ROUND, QrCodeOptions.LogoStyle.getStyle("round"));
        assertEquals(QrCodeOptions.LogoStyle.NORMAL, QrCodeOptions.LogoStyle.getStyle(null));
        assertEquals(QrCodeOptions.BgImgStyle.FILL, QrCodeOptions.BgImgStyle.getStyle("FILL"));
        assertEquals(QrCodeOptions.BgImgStyle.OVERRIDE, QrCodeOptions.BgImgStyle.getStyle("penetrate"));
        assertTrue(QrCodeOptions.DrawStyle.CIRCLE.expand(QrCodeOptions.ExpandType.SIZE4));
        assertFalse(QrCodeOptions.DrawStyle.CIRCLE.expand(QrCodeOptions.ExpandType.ROW2));
        assertEquals(21, QrCodeOptions.DrawExpandStyle.CIRCLE.getAddWidth(21));
        assertEquals(0, QrCodeOptions.DrawExpandStyle.RECT.getAddHeight(21));
    }
}
