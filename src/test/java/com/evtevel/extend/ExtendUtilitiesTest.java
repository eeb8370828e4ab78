package com.evtevel.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;

import javax.crypto.BadPaddingException;

import testing.GameHost;

/** The small helpers the engine calls: DES, hex, files, bitmaps. */
@RunWith(RobolectricTestRunner.class)
public class ExtendUtilitiesTest {
    private File dir;

    @Before
    public void startGame() {
        GameHost.launch();
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "util");
        dir.mkdirs();
    }

    private String path(String name) {
        return new File(dir, name).getPath();
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void desEncryptsToUpperHexAndDecryptsWithTheSameKeyOnly() throws Exception {
        String hex = DesCipher.encryptDes("pay=12&order=A7", "k3y!2024");
        assertTrue(hex.matches("[0-9A-F]{32}"));
        assertEquals("pay=12&order=A7", DesCipher.decryptDes(hex, "k3y!2024"));
        try {
            assertNotEquals("pay=12&order=A7", DesCipher.decryptDes(hex, "other!key"));
        } catch (BadPaddingException expectedForAWrongKey) {
        }
        assertEquals("0aff00", HexUtils.toHex(new byte[] {0x0A, (byte) 0xFF, 0}));
    }

    @Test
    public void filesAreDeletedCopiedWrittenAndRead() throws Exception {
        assertTrue(DYUtility.writeStringToFile(path("cfg.td"), "curLen=42"));
        assertEquals("curLen=42", DYUtility.readFileAsString(path("cfg.td")));
        assertFalse(DYUtility.writeStringToFile(path("no/such/dir/cfg.td"), "x"));
        assertEquals("", DYUtility.readFileAsString(path("none.td")));

        assertTrue(DYUtility.writeStringToFile(path("lines.txt"), "a\r\nb\n"));
        assertEquals("a\nb", DYUtility.readTextFile(path("lines.txt")));
        assertTrue(DYUtility.copyFile(path("lines.txt"), path("copy/deep/lines.txt")));
        assertEquals("a\r\nb\n", read(path("copy/deep/lines.txt")));
        assertFalse(DYUtility.copyFile(path("none.txt"), path("copy/none.txt")));

        // The hidden files' decoder decodes nothing: the text comes back as stored.
        assertEquals("curLen=42", FileUtils.readEncodedFile(path("cfg.td")));
        assertNull(FileUtils.readEncodedFile(path("none.td")));

        DYUtility.setFilePermission("600", path("lines.txt"));
        Path lines = new File(path("lines.txt")).toPath();
        for (int i = 0; i < 100 && Files.getPosixFilePermissions(lines).size() != 2; i++) {
            Thread.sleep(20);
        }
        assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(lines)));

        FileUtils.deleteFileOrDir(path("copy"));
        assertFalse(new File(path("copy")).exists());
        assertTrue(new File(path("lines.txt")).exists());
    }

    @Test
    public void bitmapsAreSavedCheckedAndScaled() throws Exception {
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        assertTrue(DYUtility.saveBitmap(wide, path("wide.png")));
        assertTrue(DYUtility.saveBitmap(wide, path("wide.jpg")));
        byte[] png = Files.readAllBytes(new File(path("wide.png")).toPath());
        byte[] jpg = Files.readAllBytes(new File(path("wide.jpg")).toPath());
        assertEquals((byte) 0x89, png[0]);
        assertEquals('P', png[1]);
        assertEquals((byte) 0xFF, jpg[0]);
        assertEquals((byte) 0xD8, jpg[1]);

        assertTrue(DYUtility.isBitmapFile(path("wide.png")));
        assertTrue(DYUtility.writeStringToFile(path("note.png"), "not an image"));
        assertFalse(DYUtility.isBitmapFile(path("note.png")));
        assertNull(DYUtility.getBitmap(path("note.png")));
        assertNull(DYUtility.getBitmap(path("none.png")));

        // The box keeps the picture's ratio unless asked to fill it (and crop).
        assertTrue(DYUtility.scaleBitmapFile(path("wide.png"), 100, 100, false, path("fit.png")));
        Bitmap fit = DYUtility.getBitmap(path("fit.png"));
        assertEquals(100, fit.getWidth());
        assertEquals(50, fit.getHeight());
        assertTrue(DYUtility.scaleBitmapFile(path("wide.png"), 100, 100, true, path("fill.png")));
        assertEquals(100, DYUtility.getBitmap(path("fill.png")).getHeight());
        // Pictures within 4096 are left as they are.
        assertFalse(DYUtility.compressBitmapFile(path("wide.png"), path("small.png")));
        assertFalse(new File(path("small.png")).exists());

        Bitmap back = DYUtility.decodeBitmap(DYUtility.bitmapToPngBytes(fit, true));
        assertEquals(Color.RED, back.getPixel(10, 10));
        Bitmap blue = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        ByteBuffer raw = ByteBuffer.allocate(16);
        blue.copyPixelsToBuffer(raw);
        Bitmap made = DYUtility.createBitmapFromBytes(2, 2, raw.array());
        assertEquals(Color.BLUE, made.getPixel(1, 1));
    }
}
