/*
 * Settings page for new models, shown under the configurable.newModel name, whose form comes from
 * a lambda calling createNewModelSettingsContainer.
 */
package com.selvotec.plugin.generation.ui

import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.localization.LaravelBundle
import com.lorlalin.plugin_pack.container.ContainerizedConfigurable

class LaravelIdeaNewModelSettingsForm(project: Project) :
    ContainerizedConfigurable({ createNewModelSettingsContainer(project) }) {
    override fun getDisplayName(): String {
        return LaravelBundle["configurable.newModel"]
    }
}
