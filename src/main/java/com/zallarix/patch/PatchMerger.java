/*
 * Installs a patch archive into a library directory: applyPatch checks the zip exists, hands it to
 * PatchUnzipper, then deletes the zip whatever the outcome. The unzipper extracts into a tmpUnZip
 * folder inside libPath, checks the archive's config.dy against the app version and any existing
 * config, wipes or merges the old install, then moves each extracted file into libPath. Each step
 * records its outcome in the static lastMessage, shared by all calls.
 */
package com.zallarix.patch;

import android.util.Log;

import java.io.File;
import java.util.List;

import org.evtevel.lib.Cocos2dxHelper;

public class PatchMerger {
	
    /**
     * 打补丁
     */
    public static boolean applyPatch(String libPath, String zipFilePath){
        boolean result = false;
        final File zipFile = new File(zipFilePath);	// 补丁所在的zip文件
        // A missing zip returns false without touching libPath.
        if( !zipFile.exists() ){
            result = false;
            lastMessage = "Exception->zipFile not existing!!";
        }
        else{
        	lastMessage = "";
            result = new PatchUnzipper().unzip(zipFile, libPath);
            // The zip is deleted after success and failure alike, so a failed patch cannot be
            // retried from this file.
            if( !zipFile.delete() )	// 删除补丁所在的zip文件
                Log.e(logTag, "Exception-->can not delete zipFile:" + zipFile.getAbsolutePath());
        }
        return result;
    }
    
    public static String logTag = "MergePatch";			// Log类的Tag
    /**
     * Holds the text of the most recent failure, or "Success!" after a completed patch.
     */
    public static String lastMessage = "";				// 最后一条提示消息
    public static InfoLogger logger = new InfoLogger();	// Info打印器

    /**
     * Extraction strategy taking the archive and the target library path and returning true on
     * success.
     */
    static interface Unzipper {

        public boolean unzip(File zipFile, String outputPath);
    }

    // 拷贝解压器类
    static class PatchUnzipper implements Unzipper{
    	
        @Override
        public boolean unzip(File zipFile, String libPath) {
        	boolean result = false;
            Log.d(logTag, "unzip zipFile:" + zipFile.getAbsolutePath());
            final File tmpUnZipDir = new File(libPath, "tmpUnZip");	// 用于保存解压内容的临时文件夹
    		// A leftover tmpUnZip from an earlier run is removed first; if it still exists
    		// afterwards the patch is abandoned so stale files are not moved in.
    		if( tmpUnZipDir.exists() ){ // 已经存在，清空临时文件夹
    				FileUtils.deleteRecursive(tmpUnZipDir);
    				if( tmpUnZipDir.exists() ){ // 删除失败！
    					result = false;
    					lastMessage = "CopyUnZiper, unzip, fail to clean old tmp unzip dir.";
    					logger.printInfo(lastMessage);
    					return result;
    				}
    			}
    		if( !tmpUnZipDir.mkdirs() ){ // 创建临时文件夹失败
				result = false;
				lastMessage = "CopyUnZiper, unzip, fail to create tmp unzip dir.";
				logger.printInfo(lastMessage);
				return result;
			}
    		else{ // 创建成功
    			try{
    				final int ret = ZipExtractor.unzipTo(zipFile, tmpUnZipDir.getAbsolutePath());
    				// unzipTo returns 0 when it completes; problems arrive as exceptions,
    				// including IllegalArgumentException for entries resolving outside the temp
    				// folder, all caught below.
    				result = ret == 0 ? true : false;
    				if( ret != 0 ){
    					lastMessage = "CopyUnZiper, unzip, fail to unzip zipFile. ret=" + result;
    					logger.printInfo(lastMessage);
    					FileUtils.deleteRecursive(tmpUnZipDir);
    				}
    			}catch(Exception e){
    				result = false;
    				lastMessage = "CopyUnZiper, unzip, fail to unzip zipFile. msg=" + e.getMessage();
					logger.printInfo(lastMessage);
					FileUtils.deleteRecursive(tmpUnZipDir);
					return result;
    			}
    		}
    		if( !result ) // 解压失败
        		return result;
    		final List<String> paths = FileUtils.listFilesRecursive(tmpUnZipDir);
    		// An archive with no regular files removes the temp folder and leaves result true, so
    		// it reports success without changing libPath.
    		if( paths == null || paths.size() <= 0 ){
    			FileUtils.deleteRecursive(tmpUnZipDir);
    		}
    		else{
    			final File _oldConfigFile = new File(libPath, "config.dy");		// libPath/config.dy
    			final File _newConfigFile = new File(tmpUnZipDir, "config.dy");	// tmpUnZipDir/config.dy
            	if( _newConfigFile.exists() ){
        			final ConfigFile newConfig = new ConfigFile();
        			if( !newConfig.loadFile(_newConfigFile) ){
        				result = false;
        				lastMessage = "Exception->CopyUnZiper, unzip, _newConfigFile is unlegal!!";
    					logger.printInfo(lastMessage);
    					FileUtils.deleteRecursive(tmpUnZipDir);
        				return result;
        			}
        			// versionCode
        			final int _newDyVerCode = newConfig.getVersionCode(-1);
        			final int _minDyVerCode = newConfig.getMinVersionCode(-1);
        			final boolean _remote = newConfig.getAllPatch(false);

        			// Example: app version 10 with minVersionCode 12 rejects the patch and deletes
        			// the temp folder.
        			if( Cocos2dxHelper.getAppVersionCode(true) < _minDyVerCode ){ // 判断 minVersionCode
        				result = false;
        				lastMessage = "Exception->current appVersionCode<minVersionCode!!";
    					logger.printInfo(lastMessage);
    					FileUtils.deleteRecursive(tmpUnZipDir);
        				return result;
        			}
        			
        			ConfigFile _oldConfig = null;
        			int _oldDyVerCode = -1;
        			boolean flag = true;
        			// flag stays true only when libPath has no config.dy, which is handled below
        			// as a first install.
        			if( _oldConfigFile.exists() ){ flag = false;
                		_oldConfig = new ConfigFile();
            			if( !_oldConfig.loadFile(_oldConfigFile) ){	// 读取旧的 config.dy 文件内容
            				result = false;
            				lastMessage = "Exception->CopyUnZiper, unzip, _oldConfigFile is unlegal!!";
            				logger.printInfo(lastMessage);
            				FileUtils.deleteRecursive(tmpUnZipDir);
            				return result;
            			}
            			_oldDyVerCode = _oldConfig.getVersionCode(-1);
                	}
            		// The version must strictly increase when both sides have one: new 5 over old
            		// 5 is rejected, new 6 over old 5 proceeds, and a -1 on either side skips the
            		// check.
            		if( _newDyVerCode > -1 && _oldDyVerCode > -1 && _newDyVerCode <= _oldDyVerCode ){
        				result = false;
        				lastMessage = "Exception->newVersionCode<=oldVersionCode!!";
    					logger.printInfo(lastMessage);
    					FileUtils.deleteRecursive(tmpUnZipDir);
        				return result;
        			}
            		// A full patch (allPatch=true) or a first install deletes everything in
            		// libPath except the zip and the temp folder, so only the patch contents
            		// remain afterwards.
            		if( _remote || flag ){
            			final File[] floders = new File(libPath).listFiles();
            			if( floders != null && floders.length != 0 ){
                			for( File floder : floders ){
                				if( !floder.getAbsolutePath().equals(zipFile.getAbsolutePath()) && !floder.getAbsolutePath().equals(tmpUnZipDir.getAbsolutePath()) ){	// 不删除补丁zip文件，不删除临时目录
        	            			logger.printInfo("CopyUnZiper, unzip, delete old file, [" + (floder.isFile() ? "F" : "D") + "], " + floder.getAbsolutePath());
        	            			FileUtils.deleteRecursive(floder);
                				}
        	            	}
            			}
        			}
        			else {
        				// Otherwise the old config is folded into the new one and written into the
        				// temp copy, so the file moved later carries the merged lib list; the old
        				// config.dy is deleted once that write succeeds.
        				if( newConfig != null ){
        					newConfig.merge(_oldConfig);
        					if( FileUtils.writeText(_newConfigFile, newConfig.serialize()) ){
        						_oldConfigFile.delete();
        					}
        					else{
        						result = false;
        						lastMessage = "CopyUnZiper, unzip, fail to write new Config data to file.";
            					logger.printInfo(lastMessage);
            					FileUtils.deleteRecursive(tmpUnZipDir);
        						return result;
        					}
                    	}
        			}
            	}
            	else{
            		// Every non-empty patch must carry config.dy; without it the patch is
            		// rejected.
            		result = false;
    				lastMessage = "Exception->CopyUnZiper, unzip, _newConfigFile not existing!!";
					logger.printInfo(lastMessage);
					FileUtils.deleteRecursive(tmpUnZipDir);
    				return result;
            	}
            	// paths was listed before the config rewrite, but the rewrite reuses the same file
            	// name, so the list still matches the temp contents.
            	final String parentPath = tmpUnZipDir.getAbsolutePath();
    			for( String path : paths ){		// 遍历所有文件
    				if( path.startsWith(parentPath) ){
    					// Maps each temp path onto libPath: with libPath "/lib",
    					// "/lib/tmpUnZip/a/b.so" becomes "/lib/a/b.so".
    					final String newPath = libPath + path.substring(parentPath.length());
    					final File newFile = new File(newPath);
    					// An existing target is deleted first because File.renameTo may fail onto
    					// an existing file; any failure stops the loop with result false.
    					if( newFile.exists() ){
    						if( !newFile.delete() ){		// 旧文件删除失败
    							result = false;
    							lastMessage = "CopyUnZiper, unzip, fail to delete old file, path=" + newPath;
    	    					logger.printInfo(lastMessage);
    	    					FileUtils.deleteRecursive(tmpUnZipDir);
    							break;
    						}
    					}
    					if( newFile.getParentFile() != null && !newFile.getParentFile().exists() ){
    						if( !newFile.getParentFile().mkdirs() ){	// 新建父目录失败
    							result = false;
    							lastMessage = "CopyUnZiper, unzip, fail to create parent dirs, path=" + newFile.getParent();
    	    					logger.printInfo(lastMessage);
    	    					FileUtils.deleteRecursive(tmpUnZipDir);
    							break;
    						}
    					}
    					// The temp folder sits inside libPath, so each move stays within that
    					// directory tree.
    					if( !(new File(path)).renameTo(newFile) ){
							result = false;
							lastMessage = "CopyUnZiper, unzip, fail to rename file, path1=" + path + ", path2=" + newPath;
	    					logger.printInfo(lastMessage);
	    					FileUtils.deleteRecursive(tmpUnZipDir);
							break;
    					}
    				}
    				else{
    					// Reached only if a listed path does not start with the temp folder's
    					// absolute path.
    					result = false;
						lastMessage = "CopyUnZiper, unzip, error occurs parentPath false. path=" + path;
    					logger.printInfo(lastMessage);
    					FileUtils.deleteRecursive(tmpUnZipDir);
    					break;
    				}
            	}
    			// After every file has moved, the temp folder holds only emptied directories,
    			// which are removed here.
    			if( result ) // 拷贝成功
    				FileUtils.deleteRecursive(tmpUnZipDir); // 删除临时文件夹
    		}
    		if( result ){
    			Log.d(logTag, "Success!");
    			lastMessage = "Success!";
    			logger.printInfo("CopyUnZiper, unzip, success.");
    		}
    		return result;
        }
    }

}
