/*
 * Base class for wizard packages. By default a package is not configurable, its dialog returns
 * false, configure adds nothing, and dependsOn is null.
 */
package com.selvotec.plugin.wizard.packages

import com.selvotec.plugin.wizard.LaravelProjectGeneratorSettings

abstract class InstallablePackage {
    abstract val name: String
    abstract val description: String

    var enabled: Boolean = false

    open val dependsOn: InstallablePackage? = null

    open fun isConfigurable(): Boolean = false

    open fun showConfigurationDialog(settings: LaravelProjectGeneratorSettings): Boolean {
        return false
    }

    open fun configure(settings: LaravelProjectGeneratorSettings) {}
}
