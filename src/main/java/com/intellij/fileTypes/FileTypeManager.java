/*
 * Abstract service that maps file names to type ids (the string constants below) and gives each
 * type a default extension and an icon. getInstance fetches the implementation registered under
 * this class in the application ComponentRegistry.
 */
package com.intellij.fileTypes;

import com.intellij.application.ComponentRegistry;

import javax.swing.Icon;

/**
 * Provides IDE services for working with file types.
 */

public abstract class FileTypeManager {
  public static final String JAVA_TYPE = "JAVA";
  public static final String CLASS_TYPE = "CLASS";
  public static final String JSP_TYPE = "JSP";
  public static final String XML_TYPE = "XML";
  public static final String HTML_TYPE = "HTML";
  public static final String ARCHIVE_TYPE = "ARCHIVE";
  public static final String PLAIN_TEXT_TYPE = "PLAIN_TEXT";
  public static final String BINARY_TYPE = "BINARY";

  public static FileTypeManager getInstance() {
    return (FileTypeManager)ComponentRegistry.getInstance().getComponent(FileTypeManager.class);
  }

  public abstract String getFileTypeByFileName(String fileName);
  public abstract boolean isRecognizedFile(String fileName);
  public abstract String getDefaultExtension(String fileType);
  public abstract Icon getFileTypeIcon(String fileType);
}
