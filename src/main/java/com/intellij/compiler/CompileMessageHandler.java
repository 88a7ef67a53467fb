/*
 * Contract for a sink of compiler messages: each message carries one of the integer categories
 * below, lines of text and an optional file position, and the sink offers a Swing component,
 * running counts and first-message selection.
 */
package com.intellij.compiler;

import com.intellij.psi.PsiFile;

import java.awt.Component;

public interface CompileMessageHandler {
  public static final int NOTE        = 1;
  public static final int INFORMATION = 2;
  public static final int INFORMATION_ALT = 3;
  public static final int ERROR       = 4;
  public static final int WARNING     = 5;

  public abstract Component asComponent();

  public abstract void addMessage(int category, String[] text, PsiFile file, int line, int column);

  public abstract int getErrorCount();

  public abstract int getWarningCount();

  public abstract int getMessageCount();

  public abstract void selectFirst();
}
