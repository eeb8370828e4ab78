/*
 * Supplies a constant version string through one static method.
 */
package zxing.support;

public class VersionInfo {

    public static String getVersion() {
      return "3.0";
    }

}
