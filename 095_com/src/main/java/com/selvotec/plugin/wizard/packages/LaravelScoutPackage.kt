/*
 * Adds Laravel Scout to the project wizard. configure always queues the laravel/scout Composer
 * package. It also queues an artisan vendor:publish command for Scout's service provider, but only
 * when the checkbox in the configuration dialog has set publishConfig to true. The checkbox reads
 * and writes that private flag. The flag stays at false unless showConfigurationDialog changes it
 * before configure runs.
 */
package com.selvotec.plugin.wizard.packages

import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.selvotec.plugin.wizard.LaravelProjectGeneratorSettings
import com.selvotec.plugin.wizard.dialogs.PackageConfigurationDialog
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.BooleanContainerEditor

class LaravelScoutPackage : InstallablePackage() {
    override val name = "Laravel Scout"
    override val description =
        "Laravel Scout provides a simple, driver based solution for adding full-text search to your Eloquent models. Using model observers, Scout will automatically keep your search indexes in sync with your Eloquent records."

    private var publishConfig: Boolean = false
    /**
     * Built lazily on the first dialog and then kept, so a reopened dialog shows the last value of
     * publishConfig.
     */
    private val formContainer: FormContainer by lazy {
        createFormContainer().apply {
            add(BooleanContainerEditor(
                label = LaravelBundle.get("ui.laravelScoutPackage.publishConfig"),
                getter = { publishConfig },
                setter = { publishConfig = it },
                isEnabled = true,
            ))
        }
    }

    override fun isConfigurable() = true

    override fun showConfigurationDialog(settings: LaravelProjectGeneratorSettings): Boolean {
        return PackageConfigurationDialog(name, formContainer).showAndGet()
    }

    override fun configure(settings: LaravelProjectGeneratorSettings) {
        settings.addComposerPackage("laravel/scout")
        if (publishConfig) {
            // Each escaped pair becomes one backslash, giving
            // --provider="Laravel\Scout\ScoutServiceProvider".
            val command = "vendor:publish --provider=\"Laravel\\Scout\\ScoutServiceProvider\""
            settings.addArtisanCommand(command)
        }
    }
}
