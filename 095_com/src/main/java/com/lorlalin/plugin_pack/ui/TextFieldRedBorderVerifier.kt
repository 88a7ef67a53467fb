/*
 * Validates a text field through a TextValidator. Invalid text gets a 1-pixel red border, and
 * valid text restores the border captured at construction.
 */
package com.lorlalin.plugin_pack.ui

import com.intellij.ui.JBColor
import javax.swing.BorderFactory
import javax.swing.InputVerifier
import javax.swing.JComponent
import javax.swing.JTextField
import javax.swing.border.Border

class TextFieldRedBorderVerifier(private val field: JTextField, private val validator: TextValidator) : InputVerifier() {
    private val normalBorder: Border? = field.border

    /**
     * Lets callers run the same check and border update directly.
     */
    fun isValid(): Boolean {
        return this.verify(field)
    }

    override fun verify(input: JComponent?): Boolean {
        // Other components always pass.
        if (input != field) return true
        if (validator.checkString(field.text)) {
            field.border = normalBorder
            return true
        }
        field.border = BorderFactory.createLineBorder(JBColor.RED, 1)
        return false
    }
}
