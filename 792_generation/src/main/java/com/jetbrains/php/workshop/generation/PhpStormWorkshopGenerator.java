/*
 * Builds a new project from a GitHub repository archive whose branch comes from the selected
 * settings. The archive is downloaded into a cache file, unpacked into a temporary directory, and
 * stripped of top-level git metadata. Each remaining top-level entry is then merged into the
 * project base directory, and the workshop service is enabled for the project. When any step
 * throws, the user sees an error dialog and a notification, and the cached archive and temporary
 * directory are removed.
 */
package com.jetbrains.php.workshop.generation;

import com.intellij.ide.util.projectWizard.WebProjectTemplate;
import com.intellij.lang.javascript.boilerplate.GithubProjectGeneratorPeer;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.io.NioFiles;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.ProjectGeneratorPeer;
import com.intellij.platform.eel.fs.EelFileUtils;
import com.intellij.platform.eel.provider.utils.EelProjectUtils;
import com.intellij.platform.templates.github.GeneratorException;
import com.jetbrains.php.util.PhpNioMigrationUtilWrapperKt;
import com.jetbrains.php.workshop.PhpStormWorkshopBundle;

import icons.PhpWorkshopIcons;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class PhpStormWorkshopGenerator extends WebProjectTemplate<PhpStormWorkshopType> {
  private static final Logger LOG = Logger.getInstance(PhpStormWorkshopGenerator.class);

  @Override
  public String getId() {
    return "PhpStormWorkshop";
  }

  @Override
  public @Nls @NotNull String getName() {
    return PhpStormWorkshopBundle.message("workshop.project.generator");
  }

  @Override
  public String getDescription() {
    return PhpStormWorkshopBundle.message("phpstorm.examples");
  }

  @Override
  public void generateProject(final @NotNull Project project,
                              final @NotNull VirtualFile baseDirVf,
                              final @NotNull PhpStormWorkshopType type,
                              final @NotNull Module module) {
    Path cachedZipPath = null;
    Path tmpDirPath = null;
    try {
      String ghBranch = type.getBranch();
      String owner = getGithubUserName();
      String repo = getGithubRepositoryName();
      // The cache file name joins branch and repository with no separator, so branch b yields
      // "workshop-b" followed by the repository name and ".zip".
      cachedZipPath = PhpNioMigrationUtilWrapperKt.findCacheFile(owner, repo, "workshop-" + ghBranch + repo + ".zip");
      String url = GithubProjectGeneratorPeer.getGithubZipballUrl(owner, repo, ghBranch);
      PhpNioMigrationUtilWrapperKt.downloadContentToFileWithProgressSynchronously(project, url, getName(), cachedZipPath, owner, repo, false);
      LOG.info("Content of " + url + " has been successfully downloaded to " + cachedZipPath.toAbsolutePath() +
               ", size " + NioFiles.sizeIfExists(cachedZipPath) + " bytes");
      Path path = baseDirVf.toNioPath();

      // The temporary directory is only a staging area; it is deleted once its content has been
      // copied.
      tmpDirPath = EelProjectUtils.createTemporaryDirectory(project, "workshop" + ghBranch, "tmp", false);

      PhpNioMigrationUtilWrapperKt.unzipWithProgressSynchronously(project, getName(), cachedZipPath, tmpDirPath, null, true);

      // Only direct children of the unpacked directory are checked, so git files in deeper folders
      // stay in place.
      removeFiles(tmpDirPath);

      List<Path> variants = NioFiles.list(tmpDirPath);
      // An empty unpacked directory is treated as a failure; the exception is caught below, which
      // turns it into the dialog and the notification.
      if (variants.isEmpty()) {
        throw new GeneratorException(PhpStormWorkshopBundle.message("dialog.message.boilerplates.are.downloaded"));
      }
      for (Path variant : variants) {
        // Each entry keeps its own name under the base directory, and is merged with whatever
        // already exists there.
        PhpNioMigrationUtilWrapperKt.copyFileOrDirectoryMerging(variant, path.resolve(variant.getFileName().toString()));
      }

      // old temp dir should be deleted once its content is copied
      EelFileUtils.deleteRecursively(tmpDirPath);

      // The files were written through NIO rather than the virtual file system, so a recursive
      // refresh is needed before the IDE sees them.
      ApplicationManager.getApplication().runWriteAction(() -> baseDirVf.refresh(true, true));
      PhpStormWorkshopService.getInstance(project).setEnabled(true);
    }
    catch (Exception e){
      Messages.showErrorDialog(project, PhpStormWorkshopBundle.message("workshop.error.creating.workshop.project.0", e.getMessage()),
                               PhpStormWorkshopBundle.message("workshop.create.workshop.project"));
      // The cached archive is removed so that a failed attempt leaves no download behind.
      NioFiles.deleteQuietly(cachedZipPath);

      // The directory is still null when the failure happened before it was created; a failed
      // deletion is ignored so the warning and notification below still run.
      if (tmpDirPath != null) {
        try {
          EelFileUtils.deleteRecursively(tmpDirPath);
        } catch (IOException ignored) {
        }
      }

      LOG.warn(e);

      showErrorMessage(e.getMessage());
    }
  }

  /**
   * Deletes .gitattributes and .gitignore from the given directory's own entries and leaves
   * everything else untouched.
   */
  private static void removeFiles(@NotNull Path baseDir) throws IOException {
    for (Path file : NioFiles.list(baseDir)) {
      String name = file.getFileName().toString();
      if (name.equals(".gitattributes") || name.equals(".gitignore")) {
        Files.deleteIfExists(file);
      }
    }
  }

  private static void showErrorMessage(@NotNull String errorMessage) {
    String welcomeMessage = PhpStormWorkshopBundle.message("notification.content.error.creating.phpstorm.workshop.project", errorMessage);
    // The group id is created with the same title that is used as the notification title.
    Notifications.Bus.notify(new Notification(
      NotificationGroup.createIdWithTitle("PhpStorm Workshop Project", PhpStormWorkshopBundle.message("workshop.project.generator")),
      PhpStormWorkshopBundle.message("workshop.project.generator"), welcomeMessage, NotificationType.ERROR));
  }

  @Override
  public @NotNull ProjectGeneratorPeer<PhpStormWorkshopType> createPeer() {
    return new PhpStormWorkshopPeer();
  }

  /**
   * Together with the owner below, this names the repository used both for the cache lookup and
   * for the download URL.
   */
  public @NotNull String getGithubRepositoryName() {
    return "phpstorm-workshop";
  }

  public @NotNull String getGithubUserName() {
    return "JetBrains";
  }

  @Override
  public Icon getIcon() {
    return PhpWorkshopIcons.PhpStromWorkshopProject;
  }
}
