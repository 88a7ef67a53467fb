/*
 * Lets the user edit one CustomParameter in a modal dialog. showAndGet first copies the parameter
 * into lazily created widgets and sets which fields are visible. It then shows the dialog and
 * writes the values back only if the user confirms. The type combo box drives updateVisibleFields,
 * so each change of type shows or hides the fields for that type and repacks the window.
 * doValidate checks the title, then the template variable, then the calculated template, and
 * reports only the first failure.
 */
package com.selvotec.plugin.extension.ui.customGenerations

import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.components.JBLabel
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.ui.PositionAndWidthBasedDialog
import com.selvotec.plugin.extension.help.Help
import com.selvotec.plugin.extension.ui.ClassNameValidator
import com.selvotec.plugin.generation.models.settings.customGenerations.CustomParameter
import com.lorlalin.plugin_pack.ui.ComboBoxItems
import com.lorlalin.plugin_pack.ui.createGroupLayout
import com.lorlalin.plugin_pack.ui.NotEmptyValidator
import com.lorlalin.plugin_pack.ui.TextFieldRedBorderVerifier
import java.awt.Dimension
import javax.swing.GroupLayout.Alignment.LEADING
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JTextField

/**
 * The caller's parameter object is changed in place, and only after OK; on cancel it keeps its old
 * values.
 */
class CustomParameterDialog(
    project: Project,
    private val parameter: CustomParameter
) : PositionAndWidthBasedDialog(project, "custom_parameter") {
    private val typeLabel by lazy { JBLabel(LaravelBundle.get("dialog.customParameter.type")) }
    private val types by lazy { ComboBoxItems(CustomParameter.allTypes) }
    private val titleLabel by lazy { JBLabel(LaravelBundle.get("dialog.customParameter.parameterTitle")) }
    private val titleField by lazy { JTextField() }
    /**
     * The same verifier object draws the red border and is queried by doValidate, so the field's
     * look and the OK check agree.
     */
    private val titleVerifier by lazy { TextFieldRedBorderVerifier(titleField, NotEmptyValidator.INSTANCE) }
    private val templateVariableLabel by lazy { JBLabel(LaravelBundle.get("dialog.customParameter.templateVariable")) }
    private val templateVariableField by lazy { JTextField() }
    private val templateVariableVerifier by lazy {
        TextFieldRedBorderVerifier(templateVariableField, ClassNameValidator())
    }
    private val defaultValueLabel by lazy { JBLabel(LaravelBundle.get("dialog.customParameter.defaultValue")) }
    private val defaultValueField by lazy { JTextField() }
    private val templateLabel by lazy { JBLabel(LaravelBundle.get("dialog.customParameter.template")) }
    private val templateField by lazy {
        JTextField().apply { toolTipText = LaravelBundle.get("dialog.customParameter.templateTooltip") }
    }
    private val optionalCheckbox by lazy { JCheckBox(LaravelBundle.get("common.optional")) }
    private val hiddenCheckbox by lazy { JCheckBox(LaravelBundle.get("dialog.customParameter.hidden")) }

    init {
        init()
        // Sets a 400 by 50 minimum size; pack() in updateVisibleFields can shrink the window to
        // its content but not below this.
        rootPane.minimumSize = Dimension(400, 50)
        title = LaravelBundle.get("dialog.customParameter.title")
    }

    override fun createCenterPanel(): JComponent {
        val panel = JPanel()
        val layout = panel.createGroupLayout()
        // A Swing InputVerifier runs when focus tries to leave the field, so invalid text is
        // flagged as the user tabs away.
        titleField.inputVerifier = titleVerifier
        templateVariableField.inputVerifier = templateVariableVerifier
        // Every selection change in the combo box reapplies the type-based visibility rules.
        types.comboBox.addActionListener { updateVisibleFields() }

        // All rows sit in one left-aligned column in the same order on both axes. GroupLayout
        // skips invisible components by default, so hidden rows leave no gap.
        layout.setHorizontalGroup(layout.createSequentialGroup().addGroup(
            layout.createParallelGroup(LEADING)
                .addComponent(typeLabel)
                .addComponent(types.comboBox)
                .addComponent(titleLabel)
                .addComponent(titleField)
                .addComponent(templateVariableLabel)
                .addComponent(templateVariableField)
                .addComponent(defaultValueLabel)
                .addComponent(defaultValueField)
                .addComponent(templateLabel)
                .addComponent(templateField)
                .addComponent(optionalCheckbox)
                .addComponent(hiddenCheckbox)
        ))

        layout.setVerticalGroup(
            layout.createSequentialGroup()
                .addComponent(typeLabel)
                .addComponent(types.comboBox)
                .addComponent(titleLabel)
                .addComponent(titleField)
                .addComponent(templateVariableLabel)
                .addComponent(templateVariableField)
                .addComponent(defaultValueLabel)
                .addComponent(defaultValueField)
                .addComponent(templateLabel)
                .addComponent(templateField)
                .addComponent(optionalCheckbox)
                .addComponent(hiddenCheckbox)
        )

        return panel
    }

    /**
     * The first failing check wins, so a dialog with an empty title and a bad variable name
     * reports only the title. Returning null means every check passed.
     */
    override fun doValidate(): ValidationInfo? {
        if (!titleVerifier.isValid) {
            return ValidationInfo(
                LaravelBundle.get("dialog.customParameter.emptyTitle"),
                titleField
            )
        }

        if (!templateVariableVerifier.isValid) {
            return ValidationInfo(
                LaravelBundle.get("dialog.customParameter.invalidVariableName"),
                templateVariableField
            )
        }

        // A calculated parameter needs at least one ${...} placeholder in its template
        if (selectedType() == "calculated" && "\${" !in templateField.text) {
            // For example, a calculated template of "Hello" fails here, while "${name}" passes.
            return ValidationInfo(
                LaravelBundle.get("dialog.customParameter.invalidTemplate"),
                templateField
            )
        }

        return null
    }

    /**
     * Loading the fields, showing the dialog and writing back must happen in this order; writing
     * before super.showAndGet would change the parameter even on cancel.
     */
    override fun showAndGet(): Boolean {
        types.reset(parameter.type)
        titleField.text = parameter.title
        templateVariableField.text = parameter.templateVariableName
        defaultValueField.text = parameter.defaultValue
        templateField.text = parameter.template
        optionalCheckbox.isSelected = parameter.optional
        hiddenCheckbox.isSelected = parameter.hidden
        // Called explicitly so the visibility matches the loaded type even if reset does not
        // trigger the combo box listener.
        updateVisibleFields()

        if (!super.showAndGet()) return false

        parameter.title = titleField.text
        parameter.templateVariableName = templateVariableField.text
        // The text of hidden fields is still passed along, so applyDialogType receives the default
        // value and template whatever the selected type.
        parameter.applyDialogType(
            selectedType(),
            optionalCheckbox.isSelected,
            defaultValueField.text,
            templateField.text,
            hiddenCheckbox.isSelected
        )

        return true
    }

    override fun getHelpId(): String {
        return Help.getHelpId("generation/custom")
    }

    /**
     * Every type comparison in the dialog reads the combo box through this call.
     */
    private fun selectedType() = types.selected("checkbox")

    /**
     * Title and template variable are always shown. "string" shows optional and the default value,
     * "checkbox" shows none of the optional fields, and "calculated" shows template and hidden but
     * not optional. Any other type shows only optional.
     */
    private fun updateVisibleFields() {
        val type = selectedType()
        val calculated = type == "calculated"
        val string = type == "string"

        optionalCheckbox.isVisible = type != "checkbox" && !calculated
        defaultValueLabel.isVisible = string
        defaultValueField.isVisible = string
        templateLabel.isVisible = calculated
        templateField.isVisible = calculated
        hiddenCheckbox.isVisible = calculated

        // Resize the dialog once the visibility changes have been laid out
        invokeLater {
            // The deferred call may run after the dialog has been closed, so it packs only while a
            // root pane still exists.
            if (rootPane != null) {
                pack()
            }
        }
    }
}
