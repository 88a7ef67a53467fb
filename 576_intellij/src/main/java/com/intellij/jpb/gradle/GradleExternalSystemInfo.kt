/*
 * Supplies module version data from the IDE's cached Gradle project model and reports no plugins.
 */
package com.intellij.jpb.gradle

import com.intellij.jpa.jpb.model.core.es.ExternalSystemInfo
import com.intellij.jpa.jpb.model.core.es.PluginInfo
import com.intellij.openapi.externalSystem.ExternalSystemModulePropertyManager
import com.intellij.openapi.module.Module
import org.jetbrains.plugins.gradle.service.project.data.ExternalProjectDataCache

internal class GradleExternalSystemInfo : ExternalSystemInfo {

    override fun getVersion(module: Module): String? {
        // The version belongs to the root Gradle project, not the module; null when the module has
        // no root path or the cache has no project for it.
        val gradleProjectPath = ExternalSystemModulePropertyManager.getInstance(module).getRootProjectPath() ?: return null
        val externalProjectDataCache = ExternalProjectDataCache.getInstance(module.project)
        val rootExternalProject = externalProjectDataCache.getRootExternalProject(gradleProjectPath)
        return rootExternalProject?.version
    }

    /**
     * Always returns an empty list for Gradle modules.
     */
    override fun getPlugins(module: Module): List<PluginInfo> = emptyList()

}
