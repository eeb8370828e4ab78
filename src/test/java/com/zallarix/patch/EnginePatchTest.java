package com.zallarix.patch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.evtevel.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import testing.EngineCalls;
import testing.GameHost;

/** The engine's patch zip merged into its lib folder (the config passes the engine's cipher as it is). */
@RunWith(RobolectricTestRunner.class)
public class EnginePatchTest {
    private File lib;
    private File zip;

    @Before
    public void setUp() throws Exception {
        GameHost.launch();
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        lib = new File(dir, "lib");
        lib.mkdirs();
        write(new File(lib, "config.dy"), "versionCode=1\nlib=a,b");
        write(new File(lib, "old.txt"), "old");
        write(new File(lib, "keep.so"), "v1");
        zip = new File(dir, "patch.zip");
    }

    @Test
    public void patchFilesAndMergedConfigLandInTheLibFolder() throws Exception {
        zip("config.dy", "versionCode=2\nminVersionCode=1\nlib=b,c", "scripts/new.lua", "print(2)", "keep.so", "v2",
                "scripts/\u4e2d\u6587.lua", "print(3)");
        int mark = EngineCalls.mark();

        Cocos2dxHelper.combineEnginePatch(lib.getPath(), zip.getPath());

        EngineCalls.await(mark, "Cocos2dxHelper.nativeCombineEnginePatchCallback(true, \"Success!\")");
        assertEquals(new HashSet<>(Arrays.asList("versionCode=2", "minVersionCode=1", "lib=b,c,a")),
                new HashSet<>(Arrays.asList(read(new File(lib, "config.dy")).split("\n"))));
        assertEquals("print(2)", read(new File(lib, "scripts/new.lua")));
        assertEquals("print(3)", read(new File(lib, "scripts/\u4e2d\u6587.lua")));
        assertEquals("v2", read(new File(lib, "keep.so")));
        assertEquals("old", read(new File(lib, "old.txt")));
        assertFalse(zip.exists());
        assertFalse(new File(lib, "tmpUnZip").exists());
    }

    @Test
    public void aPatchForANewerAppOrAMissingZipFailsWithItsOwnMessage() throws Exception {
        zip("config.dy", "versionCode=2\nminVersionCode=5", "keep.so", "v2");
        int mark = EngineCalls.mark();
        Cocos2dxHelper.combineEnginePatch(lib.getPath(), zip.getPath());
        EngineCalls.await(mark, "Cocos2dxHelper.nativeCombineEnginePatchCallback(false, \"Exception->current appVersionCode<minVersionCode!!\")");
        assertEquals("v1", read(new File(lib, "keep.so")));
        assertFalse(new File(lib, "tmpUnZip").exists());

        mark = EngineCalls.mark();
        Cocos2dxHelper.combineEnginePatch(lib.getPath(), zip.getPath());
        EngineCalls.await(mark, "Cocos2dxHelper.nativeCombineEnginePatchCallback(false, \"Exception->zipFile not existing!!\")");
    }

    private void zip(String... namesAndTexts) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
