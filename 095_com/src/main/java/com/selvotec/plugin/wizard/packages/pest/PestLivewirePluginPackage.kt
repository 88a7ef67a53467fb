/*
 * Adds the Pest Livewire plugin to the wizard as a dev Composer dependency and links it to its
 * PestPackage through dependsOn.
 */
package com.selvotec.plugin.wizard.packages.pest

import com.selvotec.plugin.wizard.LaravelProjectGeneratorSettings
import com.selvotec.plugin.wizard.packages.InstallablePackage

class PestLivewirePluginPackage(override val dependsOn: PestPackage) : InstallablePackage() {
    override val name = "Pest Livewire plugin"
    override val description =
        "Pest Livewire plugin adds helpers for testing Livewire components with Pest. Installs livewire/livewire if it is not present yet."

    /**
     * Only the plugin is queued. This method adds no livewire/livewire package, whatever the
     * description says.
     */
    override fun configure(settings: LaravelProjectGeneratorSettings) {
        settings.addComposerPackage("pestphp/pest-plugin-livewire", dev = true)
    }
}
