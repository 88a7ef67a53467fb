/*
 * Adds the Pest Laravel plugin to the wizard as a dev Composer dependency and links it to its
 * PestPackage through dependsOn.
 */
package com.selvotec.plugin.wizard.packages.pest

import com.selvotec.plugin.wizard.LaravelProjectGeneratorSettings
import com.selvotec.plugin.wizard.packages.InstallablePackage

class PestLaravelPluginPackage(override val dependsOn: PestPackage) : InstallablePackage() {
    override val name = "Pest Laravel plugin"
    override val description =
        "Pest Laravel plugin adds Laravel specific test helpers and the pest:test and pest:dataset artisan commands."

    /**
     * Sets isEnabled to true at construction. The other Pest plugin classes leave isEnabled at
     * whatever the base class sets.
     */
    init {
        isEnabled = true
    }

    override fun configure(settings: LaravelProjectGeneratorSettings) {
        settings.addComposerPackage("pestphp/pest-plugin-laravel", dev = true)
    }
}
