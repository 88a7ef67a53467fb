/*
 * Asks the platform's auto-popup controller to schedule code completion in the given editor,
 * looked up for that editor's project.
 */
package com.jetbrains.php.lang.editor;

import com.intellij.codeInsight.AutoPopupController;
import com.intellij.openapi.editor.Editor;

import org.jetbrains.annotations.NotNull;

public final class PhpEditorUtil {
  private PhpEditorUtil() {
  }

  public static void showCompletion(@NotNull final Editor editor) {
    AutoPopupController.getInstance(editor.getProject()).scheduleAutoPopup(editor);
  }
}
