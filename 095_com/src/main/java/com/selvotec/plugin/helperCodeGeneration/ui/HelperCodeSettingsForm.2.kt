/*
 * Builds the helper code generation settings form. Each editor is bound by getValue and
 * updateValue lambdas to one of three settings objects: the application-wide global settings, the
 * project's shared helper code settings, or the project's personal helper code settings. A
 * settings object changes only when the form container invokes an editor's updateValue. The
 * editors are nested: the global generate toggle wraps the project generate toggle, which in turn
 * wraps every general, Eloquent and other editor. The show-model toggle sits outside that nesting,
 * at the top level.
 */
package com.selvotec.plugin.helperCodeGeneration.ui

import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.ui.DirectoryValidator
import com.selvotec.plugin.extension.ui.FqnValidator
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.selvotec.plugin.helperCodeGeneration.LaravelHelperCodeCommonSettings
import com.selvotec.plugin.helperCodeGeneration.LaravelHelperCodeGlobalSettings
import com.selvotec.plugin.helperCodeGeneration.LaravelHelperCodeSettings
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.BooleanContainerEditor
import com.lorlalin.plugin_pack.container.editors.ComboBoxContainerEditor
import com.lorlalin.plugin_pack.container.editors.StringContainerEditor
import com.lorlalin.plugin_pack.container.editors.TitleSeparatorContainerEditor
import com.lorlalin.plugin_pack.container.editors.conditional.ConditionalEditor
import com.lorlalin.plugin_pack.container.editors.multipleStrings.MultipleStringContainerEditor
import com.lorlalin.plugin_pack.container.editors.multipleStrings.StringListContainerEditor
import com.lorlalin.plugin_pack.container.editors.valueEdit.ValueEditBuilder

/**
 * Returns a container with all editors already added. The project selects which per-project
 * settings are edited, and it is also passed to the two list-style editors.
 */
private fun createContainer(project: Project): FormContainer {
    val container = createFormContainer()

    // If the global settings instance is unavailable, the container comes back empty: no editor is
    // added and the project settings are never read.
    val globalHelperCodeSettings = LaravelHelperCodeGlobalSettings.getInstance()
        ?: return container

    // commonHelperCode is the project's shared helper code settings, and helperCode comes from
    // personalSettings(). Each editor below binds to one of the two. For example, the directory,
    // docs target and post-generation commands are personal, while ignored namespaces and table
    // prefixes are shared.
    val settings = LaravelIdeaSettings.getInstance(project)
    val commonHelperCode = settings.helperCode
    val helperCode = settings.personalSettings().helperCode

    // Bound to the global settings and added directly at the top level, outside both conditional
    // wrappers built below.
    val showEloquentModelEditor = BooleanContainerEditor(
        title = LaravelBundle.get("ui.helperCodeSettingsForm.showEloquentModel"),
        getValue = { globalHelperCodeSettings.showEloquentModel },
        updateValue = { globalHelperCodeSettings.showEloquentModel = it },
        tooltipText = LaravelBundle.get("ui.helperCodeSettingsForm.showEloquentModel.tooltip")
    )

    // Global and project variants of the same generate flag; they become the outer and inner
    // ConditionalEditor levels in editors.
    val generateHelperCodeEditor = BooleanContainerEditor(
        title = LaravelBundle.get("ui.helperCodeSettingsForm.generateHelperCodeGlobal"),
        getValue = { globalHelperCodeSettings.generateHelperCode },
        updateValue = { globalHelperCodeSettings.generateHelperCode = it },
    )

    val helperCodeGenerateHelperCodeEditor = BooleanContainerEditor(
        title = LaravelBundle.get("ui.helperCodeSettingsForm.generateHelperCodeProject"),
        getValue = { helperCode.generateHelperCode },
        updateValue = { helperCode.generateHelperCode = it },
    )

    // Editors are listed in display order, and the two separators only add headings. Some writes
    // normalise input: the directory is trimmed, so " helpers " is stored as "helpers".
    // Post-generation commands are trimmed and blank entries are dropped, so [" php artisan x ",
    // ""] becomes ["php artisan x"]. The docs target combo stores one of the keys helper, in_place
    // or in_place_overwrite, not the localized label, and defaults to helper. The date class text
    // field is nested under the use-provided-date-class toggle. New ignored-namespace entries are
    // checked by FqnValidator when added.
    val generalEditors = arrayOf(
        BooleanContainerEditor(
            LaravelBundle.get("ui.helperCodeSettingsForm.addDirectoryToPhpIncludePath"),
            getValue = { helperCode.addDirectoryToPhpIncludePath },
            updateValue = { helperCode.addDirectoryToPhpIncludePath = it },
            tooltipText = LaravelBundle.get("ui.helperCodeSettingsForm.addDirectoryToPhpIncludePath.tooltip"),
        ),

        StringContainerEditor(
            title = LaravelBundle.get("ui.helperCodeSettingsForm.helperFilesDirectory"),
            getValue = { helperCode.directory },
            updateValue = { helperCode.directory = it.trim() },
            validator = DirectoryValidator()
        ),

        BooleanContainerEditor(
            LaravelBundle.get("ui.helperCodeSettingsForm.addGitignoreFile"),
            getValue = { commonHelperCode.addIgnoreFile },
            updateValue = { commonHelperCode.addIgnoreFile = it },
        ),

        TitleSeparatorContainerEditor(
            LaravelBundle.get("common.eloquent")
        ),

        ComboBoxContainerEditor(
            title = LaravelBundle.get("ui.helperCodeSettingsForm.modelsDocsTarget"),
            getValue = { helperCode.modelsDocsTarget },
            updateValue = { helperCode.modelsDocsTarget = it },
            options = listOf(
                "helper" to LaravelBundle.get("ui.helperCodeSettingsForm.modelsDocsTarget.helper"),
                "in_place" to LaravelBundle.get("ui.helperCodeSettingsForm.modelsDocsTarget.inPlace"),
                "in_place_overwrite" to LaravelBundle.get("ui.helperCodeSettingsForm.modelsDocsTarget.inPlaceOverwrite"),
            ),
            tooltipText = LaravelBundle.get("ui.helperCodeSettingsForm.modelsDocsTarget.tooltip"),
            defaultValue = "helper",
        ),

        BooleanContainerEditor(
            title = LaravelBundle.get("ui.helperCodeSettingsForm.makeFieldsNullableByDefault"),
            getValue = { commonHelperCode.makeFieldsNullableByDefault },
            updateValue = { commonHelperCode.makeFieldsNullableByDefault = it },
            tooltipText = LaravelBundle.get("ui.helperCodeSettingsForm.makeFieldsNullableByDefault.tooltip"),
        ),

        BooleanContainerEditor(
            title = LaravelBundle.get("ui.helperCodeSettingsForm.decimalAsString"),
            getValue = { commonHelperCode.decimalAsString },
            updateValue = { commonHelperCode.decimalAsString = it },
            tooltipText = LaravelBundle.get("ui.helperCodeSettingsForm.decimalAsString.tooltip"),
        ),

        ConditionalEditor(
            conditionalEditor = BooleanContainerEditor(
                title = LaravelBundle.get("ui.helperCodeSettingsForm.useProvidedDateClass"),
                getValue = { commonHelperCode.useProvidedDateClass },
                updateValue = { commonHelperCode.useProvidedDateClass = it },
                tooltipText = LaravelBundle.get("ui.helperCodeSettingsForm.useProvidedDateClass.tooltip"),
            ),
            conditionalEditors = listOf(
                ValueEditBuilder.createText(
                    title = LaravelBundle.get("ui.helperCodeSettingsForm.dateClass"),
                    getValue = { commonHelperCode.dateClass },
                    updateValue = { commonHelperCode.dateClass = it },
                ).build(),
            )
        ),

        StringListContainerEditor(
            container,
            project,
            title = LaravelBundle.get("ui.helperCodeSettingsForm.ignoredNamespaces"),
            getValue = { commonHelperCode.eloquentIgnoredNamespaces },
            updateValue = { commonHelperCode.newEloquentIgnoredNamespaces = it },
            elementSingular = LaravelBundle.get("ui.helperCodeSettingsForm.ignoredNamespaces.single"),
            elementPlural = LaravelBundle.get("ui.helperCodeSettingsForm.ignoredNamespaces.plural"),
            tooltip = LaravelBundle.get("ui.helperCodeSettingsForm.ignoredNamespaces.tooltip"),
            addButtonValidator = FqnValidator(),
        ),

        MultipleStringContainerEditor(
            container,
            project,
            title = LaravelBundle.get("ui.helperCodeSettingsForm.customTablePrefixes"),
            getValue = { commonHelperCode.tablePrefixes },
            updateValue = { commonHelperCode.tablePrefixes = it },
            elementSingular = LaravelBundle.get("ui.helperCodeSettingsForm.customTablePrefixes.single"),
            elementPlural = LaravelBundle.get("ui.helperCodeSettingsForm.customTablePrefixes.plural"),
            false,
            tooltip = LaravelBundle.get("ui.helperCodeSettingsForm.customTablePrefixes.tooltip"),
        ),

        TitleSeparatorContainerEditor(
            LaravelBundle.get("common.other")
        ),

        BooleanContainerEditor(
            LaravelBundle.get("ui.helperCodeSettingsForm.addFacadeAliases"),
            getValue = { commonHelperCode.addFacadeAliases },
            updateValue = { commonHelperCode.addFacadeAliases = it },
        ),

        StringListContainerEditor(
            container,
            project,
            title = LaravelBundle.get("ui.helperCodeSettingsForm.postGenerationArtisanCommands"),
            getValue = { helperCode.postGenerationArtisanCommands },
            updateValue = { commands ->
                helperCode.postGenerationArtisanCommands = commands
                    .map { it.trim() }
                    .filter { it.isNotEmpty() }
                    .toMutableList()
            },
            elementSingular = LaravelBundle.get("ui.helperCodeSettingsForm.postGenerationArtisanCommands.single"),
            elementPlural = LaravelBundle.get("ui.helperCodeSettingsForm.postGenerationArtisanCommands.plural"),
            tooltip = LaravelBundle.get("ui.helperCodeSettingsForm.postGenerationArtisanCommands.tooltip"),
        ),
    )

    // The outer ConditionalEditor uses the global generate toggle. Its single dependent is another
    // ConditionalEditor on the project toggle, and that inner editor holds every general editor,
    // so the general editors sit two levels deep.
    val editors = arrayOf(
        showEloquentModelEditor,
        ConditionalEditor(
            generateHelperCodeEditor,
            listOf(
                ConditionalEditor(
                    helperCodeGenerateHelperCodeEditor,
                    generalEditors.toList(),
                )
            )
        ),
    )

    // The spread operator passes the two top-level editors as separate vararg elements.
    container.add(*editors)
    return container
}
