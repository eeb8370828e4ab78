/*
 * Groups the options for drawing a decorated QR code: enums that pick how finder patterns, the
 * expanded border area and single cells are painted, plus colour and draw configs.
 * DrawExpandStyle.CIRCLE walks the matrix from a MatrixInfo and paints each set cell through the
 * DrawStyle and image held in config. DrawDetectStyle.CIRCLE reads colors.outerColor,
 * colors.innerColor and config.color. The public config and colors fields are read directly,
 * without null checks, so callers must assign them before calling either drawing method.
 */
package zxing.decorate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class QrCodeOptions {

    public DrawConfig config;

    public ColorConfig colors;


    public DrawConfig getConfig() {
        return config;
    }


    /**
     * Chooses how a finder (detect) pattern is painted inside a width by height box; RECT paints
     * nothing here and reports no expansion.
     */
    public enum DrawDetectStyle {
        RECT {
            @Override
            public boolean expand() {
                return false;
            }

            @Override
            public void drawDetect(Canvas canvas, MatrixInfo matrixInfo, int left, int top, int width, int height, QrCodeOptions options) {

            }
        },
        CIRCLE {
            @Override
            public boolean expand() {
                return true;
            }

            @Override
            public void drawDetect(Canvas canvas, MatrixInfo matrixInfo, int left, int top, int width, int height, QrCodeOptions options) {
                // Draws three concentric circles in the top-left square of the box. For width 70
                // and cellSize 10 the radii are 35, 25 and 15: an outer disc, a ring area, then an
                // inner disc.
                float radius = Math.min(width, height) / 2f;
                float cx = left + radius;
                float cy = top + radius;
                int cellSize = matrixInfo.getCellSize();
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(options.colors.outerColor);
                canvas.drawCircle(cx, cy, radius, paint);
                Paint temp = new Paint();
                temp.setAlpha(0);
                // SRC_IN keeps the source only where the canvas already has coverage, so this
                // circle is limited to the outer disc drawn just before it.
                temp.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                temp.setAntiAlias(true);
                temp.setColor(options.config.color);
                // Unboxing the Integer colours throws a NullPointerException if outerColor,
                // innerColor or config.color is null.
                canvas.drawCircle(cx, cy, radius - cellSize, temp);
                paint.setColor(options.colors.innerColor);
                canvas.drawCircle(cx, cy, radius - cellSize * 2, paint);
            }
        };

        /**
         * Tells whether this style paints anything beyond the basic pattern; only CIRCLE returns
         * true.
         */
        public abstract boolean expand();

        public abstract void drawDetect(Canvas canvas, MatrixInfo matrixInfo,int left, int top, int width, int height, QrCodeOptions options);

    }

    public enum ExpandType {
        ROW2, COL2, SIZE4
    }

    public enum LogoStyle {
        ROUND, NORMAL;

        /**
         * Case-insensitive match on "ROUND"; any other text, including null, gives NORMAL, because
         * equalsIgnoreCase(null) returns false.
         */
        public static LogoStyle getStyle(String name) {
            return "ROUND".equalsIgnoreCase(name) ? ROUND : NORMAL;
        }
    }

    public enum BgImgStyle {
        OVERRIDE, FILL, PENETRATE;

        /**
         * Only "fill", in any case, maps to FILL; every other name gives OVERRIDE, and PENETRATE
         * is never returned from here.
         */
        public static BgImgStyle getStyle(String name) {
            return "fill".equalsIgnoreCase(name) ? FILL : OVERRIDE;
        }
    }

    /**
     * Chooses how the border area around the code is filled. RECT adds no size and draws nothing;
     * CIRCLE adds as much again as the given width or height.
     */
    public enum DrawExpandStyle {
        RECT {
            @Override
            public boolean expand(ExpandType type) {
                return false;
            }

            @Override
            public int getAddHeight(int height) {
                return 0;
            }

            @Override
            public int getAddWidth(int width) {
                return 0;
            }

            @Override
            public void draw(Canvas canvas, MatrixInfo matrixInfo, Paint paint, QrCodeOptions options) {

            }
        },
        CIRCLE {
            @Override
            public boolean expand(ExpandType type) {
                return true;
            }

            @Override
            public int getAddHeight(int height) {
                return height;
            }

            @Override
            public int getAddWidth(int width) {
                return width;
            }

            @Override
            public void draw(Canvas canvas, MatrixInfo matrixInfo, Paint paint, QrCodeOptions options) {
                DrawStyle style2 = options.getConfig().getStyle2();
                int matrixWidth = matrixInfo.getMatrix().getWidth();
                int matrixHeight = matrixInfo.getMatrix().getHeight();
                int cellSize = matrixInfo.getCellSize();
                int left = matrixInfo.getLeft();
                int top = matrixInfo.getTop();
                // Works in a doubled grid of 2*matrixWidth by 2*matrixHeight cells whose centre is
                // (matrixWidth, matrixHeight). The radius is half the diagonal of a matrixWidth
                // square: for 21 it is 14.85, truncated to 14.
                int circleRadius = (int) ((Math.sqrt(2) * matrixWidth) / 2);
                // The row range covers the middle band of the doubled grid. Subtracting
                // matrixWidth/2 maps it back to matrix x, so for width 21, rows 10..30 read matrix
                // x 0..20.
                int row = matrixWidth / 2;
                final int max = matrixWidth / 2 + matrixWidth;
                while (row < max) {
                    // Top band, cols 0..matrixHeight/2-1: copies the matching top rows of the
                    // matrix. A cell is drawn only if its matrix value is non-zero and it lies
                    // inside the circle.
                    for (int col = 0; col < matrixHeight / 2; col++) {
                        // distance is measured to the centre point (matrixWidth, matrixHeight) of
                        // the doubled grid, not to the origin.
                        if (matrixInfo.getMatrix().get(row - matrixWidth / 2, col) != 0 && distance(row, col, matrixWidth, matrixHeight) <= circleRadius) {
                            style2.draw(canvas, left + row * cellSize, top + col * cellSize, cellSize, cellSize, options.getConfig().getImage(), paint);
                        }
                    }
                    // Bottom band starts one past matrixHeight/2+matrixHeight. For height 21, cols
                    // 32..41 read matrix y 11..20, because col - matrixHeight is used.
                    for (int col = matrixHeight / 2 + matrixHeight + 1; col < matrixHeight + matrixHeight; col++) {
                        if (matrixInfo.getMatrix().get(row - matrixWidth / 2, col - matrixHeight) != 0 && distance(row, col, matrixWidth, matrixHeight) <= circleRadius) {
                            style2.draw(canvas, left + row * cellSize, top + col * cellSize, cellSize, cellSize, options.getConfig().getImage(), paint);
                        }
                    }
                    row++;
                }
                // The same filling is repeated across the middle band of columns, for the left
                // strip (rows 0..matrixWidth/2-1) and the right strip (matrix x = row2 -
                // matrixWidth).
                int col = matrixHeight / 2;
                final int max2 = matrixHeight / 2 + matrixHeight;
                while (col < max2) {
                    for (int row2 = 0; row2 < matrixWidth / 2; row2++) {
                        if (matrixInfo.getMatrix().get(row2, col - matrixHeight / 2) != 0 && distance(row2, col, matrixWidth, matrixHeight) <= circleRadius) {
                            style2.draw(canvas, left + row2 * cellSize, top + col * cellSize, cellSize, cellSize, options.getConfig().getImage(), paint);
                        }
                    }
                    for (int row2 = matrixWidth / 2 + matrixWidth + 1; row2 < matrixWidth + matrixWidth; row2++) {
                        if (matrixInfo.getMatrix().get(row2 - matrixWidth, col - matrixHeight / 2) != 0 && distance(row2, col, matrixWidth, matrixHeight) <= circleRadius) {
                            style2.draw(canvas, left + row2 * cellSize, top + col * cellSize, cellSize, cellSize, options.getConfig().getImage(), paint);
                        }
                    }
                    col++;
                }
            }

            // Euclidean distance truncated to int. Because of this, cells a fraction past the
            // radius can still pass the <= test.
            public int distance(int p1x, int p1y, int p2x, int p2y) {
                return (int) Math.sqrt(Math.pow(p1x - p2x, 2) + Math.pow(p1y - p2y, 2));
            }

        };

        public abstract boolean expand(ExpandType type);

        /**
         * Returns the extra height the style needs for the given height.
         */
        public abstract int getAddHeight(int height);

        public abstract int getAddWidth(int width);

        public abstract void draw(Canvas canvas, MatrixInfo matrixInfo, Paint paint, QrCodeOptions options);
    }

    /**
     * Chooses how a single cell is drawn in the rectangle from (left, top) of size width by
     * height.
     */
    public enum DrawStyle {
        RECT {
            private Bitmap detectImg;
            @Override
            public boolean expand(ExpandType type) {
                return true;
            }

            @Override
            public void draw(Canvas canvas, int left, int top, int width, int height, Bitmap image, Paint paint) {
                // Fills the whole cell rectangle with the given paint.
                canvas.drawRect(left, top, left + width, top + height, paint);
            }

        },
        CIRCLE {
            @Override
            public boolean expand(ExpandType type) {
                // Allows expansion only for SIZE4; ROW2 and COL2 return false.
                return type == ExpandType.SIZE4;
            }

            @Override
            public void draw(Canvas canvas, int left, int top, int width, int height, Bitmap image, Paint paint) {
                // Draws the circle that fits the shorter side, anchored at the top-left. A 10x8
                // cell gives radius 4 with centre (left+4, top+4).
                float radius = Math.min(width, height) / 2f;
                float cx = left + radius;
                float cy = top + radius;
                canvas.drawCircle(cx, cy, radius, paint);
            }



        },
        IMAGE{
            @Override
            public boolean expand(ExpandType type) {
                return true;
            }

            @Override
            public void draw(Canvas canvas, int left, int top, int width, int height, Bitmap image, Paint paint) {
                // Scales the whole bitmap into the cell. The image must be non-null, or getWidth
                // throws.
                Rect src = new Rect(0,0,image.getWidth(), image.getHeight());
                Rect dest= new Rect(left, top, left + width, top + height);
                canvas.drawBitmap(image, src, dest, paint);
            }

        };

        /**
         * Name-to-constant lookup filled once by the static block from values().
         */
        private static Map<String,DrawStyle> map = new HashMap<>(10);

        private Bitmap col2img;

        private boolean enableScale;

        static {
            DrawStyle[] values = values();
            for (DrawStyle style:values) {
                map.put(style.name(), style);
            }
        }

        /**
         * Null or empty names, and names with no matching constant, fall back to RECT.
         * Upper-casing with Locale.ENGLISH keeps the lookup the same in any default locale, so
         * "circle" gives CIRCLE.
         */
        public static DrawStyle getDrawStyle(String name) {
            DrawStyle style2;
            if (TextUtils.isEmpty(name)) {
                style2 = RECT;
            } else {
                style2 = map.get(name.toUpperCase(Locale.ENGLISH));
                if (style2 == null) {
                    style2 = RECT;
                }
            }
            return style2;
        }


        /**
         * 方法, 用于判断, style在指定的冗余类型下是否支持冗余
         */
        public abstract boolean expand(ExpandType type);

        public abstract void draw(Canvas canvas, int left, int top, int width, int height, Bitmap image, Paint paint);
    }

    /**
     * Colours for the circular finder pattern; both are unboxed when drawn, so they must be set.
     */
    public static class ColorConfig {
        public Integer outerColor;
        public Integer innerColor;
    }

    /**
     * style is the per-cell DrawStyle read through getStyle2, color fills the middle finder
     * circle, and image is the bitmap that the IMAGE style draws.
     */
    public static class DrawConfig{
        public DrawStyle style;
        public Integer color;
        public Bitmap image;

        public DrawStyle getStyle2() {
            return style;
        }

        public Bitmap getImage() {
            return image;
        }
    }
}
