/*
 * Shows a read-only text field next to an edit button, and leaves subclasses to decide what the
 * button does through onEditClicked. Every component is created lazily on first access, so
 * building fieldPanel also creates field and button. registerFields adds the label and that panel
 * to a FormContainer, either stacked in two rows or side by side in one row. Subclasses reach
 * label and field to show the current value, while the button stays private.
 */
package com.lorlalin.plugin_pack.container.editors.multipleStrings

import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.fields.ExtendableTextField
import com.selvotec.plugin.common.localization.LaravelBundle
import com.lorlalin.plugin_pack.container.FormContainer
import com.lorlalin.plugin_pack.container.editors.ContainerEditor
import com.lorlalin.plugin_pack.ui.addComponentShrink
import com.lorlalin.plugin_pack.ui.createGroupLayout
import javax.swing.GroupLayout
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel

abstract class AbstractMultipleStringsEditor(
    private val fieldName: String,
    private val toolTipText: String?,
    private val vertical: Boolean,
) : ContainerEditor {

    protected val label: JBLabel by lazy {
        JBLabel("$fieldName:")
    }

    /**
     * The user cannot type here, so the value changes only through the edit action; fieldName is
     * passed to the constructor as the field's initial text.
     */
    protected val field: ExtendableTextField by lazy {
        ExtendableTextField(fieldName).apply {
            isEditable = false
        }
    }

    /**
     * Each click calls the subclass's onEditClicked; the caption comes from the bundle key
     * common.edit.
     */
    private val button: JButton by lazy {
        JButton(LaravelBundle.get("common.edit")).apply {
            addActionListener {
                onEditClicked()
            }
        }
    }

    /**
     * Lays out field then button in one row; vertically they share a baseline, with the field
     * added through the addComponentShrink helper.
     */
    private val fieldPanel: JPanel by lazy {
        JPanel().apply {
            val layout = createGroupLayout(this, false)

            layout.setHorizontalGroup(
                layout.createSequentialGroup()
                    .addComponent(field)
                    .addComponent(button)
            )
            layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponentShrink(field)
                    .addComponent(button)
            )
        }
    }

    override fun registerFields(container: FormContainer) {
        // When vertical, the label takes a row of its own and the panel goes below it with flag
        // true and the tooltip; otherwise addField places label and panel as one row.
        if (vertical) {
            container.addComponent(label)
            container.addComponent(fieldPanel, true, toolTipText)
        } else {
            container.addField(label, fieldPanel, toolTipText)
        }
    }

    /**
     * Only label and field are listed here, not the button or the panel that wraps them.
     */
    override fun getComponents(): List<JComponent> = listOf(label, field)
    override fun getComponentToFocus(): ExtendableTextField = field

    protected abstract fun onEditClicked()

    override fun validate(): ValidationInfo? {
        return null
    }

    override fun setIsEnabled(enabled: Boolean) {
        super.setIsEnabled(enabled)
    }
}
