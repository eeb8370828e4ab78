/*
 * Holds key=value settings read from an encrypted text file, lets a newer config absorb an older
 * one, and re-encrypts the result for writing. loadFile must succeed before merge, serialize or
 * the getters are used, since they all read the entries table it creates.
 */
package com.zallarix.patch;

import java.io.File;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.evtevel.lib.Cocos2dxHelper;

public class ConfigFile {		// 配置文件类

	/**
	 * Null until loadFile gets past decryption; keys and values are stored trimmed.
	 */
	private Hashtable<String, String> entries = null;

	public boolean loadFile(File file) {
		boolean result = false;
		if( file.exists() ){
			final String encryptedText = FileUtils.readText(file);
			// A missing file, an unreadable file, blank content or blank decrypted text all leave
			// result false without creating the table.
			if( encryptedText != null && encryptedText.trim().length() != 0 ){
				final String configText = Cocos2dxHelper.nativeDecryptConfig(encryptedText.trim());
				if( configText != null && configText.trim().length() != 0 ){
			        final String[] items = configText.split("\n");
			        if( items != null && items.length != 0 ){
			        	this.entries = new Hashtable<String, String>();
			        	for( String item : items ){
			        		final int k = item.indexOf("=");
			        		// A line is accepted only if '=' is neither first nor last, so "a=1"
			        		// passes while "=1", "a=", a blank line or a line with no '=' makes
			        		// the whole load return false.
			        		if( k > 0 && k != item.length()-1 ){
			        			final String key = item.substring(0, k).trim();
			        			final String value = item.substring(k+1).trim();
			        			// A later duplicate of a key overwrites the earlier value.
			        			this.entries.put(key, value);
			       			}
			       			else
			       				return false;
			        	}
			        	result = true;
			        }
			    }
		    }
		}
		return result;
	}

	public void merge(ConfigFile oldConfig){	// 合并两个配置文件对象
		// Keys only in oldConfig are copied; for keys in both, this object's value wins, except
		// lib, whose comma lists are united. Example: new lib "a,b" with old lib "b,c" gives
		// "a,b,c".
		for( Map.Entry<String, String> old_entry : oldConfig.entries.entrySet() ){
			if( !this.entries.containsKey(old_entry.getKey()) )
				this.entries.put(old_entry.getKey(), old_entry.getValue());
			else{
				if( old_entry.getKey().equals("lib") ){	// 合并 lib 列表
					final List<String> mlibList = splitList(this.entries.get(old_entry.getKey()));
					final List<String> olibList = splitList(old_entry.getValue());
					final List<String> libList = mergeLists(mlibList, olibList);
					this.entries.put(old_entry.getKey(), joinList(libList));
				}
			}
		}
	}

	public String serialize(){
		String text = "";
		// Hashtable iteration order is unspecified, so the written line order can differ from the
		// loaded file.
		for( Map.Entry<String, String> entry : this.entries.entrySet() ){
			text += entry.getKey() + "=" + entry.getValue() + "\n";
		}
		return Cocos2dxHelper.nativeEncryptConfig(text.trim());
	}

	private static List<String> splitList(String text){
		final List<String> list = new LinkedList<String>();
		if( text != null && text.trim().length() != 0){
		       final String[] items = text.split(",");
		       if( items != null && items.length != 0 ){
		           for( String item : items ){
		               list.add(item.trim());
		           }
		       }
		}
		return list;
	}

	private static String joinList(List<String> list){
		if( list != null && list.size() != 0 ){
			String result = "";
			for( String item : list ){
				// Every item gets a leading comma, so substring(1) drops only the first one: [a,
				// b] becomes ",a,b" and then "a,b".
				result = result + "," + item.trim();
			}
			return result.substring(1);
		}
		return "";
	}

	private static List<String> mergeLists(List<String> list1, List<String> list2){
		// Keeps list1's order and appends only unseen items from list2; duplicates already inside
		// list1 stay.
		final List<String> result = new LinkedList<String>(list1);
		for( String item : list2 ){
			if( !result.contains(item) )
				result.add(item);
		}
		return result;
	}

	public int getVersionCode(int defaultValue){
		int value = defaultValue;
		if( this.entries.containsKey("versionCode") ){
			try{
				// A missing or non-numeric value leaves the caller's default, so "7x" yields
				// defaultValue.
				value = Integer.valueOf(this.entries.get("versionCode"));
			}catch(Exception e){

			}
		}
		return value;
	}

	public int getMinVersionCode(int defaultValue){
		int value = defaultValue;
		if( this.entries.containsKey("minVersionCode") ){
			try{
				value = Integer.valueOf(this.entries.get("minVersionCode"));
			}catch(Exception e){

			}
		}
		return value;
	}

	public boolean getAllPatch(boolean defaultValue){
		boolean value = defaultValue;
		if( this.entries.containsKey("allPatch") ){
			try{
				// parseBoolean gives true only for "true" in any letter case; any other text gives
				// false, not the default.
				value = Boolean.parseBoolean(this.entries.get("allPatch"));
			}catch(Exception e){

			}
		}
		return value;
	}
}
