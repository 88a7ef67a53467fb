/*
 * Settings page for validation options whose form is built lazily by createContainer for this
 * project, and which rebuilds derived validation sets after each save.
 */
package com.selvotec.plugin.validation.ui

import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.lorlalin.plugin_pack.container.ContainerizedConfigurable

class ValidationSettingsForm(private val project: Project)
    : ContainerizedConfigurable({ createContainer(project) }) {
    override fun getDisplayName(): String = LaravelBundle.get("configurable.validation")

    override fun apply() {
        // Saving happens first so that refreshSets works from the values just applied.
        super.apply()
        LaravelIdeaSettings.getInstance(project).validation.refreshSets()
    }
}
