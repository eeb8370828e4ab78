/*
 * Prints each message to standard output prefixed with "[INFO] ".
 */
package com.zallarix.patch;

public class InfoLogger {

	public void printInfo(String message){
		System.out.println("[" + "INFO" + "] " + message);
	}

}
