/*
 * A project settings page titled with the localized Eloquent label, whose form is supplied by
 * passing `createContainer(project)` in a lambda to the base configurable.
 */
package com.selvotec.plugin.eloquent.ui

import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.localization.LaravelBundle
import com.lorlalin.plugin_pack.container.ContainerizedConfigurable

class LaravelIdeaEloquentSettingsForm(project: Project) : ContainerizedConfigurable({
    createContainer(project)
}) {
    override fun getDisplayName(): String {
        return LaravelBundle.get("common.eloquent")
    }
}
