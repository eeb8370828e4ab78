/*
 * Constant lists of relative resource names; emptyList is what GameActivity.setCopyArgs wraps as
 * its copy-check list.
 */
package com.zallarix.thtw.gp;

public class ResourcePaths {
	public static final String[] preloadFiles = new String[]{"Data/data.fls","music","ini","paklist.ini","Res/ResMini.pak", "font"
	};  
	
	public static final String[] emptyList = new String[]{
		
	};
	
	public static final String[] resourceDirs = new String[]{
		"Resources",
		"Script",
	};
}
