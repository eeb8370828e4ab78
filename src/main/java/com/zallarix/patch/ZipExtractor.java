/*
 * Extracts every entry of a zip archive under an output directory, refusing any entry whose
 * canonical path would land outside it. unzipTo walks the entries, creating directories itself and
 * sending file entries through resolveEntryFile, which builds the target path and its parent
 * folders; both rely on isInsideDir for the containment check. unzipTo returns 0 on completion and
 * reports every problem by throwing.
 */
package com.zallarix.patch;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipExtractor {

	public static int unzipTo(File zipFile, String outDir) throws IOException {
		// Names flagged as UTF-8 are read as such; any other name is read as GB2312.
		try (ZipFile zf = new ZipFile(zipFile, Charset.forName("GB2312"))) {
			for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements();) {
				final ZipEntry entry = ((ZipEntry) entries.nextElement());
				if( entry.isDirectory() ){
					// A directory entry such as "../x/" fails the containment check and aborts the
					// whole extraction with IOException.
					String dirName = outDir + "/" + entry.getName();
					final File f = new File(dirName);
					if( !isInsideDir(outDir, f) ){
						throw new IOException("Invalid zip entry: " + entry.getName());
					}
					if ( !f.exists() || !f.isDirectory() ){
						// mkdir makes only the last level; a missing parent is created instead by
						// resolveEntryFile when a file inside it is written.
						f.mkdir();
					}
					continue;
				}
				try (BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(resolveEntryFile(outDir, entry.getName())));
						InputStream in = new BufferedInputStream(zf.getInputStream(entry))) {
					int count = 0;
					final byte[] buffer = new byte[1024];
					// Copies in 1 KB chunks until read returns -1; both streams close through
					// try-with-resources even when a write fails.
					while( (count = in.read(buffer, 0, buffer.length)) != -1 ){
						fos.write(buffer, 0, count);
					}
				}
			}
		}
		return 0;
	}

	public static File resolveEntryFile(String outDir, String fileName){
		final String[] dirs = fileName.split("/");
		File f = new File(outDir);
		// For "a/b/c.txt" the loop builds outDir/a/b, appends c.txt, and creates the missing
		// folders only after the containment check passes.
		if( dirs.length > 1 ){
			for( int i = 0; i < dirs.length - 1; ++i ){
				String s = dirs[i];
				f = new File(f, s);
			}
			final File dir = f;
			String s = dirs[dirs.length-1];
			f = new File(dir, s);
			if( !isInsideDir(outDir, f) ){
				throw new IllegalArgumentException("Invalid zip entry: " + fileName);
			}
			if( !dir.exists() ){
				dir.mkdirs();
			}
		}
		else if( dirs.length == 1 ){
			f = new File(f, fileName);
			if( !isInsideDir(outDir, f) ){
				throw new IllegalArgumentException("Invalid zip entry: " + fileName);
			}
		}
		return f;
	}

	private static boolean isInsideDir(String outDir, File f){
		try {
			final String base = new File(outDir).getCanonicalPath();
			final String path = f.getCanonicalPath();
			// The separator suffix stops a sibling such as "/out2/x" from passing as inside
			// "/out"; a failed canonical lookup counts as outside.
			return path.equals(base) || path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
