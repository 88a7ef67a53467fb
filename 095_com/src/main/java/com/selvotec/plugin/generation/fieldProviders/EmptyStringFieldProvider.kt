/*
 * Supplies a fixed value with no UI: there is no component and no validation error, and
 * getStringValue returns defaultValue unchanged.
 */
package com.selvotec.plugin.generation.fieldProviders

import com.intellij.openapi.ui.ValidationInfo
import com.selvotec.plugin.generation.nameFields.NameField
import javax.swing.JComponent

class EmptyStringFieldProvider(
    private val defaultValue: String
) : FieldProvider {
    override fun getStringValue(): String {
        return defaultValue
    }

    override fun validate(): ValidationInfo? {
        return null
    }

    override fun createComponent(nameField: NameField): JComponent? {
        return null
    }
}
