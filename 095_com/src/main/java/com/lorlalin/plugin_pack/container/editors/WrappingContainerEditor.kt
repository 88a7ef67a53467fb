/*
 * Embeds a whole child form as a single editor of a parent form. Modification checks, reset,
 * validation and save are all delegated to the child. The child's panel is added as one component,
 * after automatic container gaps are turned off in its GroupLayout.
 */
package com.lorlalin.plugin_pack.container.editors

import com.intellij.openapi.ui.ValidationInfo
import com.lorlalin.plugin_pack.container.FormContainer
import javax.swing.GroupLayout
import javax.swing.JComponent
import javax.swing.JPanel

class WrappingContainerEditor(private val child: FormContainer) : ContainerEditor {

    override fun registerFields(container: FormContainer) {
        val panel = child.getPanel()

        // The child panel must use GroupLayout, or the cast below throws ClassCastException.
        val layout = panel.layout
        // The nested panel gets no outer gaps of its own inside the parent form.
        (layout as GroupLayout).setAutoCreateContainerGaps(false)

        container.addComponent(panel)
    }

    override fun getComponents(): List<JPanel> = listOf(child.getPanel())

    override fun getComponentToFocus(): JComponent? {
        return when {
            // A hidden child returns null, so no invisible component is offered for focus.
            child.getPanel().isVisible -> child.findComponentToFocus()
            else -> null
        }
    }

    override fun isModified(): Boolean = child.isModified()

    override fun reset() {
        child.reset()
    }

    override fun validate(): ValidationInfo? = child.validate()

    override fun save() {
        child.save()
    }
}
