/*
 * Builds the translation settings form for a project. Each editor reads one field of the project's
 * LaravelTranslation settings through a getter lambda and writes it back through a setter lambda.
 * The translation object is looked up once, and every editor shares it. The JvmName annotation
 * fixes the Java class name for these top-level functions.
 */
@file:JvmName("LaravelIdeaTranslationSettingsFormKt")

package com.selvotec.plugin.translation.ui

import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.ui.DirectoryValidator
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.selvotec.plugin.translation.LaravelTranslation
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.BooleanContainerEditor
import com.lorlalin.plugin_pack.container.editors.ComboBoxContainerEditor
import com.lorlalin.plugin_pack.container.editors.ContainerEditor
import com.lorlalin.plugin_pack.container.editors.StringContainerEditor
import com.lorlalin.plugin_pack.container.editors.conditional.ConditionalEditor
import com.lorlalin.plugin_pack.ui.NullValidator

/**
 * Each call creates and fills a new container, so every settings page instance gets its own
 * editors bound to the same settings object.
 */
internal fun createContainer(project: Project): FormContainer {
    val container = createFormContainer()
    // All the lambdas below capture this one reference, so an edit made in any editor lands on
    // this instance.
    val translation: LaravelTranslation = LaravelIdeaSettings.getInstance(project).translation

    // Editors are added in this array order: the default directory (checked by
    // DirectoryValidator), the namespace (using NullValidator), the vendor toggle, and then the
    // preview toggle with its style selector. The style selector offers "key", "smartCall" and
    // "call", each paired with a localized label, and "key" is passed as its last argument.
    container.add(arrayOf<ContainerEditor>(
        StringContainerEditor(
            LaravelBundle["ui.laravelIdeaTranslationSettingsForm.defaultTranslationsDirectory"],
            { translation.defaultPath },
            { translation.defaultPath = it },
            DirectoryValidator(),
            true
        ),
        StringContainerEditor(
            LaravelBundle["ui.laravelIdeaTranslationSettingsForm.defaultTranslationsNamespace"],
            { translation.defaultNamespace },
            { translation.defaultNamespace = it },
            NullValidator.INSTANCE
        ),
        BooleanContainerEditor(
            LaravelBundle["ui.laravelIdeaTranslationSettingsForm.includeVendorTranslations"],
            { translation.includeVendorTranslations },
            { translation.includeVendorTranslations = it }
        ),
        // The preview style selector is only shown while previewing is enabled
        ConditionalEditor(
            BooleanContainerEditor(
                LaravelBundle["ui.laravelIdeaTranslationSettingsForm.previewTranslationValues"],
                { translation.previewTranslationValues },
                { translation.previewTranslationValues = it },
            ),
            listOf(
                ComboBoxContainerEditor(
                    LaravelBundle["ui.laravelIdeaTranslationSettingsForm.previewIn"],
                    { translation.previewTranslationValuesStyle },
                    { translation.previewTranslationValuesStyle = it },
                    listOf(
                        "key" to LaravelBundle["ui.laravelIdeaTranslationSettingsForm.previewIn.keyString"],
                        "smartCall" to LaravelBundle["ui.laravelIdeaTranslationSettingsForm.previewIn.smartCall"],
                        "call" to LaravelBundle["ui.laravelIdeaTranslationSettingsForm.previewIn.call"],
                    ),
                    "key"
                ),
            ),
        )
    ))

    // The container is returned filled but not shown, and settings only change when its editors
    // invoke their setter lambdas.
    return container
}
