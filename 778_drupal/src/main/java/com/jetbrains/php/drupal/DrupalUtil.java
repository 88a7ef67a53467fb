/*
 * Checks whether a folder looks like a Drupal installation, shows Drupal notifications in the IDE,
 * and finds the base name that hooks in a file are prefixed with. Folder validation turns a path
 * string into a VirtualFile and then checks for required subfolders, with the version picking one
 * extra check; isValid applies this to the saved plugin state. The hook base name lookup first
 * tries the file's own name, then climbs parent folders inside the project, optionally reusing a
 * cache keyed by folder that the caller owns.
 */
package com.jetbrains.php.drupal;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.StandardFileSystems;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.php.drupal.settings.DrupalDataService;

import java.util.Map;
import java.util.function.Function;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DrupalUtil {
  /**
   * Suffixes that mark a file as carrying a hook base name; getHookBaseName strips whichever one
   * matches first.
   */
  @NonNls public static final String MODULE_FILE_EXTENSION = ".module";
  @NonNls public static final String ENGINE_FILE_EXTENSION = ".engine";
  @NonNls public static final String PROFILE_FILE_EXTENSION = ".profile";
  @NonNls public static final String THEME_FILE_EXTENSION = ".theme";
  @NonNls public static final String INFO_FILE_EXTENSION = ".info";

  private DrupalUtil() { /* Not to be instantiated. */ }

  /**
   * @return An error message if the given instance is not a valid Drupal installation.
   */
  @NlsContexts.DialogMessage
  public static @Nullable String validateDrupalFolder(final String drupalFolder,
                                                      final @Nullable DrupalVersion version) {
    // Blank or whitespace-only paths fail before the file system is touched, with the same generic
    // message used for a missing folder.
    if (StringUtil.isEmptyOrSpaces(drupalFolder)) return DrupalBundle.message("drupal.validate.directory.message");

    // refreshAndFindFileByPath lets the VFS see folders created since its last refresh; a path
    // that does not exist yields null, which the next call reports as invalid.
    final VirtualFile drupalFolderVirtual = StandardFileSystems.local().refreshAndFindFileByPath(drupalFolder);
    return validateDrupalInstallation(drupalFolderVirtual, version);
  }

  /**
   * @return An error message if the given instance is not a valid Drupal installation.
   */
  @Contract("null, _ -> !null")
  @NlsContexts.DialogMessage
  public static @Nullable String validateDrupalInstallation(final @Nullable VirtualFile drupalInstallation,
                                                            final @Nullable DrupalVersion version) {
    // The base check needs a directory holding both "modules" and "sites"; anything else,
    // including null, gets the generic message.
    if (drupalInstallation != null
            && drupalInstallation.isDirectory()
            && VfsUtil.findRelativeFile(drupalInstallation, "modules") != null
            && VfsUtil.findRelativeFile(drupalInstallation, "sites") != null) {

      // Without a version only the base check applies, so any folder that passes it is accepted.
      if (version == null) {
        return null;
      }

      // Finish with a version specific check.
      switch (version) {
        case SIX:
        case SEVEN:
          // Versions 6 and 7 additionally need an "includes" folder.
          if (VfsUtil.findRelativeFile(drupalInstallation, "includes") == null) {
            return DrupalBundle.message("drupal.validate.directory.message.6.7");
          }
          break;
        case EIGHT:
        case NINE:
        case TEN:
        case ELEVEN:
          // Versions 8 to 11 share one check: a "core" folder must exist.
          if (VfsUtil.findRelativeFile(drupalInstallation, "core") == null) {
            return DrupalBundle.message("drupal.validate.directory.message.8");
          }
          break;
        default:
          // Every current constant has a case above, so this is reached only if a constant is
          // added without one here.
          throw new IllegalStateException("Unknown drupal version: " + version);
      }
    }
    else {
      return DrupalBundle.message("drupal.validate.directory.message");
    }
    return null;
  }

  /**
   * A disabled integration counts as valid because nothing is configured to check. An enabled one
   * needs a stored version number that maps to a constant and a path that passes
   * validateDrupalFolder for it; for example, a stored 5 gives false at once.
   */
  public static boolean isValid(DrupalDataService.State dataServiceState) {
    if (!dataServiceState.isEnabled()) {
      return true;
    }

    final DrupalVersion version = DrupalVersion.getFromNumber(dataServiceState.getVersion());
    if (version == null) {
      return false;
    }

    return validateDrupalFolder(dataServiceState.getDrupalPath(), version) == null;
  }

  /**
   * Builds one suggestion-type notification in the "Drupal" group and shows it for the given
   * project. Each generator receives the notification under construction, so the action it returns
   * can refer to it; actions are added in argument order.
   */
  public static void notifyGlobally(@Nullable Project project,
                                    @NlsContexts.NotificationTitle String title,
                                    @NlsContexts.NotificationContent String content,
                                    NotificationType type,
                                    Function<Notification, AnAction>... actionGenerators) {
    final Notification notification = new Notification("Drupal", title, content, type);
    notification.setSuggestionType(true);
    for (Function<Notification, AnAction> actionGen : actionGenerators) {
      notification.addAction(actionGen.apply(notification));
    }
    notification.notify(project);
  }

  /**
   * @param file is the given {@code VirtualFile}.
   * @param hookBaseNamesCache is a map for cache. {@code null} can be given, which means no caching.
   * @param project is the current project.
   * @return the found hook base name or {@code null} if nothing is found.
   */
  public static @Nullable String getHookBaseName(final VirtualFile file,
                                                 final @Nullable Map<VirtualFile, String> hookBaseNamesCache,
                                                 final @NotNull Project project) {
    if (file == null) {
      return null;
    }

    // A file whose own name carries a known suffix, such as "foo.module" giving "foo", needs no
    // folder walk and never touches the cache.
    final String hookBaseName = getHookBaseName(file.getName());
    if (hookBaseName != null) {
      return hookBaseName;
    }

    final ProjectFileIndex projectFileIndex = ProjectFileIndex.getInstance(project);

    VirtualFile folder = file;
    while (true) {
      // The walk can scan many folders, so cancellation is checked once per level and once per
      // file.
      ProgressManager.checkCanceled();

      folder = folder.getParent();
      // The climb stops with null at the file system root or at the first folder outside the
      // project content.
      if (folder == null || !projectFileIndex.isInProject(folder)) {
        return null;
      }

      if (hookBaseNamesCache != null) {
        final String cachedValue = hookBaseNamesCache.get(folder);
        if (cachedValue != null) {
          // An empty cached value records that this folder was already scanned without a match, so
          // the walk moves on to its parent without listing the children again.
          if (cachedValue.isEmpty()) {
            continue;
          }
          return cachedValue;
        }
      }

      // Only the folder's own regular files are checked, in getChildren order, and the first
      // matching name wins and is cached for the folder; for example, a folder holding "bar.info"
      // caches and returns "bar".
      for (final VirtualFile child : folder.getChildren()) {
        if (child.isDirectory()) {
          continue;
        }

        ProgressManager.checkCanceled();

        final String fullFileName = child.getName();
        final String foundHookBaseName = getHookBaseName(fullFileName);
        if (foundHookBaseName != null) {
          if (hookBaseNamesCache != null) {
            hookBaseNamesCache.put(folder, foundHookBaseName);
          }
          return foundHookBaseName;
        }
      }

      if (hookBaseNamesCache != null) {
        // Marks the folder as scanned without a match; the loop then goes up one level.
        hookBaseNamesCache.put(folder, "");
      }
    }
  }

  /**
   * Tries the suffixes in array order and strips the first one the name ends with, so "foo.theme"
   * gives "foo"; returns null if no suffix matches.
   */
  private static @Nullable String getHookBaseName(final String fullFileName) {
    for (final String extension : new String[] {MODULE_FILE_EXTENSION, PROFILE_FILE_EXTENSION,
            ENGINE_FILE_EXTENSION, THEME_FILE_EXTENSION, INFO_FILE_EXTENSION}) {
      if (fullFileName.endsWith(extension)) {
        return fullFileName.substring(0, fullFileName.length() - extension.length());
      }
    }
    return null;
  }
}
