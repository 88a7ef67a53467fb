/*
 * Small UI helpers for PHP support: resolving a local path or the project root, showing a dialog
 * on the event thread, bringing a project window to the front, parsing integers with a fallback,
 * and wrapping text as red HTML.
 */
package com.jetbrains.php.ui;

import com.intellij.ide.impl.ProjectUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.IdeFrame;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.Window;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpUiUtil {
  public final static Color COLOR_ERROR = new Color(255, 0, 0);
  public final static Color COLOR_OK = new Color(28, 147, 0);

  private PhpUiUtil() { }

  @Nullable
  public static VirtualFile getFileOrProjectRoot(@NotNull final Project project, @Nullable String localPath) {
    // A null, empty or whitespace-only path falls back to the project's base directory; any other
    // path may still give null when no file exists there.
    if (StringUtil.isEmptyOrSpaces(localPath)) {
      return project.getBaseDir();
    }
    else {
      return LocalFileSystem.getInstance().findFileByPath(localPath);
    }
  }

  public static void show(@NotNull final DialogWrapper dialog) {
    // Runs show on the event dispatch thread; when called from another thread, it waits until that
    // call returns.
    UIUtil.invokeAndWaitIfNeeded(new Runnable() {
      public void run() {
        dialog.show();
      }
    });
  }

  public static void requestFocusIfAppInactive(@NotNull final DialogWrapper dialog) {
    // Queued to run later; it does nothing unless the dialog's owner is an IDE frame that has a
    // project.
    ApplicationManager.getApplication().invokeLater(new Runnable() {
      public void run() {
        final Window owner = dialog.getOwner();
        if (owner instanceof IdeFrame) {
          final Project project = ((IdeFrame) owner).getProject();

          if (project != null) {
            ProjectUtil.focusProjectWindow(project, true);
          }
        }
      }
    });
  }

  public static int getIntValue(@NotNull String str) {
    try {
      return Integer.parseInt(str);
    } catch (NumberFormatException e) {
      // -1 is the fallback for text that is not a number, so it cannot be told apart from parsing
      // the text "-1".
      return -1;
    }
  }

  @NotNull
  public static String toRedColorHtml(@NotNull String str) {
    // For example, "x" becomes "<html><font color='red'>x</font></html>".
    return surroundWithHtml(surroundFontColorRed(str));
  }

  public static String surroundWithHtml(@NotNull String str) {
    return "<html>" + str + "</html>";
  }

  public static String surroundFontColorRed(@NotNull String str) {
    return "<font color='red'>" + str + "</font>";
  }
}
