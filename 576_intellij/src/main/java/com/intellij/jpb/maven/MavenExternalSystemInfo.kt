/*
 * Reads a module's version and build plugins from its Maven project in MavenProjectsManager.
 * getPlugins converts each MavenPlugin through toPluginInfo and drops any whose conversion fails.
 */
package com.intellij.jpb.maven

import com.intellij.jpa.jpb.model.core.es.ExternalSystemInfo
import com.intellij.jpa.jpb.model.core.es.PluginInfo
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.module.Module
import org.jetbrains.idea.maven.model.MavenPlugin
import org.jetbrains.idea.maven.project.MavenProjectsManager

class MavenExternalSystemInfo : ExternalSystemInfo {

    override fun getVersion(module: Module): String? {
        val project = module.project
        val mavenProjectsManager = MavenProjectsManager.getInstance(project)
        // A module that is not a registered Maven project yields null instead of an error.
        val mavenProject = mavenProjectsManager.findProject(module) ?: return null
        return mavenProject.mavenId.version
    }

    override fun getPlugins(module: Module): List<PluginInfo> {
        val project = module.project
        val mavenProjectsManager = MavenProjectsManager.getInstance(project)
        // Non-Maven projects return an empty list before any module lookup.
        if (!mavenProjectsManager.isMavenizedProject) return emptyList()

        val mavenProject = mavenProjectsManager.findProject(module)
        // mapNotNull drops plugins that toPluginInfo turned into null; a missing Maven project
        // also gives an empty list.
        return mavenProject?.plugins?.mapNotNull(this::toPluginInfo) ?: emptyList()
    }

    private fun toPluginInfo(plugin: MavenPlugin): PluginInfo? {
        // Any exception while building PluginInfo is logged as a warning and turned into null.
        return runCatching {
            PluginInfo(plugin.artifactId, plugin.version, plugin.groupId)
        }.onFailure {
            Logger.getInstance(MavenPlugin::class.java)
                .warn("Unable to get plugin info of plugin ${plugin.displayString}")
        }.getOrNull()
    }

}
