/*
 * Holds the options for generating a new model and builds the settings form that edits them. Each
 * editor gets a getter and setter lambda over one property, so the form reads and writes the
 * instance it was built from, not a copy. createContainer adds the editors in display order and
 * splices in the relation-style editors from getRelationStyleSettings partway through. The
 * companion's fillSettingsContainer builds one such form for the global instance and one for the
 * project instance, then shows one or the other depending on a combo bound to
 * newModelUseProjectSettings. The small helper methods turn the stored flags into choices for code
 * generation.
 */
package com.selvotec.plugin.generation.newModel.settings

import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.FixedClass
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.selvotec.plugin.generation.GenerationValues
import com.selvotec.plugin.generation.LaravelCodeGenerationGlobalSettings
import com.selvotec.plugin.generation.newModel.postGenerations.NewModelPostGeneration
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.BooleanContainerEditor
import com.lorlalin.plugin_pack.container.editors.ComboBoxContainerEditor
import com.lorlalin.plugin_pack.container.editors.ContainerEditor
import com.lorlalin.plugin_pack.container.editors.ContainerGap
import com.lorlalin.plugin_pack.container.editors.ContainerListEditor
import com.lorlalin.plugin_pack.container.editors.StringContainerEditor
import com.lorlalin.plugin_pack.container.editors.WrappingContainerEditor
import com.lorlalin.plugin_pack.ui.NotEmptyValidator
import javax.swing.JPanel

@FixedClass
class NewModelSettings {
    var showFields: Boolean = true
    var askBeforeGenerate: Boolean = true
    var idFieldName: String = "id"
    var idFieldType: String = "bigInteger"
    var generateHelperCodeAfter: Boolean = true

    /**
     * Holds one of the three companion constants; the combo in getRelationStyleSettings maps each
     * to a label and falls back to the foreign-id style.
     */
    var relationsStyle: String = RELATION_STYLE_FOREIGN_ID
    var constrainedRelations: Boolean = false

    var preferAttributes: Boolean = false
    var generateDateTimeFieldWithTimezones: Boolean = false
    var useCastsMethod: Boolean = true

    /**
     * With timezone generation off, the plain name is returned and the second argument is ignored.
     * With it on, an explicit timezone name wins, otherwise "Tz" is appended, so "dateTime"
     * becomes "dateTimeTz".
     */
    fun getTimezoneMethodName(methodName: String, timezoneMethodName: String? = null): String {
        if (generateDateTimeFieldWithTimezones) {
            return timezoneMethodName ?: "${methodName}Tz"
        }
        return methodName
    }

    /**
     * True only when the user prefers attributes and the configured framework version reports
     * support for them; either condition being false gives false.
     */
    fun useAttributes(settings: LaravelIdeaSettings) =
        preferAttributes && settings.frameworkVersion.hasNewLaravel13Attributes()

    /**
     * Only "ulid" and "uuid" map to "string"; "bigInteger", "integer" or any other value gives
     * null.
     */
    fun getCustomKeyType(): String? {
        if (listOf("ulid", "uuid").contains(idFieldType)) {
            return "string"
        }

        return null
    }

    fun createContainer(settings: LaravelIdeaSettings, generationValues: GenerationValues): FormContainer {
        val container = createFormContainer()

        val postGenerations = NewModelPostGeneration.getAll(settings)
        // "uuid" and "ulid" are offered only when the framework version reports Eloquent UUID
        // support; each pair is value to label, and here the label equals the value.
        val idFieldTypes = if (settings.frameworkVersion.eloquentSupportsUuid()) listOf(
            "bigInteger" to "bigInteger",
            "integer" to "integer",
        ) + listOf(
            "uuid" to "uuid",
            "ulid" to "ulid",
        ) else listOf(
            "bigInteger" to "bigInteger",
            "integer" to "integer",
        )

        container.add(
            BooleanContainerEditor(
                LaravelBundle["ui.newModelSettings.showFieldsEditor"],
                { showFields },
                { showFields = it },
            ),
            BooleanContainerEditor(
                LaravelBundle["ui.newModelSettings.askBeforeGenerate"],
                { askBeforeGenerate },
                { askBeforeGenerate = it },
            ),
            StringContainerEditor(
                LaravelBundle["ui.newModelSettings.idFieldName"],
                { idFieldName },
                { idFieldName = it },
                NotEmptyValidator.INSTANCE,
            ),
            ComboBoxContainerEditor(
                LaravelBundle["ui.newModelSettings.idFieldType"],
                { idFieldType },
                { idFieldType = it },
                idFieldTypes,
                default = "bigInteger"
            )
        )
        // The relation-style editors sit between the id-type combo and the casts option. They come
        // from the same public method, so they are bound to this instance.
        container.addAll(getRelationStyleSettings())
        // The list items come from NewModelPostGeneration.getAll for the current settings and are
        // identified by their id. Each one supplies its own editor built from the generationValues
        // passed in.
        container.add(
            BooleanContainerEditor(
                LaravelBundle["ui.newModelSettings.useCastsMethod"],
                { useCastsMethod },
                { useCastsMethod = it },
            ),
            BooleanContainerEditor(
                LaravelBundle["ui.newModelSettings.preferAttributes"],
                { preferAttributes },
                { preferAttributes = it },
                hint = LaravelBundle["ui.newModelSettings.preferAttributes.tooltip"],
            ),
            BooleanContainerEditor(
                LaravelBundle["ui.newModelSettings.timezonesForTimeFields"],
                { generateDateTimeFieldWithTimezones },
                { generateDateTimeFieldWithTimezones = it },
                hint = LaravelBundle["ui.newModelSettings.timezonesForTimeFields.tooltip"],
            ),
            BooleanContainerEditor(
                LaravelBundle["ui.newModelSettings.generateHelperCodeAfter"],
                { generateHelperCodeAfter },
                { generateHelperCodeAfter = it },
            ),
            ContainerListEditor(LaravelBundle["ui.newModelSettings.postGenerations"],
                postGenerations,
                { it.id },
                { it.getSettingsEditor(generationValues) },
                "LaravelIdea.newModelPostGenerations"
            )
        )

        return container
    }

    /**
     * Each combo label names the migration column methods the style stands for; whether foreign
     * keys are constrained is a separate flag.
     */
    fun getRelationStyleSettings(): List<ContainerEditor> = listOf(
        ComboBoxContainerEditor(
            LaravelBundle["ui.newModelSettings.relationsStyle"],
            { relationsStyle },
            { relationsStyle = it },
            listOf(
                RELATION_STYLE_FOREIGN_ID to "foreignId/foreignUuid/foreignUlid",
                RELATION_STYLE_FOREIGN_MODEL to "foreignIdFor(Related::class)",
                RELATION_STYLE_FIELDS to "unsignedBigInteger/unsignedInteger/uuid/ulid",
            ),
            default = RELATION_STYLE_FOREIGN_ID
        ),
        BooleanContainerEditor(
            LaravelBundle["ui.newModelSettings.constrainedRelations"],
            { constrainedRelations },
            { constrainedRelations = it },
        )
    )

    companion object {
        const val RELATION_STYLE_FOREIGN_ID = "id"
        const val RELATION_STYLE_FOREIGN_MODEL = "model"
        const val RELATION_STYLE_FIELDS = "fields"

        // Both the global and project forms are built up front, so switching the combo only
        // changes visibility and builds nothing new; false selects the IDE-level settings and true
        // the project ones.
        fun fillSettingsContainer(container: FormContainer, settings: LaravelIdeaSettings) {
            val mainCombo = ComboBoxContainerEditor(
                LaravelBundle["ui.newModelSettings.useSettingsFrom"],
                { settings.codeGeneration.newModelUseProjectSettings },
                { settings.codeGeneration.newModelUseProjectSettings = it },
                listOf(
                    false to LaravelBundle["ui.newModelSettings.useSettingsFrom.ide"],
                    true to LaravelBundle["ui.newModelSettings.useSettingsFrom.project"],
                ),
                default = false, hasTwoSlots = true
            )

            val globalSettings = LaravelCodeGenerationGlobalSettings.instance

            // The global form receives the global settings as its generation values and the
            // project form receives the project's codeGeneration, so each post-generation editor
            // works against its own scope.
            val globalContainer = globalSettings.newModel.createContainer(settings, globalSettings)
            val projectContainer = settings.codeGeneration.newModel.createContainer(settings, settings.codeGeneration)
            val globalPanel = globalContainer.panel
            val projectPanel = projectContainer.panel

            // The listener handles later switches, and the direct call after it applies the stored
            // choice when the form is first shown.
            mainCombo.addSelectedChangeListener { toggleSettingsPanel(globalPanel, projectPanel, it) }
            toggleSettingsPanel(globalPanel, projectPanel, settings.codeGeneration.newModelUseProjectSettings)


            container.add(mainCombo)
            container.add(ContainerGap(height = 5))
            // Both wrapped forms are added to the container, and toggleSettingsPanel keeps exactly
            // one of them visible.
            container.add(WrappingContainerEditor(globalContainer))
            container.add(WrappingContainerEditor(projectContainer))
        }

        // The two panels always get opposite visibility: project settings visible when useProject
        // is true, global settings otherwise.
        private fun toggleSettingsPanel(globalPanel: JPanel, projectPanel: JPanel, useProject: Boolean) {
            globalPanel.isVisible = !useProject
            projectPanel.isVisible = useProject
        }
    }
}
