/*
 * Small file helpers used by the patch code: recursive delete and listing, plus whole-file text
 * read and overwrite. The read and write turn any exception into null or false instead of
 * throwing.
 */
package com.zallarix.patch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.LinkedList;
import java.util.List;

public class FileUtils {
	
	public static void deleteRecursive(File fileOrDir){	// 删除文件或文件夹
		if( fileOrDir.isFile() ){	// 是否文件类型
			fileOrDir.delete();
		}
		else if( fileOrDir.isDirectory() ){	// 是否文件夹类型
			final File[] files = fileOrDir.listFiles();
			for( File file : files ){
				deleteRecursive(file);	// 递归
			}
			// Children go first because File.delete fails on a non-empty directory; delete results
			// are ignored, so callers check exists() afterwards, as PatchMerger does.
			fileOrDir.delete();
		}
	}
	
	public static List<String> listFilesRecursive(File dir){
		List<String> result = null;
		// Returns null, not an empty list, for a null or missing path, a non-directory or a
		// directory with no entries; empty subfolders add nothing.
		if( dir != null && dir.exists() && dir .isDirectory() ){
			final File[] children = dir.listFiles();
			if( children != null && children.length != 0 ){
				result = new LinkedList<String>();
				for( File file : children ){
					if( file.isFile() ){
						result.add(file.getAbsolutePath());
					}
					else if( file.isDirectory() ){
						final List<String> files = listFilesRecursive(file);
						if( files != null )
							result.addAll(files);
					}
				}
			}
		}
		return result;
	}
	
    public static String readText(File fileName) {
        String res = null;
        try{
            StringBuilder builder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new FileReader(fileName));
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, including the last, gets a trailing newline, so a file holding
                // "a\nb" reads back as "a\nb\n".
                builder.append(line+"\n");
            }
            reader.close();
            res = builder.toString();
        }catch(Exception e){
            
        }
        return res;
    }
    
    public static boolean writeText(File file, String text){
    	boolean res = false;
    	try{
    		// false means overwrite; the method returns true only after write, flush and close all
    		// succeed.
    		final FileWriter writer = new FileWriter(file, false);
    		writer.write(text);
    		writer.flush();
    		writer.close();
    		res = true;
    	}
    	catch( Exception e ){
    		res = false;
    	}
    	return res;
    }

}
