/*
 * Backs a plain text field for a string code-generation option. It is prefilled from an explicit
 * default or, failing that, from the option's current value in settings. getStringValue returns
 * the text and, unless saveUserValues is off, writes it back through the option, so reading the
 * value also persists it. validate rejects only empty text, and only when the field is not
 * optional.
 */
package com.selvotec.plugin.generation.fieldProviders

import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.DocumentAdapter
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.models.options.CodeGenerationOption
import com.selvotec.plugin.generation.nameFields.NameField
import javax.swing.JTextField
import javax.swing.event.DocumentEvent

open class TextStringFieldProvider(
    private val option: CodeGenerationOption,
    private val settings: LaravelIdeaSettings,
    defaultValue: String?,
    tooltip: String? = null,
    private val optional: Boolean = true,
    private val saveUserValues: Boolean = true
) : FieldProvider {

    protected val field: JTextField = JTextField(defaultValue ?: option.getCurrentValue(settings))

    init {
        tooltip?.let { field.toolTipText = it }
    }

    override fun createComponent(nameField: NameField) = field

    override fun getStringValue(): String {
        if (saveUserValues) {
            // The value is saved again on every read, not just once.
            option.saveValue(settings, field.text ?: "")
        }

        return field.text ?: ""
    }

    override fun addChangeListener(listener: () -> Unit) {
        field.document.addDocumentListener(object : DocumentAdapter() {
            override fun textChanged(e: DocumentEvent) {
                listener()
            }
        })
    }

    override fun validate(): ValidationInfo? {
        // Optional defaults to true, so by default an empty field passes.
        if (!optional && field.text.isEmpty()) return ValidationInfo("Empty value is not allowed", field)

        return null
    }

    /**
     * Unlike getStringValue, this returns the text without saving it to settings.
     */
    override fun getFieldText(): String {
        return field.text ?: ""
    }
}
