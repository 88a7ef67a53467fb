/*
 * Builds the form for the project's code generation options: a namespace field, a group of on/off
 * toggles, a type hinting section, a quote style choice and a list of prefix and suffix pairs.
 * Every editor is given one lambda that reads a value from the project's LaravelIdeaSettings and
 * one that writes a value back, so the form keeps no copy of its own and edits land on that
 * settings object. The prefix and suffix rows are built separately by getPrefixSuffixList and
 * added as the last item of the container.
 */
package com.selvotec.plugin.generation.ui

import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.ui.FqnValidator
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.selvotec.plugin.translation.LaravelTranslation
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.BooleanContainerEditor
import com.lorlalin.plugin_pack.container.editors.ContainerGap
import com.lorlalin.plugin_pack.container.editors.ContainerListEditor
import com.lorlalin.plugin_pack.container.editors.RadioButtonsContainerEditor
import com.lorlalin.plugin_pack.container.editors.StringContainerEditor
import com.lorlalin.plugin_pack.container.editors.TitleSeparatorContainerEditor

/**
 * Returns a new container on each call, filled in place through apply; all the read and write
 * lambdas inside close over the one settings instance fetched at the start.
 */
@Suppress("detekt.LongMethod")
internal fun createCodeGenerationSettingsFormContainer(project: Project): FormContainer {
    return createFormContainer().apply {
        // Fetched once inside apply so that every lambda below captures this single reference
        // instead of looking the settings up again.
        val settings = LaravelIdeaSettings.getInstance(project)
        // The namespace is the only value in this form written through a method,
        // changeAppNamespace, instead of by direct assignment, and the only one given a validator,
        // FqnValidator.
        add(
            StringContainerEditor(
                LaravelBundle["ui.laravelIdeaCodeGenerationSettingsForm.appNamespace"],
                { settings.state.appNamespace },
                { settings.changeAppNamespace(it) },
                FqnValidator(),
                true
            )
        )
        // A gap of 5 separates the namespace field from the toggles; the same gap comes before the
        // quote choice further down.
        add(ContainerGap(5))
        // One add call takes all the toggles below; the title separator in the middle heads the
        // type hinting toggles that follow it. Only the namespace guessing toggle also gets a
        // comment text, taken from its tooltip key.
        add(
            BooleanContainerEditor(
                LaravelBundle["ui.laravelIdeaCodeGenerationSettingsForm.autoFillClassPostfixes"],
                { settings.codeGeneration.autoFillClassSuffixes },
                { settings.codeGeneration.autoFillClassSuffixes = it }
            ),
            BooleanContainerEditor(
                LaravelBundle["ui.laravelIdeaCodeGenerationSettingsForm.guessNamespacesForInClassGenerations"],
                { settings.codeGeneration.guessNamespacesForInClassGenerations },
                { settings.codeGeneration.guessNamespacesForInClassGenerations = it },
                comment = LaravelBundle["ui.laravelIdeaCodeGenerationSettingsForm.guessNamespacesForInClassGenerations.tooltip"]
            ),
            BooleanContainerEditor(
                LaravelBundle["ui.laravelIdeaCodeGenerationSettingsForm.usePropertyPromotion"],
                { settings.codeGeneration.usePropertyPromotion },
                { settings.codeGeneration.usePropertyPromotion = it }
            ),
            BooleanContainerEditor(
                LaravelBundle["ui.laravelIdeaCodeGenerationSettingsForm.eachTraitInOwnUse"],
                { settings.codeGeneration.eachTraitInOwnUse },
                { settings.codeGeneration.eachTraitInOwnUse = it }
            ),

            TitleSeparatorContainerEditor(LaravelBundle["ui.laravelIdeaCodeGenerationSettingsForm.typeHinting"]),
            BooleanContainerEditor(
                LaravelBundle["ui.laravelIdeaCodeGenerationSettingsForm.addPhpDocs"],
                { settings.codeGeneration.addPhpDocs },
                { settings.codeGeneration.addPhpDocs = it }
            ),
            BooleanContainerEditor(
                LaravelBundle["ui.laravelIdeaCodeGenerationSettingsForm.addReturnTypes"],
                { settings.codeGeneration.addReturnTypes },
                { settings.codeGeneration.addReturnTypes = it }
            ),
            BooleanContainerEditor(
                LaravelBundle["ui.laravelIdeaCodeGenerationSettingsForm.useVoidReturnType"],
                { settings.codeGeneration.useVoidReturnType },
                { settings.codeGeneration.useVoidReturnType = it }
            ),
            BooleanContainerEditor(
                LaravelBundle["ui.laravelIdeaCodeGenerationSettingsForm.useUnionTypes"],
                { settings.codeGeneration.useUnionTypes },
                { settings.codeGeneration.useUnionTypes = it }
            ),
            BooleanContainerEditor(
                LaravelBundle["ui.laravelIdeaCodeGenerationSettingsForm.useMixedType"],
                { settings.codeGeneration.useMixedType },
                { settings.codeGeneration.useMixedType = it }
            ),
            BooleanContainerEditor(
                LaravelBundle["ui.laravelIdeaCodeGenerationSettingsForm.useModernNullable"],
                { settings.codeGeneration.useModernNullable },
                { settings.codeGeneration.useModernNullable = it }
            ),
        )

        // Same gap of 5 as above, here separating the toggles from the quote choice.
        add(ContainerGap(5))
        // The stored value is the quote character itself, a single or a double quote, each paired
        // with its localized label, so preferredQuote receives one of those two strings when set
        // from this form.
        add(
            RadioButtonsContainerEditor(
                LaravelBundle["ui.laravelIdeaCodeGenerationSettingsForm.preferredQuote"],
                { settings.codeGeneration.preferredQuote },
                { settings.codeGeneration.preferredQuote = it },
                listOf(
                    "'" to LaravelBundle["ui.laravelIdeaCodeGenerationSettingsForm.preferredQuote.single"],
                    "\"" to LaravelBundle["ui.laravelIdeaCodeGenerationSettingsForm.preferredQuote.double"]
                ),
                preserveLayout = true
            )
        )
        // Added last, after the quote choice.
        add(getPrefixSuffixList(settings))
    }
}

/**
 * Builds a list editor with five rows, each editing a prefix and suffix pair: four rows for
 * translation generation and the translation key parameter, stored on the translation settings,
 * and one for blade route names, stored on settings.codeGeneration.
 */
private fun getPrefixSuffixList(settings: LaravelIdeaSettings): ContainerListEditor<PrefixSuffixSettingsEditor> {
    // The translation object is looked up again through settings.project; the row getters are
    // property references bound to this instance, so each call reads the property's current value
    // from it.
    val translation = LaravelIdeaSettings.getInstance(settings.project).translation
    // it.name labels each row, createSettingsContainer builds each row's editor, and the fixed key
    // string identifies this list.
    return ContainerListEditor(
        LaravelBundle["ui.laravelIdeaCodeGenerationSettingsForm.prefixesAndPostfixes"],
        listOf(
            PrefixSuffixSettingsEditor(
                LaravelBundle["ui.laravelIdeaCodeGenerationSettingsForm.prefixSuffix.generatePhpTranslation"],
                translation::generationPhpPrefix,
                { translation.generationPhpPrefix = it },
                translation::generationPhpSuffix,
                { translation.generationPhpSuffix = it }
            ),
            PrefixSuffixSettingsEditor(
                LaravelBundle["ui.laravelIdeaCodeGenerationSettingsForm.prefixSuffix.generateBladeTranslation"],
                translation::generationBladePrefix,
                { translation.generationBladePrefix = it },
                translation::generationBladeSuffix,
                { translation.generationBladeSuffix = it }
            ),
            PrefixSuffixSettingsEditor(
                LaravelBundle["ui.laravelIdeaCodeGenerationSettingsForm.prefixSuffix.generateUnescapedBladeTranslation"],
                translation::generationUnescapedBladePrefix,
                { translation.generationUnescapedBladePrefix = it },
                translation::generationUnescapedBladeSuffix,
                { translation.generationUnescapedBladeSuffix = it }
            ),
            PrefixSuffixSettingsEditor(
                LaravelBundle["ui.laravelIdeaCodeGenerationSettingsForm.prefixSuffix.translationKeyParameter"],
                translation::generationParameterPrefix, { translation.generationParameterPrefix = it },
                translation::generationParameterSuffix, { translation.generationParameterSuffix = it }
            ),

            PrefixSuffixSettingsEditor(
                LaravelBundle["ui.laravelIdeaCodeGenerationSettingsForm.prefixSuffix.bladeRouteName"],
                settings.codeGeneration::bladeRouteNamePrefix, { settings.codeGeneration.bladeRouteNamePrefix = it },
                settings.codeGeneration::bladeRouteNameSuffix, { settings.codeGeneration.bladeRouteNameSuffix = it }
            ),
        ),
        { it.name },
        { it.createSettingsContainer() },
        "LaravelIdea.prefixSuffixSettings"
    )
}
