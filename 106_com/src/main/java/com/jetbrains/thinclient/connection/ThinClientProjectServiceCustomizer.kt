/*
 * In headless runs, each project's FileEditorManager service is registered as
 * TestFrontendFileEditorManager, under the descriptor of the plugin that holds that class or,
 * failing that, the core plugin.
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

class ThinClientProjectServiceCustomizer : ProjectServiceContainerCustomizer {
    override fun serviceRegistered(project: Project) {
        // Outside headless mode nothing is registered here, so the usual FileEditorManager stays.
        if (application.isHeadlessEnvironment()) {
            // The `!!` throws if neither lookup yields a descriptor.
            val pluginDescriptor = PluginManager.getPluginByClass(TestFrontendFileEditorManager::class.java) ?: PluginManager.getPlugin(PluginManagerCore.CORE_ID)!!
            (project as ComponentManagerEx).registerService(FileEditorManager::class.java,
                                                            TestFrontendFileEditorManager::class.java, pluginDescriptor, true)
        }
    }

}
