/*
 * Settings page for views, with its form built lazily by createContainer; after saving, it
 * rebuilds the views sets and starts a background update of project views.
 */
package com.selvotec.plugin.views

import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.lorlalin.plugin_pack.container.ContainerizedConfigurable

class LaravelIdeaViewsSettingsForm(private val project: Project) :
    ContainerizedConfigurable({ createContainer(project) }) {
    override fun getDisplayName(): String {
        return LaravelBundle.get("configurable.views")
    }

    override fun apply() {
        // Runs before the refresh so the refresh sees whatever the base apply has written.
        super.apply()
        LaravelIdeaSettings.getInstance(project).apply {
            views.refreshSets()
            projectViewsUpdater.updateInBackground()
        }
    }
}
