/*
 * Settings page for helper code options, shown under the localized helperCode name, with its
 * content built by createContainer for the given project.
 */
package com.selvotec.plugin.helperCodeGeneration.ui

import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.localization.LaravelBundle
import com.lorlalin.plugin_pack.container.ContainerizedConfigurable

class HelperCodeSettingsForm(project: Project) : ContainerizedConfigurable({ createContainer(project) }) {
    override fun getDisplayName(): String = LaravelBundle["configurable.helperCode"]
}
