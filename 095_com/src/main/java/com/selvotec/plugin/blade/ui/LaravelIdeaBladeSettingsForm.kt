/*
 * Blade settings page. Its form is built lazily by createContainer for the project, and its title
 * comes from the bundle.
 */
package com.selvotec.plugin.blade.ui

import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.localization.LaravelBundle
import com.lorlalin.plugin_pack.container.ContainerizedConfigurable

class LaravelIdeaBladeSettingsForm(project: Project) : ContainerizedConfigurable({ createContainer(project) }) {
    override fun getDisplayName() = LaravelBundle["common.blade"]
}
