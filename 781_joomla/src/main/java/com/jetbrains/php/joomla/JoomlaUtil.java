/*
 * Validates user-entered paths to a Joomla config file and to a Joomla folder, and posts
 * notifications in the "Joomla" group. Each validator returns a localized message when the input
 * is rejected, or null when it is accepted, so callers can show the result directly as a dialog
 * error.
 */
package com.jetbrains.php.joomla;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.StandardFileSystems;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.function.Function;

import org.jetbrains.annotations.Nullable;

public final class JoomlaUtil {
  /**
   * Accepts only a path that resolves on the local file system to a regular file; blank, missing
   * and directory paths all get the same message. When a project is given, a file outside its
   * content still returns a non-null message, which callers receive just like an error.
   */
  public static @NlsContexts.DialogMessage String validateJoomlaConfigFile(@Nullable Project project, final String myConfigPathFieldText) {
    if (StringUtil.isEmptyOrSpaces(myConfigPathFieldText)) {
      return JoomlaBundle.message("joomla.validate.config.message");
    }

    VirtualFile joomlaRootDirectory = StandardFileSystems.local().findFileByPath(myConfigPathFieldText);
    if (joomlaRootDirectory == null || joomlaRootDirectory.isDirectory()) {
      return JoomlaBundle.message("joomla.validate.config.message");
    }
    // A null project skips the content check, so any existing file is accepted.
    if (project != null && !ProjectFileIndex.getInstance(project).isInProject(joomlaRootDirectory)) {
      return JoomlaBundle.message("joomla.validate.config.new.config.file.will.be.added.to.project");
    }
    return null;
  }

  /**
   * Each generator gets the notification it is being added to, so the action it builds can refer
   * to that notification. The actions are created and attached in argument order before the
   * notification is shown.
   */
  public static void notifyGlobally(@Nullable Project project,
                                    @NlsContexts.NotificationTitle final String title,
                                    @NlsContexts.NotificationContent String message,
                                    NotificationType notificationType,
                                    final Function<Notification, AnAction>... actions) {
    final Notification notification = new Notification("Joomla", title, message, notificationType);
    notification.setSuggestionType(true);
    for (Function<Notification, AnAction> actionGenerator : actions) {
      notification.addAction(actionGenerator.apply(notification));
    }
    notification.notify(project);
  }

  @Nullable
  public static @NlsContexts.DialogMessage String validateJoomlaFolder(final String path) {

    if (StringUtil.isEmptyOrSpaces(path)) {
      return JoomlaBundle.message("joomla.validate.directory.message");
    }

    VirtualFile joomlaRootDirectory = StandardFileSystems.local().findFileByPath(path);
    if (joomlaRootDirectory == null || !joomlaRootDirectory.isDirectory()) {
      return JoomlaBundle.message("joomla.validate.directory.message");
    }

    return null;
  }
}
