/*
 * Builds the form for the views settings page, adding one editor per views property. Each editor
 * reads and writes its property through a getter and setter lambda pair. All pairs capture one
 * settings object fetched per container build, so edits land directly on the project's views
 * settings. The file-level JvmName fixes the name of the generated facade class that holds
 * createContainer.
 */
@file:JvmName("LaravelIdeaViewsSettingsFormKt")

package com.selvotec.plugin.views

import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.ui.OptionalDirectoryValidator
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.BooleanContainerEditor
import com.lorlalin.plugin_pack.container.editors.RadioButtonsContainerEditor
import com.lorlalin.plugin_pack.container.editors.StringContainerEditor
import com.lorlalin.plugin_pack.container.editors.multipleStrings.MultipleStringContainerEditor
import com.lorlalin.plugin_pack.ui.NullValidator

internal fun createContainer(project: Project): FormContainer {
    val container = createFormContainer()
    // Fetched once; every lambda below captures this same object, so a form built for one project
    // never touches another project's settings.
    val views = LaravelIdeaSettings.getInstance(project).views

    container.add(
        BooleanContainerEditor(
            LaravelBundle.get("ui.laravelIdeaViewsSettingsForm.useDefaultViews"),
            { views.useDefaultViews },
            { views.useDefaultViews = it }
        )
    )

    // Path field checked by OptionalDirectoryValidator, unlike the namespace and suffix fields,
    // which use NullValidator.
    container.add(
        StringContainerEditor(
            LaravelBundle.get("ui.laravelIdeaViewsSettingsForm.defaultViewsPath"),
            { views.defaultViewsPath },
            { views.defaultViewsPath = it },
            OptionalDirectoryValidator(),
            true
        )
    )

    container.add(
        StringContainerEditor(
            LaravelBundle.get("ui.laravelIdeaViewsSettingsForm.defaultViewsNamespace"),
            { views.defaultViewsNamespace },
            { views.defaultViewsNamespace = it },
            NullValidator.INSTANCE
        )
    )

    // Only two delimiters can be chosen: each pair maps the stored value, "." or "/", to its
    // localized button label, so viewDelimiter is set to one of these two strings.
    container.add(
        RadioButtonsContainerEditor(
            LaravelBundle.get("ui.laravelIdeaViewsSettingsForm.viewNameDelimiter"),
            { views.viewDelimiter },
            { views.viewDelimiter = it },
            listOf(
                "." to LaravelBundle.get("ui.laravelIdeaViewsSettingsForm.viewNameDelimiter.dot"),
                "/" to LaravelBundle.get("ui.laravelIdeaViewsSettingsForm.viewNameDelimiter.slash")
            )
        )
    )

    // Single suffix for newly created view files, kept apart from the list of recognised suffixes
    // edited below.
    container.add(
        StringContainerEditor(
            LaravelBundle.get("ui.laravelIdeaViewsSettingsForm.createViewFilePostfix"),
            { views.createViewFileSuffix },
            { views.createViewFileSuffix = it },
            NullValidator.INSTANCE,
            tooltip = LaravelBundle.get("ui.laravelIdeaViewsSettingsForm.createViewFilePostfix.tooltip")
        )
    )

    // Unlike the single-value editors, this one also receives the container and project, and is
    // given singular and plural labels for its entries.
    container.add(
        MultipleStringContainerEditor(
            container,
            project,
            LaravelBundle.get("ui.laravelIdeaViewsSettingsForm.viewFilePostfixes"),
            { views.viewFileSuffixes },
            { views.viewFileSuffixes = it },
            LaravelBundle.get("ui.laravelIdeaViewsSettingsForm.viewFilePostfixes.single"),
            LaravelBundle.get("ui.laravelIdeaViewsSettingsForm.viewFilePostfixes.plural"),
            false
        )
    )

    return container
}
