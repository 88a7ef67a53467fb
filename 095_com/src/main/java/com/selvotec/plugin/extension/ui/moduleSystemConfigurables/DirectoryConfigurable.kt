/*
 * Settings page for the "directory" module system. It shows one root-path field and one checkbox
 * bound to LaravelIdeaSettings state. The form container is created lazily, and reset, isModified
 * and apply all forward to it. apply checks validation first and throws ConfigurationException,
 * with nothing saved, when a field is invalid.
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

class DirectoryConfigurable(private val settings: LaravelIdeaSettings) : ModuleSystemConfigurable {
    override fun getId(): String {
        return "directory"
    }

    override fun getName(): String {
        return LaravelBundle.get("ui.moduleSystemConfigurables.directory.name")
    }

    override fun getDescription(): String {
        return LaravelBundle.get("ui.moduleSystemConfigurables.directory.description")
    }

    private val settingsContainer: FormContainer by lazy {
        // The state object is captured once when the form is built, so the getter and setter
        // lambdas keep using that instance for the life of this configurable.
        val state = settings.state

        createFormContainer().apply {

            // The root path is checked by DirectoryValidator and normalized as a file path before
            // it is written to directoryModuleSystemRoot.
            add(
                StringContainerEditor(
                    LaravelBundle.get("ui.moduleSystemConfigurables.rootDirectoryPath"),
                    { state.directoryModuleSystemRoot },
                    { state.directoryModuleSystemRoot = (it as String).normalizeFilePath() },
                    DirectoryValidator()
                )
            )

            // Boolean value stored by direct cast, with no validator attached.
            add(
                BooleanContainerEditor(
                    LaravelBundle.get("ui.moduleSystemConfigurables.allowAppRootModule"),
                    { state.directoryModuleAlwaysAllowAppModule },
                    { state.directoryModuleAlwaysAllowAppModule = it as Boolean },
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
        // A non-null ValidationInfo aborts apply before save, so partially invalid forms never
        // reach the settings.
        settingsContainer.validate()?.let { throw ConfigurationException(it.message) }

        settingsContainer.save()
    }

    override fun isModified(): Boolean {
        return settingsContainer.isModified()
    }
}
