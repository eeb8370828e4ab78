/*
 * Receives the paths of selected images, writes a converted copy of each, and sends the new paths
 * with an overall status to native code through nativeGetMutiImagesCallback. Paths are returned in
 * input order. With a non-empty outputDir each image is scaled to the maximum size; otherwise it
 * is compressed into sResourcePath.
 */
package org.evtevel.lib;

import com.evtevel.extend.DYUtility;
import com.renletra.misc.SelectCallback;

import java.io.File;
import java.util.List;

final class MultiImageCompressTask implements SelectCallback {
    final int format;
    final String outputDir;
    final float maxWidth;
    final float maxHeight;
    final boolean keepRatio;

    MultiImageCompressTask(int format, String outputDir, float maxWidth, float maxHeight, boolean keepRatio) {
        this.format = format;
        this.outputDir = outputDir;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.keepRatio = keepRatio;
    }

    @Override
    public void setSelectedPaths(List<String> list) {
        // A format of 0 gives jpg, 1 gives png, and any other value gives webp.
        String extension = format == 0 ? "jpg" : (format == 1 ? "png" : "webp");
        String dir = null;
        if (outputDir != null && outputDir.length() > 0) {
            dir = outputDir;
            File outputDirFile = new File(dir);
            if (!outputDirFile.exists()) {
                outputDirFile.mkdirs();
            }
        }
        String[] resultPaths = new String[list.size()];
        String resultMessage = "Success";
        if (dir != null) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    String originalPath = list.get(i);
                    // The name keeps its trailing dot, so "/a/b/pic.png" becomes "pic." and then
                    // "pic.jpg" for format 0. A path with no dot makes substring throw, and the
                    // catch turns that into an empty entry and "Error".
                    String fileName = originalPath.substring(originalPath.lastIndexOf("/") + 1, originalPath.lastIndexOf(".") + 1);
                    String outputPath = dir + "/" + fileName + extension;
                    boolean success = DYUtility.scaleBitmapFile(list.get(i), maxWidth, maxHeight, keepRatio, outputPath);
                    if (success) {
                        resultPaths[i] = outputPath;
                    } else {
                        resultPaths[i] = "";
                        resultMessage = "Error";
                    }
                } catch (Exception e) {
                    resultPaths[i] = "";
                    resultMessage = "Error";
                }
            }
        } else {
            String defaultDir = Cocos2dxHelper.sResourcePath;
            for (int i = 0; i < list.size(); i++) {
                try {
                    String originalPath = list.get(i);
                    String fileName = originalPath.substring(originalPath.lastIndexOf("/") + 1, originalPath.lastIndexOf(".") + 1);
                    String outputPath = defaultDir + "/" + fileName + extension;
                    boolean success = DYUtility.compressBitmapFile(originalPath, outputPath);
                    if (success) {
                        resultPaths[i] = outputPath;
                    } else {
                        // Unlike the scaled branch, a failed compression falls back to the
                        // original path and leaves the status at "Success".
                        resultPaths[i] = originalPath;
                    }
                } catch (Exception e) {
                    resultPaths[i] = "";
                    resultMessage = "Error";
                }
            }
        }
        Cocos2dxHelper.nativeGetMutiImagesCallback(resultPaths, resultMessage);
    }
}
