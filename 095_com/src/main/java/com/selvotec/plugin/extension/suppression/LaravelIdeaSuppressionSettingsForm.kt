/*
 * Registers the suppression settings page; its title comes from the bundle and its content from
 * this package's createContainer.
 */
package com.selvotec.plugin.extension.suppression

import com.selvotec.plugin.common.localization.LaravelBundle
import com.lorlalin.plugin_pack.container.ContainerizedConfigurable

class LaravelIdeaSuppressionSettingsForm : ContainerizedConfigurable({ createContainer() }) {
    override fun getDisplayName() = LaravelBundle.get("configurable.suppression")
}
