/*
 * Builds the routing settings form as a container of editors, each bound through getter and setter
 * lambdas to a field of a settings object. The three checkboxes and the route-name target combo
 * edit LaravelRoutingGlobalSettings, obtained without the project. The two delimiter text fields
 * and the server address editors edit the routing state of the project's LaravelIdeaSettings.
 */
@file:JvmName("LaravelIdeaRoutingSettingsFormKt")

package com.selvotec.plugin.routing.settings

import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.BooleanContainerEditor
import com.lorlalin.plugin_pack.container.editors.ComboBoxContainerEditor
import com.lorlalin.plugin_pack.container.editors.StringContainerEditor
import com.lorlalin.plugin_pack.ui.NullValidator

/**
 * Each editor receives lambdas rather than copied values, so it reads and writes the state objects
 * captured here.
 */
internal fun createContainer(project: Project): FormContainer {
    val container = createFormContainer()

    // Project-level routing state, written by the delimiter fields and by addServerAddressEditors.
    val projectState = LaravelIdeaSettings.getInstance(project).state.routing
    // Holder for the display options: route actions, controller routes, route name hints and the
    // route-name target.
    val globalState = LaravelRoutingGlobalSettings.getInstance()

    // The combo stores one of the keys declaration, controller or both, each shown with a bundle
    // label. The trailing "declaration" argument is also one of those keys.
    container.add(
        BooleanContainerEditor(
            LaravelBundle.get("ui.laravelIdeaRoutingSettingsForm.showRouteActions"),
            { globalState.showRouteActions },
            { globalState.showRouteActions = it },
            tooltip = LaravelBundle.get("ui.laravelIdeaRoutingSettingsForm.showRouteActions.tooltip")
        ),
        BooleanContainerEditor(
            LaravelBundle.get("ui.laravelIdeaRoutingSettingsForm.showControllerRoutes"),
            { globalState.showControllerRoutes },
            { globalState.showControllerRoutes = it },
            tooltip = LaravelBundle.get("ui.laravelIdeaRoutingSettingsForm.showControllerRoutes.tooltip")
        ),
        BooleanContainerEditor(
            LaravelBundle.get("ui.laravelIdeaRoutingSettingsForm.showRouteNameHints"),
            { globalState.showRouteNameHints },
            { globalState.showRouteNameHints = it },
            tooltip = LaravelBundle.get("ui.laravelIdeaRoutingSettingsForm.showRouteNameHints.tooltip")
        ),
        ComboBoxContainerEditor(
            LaravelBundle.get("ui.laravelIdeaRoutingSettingsForm.routeNameTarget"),
            { globalState.routeNameTarget },
            { globalState.routeNameTarget = it },
            listOf(
                "declaration" to LaravelBundle.get("ui.laravelIdeaRoutingSettingsForm.routeNameTarget.declaration"),
                "controller" to LaravelBundle.get("ui.laravelIdeaRoutingSettingsForm.routeNameTarget.controller"),
                "both" to LaravelBundle.get("ui.laravelIdeaRoutingSettingsForm.routeNameTarget.both"),
            ),
            "declaration"
        ),

        StringContainerEditor(
            LaravelBundle.get("ui.laravelIdeaRoutingSettingsForm.guessMainDelimiter"),
            { projectState.guessMainDelimiter },
            { projectState.guessMainDelimiter = it },
            NullValidator.INSTANCE
        ),
        StringContainerEditor(
            LaravelBundle.get("ui.laravelIdeaRoutingSettingsForm.guessSecondaryDelimiter"),
            { projectState.guessSecondaryDelimiter },
            { projectState.guessSecondaryDelimiter = it },
            NullValidator.INSTANCE
        )
    )

    // The server address editors come after the delimiter fields, and the project is passed along
    // with the container.
    projectState.addServerAddressEditors(project, container)

    return container
}
