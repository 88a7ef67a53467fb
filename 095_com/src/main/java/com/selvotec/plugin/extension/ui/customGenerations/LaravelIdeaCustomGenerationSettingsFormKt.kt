/*
 * Builds the settings form as one editable list that merges this project's custom generations with
 * the global ones. The getter tags each item with a global flag on a copy. The setter splits the
 * edited list by that flag into the project and global stores. Adding or editing an item opens
 * CustomGenerationDialog on that item.
 */
package com.selvotec.plugin.extension.ui.customGenerations

import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.selvotec.plugin.generation.LaravelCodeGeneration
import com.selvotec.plugin.generation.LaravelCodeGenerationGlobalSettings
import com.selvotec.plugin.generation.models.settings.customGenerations.CustomGeneration
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.ui.EditableListComponent

internal fun createContainer(project: Project): FormContainer {
    val container = createFormContainer()
    val codeGeneration: LaravelCodeGeneration = LaravelIdeaSettings.getInstance(project).codeGeneration
    val globalSettings: LaravelCodeGenerationGlobalSettings = LaravelCodeGenerationGlobalSettings.getInstance()

    container.add(
        EditableListComponent(
            // Project and global generations share one list, told apart by the global flag
            {
                // With 2 project items and 1 global item, the list holds 3 copies: the first two
                // with global = false and the last with global = true. The stored objects
                // themselves are not modified.
                codeGeneration.customGenerations.map { it.copy(global = false) } +
                        globalSettings.customGenerations.map { it.copy(global = true) }
            },
            {
                // Each item's global flag at save time decides which store it is written to.
                codeGeneration.customGenerations = it.filter { item -> !item.global }
                globalSettings.customGenerations = it.filter { item -> item.global }
            },
            LaravelBundle.get("ui.laravelIdeaCustomGenerationSettingsForm.emptyList"),
            LaravelBundle.get("ui.laravelIdeaCustomGenerationSettingsForm.addGeneration"),
            object : EditableListComponent.Model<CustomGeneration> {
                // A new item is kept only if the dialog is confirmed; cancelling returns null and
                // nothing is added.
                override fun addItem(): CustomGeneration? {
                    val item = CustomGeneration()
                    return if (CustomGenerationDialog(project, item).showAndGet()) item else null
                }

                // The result of showAndGet is ignored, and the same instance is returned whether
                // the dialog was confirmed or cancelled.
                override fun editItem(item: CustomGeneration): CustomGeneration {
                    CustomGenerationDialog(project, item).showAndGet()
                    return item
                }
            }
        )
    )

    return container
}
