/*
 * Shows a popup group only when the current PSI file is a devcontainer file, and builds its
 * children from the Docker servers a local project can use. getChildren picks the servers, warns
 * through a notification when none apply, and then makes actions. Under one combination of
 * settings it makes one action per Gateway IDE, put in a submenu per server when there are several
 * servers. Otherwise it makes one action per server. Every child gets the subclass-supplied
 * modelFile and the postInvoke callback, so setPostInvoke must run before the children are built
 * for the callback to reach them.
 */
package com.intellij.clouds.docker.gateway.actions

import com.intellij.clouds.docker.gateway.DevcontainersAdvancedSettings
import com.intellij.clouds.docker.gateway.DockerGatewayIcons
import com.intellij.clouds.docker.gateway.utils.isDevcontainerFile
import com.intellij.docker.action.MaybeSingeActionPopupGroup
import com.intellij.docker.connection.getSshId
import com.intellij.docker.utils.DockerUtils
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.options.advanced.AdvancedSettings
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.eel.provider.LocalEelDescriptor
import com.intellij.platform.eel.provider.asEelPath
import com.intellij.docker.agent.util.nullize
import com.jetbrains.gateway.ssh.IntelliJPlatformProduct

import java.nio.file.Path

open class DevcontainerCreateWithMountedSourcesGroup : MaybeSingeActionPopupGroup() {
  private var postInvoke: (() -> Unit)? = null

  override fun update(e: AnActionEvent) {
    val psiFile = e.getData(PlatformDataKeys.PSI_FILE)
    // A missing PSI file counts as not a devcontainer file, so the group is hidden.
    val isVisible = psiFile?.isDevcontainerFile() ?: false
    e.presentation.setEnabledAndVisible(isVisible)
    // The superclass update runs only for a visible group and never touches a hidden one.
    if (isVisible) super.update(e)
  }

  override fun getChildren(e: AnActionEvent?): Array<AnAction> {
    // Only local projects can use local Docker servers
    val eelPathDescriptor = e?.project?.projectFilePath?.let { Path.of(it).asEelPath().descriptor }
    val configurations = when {
      // A null descriptor (no project or no project file path) is treated as local. Any other
      // non-local descriptor yields an empty list, which leads to the notification below.
      eelPathDescriptor == null || eelPathDescriptor is LocalEelDescriptor ->
        DockerUtils.getDockerServers()
          .filter { getSshId(it) == null && it.configuration.isVisibleInProject(e?.project) }
          .nullize() ?: listOf(DockerUtils.createDefaultDockerServer())
      else -> emptyList()
    }
    // With the default-server fallback above, an empty list comes from a non-local project.
    if (configurations.isEmpty()) {
      showNoDockerConfigurationNotification(e?.project)
      return emptyArray()
    }
    // All three conditions must hold to offer a choice of IDE. If any one fails, the per-server
    // branch below is used.
    if (!AdvancedSettings.getBoolean("open.devcontainer.projects.natively") &&
        !Registry.`is`("devcontainers.use.separate.project.panel") &&
        DevcontainersAdvancedSettings.alwaysUseLatestBackend) {
      val availableIdes = IntelliJPlatformProduct.entries.filter { it.showInGateway }
      // A single server lists its IDE actions flat, with no submenu. For example, two servers give
      // two popup groups, each holding one action per IDE.
      if (configurations.size == 1) {
        return configurations.single().let {
          mapToAction(availableIdes, it, modelFile, postInvoke)
        }.toTypedArray()
      }
      return configurations.map {
        DefaultActionGroup(it.name, null, DockerGatewayIcons.DevContainers).apply {
          isPopup = true
          addAll(mapToAction(availableIdes, it, modelFile, postInvoke))
        }
      }.toTypedArray()
    }
    else {
      // Passes a null product, so each server yields one action labelled with the server name.
      return configurations.map { server ->
        DevcontainerCreateWithMountedSources(server, null, modelFile, postInvoke) { presentation ->
          presentation.icon = DockerGatewayIcons.DevContainers
          presentation.text = server.name
        }
      }.toTypedArray()
    }
  }

  /**
   * Defaults to no model file. Subclasses override it to pass a specific file to every child
   * action.
   */
  protected open val modelFile: Path? get() = null

  /**
   * Stored in the group and read on each getChildren call, so it only reaches children built after
   * this call.
   */
  fun setPostInvoke(postInvoke: () -> Unit) {
    this.postInvoke = postInvoke
  }
}
