/*
 * Registers the routing settings page. Its form content is built by passing the project to
 * createContainer, and its title comes from the bundle.
 */
package com.selvotec.plugin.routing.settings

import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.localization.LaravelBundle
import com.lorlalin.plugin_pack.container.ContainerizedConfigurable

class LaravelIdeaRoutingSettingsForm(project: Project) : ContainerizedConfigurable({ createContainer(project) }) {
    override fun getDisplayName(): String {
        return LaravelBundle.get("configurable.routing")
    }
}
