/*
 * Registers the notifications settings page; its title comes from the bundle and its content from
 * this package's createContainer.
 */
package com.selvotec.plugin.extension.ui

import com.selvotec.plugin.common.localization.LaravelBundle
import com.lorlalin.plugin_pack.container.ContainerizedConfigurable

class LaravelIdeaNotificationsSettingsForm : ContainerizedConfigurable({ createContainer() }) {
    override fun getDisplayName() = LaravelBundle.get("configurable.notifications")
}
