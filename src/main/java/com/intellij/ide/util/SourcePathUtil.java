package com.intellij.ide.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the source path entry of a directory from the package statement of a Java file under it.
 */
public class SourcePathUtil {
  private static final Pattern COMMENT = Pattern.compile("/\\*.*?\\*/|//[^\\n]*", Pattern.DOTALL);
  private static final Pattern PACKAGE = Pattern.compile("^\\s*package\\s+([\\w.]+)\\s*;");

  /**
   * The directory whose package subdirectories hold the first Java file found under dir (dir
   * itself for a file in the default package); null when there is no Java file under dir.
   * @throws InvalidPackageException when that file's package does not match its directories
   */
  public static File findSourceRoot(File dir) throws InvalidPackageException {
    File javaFile = findJavaFile(dir);
    if (javaFile == null) return null;
    String packageName = readPackageName(javaFile);
    File root = javaFile.getParentFile();
    if (packageName.length() == 0) return root;
    String[] parts = packageName.split("\\.");
    for (int i = parts.length - 1; i >= 0; i--) {
      if (root == null || !root.getName().equals(parts[i])) throw new InvalidPackageException();
      root = root.getParentFile();
    }
    return root;
  }

  private static File findJavaFile(File dir) {
    File[] files = dir.listFiles();
    if (files == null) return null;
    for (int i = 0; i < files.length; i++) {
      if (files[i].isFile() && files[i].getName().endsWith(".java")) return files[i];
    }
    for (int i = 0; i < files.length; i++) {
      if (files[i].isDirectory()) {
        File javaFile = findJavaFile(files[i]);
        if (javaFile != null) return javaFile;
      }
    }
    return null;
  }

  private static String readPackageName(File javaFile) {
    String text;
    try {
      text = new String(Files.readAllBytes(javaFile.toPath()));
    }
    catch (IOException e) {
      return "";
    }
    Matcher matcher = PACKAGE.matcher(COMMENT.matcher(text).replaceAll(" "));
    return matcher.find() ? matcher.group(1) : "";
  }

  public static class InvalidPackageException extends Exception {
  }
}
