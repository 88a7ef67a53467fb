/*
 * Tells the JavaScript template-language breakpoint support that JSP and JSPX files are template
 * files, rejecting every other file type.
 */
package com.intellij.javascript.debugger.javaee;

import com.intellij.javascript.debugger.breakpoints.JavaScriptTemplateLanguageHandler;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.StdFileTypes;

import org.jetbrains.annotations.NotNull;

public class JavaScriptJspLanguageHandler extends JavaScriptTemplateLanguageHandler {
  @Override
  public boolean isTemplateFileType(@NotNull FileType fileType) {
    return fileType.equals(StdFileTypes.JSP) || fileType.equals(StdFileTypes.JSPX);
  }
}
