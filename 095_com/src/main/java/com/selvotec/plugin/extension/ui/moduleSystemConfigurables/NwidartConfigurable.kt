/*
 * Settings page for the "nwidart/laravel-modules" module system, holding a single root-directory
 * field. The field is bound to nwidartModuleSystemRoot in LaravelIdeaSettings state. The form is
 * built lazily, and all lifecycle calls forward to it. apply validates before saving.
 */
package com.selvotec.plugin.extension.ui.moduleSystemConfigurables

import com.intellij.openapi.options.ConfigurationException
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.ui.DirectoryValidator
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.StringContainerEditor
import com.lorlalin.plugin_pack.strings.normalizeFilePath
import javax.swing.JComponent

class NwidartConfigurable(private val settings: LaravelIdeaSettings) : ModuleSystemConfigurable {
    override fun getId(): String {
        // The id contains a slash, so code that uses ids as keys or path parts must accept that
        // character.
        return "nwidart/laravel-modules"
    }

    override fun getName(): String {
        return LaravelBundle.get("ui.moduleSystemConfigurables.nwidart.name")
    }

    override fun getDescription(): String {
        return LaravelBundle.get("ui.moduleSystemConfigurables.nwidart.description")
    }

    private val settingsContainer: FormContainer by lazy {
        createFormContainer().apply {
            // Value is checked by DirectoryValidator, then cast to String and path-normalized on
            // save; settings.state is read on each call.
            add(
                StringContainerEditor(
                    LaravelBundle.get("ui.moduleSystemConfigurables.rootDirectoryPath"),
                    { settings.state.nwidartModuleSystemRoot },
                    { settings.state.nwidartModuleSystemRoot = (it as String).normalizeFilePath() },
                    DirectoryValidator()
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
        // Validation failure throws with the validator's message and skips save.
        settingsContainer.validate()?.let { throw ConfigurationException(it.message) }

        settingsContainer.save()
    }

    override fun isModified(): Boolean {
        return settingsContainer.isModified()
    }
}
