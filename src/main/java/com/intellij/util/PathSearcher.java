/*
 * Finds a file in the first directory from a path list whose subDir holds it, then caches that
 * directory for later lookups. Once it is cached, lookups skip the existence check and toString
 * reports the cached directory instead of the list.
 */
package com.intellij.util;

import java.io.File;

public class PathSearcher {
  private String pathList;
  private String subDir;
  private String resolvedDir;


  public PathSearcher(String pathList, String subDir) {
    this.pathList = pathList;
    this.subDir = subDir;
  }

  public File findFile(String fileName) {
    if (resolvedDir != null) {
      return new File(resolvedDir + File.separator + fileName + File.separator);
    }
    else {
      File dirFile = null;
      String remaining = pathList;
      do {
        if (remaining.length() <= 0)
          break;
        int sepidx = remaining.indexOf(File.pathSeparatorChar);
        String cur;
        if (sepidx == -1) {
          cur = remaining;
          remaining = "";
        }
        else {
          cur = remaining.substring(0, sepidx);
          remaining = remaining.substring(sepidx + 1);
        }
        // With pathList "a:b" on Unix, subDir "lib" and "x.jar", this tries "a/lib/x.jar", then
        // "b/lib/x.jar".
        resolvedDir = cur + File.separator + subDir + File.separator;
        dirFile = new File(resolvedDir + fileName);
        if (dirFile.exists()) {
          pathList = null;
          subDir = null;
          break;
        }
      }
      while (true);
      if (dirFile != null && dirFile.exists()) {
        return dirFile;
      }
      // nothing found: the last candidate is returned
      resolvedDir = null;
      return dirFile;
    }
  }

  public String getFilePath(String fileName) {
    File file = findFile(fileName);
    return file.getPath();
  }

  public String toString() {
    return resolvedDir == null ? pathList + "+" + subDir : resolvedDir;
  }


}
