/*
 * Validates Drupal settings and posts Drupal notifications. A folder counts as a Drupal
 * installation only if it is a non-blank path to an existing local directory that holds includes,
 * modules and sites entries. A settings state passes when integration is disabled, or when its
 * version number maps to a DrupalVersion and its path passes that folder check.
 */
package com.jetbrains.php.drupal;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationListener;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.php.drupal.settings.DrupalDataService;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class DrupalUtil {

  @NonNls
  public static final String MODULE_FILE_EXTENSION = ".module";
  @NonNls
  public static final String INFO_FILE_EXTENSION = ".info";

  private DrupalUtil() {
  }


  /**
   * Checks run in order and return false at the first failure. refreshAndFindFileByPath refreshes
   * the virtual file system, so a folder created outside the IDE is still found. For example, a
   * directory with includes and modules but no sites yields false.
   */
  private static boolean isDrupalFolderValid(String path) {
    if (StringUtil.isEmptyOrSpaces(path)) {
      return false;
    }

    // if path does not exist or path is not directory
    VirtualFile virtualFile = LocalFileSystem.getInstance().refreshAndFindFileByPath(path);
    if (virtualFile == null || !virtualFile.isDirectory()) {
      return false;
    }

    // Only existence is required here; the includes, modules and sites entries are not checked to
    // be directories.
    VirtualFile includes = VfsUtil.findRelativeFile(virtualFile, new String[]{"includes"});
    if (includes == null) {
      return false;
    }

    VirtualFile modules = VfsUtil.findRelativeFile(virtualFile, new String[]{"modules"});
    if (modules == null) {
      return false;
    }

    VirtualFile sites = VfsUtil.findRelativeFile(virtualFile, new String[]{"sites"});
    return sites != null;
  }


  /**
   * Null means the folder is valid; otherwise the localized error text is returned for display.
   */
  @Nullable
  public static String validateDrupalFolder(String folder) {
    if (isDrupalFolderValid(folder)) {
      return null;
    }
    return DrupalBundle.message("drupal.validate.directory.message");
  }


  /**
   * A disabled state is valid whatever its path or version. When enabled, the version is checked
   * before the path: version 8 fails at once because only 6 and 7 map to a constant.
   */
  public static boolean isValid(DrupalDataService.State state) {
    if (!state.isEnabled()) {
      return true;
    }

    if (DrupalVersion.getFromNumber(state.getVersion()) == null) {
      return false;
    }

    return isDrupalFolderValid(state.getDrupalPath());
  }


  public static void notifyGlobally(@Nullable Project project, String title, String message,
                                    NotificationType notificationType, @Nullable NotificationListener notificationListener) {
    // The group id passed as the first argument is the same for every Drupal notification; project
    // may be null.
    Notification notification = new Notification("Drupal", title, message, notificationType, notificationListener);
    Notifications.Bus.notify(notification, project);
  }
}
