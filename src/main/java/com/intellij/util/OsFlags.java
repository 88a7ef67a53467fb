/*
 * Classifies the host OS once at class load by lowercase prefixes of os.name: Windows, OS/2
 * (matched as "os/2" or "os2"), Mac, or other.
 */
package com.intellij.util;

public class OsFlags {
  public static boolean isWindows = System.getProperty("os.name").toLowerCase().startsWith("windows");
  public static boolean isOs2 = System.getProperty("os.name").toLowerCase().startsWith("os/2")
      || System.getProperty("os.name").toLowerCase().startsWith("os2");
  public static boolean isMac = System.getProperty("os.name").toLowerCase().startsWith("mac");
  public static boolean isOther = !isWindows && !isOs2 && !isMac;
  public static final boolean isNotWindowsOrOs2 = !isWindows && !isOs2;
}
