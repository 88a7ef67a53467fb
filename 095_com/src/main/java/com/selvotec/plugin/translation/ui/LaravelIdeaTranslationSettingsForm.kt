/*
 * Registers the translation settings page under a localized display name, with its form supplied
 * by createContainer(project) through a lambda.
 */
package com.selvotec.plugin.translation.ui

import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.localization.LaravelBundle
import com.lorlalin.plugin_pack.container.ContainerizedConfigurable

class LaravelIdeaTranslationSettingsForm(project: Project) : ContainerizedConfigurable({ createContainer(project) }) {

    override fun getDisplayName(): String {
        return LaravelBundle["configurable.translation"]
    }
}
