/*
 * Converts bytes to lowercase hex, two digits per byte; for example {0x0A, (byte)0xFF} gives
 * "0aff".
 */
package com.evtevel.extend;

public class HexUtils {
	
	public static String toHex(byte[] buf) {  
        StringBuilder strBuf = new StringBuilder(buf.length*2);  
        for (int i = 0; i < buf.length; ++i) {  
            if (((int) buf[i] & 0xff) < 0x10)  
                strBuf.append("0");  
            strBuf.append(Integer.toHexString((int) buf[i] & 0xff));  
        }  
        return strBuf.toString();  
    }
}
