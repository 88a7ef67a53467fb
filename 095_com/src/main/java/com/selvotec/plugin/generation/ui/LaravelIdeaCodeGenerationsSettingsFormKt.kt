/*
 * Builds the form listing per-generation settings: defaults are checked first, then only editable
 * generations are shown, sorted by title, each with its own editor headed by its title.
 */
package com.selvotec.plugin.generation.ui

import com.intellij.openapi.project.Project
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.settings.checkCodeGenerationDefaults
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.selvotec.plugin.generation.models.settings.CodeGenerationSettings
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.ContainerListEditor
import com.lorlalin.plugin_pack.container.editors.TitleSeparatorContainerEditor

internal fun createCodeGenerationsContainer(project: Project): FormContainer {
    return createFormContainer().apply {
        // checkCodeGenerationDefaults runs before getCodeGenerations is read, so the list is built
        // after the defaults check.
        val settings = LaravelIdeaSettings.getInstance(project).apply {
            checkCodeGenerationDefaults()
        }
        // Generations come as a map; only its values are kept, so the map keys go unused here and
        // it.id serves as each entry's identifier.
        add(
            ContainerListEditor<CodeGenerationSettings>(
                label = null,
                settings.codeGeneration.getCodeGenerations(settings)
                    .filterValues { it.editable(settings) }
                    .values
                    .sortedBy { it.title },
                { it.id },
                settingsEditor = {
                    it.getSettingsEditor(settings).apply {
                        prepend(TitleSeparatorContainerEditor(it.title))
                    }
                },
                key = "LaravelIdea.generationSettings"
            )
        )
    }
}
