/*
 * Describes the Filament package for the project wizard. A lazily built form of checkboxes edits
 * the sub-package choices, the scaffold flag and the config-publish flag. configure turns those
 * choices into one Composer package and one or two Artisan commands on the settings. The dialog
 * and configure use the same form instance, so choices made in the dialog are what configure later
 * reads.
 */
package com.selvotec.plugin.wizard.packages

import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.selvotec.plugin.wizard.LaravelProjectGeneratorSettings
import com.selvotec.plugin.wizard.dialogs.PackageConfigurationDialog
import com.lorlalin.plugin_pack.container.editors.BooleanContainerEditor
import com.lorlalin.plugin_pack.container.editors.TitleSeparatorContainerEditor
import com.lorlalin.plugin_pack.strings.prependIfNotEmpty

class InstallableFilamentPackage : InstallablePackage() {
    override val name: String = "Filament"
    override val description: String =
        "Filament: A collection of beautiful full-stack components. The perfect starting point for your next app."

    private var installScaffold = false
    private var publishConfig = false

    /**
     * Insertion order is kept, so the flags come out as panels and then notifications.
     */
    private val subPackages = mutableMapOf(
        "panels" to true,
        "notifications" to true
    )

    /**
     * Built on first use, whether that is the dialog or configure, so both work with the same set
     * of editors.
     */
    private val formContainer by lazy {
        createFormContainer().apply {
            add(TitleSeparatorContainerEditor(LaravelBundle.get("ui.installableFilamentPackage.packagesSectionTitle")))
            addAll(subPackages.map { option ->
                BooleanContainerEditor(option.key, { option.value }, { subPackages[option.key] = it })
            })
            add(TitleSeparatorContainerEditor(LaravelBundle.get("ui.installableFilamentPackage.scaffoldingSectionTitle")))
            add(
                BooleanContainerEditor(
                    LaravelBundle.get("ui.installableFilamentPackage.installScaffolding"),
                    ::installScaffold,
                    { installScaffold = it }
                )
            )
            add(TitleSeparatorContainerEditor(LaravelBundle.get("ui.installableFilamentPackage.publishSectionTitle")))
            add(
                BooleanContainerEditor(
                    LaravelBundle.get("ui.installableFilamentPackage.publishConfig"),
                    ::publishConfig,
                    { publishConfig = it }
                )
            )
        }
    }

    override fun isConfigurable(): Boolean = true

    override fun showConfigurationDialog(settings: LaravelProjectGeneratorSettings): Boolean {
        val dialog = PackageConfigurationDialog(name, formContainer)

        return dialog.showAndGet()
    }

    private val packageName: String = "filament/filament"

    /**
     * Example: with panels and notifications on and scaffold on, this gives "--panels
     * --notifications --scaffold". With everything off, it gives an empty string.
     */
    private val arguments: String
        get() {
            val arguments = subPackages
                .filter { it.value }
                .keys
                .let { if (installScaffold) it + "scaffold" else it }

            return arguments.joinToString(" ") { "--$it" }
        }

    override fun configure(settings: LaravelProjectGeneratorSettings) {
        // Runs first, because arguments and publishConfig are read below.
        formContainer.save()

        settings.addComposerPackage(packageName)

        settings.addArtisanCommand("filament:install" +
            prependIfNotEmpty(arguments, " "))

        // Adds a second Artisan command only when the publish option is on.
        if (publishConfig) {
            settings.addArtisanCommand("vendor:publish --tag=filament-config")
        }
    }
}
