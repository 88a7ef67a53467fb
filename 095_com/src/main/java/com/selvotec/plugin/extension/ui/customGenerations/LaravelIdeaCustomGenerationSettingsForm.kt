/*
 * Provides the custom generations settings page, whose form is built by createContainer. apply
 * saves the form, then regenerates code settings for this project if it is enabled. If the global
 * list changed, apply also regenerates them for every other open, enabled project, and then
 * reloads the form.
 */
package com.selvotec.plugin.extension.ui.customGenerations

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.help.Help
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.LaravelCodeGenerationGlobalSettings
import com.lorlalin.plugin_pack.container.ContainerizedConfigurable

class LaravelIdeaCustomGenerationSettingsForm(private val project: Project) :
    ContainerizedConfigurable({ createContainer(project) }) {
    override fun getDisplayName(): String {
        return LaravelBundle.get("configurable.customGenerations")
    }

    override fun getHelpTopic(): String {
        return Help.getHelpId("settings/custom_generation")
    }

    override fun apply() {
        val globalSettings = LaravelCodeGenerationGlobalSettings.getInstance()
        // Kept before super.apply writes the form back, so the global list can be compared before
        // and after the save with equals.
        val globalBefore = globalSettings.customGenerations
        super.apply()

        val settings = LaravelIdeaSettings.getInstance(project)
        if (settings.enabled()) settings.updateCodeGenerations()

        // Global generations changed: refresh every other open project as well
        if (globalBefore != globalSettings.customGenerations) {
            ProjectManager.getInstance().openProjects
                .filter { it != project }
                .map { LaravelIdeaSettings.getInstance(it) }
                .filter { it.enabled() }
                .forEach(LaravelIdeaSettings::updateCodeGenerations)
        }

        // Reloads the form from the stored settings, so the merged list is rebuilt from the saved
        // state.
        reset()
    }
}
