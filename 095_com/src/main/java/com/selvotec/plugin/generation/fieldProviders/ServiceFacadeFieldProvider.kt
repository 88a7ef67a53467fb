/*
 * Lets the user opt in to a facade class and enter its name, which by default tracks the result
 * name of the main name field. The panel, checkbox and text field are built lazily and reused, a
 * listener added in createComponent pushes each new result name into the text field, and the value
 * and validation only count while the checkbox is ticked.
 */
package com.selvotec.plugin.generation.fieldProviders

import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.selvotec.plugin.extension.ui.FqnValidator
import com.selvotec.plugin.generation.nameFields.NameField
import com.lorlalin.plugin_pack.ui.createGroupLayout
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JTextField

class ServiceFacadeFieldProvider : FieldProvider {
    private val checkbox: JCheckBox by lazy { JCheckBox("Add a facade class", false) }
    private val classNameField: JTextField by lazy { JTextField("") }

    private val panel: JPanel by lazy {
        val panel = JPanel().apply {
            border = JBUI.Borders.empty()
        }
        val layout = panel.createGroupLayout()
        val classNameLabel = JBLabel("Facade class name:")
        layout.setHorizontalGroup(
            layout.createParallelGroup()
                .addComponent(checkbox)
                .addComponent(classNameLabel)
                .addComponent(classNameField)
        )
        layout.setVerticalGroup(
            layout.createSequentialGroup()
                .addComponent(checkbox)
                .addComponent(classNameLabel)
                .addComponent(classNameField)
        )
        layout.autoCreateContainerGaps = false
        panel
    }

    private val validator = FqnValidator<JComponent>()
    private var lastValue: String? = null

    override fun createComponent(nameField: NameField): JPanel {
        // The listener ignores the text it is handed and asks the name field for its result name
        // instead.
        nameField.addTextChangeListener { text ->
            changeField(nameField.getResultName())
        }
        return panel
    }

    override fun getStringValue(): String {
        return if (checkbox.isSelected) classNameField.text else ""
    }

    // Follows the name field only until the user edits the class name by hand
    @Synchronized
    private fun changeField(value: String) {
        // lastValue is null only before the first update, so that update always copies; e.g. after
        // UserService is copied, typing Foo stops the tracking, while retyping exactly UserService
        // resumes it.
        if (lastValue == null || classNameField.text == lastValue) {
            classNameField.text = value
            lastValue = classNameField.text
        }
    }

    override fun validate(): ValidationInfo? {
        // Unticked means no facade: the class name is not checked, and getStringValue returns an
        // empty string.
        if (!checkbox.isSelected) {
            return null
        }
        return if (validator.checkString(classNameField.text)) null else ValidationInfo("Invalid class name", classNameField)
    }
}
