/*
 * Connects PHP debugging to the web deployment plugin by building validation and mapping forms,
 * validating URLs and finding which open projects can map a remote file path to a local file
 * through their deployment servers. findProjectsWithDeploymentMappings scans projects under a
 * progress dialog and uses hasSuitableMappings, which asks PhpPathMappingsConverter to resolve the
 * remote path on each server. Its result then decides which form createDeploymentMappingsForm
 * builds. showImportPathMappingsDialog runs a modal import dialog and turns the user's choice into
 * a PhpServer.
 */
package com.intellij.php.webDeployment;

import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.php.webDeployment.config.servers.PhpImportPathMappingsDialog;
import com.intellij.php.webDeployment.config.servers.PhpPathMappingsConverter;
import com.intellij.php.webDeployment.debug.ui.PhpMappingsFromDeploymentDetectorForm;
import com.intellij.php.webDeployment.debug.ui.PhpMappingsFromDeploymentImporterForm;
import com.intellij.php.webDeployment.debug.validation.PhpRemoteWebServerValidationForm;
import com.intellij.util.SmartList;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.servers.PhpServer;
import com.jetbrains.php.debug.PhpProjectDebugConfiguration;
import com.jetbrains.php.deployment.DeploymentMappingsForm;
import com.jetbrains.php.deployment.PhpDeploymentIntegration;
import com.jetbrains.php.deployment.RemoteValidationForm;
import com.jetbrains.plugins.webDeployment.PublishUtils;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.GroupedServersConfigManager;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.util.List;
import java.util.function.Consumer;

import javax.swing.JLabel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpDeploymentIntegrationImpl implements PhpDeploymentIntegration {

  @Override
  public @NotNull
  RemoteValidationForm createRemoteValidationForm(@NotNull Project project, @NotNull JLabel remoteErrorLabel) {
    return new PhpRemoteWebServerValidationForm(project, remoteErrorLabel);
  }

  @Override
  public @Nullable String validateUrl(@NotNull final String url) {
    return PublishUtils.validateUrl(url);
  }

  @Override
  public @NotNull String getBrowseButtonText() {
    return WDBundle.message("server.form.browse");
  }

  /**
   * When no project has usable mappings, the importer form is offered over all projects; otherwise
   * the detector form only sees the projects that can already resolve the path.
   */
  @Override
  public @NotNull DeploymentMappingsForm createDeploymentMappingsForm(@NotNull final String remoteFilePath,
                                                                      @NotNull final List<Project> allProjects,
                                                                      @NotNull final List<Project> projectsWithPathMappings,
                                                                      @Nullable Consumer<VirtualFile> fileProcessor) {
    if (projectsWithPathMappings.isEmpty()) {
      return new PhpMappingsFromDeploymentImporterForm(remoteFilePath, allProjects, fileProcessor);
    }

    return new PhpMappingsFromDeploymentDetectorForm(remoteFilePath, projectsWithPathMappings, fileProcessor);
  }

  /**
   * Projects with no deployment servers, or with path detection from deployment turned off in
   * their debug settings, are skipped and never appear in the result.
   */
  @Override
  public @NotNull List<Project> findProjectsWithDeploymentMappings(@NotNull final List<Project> projects,
                                                                   final @NotNull String remoteFilePath) {
    // Filled inside the runnable and read only after the synchronous progress run returns, so the
    // returned list is complete unless the user cancels.
    final List<Project> result = new SmartList<>();
    final Runnable runnable = () -> {
      WebServerConfig.RemotePath path = new WebServerConfig.RemotePath(remoteFilePath);
      // The fraction is i divided by the project count, so with four projects the third one
      // checked (i = 2) shows 0.5. It advances only for projects that are actually checked.
      double total = (double)projects.size();
      for (int i = 0; i < projects.size(); i++) {
        Project project = projects.get(i);
        List<WebServerConfig> servers = GroupedServersConfigManager.getInstance(project).getFlattenedServers();
        if (servers.isEmpty()) continue;
        if (PhpProjectDebugConfiguration.getInstance(project).getState().isDetectPathMappingsFromDeploymentConfigurations()) {
          ProgressManager.progress(PhpBundle.message("debug.server.detect.path.mappings.from.deployment.progress", project.getName()));
          ProgressManager.getInstance().getProgressIndicator().setFraction((double)i / total);
          if (hasSuitableMappings(project, servers, path)) {
            result.add(project);
          }
        }
      }
    };
    // Runs the scan synchronously in a cancellable modal progress; the final null means the
    // progress is not bound to any project.
    ProgressManager
      .getInstance()
      .runProcessWithProgressSynchronously(runnable, PhpBundle.message("debug.server.detect.path.mappings.from.deployment"), true, null);

    return result;
  }

  /**
   * Returns true as soon as the first server resolves the remote path to an existing local file.
   * Later servers are not tried, and an empty server list gives false.
   */
  private static boolean hasSuitableMappings(@NotNull Project project,
                                             @NotNull List<? extends WebServerConfig> servers,
                                             @NotNull WebServerConfig.RemotePath path) {
    PublishConfig publishConfig = PublishConfig.getInstance(project);
    for (WebServerConfig server : servers) {
      VirtualFile localFile = PhpPathMappingsConverter.findLocalFile(path, server, publishConfig);
      if (localFile != null) {
        return true;
      }
    }
    return false;
  }

  /**
   * A cancelled dialog yields null; an OK result may still be null if the form produced no server.
   */
  @Override
  public @Nullable PhpServer showImportPathMappingsDialog(@NotNull Project project) {
    PhpImportPathMappingsDialog dialog = new PhpImportPathMappingsDialog(project);
    dialog.show();
    return dialog.isOK() ? dialog.createServer() : null;
  }
}
