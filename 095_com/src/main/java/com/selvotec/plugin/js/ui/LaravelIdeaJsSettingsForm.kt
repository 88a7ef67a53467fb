/*
 * Settings page for the project's JavaScript options. The base class receives a lambda that builds
 * the editors with createContainer, and applying also refreshes the project's custom config.
 */
package com.selvotec.plugin.js.ui

import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.settings.updateCustomConfig
import com.lorlalin.plugin_pack.container.ContainerizedConfigurable

class LaravelIdeaJsSettingsForm(
    private val project: Project,
) : ContainerizedConfigurable({ createContainer(project) }) {
    override fun getDisplayName(): String {
        return LaravelBundle["common.javaScript"]
    }

    override fun apply() {
        super.apply()
        // Runs after super.apply(), so it follows the base class's own apply step.
        LaravelIdeaSettings.getInstance(project).updateCustomConfig()
    }
}
