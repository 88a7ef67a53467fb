/*
 * Adds the Pest browser plugin to the wizard and links it to a PestPackage through dependsOn.
 * configure adds the plugin as a dev Composer dependency and records a localized post-install
 * note.
 */
package com.selvotec.plugin.wizard.packages.pest

import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.wizard.LaravelProjectGeneratorSettings
import com.selvotec.plugin.wizard.packages.InstallablePackage

class PestBrowserPluginPackage(override val dependsOn: PestPackage) : InstallablePackage() {
    override val name = "Pest browser testing plugin"
    override val description =
        "Pest browser plugin brings real-browser end-to-end testing to Pest (a modern replacement for Laravel Dusk). It requires Playwright, which has to be installed via npm after the project is generated."

    override fun configure(settings: LaravelProjectGeneratorSettings) {
        settings.addComposerPackage("pestphp/pest-plugin-browser", dev = true)
        // Only a note is recorded here. No npm or Playwright command is queued, so installing
        // Playwright stays a manual step after generation.
        settings.addPostInstallNote(LaravelBundle.get("job.installingLaravel.pestBrowserPlaywrightHint"))
    }
}
