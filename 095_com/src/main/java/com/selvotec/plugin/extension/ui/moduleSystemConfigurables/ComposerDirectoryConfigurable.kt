/*
 * Settings page for the "composer-directory" module system. It shows two path fields and one
 * checkbox, each bound to LaravelIdeaSettings.state through a getter lambda and a setter lambda.
 * The form is built lazily on first use. getComponent, reset, isModified and apply all delegate to
 * that form. apply validates before saving, so invalid input raises ConfigurationException and
 * leaves the state untouched.
 */
package com.selvotec.plugin.extension.ui.moduleSystemConfigurables

import com.intellij.openapi.options.ConfigurationException
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.ui.DirectoryValidator
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.BooleanContainerEditor
import com.lorlalin.plugin_pack.container.editors.StringContainerEditor
import com.lorlalin.plugin_pack.strings.normalizeFilePath
import javax.swing.JComponent

class ComposerDirectoryConfigurable(private val settings: LaravelIdeaSettings) : ModuleSystemConfigurable {
    /**
     * Fixed key that identifies this module system among the ModuleSystemConfigurable
     * implementations.
     */
    override fun getId(): String {
        return "composer-directory"
    }

    override fun getName(): String {
        return LaravelBundle.get("ui.moduleSystemConfigurables.composerDirectory.name")
    }

    override fun getDescription(): String {
        return LaravelBundle.get("ui.moduleSystemConfigurables.composerDirectory.description")
    }

    /**
     * The lambdas read settings.state on every call, so they always work on whatever state object
     * the settings currently return.
     */
    private val settingsContainer: FormContainer by lazy {
        createFormContainer().apply {
            // The setter casts the editor value to String and normalizes it as a file path before
            // storing it, so the stored path may differ from what was typed.
            add(
                StringContainerEditor(
                    LaravelBundle.get("ui.composerDirectoryConfigurable.sourcesPath"),
                    { settings.state.composerDirectorySourcesPath },
                    { settings.state.composerDirectorySourcesPath = (it as String).normalizeFilePath() },
                    DirectoryValidator()
                )
            )

            add(
                StringContainerEditor(
                    LaravelBundle.get("ui.moduleSystemConfigurables.rootDirectoryPath"),
                    { settings.state.composerDirectoryModuleSystemRoot },
                    { settings.state.composerDirectoryModuleSystemRoot = (it as String).normalizeFilePath() },
                    DirectoryValidator()
                )
            )

            // Unlike the path fields, this editor has no validator and stores the value by casting
            // it straight to Boolean.
            add(
                BooleanContainerEditor(
                    LaravelBundle.get("ui.moduleSystemConfigurables.allowAppRootModule"),
                    { settings.state.composerDirectoryModuleAlwaysAllowAppModule },
                    { settings.state.composerDirectoryModuleAlwaysAllowAppModule = it as Boolean },
                    true,
                )
            )
        }
    }

    override fun getComponent(): JComponent {
        return settingsContainer.getPanel()
    }

    override fun reset() {
        settingsContainer.reset()
    }

    @Throws(ConfigurationException::class)
    override fun apply() {
        // The first ValidationInfo's message becomes the error text, and save is skipped because
        // the throw leaves apply.
        settingsContainer.validate()?.let { throw ConfigurationException(it.message) }

        settingsContainer.save()
    }

    override fun isModified(): Boolean {
        return settingsContainer.isModified()
    }
}
