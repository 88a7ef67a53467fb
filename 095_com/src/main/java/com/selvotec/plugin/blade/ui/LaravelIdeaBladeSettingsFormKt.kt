/*
 * Builds the Blade settings form. Each editor binds a label to a getter and a setter over
 * BladeSettings or over LaravelIdeaSettings (its personal settings, phpTypes or state), and all
 * editors are added to one container in array order. Values move only through these lambdas, so
 * every read and write goes through the settings objects fetched at the start.
 */
@file:JvmName("LaravelIdeaBladeSettingsFormKt")

package com.selvotec.plugin.blade.ui

import com.intellij.openapi.project.Project
import com.selvotec.plugin.blade.BladeSettings
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.ui.DirectoryValidator
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.BooleanContainerEditor
import com.lorlalin.plugin_pack.container.editors.ComboBoxContainerEditor
import com.lorlalin.plugin_pack.container.editors.RadioButtonsContainerEditor
import com.lorlalin.plugin_pack.container.editors.StringContainerEditor
import com.lorlalin.plugin_pack.container.editors.multipleStrings.MultipleStringContainerEditor
import com.lorlalin.plugin_pack.strings.toSetByDelimiter
import com.lorlalin.plugin_pack.ui.NullValidator

/**
 * Creates a new container through createFormContainer on each call and fills it with editors for
 * the given project's settings.
 */
internal fun createContainer(project: Project): FormContainer {
    // The container is created first because the multiple-strings editor below needs a reference
    // to it.
    val formContainer = createFormContainer()

    // Backs the editors for personal settings, phpTypes and state. It is fetched before the
    // BladeSettings check but goes unused if that check returns early.
    val laravelIdeaSettings = LaravelIdeaSettings.getInstance(project)
    // If there is no BladeSettings, an empty container comes back. The editors backed only by
    // LaravelIdeaSettings are then not shown either.
    val bladeSettings = BladeSettings.getInstance(project) ?: return formContainer

    // The editors differ in a few ways. The views directory is checked by DirectoryValidator,
    // while the prefix uses NullValidator and is written through changeBladeComponentTagPrefix
    // rather than a direct field write. The additional attributes are stored as a set but edited
    // as one ';'-joined string, split back by toSetByDelimiter and treated as regular expressions;
    // two stored entries a and b appear as "a;b". The rename-tags combo maps null, true and false
    // to ask, always and never. The attributes-owner radio stores 1 for Blade and 2 for Vue.
    val editors = arrayOf(
        BooleanContainerEditor(
            query = LaravelBundle["ui.laravelIdeaBladeSettingsForm.registerCustomDirectives"],
            getter = { bladeSettings.registerCustomDirectivesOnStartup },
            setter = { bladeSettings.registerCustomDirectivesOnStartup = it },
            tooltip = LaravelBundle["ui.laravelIdeaBladeSettingsForm.registerCustomDirectives.tooltip"]
        ),
        BooleanContainerEditor(
            query = LaravelBundle["ui.laravelIdeaBladeSettingsForm.silentlySyncDirectives"],
            getter = { laravelIdeaSettings.personalSettings().syncBladeDirectives },
            setter = { laravelIdeaSettings.personalSettings().syncBladeDirectives = it },
            tooltip = LaravelBundle["ui.laravelIdeaBladeSettingsForm.silentlySyncDirectives.tooltip"]
        ),
        BooleanContainerEditor(
            query = LaravelBundle["ui.laravelIdeaBladeSettingsForm.bladeVariablesTypeProviders"],
            getter = { laravelIdeaSettings.phpTypes.bladeVariables },
            setter = { laravelIdeaSettings.phpTypes.bladeVariables = it },
            tooltip = LaravelBundle["ui.laravelIdeaBladeSettingsForm.bladeVariablesTypeProviders.tooltip"]
        ),
        BooleanContainerEditor(
            query = LaravelBundle["ui.laravelIdeaBladeSettingsForm.bladeInjectedTypeProviders"],
            getter = { laravelIdeaSettings.phpTypes.bladeInjectedVariables },
            setter = { laravelIdeaSettings.phpTypes.bladeInjectedVariables = it },
            tooltip = LaravelBundle["ui.laravelIdeaBladeSettingsForm.bladeInjectedTypeProviders.tooltip"]
        ),
        StringContainerEditor(
            query = LaravelBundle["ui.laravelIdeaBladeSettingsForm.componentViewsDirectory"],
            getter = { laravelIdeaSettings.state.bladeComponentViewsDirectory },
            setter = { laravelIdeaSettings.state.bladeComponentViewsDirectory = it },
            validator = DirectoryValidator()
        ),
        StringContainerEditor(
            query = LaravelBundle["ui.laravelIdeaBladeSettingsForm.componentPrefix"],
            getter = { laravelIdeaSettings.state.bladeComponentTagPrefix },
            setter = { laravelIdeaSettings.changeBladeComponentTagPrefix(it) },
            validator = NullValidator.INSTANCE
        ),
        RadioButtonsContainerEditor<Int?, Int>(
            query = LaravelBundle["ui.laravelIdeaBladeSettingsForm.attributesOwner"],
            getter = { laravelIdeaSettings.state.bladeAttributesOwner },
            setter = { laravelIdeaSettings.state.bladeAttributesOwner = it },
            variants = listOf(
                1 to "Blade",
                2 to "Vue"
            ),
            horizontal = true,
            toTooltip = {
                when (it) {
                    // Only variant 1 gets the Blade tooltip; 2 and any other value fall through to
                    // the Vue tooltip.
                    1 -> LaravelBundle["ui.laravelIdeaBladeSettingsForm.attributesOwner.blade.tooltip"]
                    else -> LaravelBundle["ui.laravelIdeaBladeSettingsForm.attributesOwner.vue.tooltip"]
                }
            }
        ),
        MultipleStringContainerEditor(
            formContainer = formContainer,
            project = project,
            query = LaravelBundle["ui.laravelIdeaBladeSettingsForm.additionalAttributes"],
            getter = { bladeSettings.componentsAdditionalAttributes.joinToString(";") },
            setter = { bladeSettings.componentsAdditionalAttributes = it.toSetByDelimiter() },
            singleCaption = LaravelBundle["ui.laravelIdeaBladeSettingsForm.additionalAttributes.single"],
            pluralCaption = LaravelBundle["ui.laravelIdeaBladeSettingsForm.additionalAttributes.plural"],
            isRegExp = true
        ),
        BooleanContainerEditor(
            query = LaravelBundle["ui.laravelIdeaBladeSettingsForm.completeAriaAttributes"],
            getter = { bladeSettings.completeAriaAttributes },
            setter = { bladeSettings.completeAriaAttributes = it }
        ),
        BooleanContainerEditor(
            query = LaravelBundle["ui.laravelIdeaBladeSettingsForm.suppressPhpInspections"],
            getter = { bladeSettings.suppressPhpInspections },
            setter = { bladeSettings.suppressPhpInspections = it },
            tooltip = LaravelBundle["ui.laravelIdeaBladeSettingsForm.suppressPhpInspections.tooltip"]
        ),
        BooleanContainerEditor(
            query = LaravelBundle["ui.laravelIdeaBladeSettingsForm.smartDirectiveCompletions"],
            getter = { bladeSettings.completeSmartDirectives },
            setter = { bladeSettings.completeSmartDirectives = it },
        ),
        ComboBoxContainerEditor(
            query = LaravelBundle["ui.laravelIdeaBladeSettingsForm.renameTags"],
            getter = { bladeSettings.renameTagsAfterRefactoring },
            setter = { bladeSettings.renameTagsAfterRefactoring = it },
            variants = listOf(
                null to LaravelBundle["ui.laravelIdeaBladeSettingsForm.renameTags.ask"],
                true to LaravelBundle["ui.laravelIdeaBladeSettingsForm.renameTags.always"],
                false to LaravelBundle["ui.laravelIdeaBladeSettingsForm.renameTags.never"],
            ),
            null,
            tooltip = LaravelBundle["ui.laravelIdeaBladeSettingsForm.renameTags.tooltip"]
        ),
    )

    // The spread passes all twelve editors as varargs, in the order they are listed above.
    formContainer.add(*editors)

    return formContainer
}
