/*
 * When project services are registered in a headless application, swaps in
 * TestFrontendFileEditorManager as the project's FileEditorManager, crediting the plugin that owns
 * that class or else the core plugin.
 */
package com.jetbrains.thinclient.connection

import com.intellij.ide.plugins.PluginManager
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.ProjectServiceContainerCustomizer
import com.intellij.util.application
import com.jetbrains.rdclient.fileEditors.TestFrontendFileEditorManager

/**
 * In a headless environment, registers [TestFrontendFileEditorManager] as the project's [FileEditorManager].
 */
class ThinClientProjectServiceCustomizer : ProjectServiceContainerCustomizer {
  override fun serviceRegistered(project: Project) {
    // Non-headless runs keep the existing FileEditorManager registration.
    if (!application.isHeadlessEnvironment) return

    // Falls back to the core plugin descriptor when no plugin owns the class, and the !! throws if
    // that is also missing.
    val plugin = PluginManager.getPluginByClass(TestFrontendFileEditorManager::class.java)
                 ?: PluginManager.getPlugin(PluginManagerCore.CORE_ID)!!

    (project as ComponentManagerEx).registerService(
      serviceInterface = FileEditorManager::class.java,
      serviceImplementation = TestFrontendFileEditorManager::class.java,
      pluginDescriptor = plugin,
      override = true
    )
  }
}
