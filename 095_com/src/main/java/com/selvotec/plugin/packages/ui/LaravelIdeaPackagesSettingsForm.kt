/*
 * The project settings page for Laravel packages, built from a container form, with its title
 * taken from the localization bundle.
 */
package com.selvotec.plugin.packages.ui

import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.lorlalin.plugin_pack.container.ContainerizedConfigurable

class LaravelIdeaPackagesSettingsForm(private val project: Project) : ContainerizedConfigurable({
    createContainer(project)
}) {
    override fun getDisplayName(): String {
        return LaravelBundle.get("configurable.laravelPackages")
    }

    override fun apply() {
        super.apply()

        // Runs after the saved values are applied, so the Composer check for Laravel sees the new
        // settings.
        LaravelIdeaSettings.getInstance(project).checkLaravelInComposer()
    }
}
