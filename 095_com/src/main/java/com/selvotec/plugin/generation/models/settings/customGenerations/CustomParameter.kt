/*
 * Models a user-defined code-generation parameter and turns it into the matching dialog option.
 * The mutable data class holds the settings, and its type string selects how the other fields are
 * read. applyDialogType switches the type and clears the fields that type does not use.
 * createOption then passes every field to the top-level createParameterOption, which builds one
 * option class per type. It returns null for a hidden parameter, an unknown type, or a combobox
 * with fewer than two entries.
 */
package com.selvotec.plugin.generation.models.settings.customGenerations

import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.FixedClass
import com.selvotec.plugin.generation.models.options.CheckboxOption
import com.selvotec.plugin.generation.models.options.CodeGenerationOption
import com.selvotec.plugin.generation.models.options.ComboBoxOption
import com.selvotec.plugin.generation.models.options.ComputableTextOption
import com.selvotec.plugin.generation.models.options.EloquentClassOption
import com.selvotec.plugin.generation.models.options.ProjectClassOption
import com.selvotec.plugin.generation.models.options.TextOption
import com.lorlalin.plugin_pack.Copyable
import java.util.UUID

/**
 * A new instance gets a random UUID as its id, while copies keep the id of their source.
 */
@FixedClass
data class CustomParameter(
    var type: String = "",
    var title: String = "",
    var templateVariableName: String = "",
    var defaultValue: String = "",
    var template: String = "",
    var optional: Boolean = true,
    var hidden: Boolean = false,
    var meta: MutableMap<String, String> = mutableMapOf(),
    var id: String = UUID.randomUUID().toString(),
) : Copyable<CustomParameter> {
    /**
     * The meta map is passed as the combobox choices, so it only matters for the combobox type.
     */
    fun createOption(): CodeGenerationOption? = createParameterOption(
        type, id, title, templateVariableName, optional, defaultValue, template, hidden, meta
    )

    override fun toString(): String {
        return title
    }

    /**
     * Only string keeps the given default, and only calculated keeps the template and hidden flag.
     * For example, applyDialogType("checkbox", false, "x", "t", true) leaves optional true,
     * defaultValue "", template "" and hidden false.
     */
    fun applyDialogType(
        dialogType: String,
        optional: Boolean,
        defaultValue: String,
        template: String,
        hidden: Boolean,
    ) {
        type = dialogType
        when (dialogType) {
            TYPE_STRING -> {
                this.optional = optional
                this.defaultValue = defaultValue
                this.template = ""
                this.hidden = false
            }

            // This is the only branch that can set hidden to true, so it is the only type whose
            // option can be suppressed.
            TYPE_CALCULATED -> {
                this.optional = true
                this.defaultValue = ""
                this.template = template
                this.hidden = hidden
            }

            TYPE_CHECKBOX -> {
                this.optional = true
                this.defaultValue = ""
                this.template = ""
                this.hidden = false
            }

            else -> {
                // This branch covers class, eloquent_class, combobox and any unknown key, and only
                // the optional flag survives.
                this.optional = optional
                this.defaultValue = ""
                this.template = ""
                this.hidden = false
            }
        }
    }

    /**
     * The data-class copy is shallow, so the copy keeps the same id and refers to the same meta
     * map instance.
     */
    override fun createCopy(): CustomParameter {
        return this.copy()
    }

    companion object {
        const val TYPE_CHECKBOX = "checkbox"
        const val TYPE_STRING = "string"
        const val TYPE_PROJECT_CLASS = "class"
        const val TYPE_ELOQUENT_CLASS = "eloquent_class"
        const val TYPE_COMBOBOX = "combobox"
        const val TYPE_CALCULATED = "calculated"

        /**
         * Labels come from the localization bundle on each call, and combobox has no entry here.
         */
        fun getAllTypes(): Map<String, String> {
            return mapOf(
                TYPE_CHECKBOX to LaravelBundle.get("dialog.customParameter.typeCheckbox"),
                TYPE_STRING to LaravelBundle.get("dialog.customParameter.typeString"),
                TYPE_PROJECT_CLASS to LaravelBundle.get("dialog.customParameter.typeProjectClass"),
                TYPE_ELOQUENT_CLASS to LaravelBundle.get("dialog.customParameter.typeEloquentClass"),
                TYPE_CALCULATED to LaravelBundle.get("dialog.customParameter.typeCalculated"),
            )
        }

        /**
         * Unlike getAllTypes, this list includes combobox.
         */
        fun getAllKeys(): List<String> {
            return listOf(
                TYPE_CHECKBOX,
                TYPE_STRING,
                TYPE_PROJECT_CLASS,
                TYPE_ELOQUENT_CLASS,
                TYPE_COMBOBOX,
                TYPE_CALCULATED,
            )
        }
    }
}

fun createParameterOption(
    type: String,
    id: String,
    title: String,
    variable: String,
    optional: Boolean,
    defaultValue: String,
    template: String,
    hidden: Boolean,
    options: Map<String, String> = mapOf(),
): CodeGenerationOption? = if (hidden) {
    // Hidden is checked before the type, so a hidden parameter never produces an option of any
    // type.
    null
} else {
    when (type) {
        CustomParameter.TYPE_STRING -> TextOption(
            id, title, variable, null, optional, optional, false, defaultValue
        )

        CustomParameter.TYPE_PROJECT_CLASS -> ProjectClassOption(id, title, variable, optional)
        // EloquentClassOption takes optional before the variable name, which is the reverse of
        // ProjectClassOption.
        CustomParameter.TYPE_ELOQUENT_CLASS -> EloquentClassOption(id, title, optional, variable)
        // A combobox needs at least two choices to be offered
        CustomParameter.TYPE_COMBOBOX -> if (options.size < 2) null else ComboBoxOption(
            id, title, variable, defaultValue, options.entries.map { it.key to it.value }
        )

        // The checkbox starts checked whenever defaultValue is not empty, so "0" and "false" also
        // start checked.
        CustomParameter.TYPE_CHECKBOX -> CheckboxOption(
            id, title, variable, defaultValue != ""
        )

        // The template is the only source of the computed value, and its optional flag fills both
        // boolean parameters, as in the string case.
        CustomParameter.TYPE_CALCULATED -> ComputableTextOption(
            id, title, variable, null, optional, optional, null, template
        )

        else -> null
    }
}
