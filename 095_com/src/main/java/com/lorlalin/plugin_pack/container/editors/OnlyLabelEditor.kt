/*
 * Shows fixed text as a read-only form entry, optionally greyed out. The text either spans the
 * whole line or sits in the label slot with no field beside it.
 */
package com.lorlalin.plugin_pack.container.editors

import com.intellij.ui.components.JBLabel
import com.lorlalin.plugin_pack.container.FormContainer
import javax.swing.JComponent

class OnlyLabelEditor(
    text: String,
    private val fullLine: Boolean = false,
    private val disabled: Boolean = false
) : ReadOnlyContainerEditor() {

    private val label: JBLabel by lazy {
        JBLabel(text)
            .also {
                if (disabled) {
                    // Disabling the label draws its text in the look and feel's inactive colour.
                    it.isEnabled = false
                }
            }
    }

    override fun getComponents(): List<JComponent> = listOf(label)

    override fun registerFields(container: FormContainer) {
        if (fullLine) {
            container.addComponent(label)
        } else {
            container.addField(label, null)
        }
    }
}
