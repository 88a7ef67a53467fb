/*
 * Registers the list of code generations as a settings page whose form is built from the project,
 * and refreshes the project's code generations after each apply.
 */
package com.selvotec.plugin.generation.ui

import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.lorlalin.plugin_pack.container.ContainerizedConfigurable

class LaravelIdeaCodeGenerationsSettingsForm(private val project: Project) :
    ContainerizedConfigurable({ createCodeGenerationsContainer(project) }) {
    override fun getDisplayName(): String {
        return LaravelBundle["configurable.standardGenerations"]
    }

    override fun apply() {
        super.apply()
        // Runs only after super.apply has returned, so it sees whatever the base apply stored.
        LaravelIdeaSettings.getInstance(project).updateCodeGenerations()
    }
}
