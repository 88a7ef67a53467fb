/*
 * Builds the new model settings form by creating a container with createFormContainer and letting
 * NewModelSettings fill it with editors tied to the project's settings.
 */
package com.selvotec.plugin.generation.ui

import com.intellij.openapi.project.Project
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.selvotec.plugin.generation.newModel.settings.NewModelSettings
import com.lorlalin.plugin_pack.container.FormContainer

internal fun createNewModelSettingsContainer(project: Project): FormContainer {
    return createFormContainer().apply {
        NewModelSettings.fillSettingsContainer(this, LaravelIdeaSettings.getInstance(project))
    }
}
