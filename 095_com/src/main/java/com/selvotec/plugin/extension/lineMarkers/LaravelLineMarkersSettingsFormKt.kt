/*
 * Builds the form for the line-marker settings page: an intro label, a gap, then one checkbox
 * editor for each toggle of LaravelLineMarkersSettings. Each editor gets a getter lambda and a
 * setter lambda that read and write the shared settings instance directly, so the form keeps no
 * copy of the values.
 */
@file:JvmName("LaravelLineMarkersSettingsFormKt")

package com.selvotec.plugin.extension.lineMarkers

import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.BooleanContainerEditor
import com.lorlalin.plugin_pack.container.editors.ContainerGap
import com.lorlalin.plugin_pack.container.editors.OnlyLabelEditor

/**
 * Invoked through the lambda that LaravelLineMarkersSettingsForm hands to
 * ContainerizedConfigurable.
 */
internal fun createContainer(): FormContainer {
    val container = createFormContainer()
    // Every lambda below captures this single instance, so every read and write goes to the same
    // object and not to per-editor state.
    val settings = LaravelLineMarkersSettings.getInstance()

    // Editors appear in argument order. The seeds, artisanCommands and migrations toggles also
    // decide which run markers LaravelRunLineMarkerContributor can produce.
    container.add(
        OnlyLabelEditor(LaravelBundle.get("ui.laravelLineMarkersSettingsForm.intro")),
        ContainerGap(5),
        BooleanContainerEditor(
            LaravelBundle.get("ui.laravelLineMarkersSettingsForm.eloquent"),
            { settings.eloquent }, { settings.eloquent = it }),
        BooleanContainerEditor(
            LaravelBundle.get("ui.laravelLineMarkersSettingsForm.views"),
            { settings.views }, { settings.views = it }),
        BooleanContainerEditor(
            LaravelBundle.get("ui.laravelLineMarkersSettingsForm.routes"),
            { settings.routes }, { settings.routes = it }),
        BooleanContainerEditor(
            LaravelBundle.get("ui.laravelLineMarkersSettingsForm.event"),
            { settings.event }, { settings.event = it }),
        BooleanContainerEditor(
            LaravelBundle.get("ui.laravelLineMarkersSettingsForm.seeds"),
            { settings.seeds }, { settings.seeds = it }),
        BooleanContainerEditor(
            LaravelBundle.get("ui.laravelLineMarkersSettingsForm.artisanCommands"),
            { settings.artisanCommands }, { settings.artisanCommands = it }),
        BooleanContainerEditor(
            LaravelBundle.get("ui.laravelLineMarkersSettingsForm.migrations"),
            { settings.migrations }, { settings.migrations = it }),
        BooleanContainerEditor(
            LaravelBundle.get("ui.laravelLineMarkersSettingsForm.packageLineMarkers"),
            { settings.packageLineMarkers }, { settings.packageLineMarkers = it }),
        BooleanContainerEditor(
            LaravelBundle.get("ui.laravelLineMarkersSettingsForm.configFileParents"),
            { settings.configFileParents }, { settings.configFileParents = it })
    )
    return container
}
