/*
 * Registers the project's other-settings page; the lambda captures the project and passes it to
 * createContainer when the content is built.
 */
package com.selvotec.plugin.extension.ui

import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.localization.LaravelBundle
import com.lorlalin.plugin_pack.container.ContainerizedConfigurable

class LaravelIdeaOtherSettingsForm(project: Project) :
    ContainerizedConfigurable({ createContainer(project) }) {
    override fun getDisplayName() = LaravelBundle.get("configurable.otherSettings")
}
