/*
 * Provides a class-name text field with completion, prefilled from the given default or the
 * option's default. Its text is checked by a validator for fully qualified names, which is the
 * optional variant when optional is true. Unlike the checkbox and combo box providers,
 * getStringValue returns the raw text without saving anything to settings.
 */
package com.selvotec.plugin.generation.fieldProviders

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.util.TextFieldCompletionProvider
import com.intellij.util.textCompletion.TextFieldWithCompletion
import com.selvotec.plugin.extension.ui.FqnValidator
import com.selvotec.plugin.extension.ui.OptionalFqnValidator
import com.selvotec.plugin.generation.models.options.CodeGenerationOption
import com.selvotec.plugin.generation.nameFields.NameField
import com.lorlalin.plugin_pack.ui.TextValidator
import com.lorlalin.plugin_pack.ui.onTextChange

class ClassNameFieldProvider(
    option: CodeGenerationOption,
    project: Project,
    defaultValue: String?,
    completionProvider: TextFieldCompletionProvider,
    optional: Boolean = false,
) : FieldProvider {
    /**
     * Chosen once at construction, so the optional flag can't change later.
     */
    private val validator: TextValidator = if (optional) OptionalFqnValidator() else FqnValidator()
    /**
     * The explicit defaultValue takes precedence; the option's default is used only when it is
     * null.
     */
    private val field = TextFieldWithCompletion(
        project,
        completionProvider,
        defaultValue ?: option.defaultValue,
        true,
        true,
        false
    )

    override fun createComponent(nameField: NameField): TextFieldWithCompletion {
        return field
    }

    override fun getStringValue(): String {
        return field.text
    }

    override fun addChangeListener(listener: () -> Unit) {
        field.onTextChange(listener)
    }

    override fun validate(): ValidationInfo? {
        // Null means the text passed the validator; otherwise the error is attached to the field
        // so the dialog can point at it.
        return if (validator.checkString(field.text)) null else ValidationInfo("Invalid class name", field)
    }
}
