/*
 * Shows a boolean code-generation option as two radio buttons stacked vertically, in an order set
 * by trueFirst. Both buttons start from the option's stored value, and reading the value writes
 * the choice back to settings. Subclasses can read and force the selection through the two
 * protected helpers.
 */
package com.selvotec.plugin.generation.fieldProviders

import com.intellij.openapi.ui.ValidationInfo
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.models.options.CodeGenerationOption
import com.selvotec.plugin.generation.nameFields.NameField
import com.lorlalin.plugin_pack.ui.createGroupLayout
import javax.swing.BorderFactory
import javax.swing.ButtonGroup
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JRadioButton
import javax.swing.border.Border

open class RadioButtonsBooleanFieldProvider(
    private val option: CodeGenerationOption,
    private val settings: LaravelIdeaSettings,
    trueTitle: String,
    falseTitle: String,
    private val trueFirst: Boolean = false,
) : FieldProvider {
    /**
     * Lazy, so the stored value is read when a button is first touched; both buttons read the same
     * boolean, so exactly one starts selected.
     */
    private val falseButton: JRadioButton by lazy { JRadioButton(falseTitle, !option.getCurrentBooleanValue(settings)) }
    private val trueButton: JRadioButton by lazy { JRadioButton(trueTitle, option.getCurrentBooleanValue(settings)) }

    override fun createComponent(nameField: NameField): JComponent {
        val panel = JPanel()
        val emptyBorder: Border = BorderFactory.createEmptyBorder()
        panel.border = emptyBorder
        falseButton.border = emptyBorder
        trueButton.border = emptyBorder
        val layout = panel.createGroupLayout()
        val group = ButtonGroup()
        group.add(falseButton)
        group.add(trueButton)
        layout.setHorizontalGroup(
            layout.createParallelGroup()
                .addComponent(falseButton)
                .addComponent(trueButton),
        )
        // Only the vertical order follows trueFirst; with the default false, the false button sits
        // on top.
        layout.setVerticalGroup(
            layout.createSequentialGroup()
                .addComponent(if (trueFirst) trueButton else falseButton)
                .addComponent(if (!trueFirst) trueButton else falseButton),
        )
        return panel
    }

    /**
     * Has a side effect: each read saves the choice, storing "1" for true and an empty string for
     * false, and returns that same string.
     */
    override fun getStringValue(): String {
        val result = if (trueButton.isSelected) "1" else ""
        option.saveValue(settings, result)
        return result
    }

    override fun validate(): ValidationInfo? {
        return null
    }

    protected fun currentIsSelected(): Boolean {
        return trueButton.isSelected
    }

    /**
     * Sets both buttons explicitly, which keeps them opposite even when called before
     * createComponent has put them in a button group.
     */
    protected fun changeSelected(select: Boolean) {
        trueButton.isSelected = select
        falseButton.isSelected = !select
    }
}
