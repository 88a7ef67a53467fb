/*
 * Shows a settings dialog for the log-files provider with two editors: one for the logs directory
 * and one for the maximum number of files to parse. Both editors read and write the shared
 * LogFileDirectorySettingsState through getter and setter lambdas, so values reach the state only
 * when the container saves. Confirming saves the container, marks the provider as configured and
 * then closes the dialog. Input checking is handed to the form container.
 */
package com.selvotec.plugin.toolwindow.logViewer.providers.files

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ValidationInfo
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.ui.ContainerUtils
import com.selvotec.plugin.extension.settings.laravelSettings
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.selvotec.plugin.toolwindow.logViewer.settings.LogFileDirectorySettingsState
import com.selvotec.plugin.toolwindow.logViewer.ui.LogViewerProviderSettingsDialog
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.StringContainerEditor
import com.lorlalin.plugin_pack.ui.TextValidator

import javax.swing.JComponent

class LogFileConfigurationDialog(
    private val project: Project,
    provider: LogFileDirectoryProvider,
    private val configuration: LogFileDirectorySettingsState
): LogViewerProviderSettingsDialog(project, provider, "log-files") {
    val container: FormContainer = createFormContainer()

    init {
        title = LaravelBundle.get("toolwindow.logViewer.provider.logFiles.configureTitle")
        // The container is already built at this point because property initializers run before
        // this init block, so createCenterPanel can fill it when init() asks for the panel.
        init()
    }

    override fun createCenterPanel(): JComponent? {
        // accepts only whole numbers greater than zero
        val positiveIntValidator = object : TextValidator {
            // Text that does not parse counts as 0, so "abc", "0" and "-3" are rejected and "5" is
            // accepted.
            override fun validate(text: String): Boolean = (text.toIntOrNull() ?: 0) > 0
        }

        // If the project has no laravelSettings, or the editor cannot be created, no panel is
        // shown. Backslashes become forward slashes on both read and write, so "storage\logs" is
        // stored as "storage/logs".
        val logsDirEditor = ContainerUtils.createProjectDirectoryEditor(
            project.laravelSettings() ?: return null,
            getter = { configuration.logsDirectory.replace("\\", "/") },
            setter = { configuration.logsDirectory = it.replace("\\", "/") },
            placeHolderText = LaravelBundle.get("ui.logFileConfigurationDialog.logsDirectory")
        ) ?: return null

        container.add(logsDirEditor)

        // If the text does not parse, the setter stores the fallback value 10.
        container.add(
            StringContainerEditor(
                LaravelBundle.get("ui.logFileConfigurationDialog.maxFilesToParse"),
                { configuration.maxFilesToParse.toString() },
                { configuration.maxFilesToParse = it.toIntOrNull() ?: 10 },
                validator = positiveIntValidator,
                invalidInputMessage = LaravelBundle.get("ui.logFileConfigurationDialog.maxFilesToParse.errorMessage")
            )
        )

        return container.panel
    }

    override fun doOKAction() {
        // Editor values are written to the state before it is flagged as configured and before the
        // base class closes the dialog.
        container.save()
        configuration.configured = true
        super.doOKAction()
    }

    override fun doValidate(): ValidationInfo? = container.validate()
}
