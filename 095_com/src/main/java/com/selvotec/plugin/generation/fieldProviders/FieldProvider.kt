/*
 * Defines one input of a code generation form: createComponent builds its Swing control, or null
 * for none, getStringValue yields the value, and validate returns an error or null. The remaining
 * methods default to no-ops or false.
 */
package com.selvotec.plugin.generation.fieldProviders

import com.intellij.openapi.ui.ValidationInfo
import com.selvotec.plugin.generation.nameFields.NameField
import javax.swing.JComponent

interface FieldProvider {
    fun createComponent(nameField: NameField): JComponent?

    fun getStringValue(): String

    fun moduleChanged(moduleName: String) {

    }

    fun addChangeListener(listener: () -> Unit) {

    }

    // text of the field; by default the same as getStringValue
    fun getFieldText(): String {
        return getStringValue()
    }

    fun isComputedValue(): Boolean {
        return false
    }

    fun updateComputedValue(variables: Map<String, String>) {

    }

    fun validate(): ValidationInfo?
}
