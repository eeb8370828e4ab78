/*
 * Holds a ZXing ByteMatrix with the pixel left and top offsets and the cell size that the decorate
 * drawing code uses to place each matrix cell on a canvas.
 */
package zxing.decorate;

public class MatrixInfo {
    private com.google.zxing.qrcode.encoder.ByteMatrix matrix;

    private int left;

    private int top;

    private int cellSize;

    public com.google.zxing.qrcode.encoder.ByteMatrix getMatrix() {
        return matrix;
    }

    public int getLeft() {
        return left;
    }

    public int getCellSize() {
        return cellSize;
    }

    public int getTop() {
        return top;
    }
}
