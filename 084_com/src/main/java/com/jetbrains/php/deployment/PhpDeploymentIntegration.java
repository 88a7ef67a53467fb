/*
 * Declares the internal extension point through which PHP code reaches deployment features. An
 * implementation creates the remote validation form and the deployment mappings form, checks a
 * URL, supplies the browse button text, picks out the projects that have deployment mappings for a
 * server alias, and shows the dialog for importing path mappings into a server. Callers get it
 * through getInstance and must handle null.
 */
package com.jetbrains.php.deployment;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.php.config.servers.PhpServer;

import java.util.List;
import java.util.function.Consumer;

import javax.swing.JLabel;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides access to deployment integration functionality.
 */
@ApiStatus.Internal
public interface PhpDeploymentIntegration {
  ExtensionPointName<PhpDeploymentIntegration> EP_NAME = ExtensionPointName.create("com.jetbrains.php.deploymentIntegration");

  /**
   * Takes the first registered extension in list order and ignores any later ones; returns null
   * when no plugin registers one.
   */
  static @Nullable PhpDeploymentIntegration getInstance() {
    return EP_NAME.getExtensionList().stream().findFirst().orElse(null);
  }

  @NotNull RemoteValidationForm createRemoteValidationForm(@NotNull Project project, @NotNull JLabel validationLabel);

  @Nullable String validateUrl(@NotNull String urlText);

  @NotNull String getBrowseButtonText();

  @NotNull DeploymentMappingsForm createDeploymentMappingsForm(@NotNull String url,
                                                               @NotNull List<Project> availableProjects,
                                                               @NotNull List<Project> unmappedProjects,
                                                               @Nullable Consumer<VirtualFile> destination);

  /**
   * The result is drawn from the projects passed in, filtered by the given server alias.
   */
  @NotNull List<Project> findProjectsWithDeploymentMappings(@NotNull List<Project> projects, @NotNull String serverAlias);

  @Nullable PhpServer showImportPathMappingsDialog(@NotNull Project project);
}
