/*
 * Opens a URL in an external browser by starting a process that depends on the host OS, which the
 * static initializer classifies once at class load. On Windows a command shell runs start with the
 * quoted URL. Elsewhere a netscape remote command is tried first, and a new netscape is started if
 * that command exits non-zero.
 */
package com.intellij.util;

import java.io.IOException;

public class BrowserLauncher {

  public static final int WINDOWS_NT = 0;
  public static final int WINDOWS_9X = 1;
  public static final int OTHER_OS = -1;

  private static int osKind;

  private static String browserCommand () {
    switch(osKind) {
      case OTHER_OS : return "netscape";
      case WINDOWS_9X : return "command.com";
      case WINDOWS_NT : return "cmd.exe";
    }
    return null;
  }

  static {
    // determine the host OS at class load time
    String tmpOS = System.getProperty("os.name");
    if (tmpOS.startsWith("Windows")) {
      // Any '9' in a Windows name, as in "Windows 98", selects the 9x shell; every other Windows
      // name takes the NT path.
      if (tmpOS.indexOf("9") != -1) {
        osKind = WINDOWS_9X;
      } else {
        osKind = WINDOWS_NT;
      }
    } else {
      osKind = OTHER_OS;
    }
  }

  private static String quoteForCommandLine(String url) {
    // Embedded double quotes become %22, so a"b turns into "a%22b" and the URL stays one quoted
    // token.
    return "\"" + url.replace("\"", "%22") + "\"";
  }

  public static void openUrl(String url) throws IOException {
    String cmd = browserCommand();
    switch(osKind) {
      
      case WINDOWS_NT :
        // The empty quoted argument fills the window-title slot of start, so the quoted URL is not
        // taken as the title.
        Runtime.getRuntime().exec(new String [] { cmd, "/c", "start", "\"\"", quoteForCommandLine(url) });
        break;
      case WINDOWS_9X :
        Runtime.getRuntime().exec(new String [] { cmd, "/c", "start", quoteForCommandLine(url) });
        break;
      case OTHER_OS :
        // ask a running netscape to open the url
        Process p = Runtime.getRuntime().exec(cmd + " -remote 'openURL(" + url + ")'");
        try {
          int result = p.waitFor();
          if (result != 0) {
            // no running instance accepted the url, start a new browser
            Runtime.getRuntime().exec(new String [] { cmd, url });
          }
        } catch (InterruptedException ie) {
          throw new IOException("InterruptedException while launching browser: " + ie.getMessage());
        }
        break;
    } 
  }
}
