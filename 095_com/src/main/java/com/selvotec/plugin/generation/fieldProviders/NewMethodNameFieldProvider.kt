/*
 * Provides a text field for a PHP method name, prefilled with the given default or else the stored
 * option value. getStringValue can save what was typed, and validate rejects empty text only when
 * the field is not optional. It also rejects non-empty text that PhpNameUtil does not accept as a
 * method name.
 */
package com.selvotec.plugin.generation.fieldProviders

import com.intellij.openapi.ui.ValidationInfo
import com.jetbrains.php.refactoring.PhpNameUtil
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.models.options.CodeGenerationOption
import com.selvotec.plugin.generation.nameFields.NameField
import javax.swing.JTextField

class NewMethodNameFieldProvider(
    private val option: CodeGenerationOption,
    private val settings: LaravelIdeaSettings,
    defaultValue: String?,
    tooltip: String? = null,
    private val optional: Boolean = true,
    private val saveUserValues: Boolean = true,
) : FieldProvider {
    val field = JTextField(defaultValue ?: option.getCurrentValue(settings))

    init {
        if (tooltip != null) {
            field.toolTipText = tooltip;
        }
    }

    override fun createComponent(nameField: NameField) = field

    override fun getStringValue(): String {
        if (saveUserValues) {
            // With saveUserValues off, typed text is returned but not remembered as the next
            // default.
            option.saveValue(settings, field.text ?: "")
        }

        return field.text ?: ""
    }

    override fun validate(): ValidationInfo? {
        if (!optional && field.text.isEmpty()) {
            return ValidationInfo("Empty value is not allowed", field)
        }

        // Empty text skips the name check, so an optional field may stay blank.
        if (field.text.isNotEmpty() && !PhpNameUtil.isValidMethodName(field.text)) {
            return ValidationInfo("Method name is invalid", field)
        }

        return null
    }
}
