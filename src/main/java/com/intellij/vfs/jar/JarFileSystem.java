/*
 * Resolves paths of the form "<jar path>!/<path in jar>" to virtual files, keeping one JarFileRoot
 * per jar keyed by its canonical path so each jar is opened and scanned once. Lookups that fail to
 * split, resolve or open return null.
 */
package com.intellij.vfs.jar;

import com.intellij.application.ComponentRegistry;
import com.intellij.vfs.VirtualFile;
import com.intellij.vfs.VirtualFileSystem;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class JarFileSystem extends VirtualFileSystem {
  public static final String PROTOCOL = "jar";
  public static final String SEPARATOR = "!/";

  /**
   * Only canonical paths are stored, so the raw-path lookup below hits only when the caller
   * already passes the canonical form.
   */
  private HashMap cache = new HashMap(); // key->jar-file path
                                         // value->  JarFileRoot

  public static JarFileSystem getInstance() {
    return (JarFileSystem)ComponentRegistry.getInstance().getComponent(JarFileSystem.class);
  }

  public String getProtocol() {
    return PROTOCOL;
  }

  /*
   * path syntax: <jar-file-path>"!"/<path-in-jar>
   * example:
   *   file: /foo.jar!/bar  (jar-file is /foo.jar
   *                          path inside foo.jar is /bar)
   */
  public VirtualFile findFileByPath(String path) {
    // Splits at the last "!/": "/foo.jar!/bar" gives jar path "/foo.jar" and path in jar "bar".
    int index = path.lastIndexOf(SEPARATOR);
    if (index < 0) return null;

    String jarPath = path.substring(0, index);
    String pathInJar = path.substring(index + SEPARATOR.length());

    JarFileRoot root = (JarFileRoot)cache.get(jarPath);
    if (root != null) {
      return root.findFile(pathInJar);
    }

    // On a raw-path miss, the canonical form is tried before a new root is opened, so different
    // spellings of one jar share a root.
    File jarFile = new File(jarPath);
    String canonicalJarPath;
    try {
      canonicalJarPath = jarFile.getCanonicalPath();
      if (canonicalJarPath == null) return null;
      JarFileRoot r = (JarFileRoot)cache.get(canonicalJarPath);
      if (r != null) return r.findFile(pathInJar);
    }
    catch (IOException e) {
      return null;
    }

    try {
      root = new JarFileRoot(this, jarFile);
    }
    catch (IOException e) {
      return null;
    }

    // Even if the path is not found inside the jar, the root stays cached.
    cache.put(canonicalJarPath, root);
    return root.findFile(pathInJar);
  }

  public void doRefresh() {
  }

}
