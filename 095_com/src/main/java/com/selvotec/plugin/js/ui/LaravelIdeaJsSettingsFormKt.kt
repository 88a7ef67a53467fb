/*
 * Builds the form for the JavaScript settings page: three checkboxes and three string-list
 * editors, each bound through getter and setter lambdas to a property of the project's JsSettings.
 * Edits reach JsSettings through those setter lambdas. The Vite directory list edits its entries
 * through a dialog with a project-directory editor instead of plain text.
 */
package com.selvotec.plugin.js.ui

import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.selvotec.plugin.js.JsSettings
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.BooleanContainerEditor
import com.lorlalin.plugin_pack.container.editors.multipleStrings.MultipleStringContainerEditor

/**
 * LaravelIdeaJsSettingsForm calls this through the factory lambda it hands to its base class,
 * passing the same project.
 */
internal fun createContainer(project: Project): FormContainer {
    val container = createFormContainer()
    // When JsSettings is unavailable, the container is returned empty, so the page still opens but
    // shows no fields.
    val jsSettings = JsSettings.getInstance(project) ?: return container
    // Inside with, the property names in the lambdas resolve to jsSettings, so each getter reads
    // and each setter writes the live settings object.
    with(jsSettings) {
        // Array order is display order. The string-list editors take the container as parent along
        // with the project, and the last one replaces the default entry editing with
        // ViteFolderStringEdit.
        val editors = arrayOf(
            BooleanContainerEditor(
                title = LaravelBundle["ui.laravelIdeaJsSettingsForm.completeRoutes"],
                getterBlock = { completeRoutes },
                setterBlock = { completeRoutes = it },
            ),
            MultipleStringContainerEditor(
                parent = container,
                project = project,
                title = LaravelBundle["ui.laravelIdeaJsSettingsForm.routeNameFunctions"],
                getterBlock = { routeNameFunctions },
                setterBlock = { routeNameFunctions = it },
                singularTitle = LaravelBundle["ui.laravelIdeaJsSettingsForm.routeNameFunctions.single"],
                pluralTitle = LaravelBundle["ui.laravelIdeaJsSettingsForm.routeNameFunctions.plural"],
            ),
            BooleanContainerEditor(
                title = LaravelBundle["ui.laravelIdeaJsSettingsForm.suppressUnresolvedRouteFunction"],
                getterBlock = { suppressUnresolvedRouteFunction },
                setterBlock = { suppressUnresolvedRouteFunction = it },
            ),
            BooleanContainerEditor(
                title = LaravelBundle["ui.laravelIdeaJsSettingsForm.completeTranslation"],
                getterBlock = { completeTranslation },
                setterBlock = { completeTranslation = it },
            ),
            MultipleStringContainerEditor(
                parent = container,
                project = project,
                title = LaravelBundle["ui.laravelIdeaJsSettingsForm.translationFunctions"],
                getterBlock = { translationFunctions },
                setterBlock = { translationFunctions = it },
                singularTitle = LaravelBundle["ui.laravelIdeaJsSettingsForm.translationFunctions.single"],
                pluralTitle = LaravelBundle["ui.laravelIdeaJsSettingsForm.translationFunctions.plural"],
            ),
            MultipleStringContainerEditor(
                parent = container,
                project = project,
                title = LaravelBundle["ui.laravelIdeaJsSettingsForm.viteDirectories"],
                getterBlock = { viteDirectories },
                setterBlock = { viteDirectories = it },
                singularTitle = LaravelBundle["ui.laravelIdeaJsSettingsForm.viteDirectories.single"],
                pluralTitle = LaravelBundle["ui.laravelIdeaJsSettingsForm.viteDirectories.plural"],
                stringEdit = ViteFolderStringEdit(),
            ),
        )
        // The spread operator passes the array as the varargs of add, keeping the order above.
        container.add(*editors)
    }
    return container
}
