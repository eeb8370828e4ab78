/*
 * Holds build timestamp and revision strings as mutable public static fields.
 */
package com.zallarix.version;

public class BuildInfo {
    public static String buildTime = "2019/03/08 17:17:14.04";
    public static String svnRevision = "Last Changed Rev: 62489";
}
