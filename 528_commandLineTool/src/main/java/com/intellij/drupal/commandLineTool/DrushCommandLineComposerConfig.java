/*
 * Registers Drush as a command-line tool when Composer settings are updated. It looks for the
 * drush launcher in the Composer vendor bin directory, and acts only if no command registered in
 * FrameworkDataService belongs to the Drush framework id. A pooled thread runs drush through
 * DrushDescriptionProvider to list its commands. The new entry is then appended to the cloned
 * framework data, which is loaded back on the write thread, and the user is notified. If running
 * or parsing fails, the failure is swallowed and settings stay unchanged.
 */
package com.intellij.drupal.commandLineTool;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.util.ProgressIndicatorBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.composer.ComposerConfigUtils;
import com.jetbrains.php.composer.ComposerDataService;
import com.jetbrains.php.composer.ComposerUtils;
import com.jetbrains.php.composer.configData.PackageComposerConfigClient;
import com.jetbrains.php.config.interpreters.PhpInterpreter;
import com.jetbrains.php.drupal.DrupalBundle;
import com.jetbrains.php.framework.data.FrameworkCommand;
import com.jetbrains.php.framework.data.FrameworkConfigurationDescription;
import com.jetbrains.php.framework.data.FrameworkDataService;
import com.jetbrains.php.framework.data.FrameworkDescription;
import com.jetbrains.php.framework.generators.FrameworkDescriptionProvider;
import com.jetbrains.php.framework.ui.CommandLineOpenSettingsProvider;
import com.jetbrains.php.util.PhpOsUtil;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DrushCommandLineComposerConfig extends PackageComposerConfigClient {

  @NonNls private static final String PACKAGE = "drush/drush";

  /**
   * Private constructor, so the Composer package id is always fixed to drush/drush.
   */
  private DrushCommandLineComposerConfig() {
    super(PACKAGE);
  }

  @Override
  public void updateSettings(@NotNull Project project, @Nullable PhpInterpreter interpreter, @Nullable VirtualFile configFile) {
    // The drush location comes only from the project's Composer config file, not from the
    // interpreter or configFile arguments.
    final VirtualFile drush = findDrush(project);
    if (drush != null) {
      final FrameworkDataService instance = FrameworkDataService.getInstance(project);
      // Skips everything if any registered command already carries the Drush framework id, so
      // repeated Composer updates do not add duplicate tool entries.
      if (!ContainerUtil.exists(instance.getCommands(),
                                (FrameworkCommand command) -> command.getFrameworkDescription().getFrameworkId().equals(DrushDescriptionProvider.DRUSH_FRAMEWORK_ID))) {
        // The description is built on the calling thread before the background task starts.
        final FrameworkDescription frameworkDescription = DrushUtils.getDrushFrameworkDescription(drush.getPath());
        // Listing commands runs the external drush process, so it is kept off the calling thread.
        ApplicationManager.getApplication().executeOnPooledThread(() -> {
          try {
            final List<FrameworkCommand> frameworkCommands =
              new DrushDescriptionProvider().getFrameworkCommands(drush.getPath(), project, new ProgressIndicatorBase());
            // Appends to the list from cloneData and passes that whole list to loadChanged, rather
            // than editing the service's data in place.
            final List<FrameworkDataService.FrameworkFileData> data = instance.cloneData();
            data.add(
              new FrameworkDataService.FrameworkFileData(new FrameworkConfigurationDescription(frameworkDescription, frameworkCommands),
                                                         null, drush.getPath(), true));

            // loadChanged is only scheduled here, and notify runs right after scheduling, so the
            // notification may appear before the data is loaded.
            ApplicationManager.getApplication().invokeLaterOnWriteThread(() -> instance.loadChanged(data));
            notify(project, DrupalBundle.message("drush.command.line.tool.updated"), new CommandLineOpenSettingsProvider());
          }
          catch (FrameworkDescriptionProvider.FrameworkExecutionException | FrameworkDescriptionProvider.FrameworkParseException ignore) {

          }
        });
      }
    }
  }

  /**
   * Returns null at the first missing step: no composer.json, no vendor and bin dirs, no vendor
   * directory, or no bin child.
   */
  private static VirtualFile findDrush(@NotNull Project project) {
    final VirtualFile composerJson = ComposerDataService.getInstance(project).getConfigFile();

    if (composerJson == null) return null;

    final Pair<String, String> vendorAndBinDirs = ComposerConfigUtils.getVendorAndBinDirs(composerJson);
    if (vendorAndBinDirs == null) return null;
    final VirtualFile vendorDir = ComposerUtils.findVendorDir(composerJson, vendorAndBinDirs.getFirst());
    if (vendorDir == null) return null;

    final VirtualFile bin = vendorDir.findChild("bin");
    if (bin == null) return null;
    // For example vendor/bin/drush, or vendor/bin/drush.bat when the project's OS is Windows;
    // returns null if that file is absent.
    return bin.findChild("drush" + (PhpOsUtil.isWindows(project) ? ".bat" : ""));
  }
}
