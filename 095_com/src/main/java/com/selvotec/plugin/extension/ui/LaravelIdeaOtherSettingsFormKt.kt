/*
 * Builds the form for the plugin's miscellaneous options. Each checkbox or text editor reads and
 * writes one field through a pair of get/set lambdas, either on the per-user personal settings or
 * on the shared project settings state. createContainer adds the main editors and then passes the
 * container to addUiFields, which adds a UI section only when a LaravelUiSettings instance exists.
 * The UI checkboxes also save their value at once and regenerate the container layout, so toggling
 * them changes the form they sit in.
 */
package com.selvotec.plugin.extension.ui

import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaPersonalSettings
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.BooleanContainerEditor
import com.lorlalin.plugin_pack.container.editors.StringContainerEditor
import com.lorlalin.plugin_pack.container.editors.TitleSeparatorContainerEditor
import com.lorlalin.plugin_pack.ui.NotEmptyValidator

/**
 * Every editor goes through lambdas over the two settings objects fetched below, so the editors
 * keep no copy of the values.
 */
private fun createContainer(project: Project): FormContainer {
    val container = createFormContainer()

    val personalSettings = LaravelIdeaPersonalSettings.getInstance(project)
    // The state object is taken once, when the form is built. Every shared-settings lambda changes
    // fields of this instance in place, including those of the nested phpTypes and authorization
    // objects.
    val sharedSettings = LaravelIdeaSettings.getInstance(project).state
    // The showNewFileMenu and excludeStorageDirectoryOnStartup checkboxes write to personal
    // settings and the rest write to shared state. The last editor, the dotEnvFileLocation text
    // field, uses NotEmptyValidator, so it refuses an empty location.
    container.add(
        BooleanContainerEditor(
            title = LaravelBundle.get("ui.laravelIdeaOtherSettingsForm.showNewFileMenu"),
            getValue = { personalSettings::showNewFileMenu.get() },
            setValue = { personalSettings::showNewFileMenu.set(it) },
            tooltip = LaravelBundle.get("ui.laravelIdeaOtherSettingsForm.showNewFileMenu.tooltip")
        ),
        BooleanContainerEditor(
            title = LaravelBundle.get("ui.laravelIdeaOtherSettingsForm.macroTypeProviders"),
            getValue = { sharedSettings::phpTypes.get().variables },
            setValue = { sharedSettings::phpTypes.get().variables = it },
            tooltip = LaravelBundle.get("ui.laravelIdeaOtherSettingsForm.macroTypeProviders.tooltip")
        ),
        BooleanContainerEditor(
            title = LaravelBundle.get("ui.laravelIdeaOtherSettingsForm.packageSpecificTypeProviders"),
            getValue = { sharedSettings::phpTypes.get().packageSpecific },
            setValue = { sharedSettings::phpTypes.get().packageSpecific = it },
            tooltip = LaravelBundle.get("ui.laravelIdeaOtherSettingsForm.packageSpecificTypeProviders.tooltip")
        ),
        BooleanContainerEditor(
            title = LaravelBundle.get("ui.laravelIdeaOtherSettingsForm.excludeStorageDirectory"),
            getValue = { personalSettings::excludeStorageDirectoryOnStartup.get() },
            setValue = { personalSettings::excludeStorageDirectoryOnStartup.set(it) },
            tooltip = LaravelBundle.get("ui.laravelIdeaOtherSettingsForm.excludeStorageDirectory.tooltip")
        ),
        BooleanContainerEditor(
            title = LaravelBundle.get("ui.laravelIdeaOtherSettingsForm.cachePackagesInfo"),
            getValue = { sharedSettings::cachePackagesInfo.get() },
            setValue = { sharedSettings::cachePackagesInfo.set(it) },
            tooltip = LaravelBundle.get("ui.laravelIdeaOtherSettingsForm.cachePackagesInfo.tooltip")
        ),
        BooleanContainerEditor(
            title = LaravelBundle.get("ui.laravelIdeaOtherSettingsForm.showConfigValues"),
            getValue = { sharedSettings::showConfigValues.get() },
            setValue = { sharedSettings::showConfigValues.set(it) },
            tooltip = LaravelBundle.get("ui.laravelIdeaOtherSettingsForm.showConfigValues.tooltip")
        ),
        BooleanContainerEditor(
            title = LaravelBundle.get("ui.laravelIdeaOtherSettingsForm.kebabCasePolicies"),
            getValue = { sharedSettings::authorization.get().kebabCasePolicies },
            setValue = { sharedSettings::authorization.get().kebabCasePolicies = it },
            tooltip = LaravelBundle.get("ui.laravelIdeaOtherSettingsForm.kebabCasePolicies.tooltip")
        ),
        StringContainerEditor(
            title = LaravelBundle.get("ui.laravelIdeaOtherSettingsForm.dotEnvFileLocation"),
            getValue = { sharedSettings::dotEnvFileLocation.get() },
            setValue = { sharedSettings::dotEnvFileLocation.set(it) },
            validator = NotEmptyValidator.INSTANCE,
            tooltip = LaravelBundle.get("ui.laravelIdeaOtherSettingsForm.dotEnvFileLocation.tooltip")
        )
    )

    // The UI fields are added after all the settings editors, and addUiFields may return without
    // adding anything.
    addUiFields(container)

    return container
}

private fun addUiFields(container: FormContainer) {
    // When no LaravelUiSettings instance is available, the whole UI section is left out, separator
    // included.
    val uiSettings = LaravelUiSettings.getInstance() ?: return

    // Unlike the editors above, these are kept in local variables because change listeners are
    // attached to them after they are added.
    val editAlignFields = BooleanContainerEditor(
        title = LaravelBundle.get("ui.laravelIdeaOtherSettingsForm.alignFields"),
        getValue = { uiSettings::alignFields.get() },
        setValue = { uiSettings::alignFields.set(it) }
    )
    val editShowHelpTooltips = BooleanContainerEditor(
        title = LaravelBundle.get("ui.laravelIdeaOtherSettingsForm.showHelpTooltips"),
        getValue = { uiSettings::showHelpTooltips.get() },
        setValue = { uiSettings::showHelpTooltips.set(it) }
    )

    // The title separator goes in first, ahead of the two checkboxes, inside a single add call.
    container.add(
        TitleSeparatorContainerEditor(
            title = LaravelBundle.get("ui.laravelIdeaOtherSettingsForm.uiSectionTitle")
        ),
        editAlignFields,
        editShowHelpTooltips
    )

    // Besides its setValue lambda, this checkbox saves its new state to uiSettings as soon as the
    // selection changes. It then asks the container to regenerate its layout while the form is
    // still open.
    editAlignFields.addSelectedChangeListener {
        // The equality check skips both the write and the layout regeneration when the selection
        // already matches the stored value, for example a stored true and a listener call with
        // true.
        if (uiSettings.alignFields != it) {
            uiSettings.alignFields = it
            container.regenerateLayout()
        }
    }
    // showHelpTooltips follows the same pattern: it writes only on a real change and then
    // regenerates the container layout.
    editShowHelpTooltips.addSelectedChangeListener {
        if (uiSettings.showHelpTooltips != it) {
            uiSettings.showHelpTooltips = it
            container.regenerateLayout()
        }
    }
}
