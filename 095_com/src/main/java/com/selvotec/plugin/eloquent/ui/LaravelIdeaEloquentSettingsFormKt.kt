/*
 * Builds the Eloquent settings form, in which every editor gets a getter and setter lambda that
 * read and write the project's settings state directly. Five boolean toggles are always added. Two
 * more are added only when the project's framework version supports scope attributes or the new
 * attribute syntax. A combo box for the table-name completion style and a multi-string editor for
 * unguarded-field exclusions come last. The JVM name pins the facade class to the file's own name
 * instead of adding a second "Kt" suffix.
 */
@file:JvmName("LaravelIdeaEloquentSettingsFormKt")

package com.selvotec.plugin.eloquent.ui

import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.BooleanContainerEditor
import com.lorlalin.plugin_pack.container.editors.ComboBoxContainerEditor
import com.lorlalin.plugin_pack.container.editors.multipleStrings.MultipleStringContainerEditor

/**
 * Internal because it is meant for `LaravelIdeaEloquentSettingsForm`, which passes its project
 * here.
 */
internal fun createContainer(project: Project): FormContainer {
    return createFormContainer().apply {

        val settings = LaravelIdeaSettings.getInstance(project)
        // The state is fetched once, and every lambda below closes over this same object.
        val state = settings.state

        // These toggles are added unconditionally. The ones with a `context` argument also pass
        // the matching localized tooltip text.
        add(
            BooleanContainerEditor(
                LaravelBundle.get("ui.laravelIdeaEloquentSettingsForm.eloquentTypeProviders"),
                getter = { state.phpTypes.eloquentTypes },
                setter = { state.phpTypes.eloquentTypes = it },
                context = LaravelBundle.get("ui.laravelIdeaEloquentSettingsForm.eloquentTypeProviders.tooltip"),
            ),

            BooleanContainerEditor(
                LaravelBundle.get("ui.laravelIdeaEloquentSettingsForm.searchEloquentUsages"),
                { state.searchEloquentUsages },
                { state.searchEloquentUsages = it },
            ),

            BooleanContainerEditor(
                LaravelBundle.get("ui.laravelIdeaEloquentSettingsForm.suggestEloquentMethods"),
                { state.codeGeneration.suggestEloquentMethods },
                { state.codeGeneration.suggestEloquentMethods = it },
                context = LaravelBundle.get("ui.laravelIdeaEloquentSettingsForm.suggestEloquentMethods.tooltip"),
            ),

            BooleanContainerEditor(
                LaravelBundle.get("ui.laravelIdeaEloquentSettingsForm.useReturnForScopes"),
                { state.codeGeneration.useReturnForEloquentScopes },
                { state.codeGeneration.useReturnForEloquentScopes = it },
                context = LaravelBundle.get("ui.laravelIdeaEloquentSettingsForm.useReturnForScopes.tooltip"),
            ),

            BooleanContainerEditor(
                LaravelBundle.get("ui.laravelIdeaEloquentSettingsForm.tinyIntAsBoolean"),
                { state.considerOneByteTinyIntFieldsAsBoolean },
                { state.considerOneByteTinyIntFieldsAsBoolean = it },
                context = LaravelBundle.get("ui.laravelIdeaEloquentSettingsForm.tinyIntAsBoolean.tooltip"),
            )
        )

        // If the framework version lacks scope attributes, this toggle is not shown and its stored
        // flag is not edited from this form.
        if (settings.frameworkVersion().scopesDefinedByAttribute()) {
            add(
                BooleanContainerEditor(
                    LaravelBundle.get("ui.laravelIdeaEloquentSettingsForm.useScopeAttribute"),
                    { state.codeGeneration.preferAttributeOnScopes },
                    { state.codeGeneration.preferAttributeOnScopes = it },
                    context = LaravelBundle.get("ui.laravelIdeaEloquentSettingsForm.useScopeAttribute.tooltip"),
                )
            )
        }

        // Same version gating as above, but for the new Eloquent attribute syntax flag. This
        // toggle passes no tooltip text.
        if (settings.frameworkVersion().supportsNewEloquentAttributeSyntax()) {
            add(
                BooleanContainerEditor(
                    LaravelBundle.get("ui.laravelIdeaEloquentSettingsForm.useNewEloquentAttributes"),
                    { state.codeGeneration.useNewEloquentAttributes },
                    { state.codeGeneration.useNewEloquentAttributes = it },
                )
            )
        }

        // Each stored key is paired with its localized label, and "only_tables" is passed to the
        // editor as the default key.
        add(
            ComboBoxContainerEditor(
                LaravelBundle.get("ui.laravelIdeaEloquentSettingsForm.tableNamesCompletion"),
                { state.databaseTableCompletionStyle },
                { state.databaseTableCompletionStyle = it },
                listOf(
                    "only_tables" to LaravelBundle.get("ui.laravelIdeaEloquentSettingsForm.tableNamesCompletion.onlyTables"),
                    "only_tables_with_schema" to LaravelBundle.get("ui.laravelIdeaEloquentSettingsForm.tableNamesCompletion.onlyTablesWithSchema"),
                    "both" to LaravelBundle.get("ui.laravelIdeaEloquentSettingsForm.tableNamesCompletion.both"),
                ),
                "only_tables",
            ),
        )

        // The exclusion list is edited as one ';'-joined string. The setter splits on ';' and
        // drops empty pieces, so "A::x;;B::y;" is stored as [A::x, B::y]. The editor receives the
        // container itself (`this@apply`), the project, singular and plural labels, and a
        // validator built with the "::" separator.
        add(
            MultipleStringContainerEditor(
                this@apply,
                project,
                LaravelBundle.get("ui.laravelIdeaEloquentSettingsForm.guardedExclusions"),
                { state.inspections.unguardedFieldExclusionList.joinToString(";") },
                { state.inspections.unguardedFieldExclusionList = it.split(";").filter { exception -> exception.isNotEmpty() }.toMutableList() },
                LaravelBundle.get("ui.laravelIdeaEloquentSettingsForm.guardedExclusions.single"),
                LaravelBundle.get("ui.laravelIdeaEloquentSettingsForm.guardedExclusions.plural"),
                true,
                ValidFqnWithIdentifierValidator("::"),
                LaravelBundle.get("ui.laravelIdeaEloquentSettingsForm.guardedExclusions.tooltip"),
            )
        )
    }
}
