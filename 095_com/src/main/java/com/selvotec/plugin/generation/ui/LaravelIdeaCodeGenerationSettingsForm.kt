/*
 * Settings page for code generation whose contents come from a container created for the project;
 * applying it saves the container's changes and then refreshes the project's code generation
 * settings.
 */
package com.selvotec.plugin.generation.ui

import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.lorlalin.plugin_pack.container.ContainerizedConfigurable

class LaravelIdeaCodeGenerationSettingsForm(
    private val project: Project,
) : ContainerizedConfigurable({ createContainer(project) }) {
    override fun getDisplayName() = LaravelBundle["configurable.codeGeneration"]

    override fun apply() {
        super.apply()
        LaravelIdeaSettings.getInstance(project).updateCodeGenerations()
    }
}
