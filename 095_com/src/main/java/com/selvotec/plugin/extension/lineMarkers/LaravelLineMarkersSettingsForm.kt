/*
 * Settings page for line markers whose name comes from the bundle and whose editors come from
 * createContainer.
 */
package com.selvotec.plugin.extension.lineMarkers

import com.selvotec.plugin.common.localization.LaravelBundle
import com.lorlalin.plugin_pack.container.ContainerizedConfigurable

class LaravelLineMarkersSettingsForm : ContainerizedConfigurable({ createContainer() }) {

    override fun getDisplayName(): String = LaravelBundle.get("configurable.lineMarkers")

}
