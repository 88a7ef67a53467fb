/*
 * Defines the plugin's main settings page as a ContainerizedConfigurable whose form is built by a
 * factory lambda bound to the project. createContainer ties its editors to the project's
 * LaravelIdeaSettings. These are a content-root editor, a framework-type editor, and text fields
 * over fields of the settings state. Most text fields write straight into the state, but the
 * Laravel base path goes through the model's changeLaravelBasePath method.
 */
package com.selvotec.plugin.extension.ui

import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.help.Help
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.selvotec.plugin.extension.ui.settingsEditors.mainSettings.ContentRootContainerEditor
import com.selvotec.plugin.extension.ui.settingsEditors.mainSettings.FrameworkTypeContainerEditor
import com.lorlalin.plugin_pack.container.ContainerizedConfigurable
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.StringContainerEditor
import com.lorlalin.plugin_pack.strings.clearFileName
import com.lorlalin.plugin_pack.ui.NullValidator

/**
 * A factory is passed instead of a finished container, so each time it is invoked it builds a new
 * form bound to this project.
 */
class LaravelIdeaSettingsForm(project: Project) : ContainerizedConfigurable(
    createContainer = { createContainer(project) }
) {
    override fun getDisplayName(): String = LaravelBundle.get("configurable.general")
    override fun getHelpTopic(): String = Help.getHelpId("settings/main")
}

private fun createContainer(
    project: Project
): FormContainer {
    val container = createFormContainer()

    val model = LaravelIdeaSettings.getInstance(project)
    // The state is read once here, and the getter and setter lambdas below read and assign fields
    // of this one instance.
    val modelState = model.state

    // The content-root editor gets only the personal settings obtained from the model, while the
    // framework-type editor below gets the whole model.
    container.add(
        ContentRootContainerEditor(project, model.personalSettings())
    )

    container.add(
        FrameworkTypeContainerEditor(model)
    )

    // The Laravel directory's setter calls model.changeLaravelBasePath, while the others assign a
    // state field directly. The app, config and public directory setters pass input through
    // clearFileName and compare values with clearedFilePathsComparer. The controller base class is
    // checked with FqnValidator and the default locale with NullValidator.
    container.add(
        StringContainerEditor(
            title = LaravelBundle.get("ui.laravelIdeaSettingsForm.laravelDirectory"),
            getValue = { modelState::laravelBasePath.get() },
            setValue = { model::changeLaravelBasePath.invoke(it) },
            validator = OptionalDirectoryValidator(),
            tooltip = LaravelBundle.get("ui.laravelIdeaSettingsForm.laravelDirectory.tooltip")
        ),
        StringContainerEditor(
            title = LaravelBundle.get("ui.laravelIdeaSettingsForm.defaultLocale"),
            getValue = { modelState::defaultLanguage.get() },
            setValue = { modelState::defaultLanguage.set(it) },
            validator = NullValidator.INSTANCE
        ),
        StringContainerEditor(
            title = LaravelBundle.get("ui.laravelIdeaSettingsForm.controllerBaseClass"),
            getValue = { modelState::controllersBaseClass.get() },
            setValue = { modelState::controllersBaseClass.set(it) },
            validator = FqnValidator(),
            true
        ),
        StringContainerEditor(
            title = LaravelBundle.get("ui.laravelIdeaSettingsForm.appDirectory"),
            getValue = { modelState::appDirectory.get() },
            setValue = { modelState::appDirectory.set(clearFileName(it)) },
            validator = DirectoryValidator(),
            pathsComparer = StringContainerEditor.clearedFilePathsComparer
        ),
        StringContainerEditor(
            title = LaravelBundle.get("ui.laravelIdeaSettingsForm.configDirectory"),
            getValue = { modelState::configDirectory.get() },
            setValue = { modelState::configDirectory.set(clearFileName(it)) },
            validator = DirectoryValidator(),
            pathsComparer = StringContainerEditor.clearedFilePathsComparer
        ),
        StringContainerEditor(
            title = LaravelBundle.get("ui.laravelIdeaSettingsForm.publicDirectory"),
            getValue = { modelState::publicDirectory.get() },
            setValue = { modelState::publicDirectory.set(clearFileName(it)) },
            validator = OptionalDirectoryValidator(),
            pathsComparer = StringContainerEditor.clearedFilePathsComparer
        )
    )

    return container
}
