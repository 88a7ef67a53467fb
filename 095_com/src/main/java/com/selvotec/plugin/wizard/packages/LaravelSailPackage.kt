/*
 * Describes Laravel Sail. A one-checkbox form, created lazily and shown through the package
 * dialog, sets devContainer. configure then adds laravel/sail plus a sail:install command whose
 * flag depends on that choice.
 */
package com.selvotec.plugin.wizard.packages

import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.selvotec.plugin.wizard.LaravelProjectGeneratorSettings
import com.selvotec.plugin.wizard.dialogs.PackageConfigurationDialog
import com.lorlalin.plugin_pack.container.editors.BooleanContainerEditor

class LaravelSailPackage : InstallablePackage() {
    override val name: String = "Laravel Sail"
    override val description: String = "Laravel Sail: light-weight command-line interface for interacting with Laravel's default Docker development environment"

    private var devContainer = false

    /**
     * Built on first use by the dialog. configure reads devContainer directly rather than touching
     * the form.
     */
    private val formContainer by lazy {
        createFormContainer().apply {
            add(BooleanContainerEditor(
                LaravelBundle.get("ui.laravelSailPackage.useDevContainer"),
                ::devContainer,
                { devContainer = it },
                true
            ))
        }
    }

    override fun isConfigurable(): Boolean = true

    override fun showConfigurationDialog(settings: LaravelProjectGeneratorSettings): Boolean {
        val dialog = PackageConfigurationDialog(name, formContainer)

        return dialog.showAndGet()
    }

    override fun configure(settings: LaravelProjectGeneratorSettings) {
        // Passes true as the second argument, as Boost and Envoy do.
        settings.addComposerPackage("laravel/sail", true)

        // Example: devContainer true gives "sail:install --devcontainer", and false gives plain
        // "sail:install".
        val argument = if (devContainer) " --devcontainer" else ""
        val command = "sail:install" + argument

        settings.addArtisanCommand(command)
    }
}
