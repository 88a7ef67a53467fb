/*
 * In headless runs, replaces each project's FileEditorManager service with
 * TestFrontendFileEditorManager. The registration is credited to the plugin that owns that class,
 * or to the core plugin when no owner is found.
 */
package com.jetbrains.thinclient.connection

import com.intellij.ide.plugins.PluginManager
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.extensions.PluginDescriptor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.ProjectServiceContainerCustomizer
import com.intellij.util.application
import com.jetbrains.rdclient.fileEditors.TestFrontendFileEditorManager

class ThinClientProjectServiceCustomizer : ProjectServiceContainerCustomizer {
  /**
   * Returns without changes outside headless mode. The cast fails if the project is not a
   * ComponentManagerEx, and the final true argument overrides the FileEditorManager implementation
   * already registered.
   */
  override fun serviceRegistered(project: Project) {
    // only replace FileEditorManager in headless mode
    if (!application.isHeadlessEnvironment) return
    // fall back to the core plugin descriptor when the manager's plugin cannot be resolved
    val descriptor: PluginDescriptor = PluginManager.getPluginByClass(TestFrontendFileEditorManager::class.java)
      ?: (PluginManager.getPlugin(PluginManagerCore.CORE_ID)!!)
    (project as ComponentManagerEx).registerService(
      FileEditorManager::class.java,
      TestFrontendFileEditorManager::class.java,
      descriptor, true)

  }
}
