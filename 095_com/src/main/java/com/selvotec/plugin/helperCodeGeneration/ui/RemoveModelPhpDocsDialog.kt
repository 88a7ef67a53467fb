/*
 * Shows a modal dialog with a description label and one checkbox, and returns the checkbox choice,
 * or null when the dialog is cancelled.
 */
package com.selvotec.plugin.helperCodeGeneration.ui

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.components.JBLabel
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.ui.container.createFormContainer
import com.lorlalin.plugin_pack.container.editors.BooleanContainerEditor
import javax.swing.JComponent

class RemoveModelPhpDocsDialog(
    project: Project
) : DialogWrapper(project) {
    private val container = createFormContainer()

    /**
     * Backing value for the checkbox; it changes only when container.save() runs the editor's
     * updateValue.
     */
    private var onlyGenerated: Boolean = false

    init {
        configureContainer()
        title = LaravelBundle.get("dialog.removeModelPhpDocs.title")
        setOKButtonText(LaravelBundle.get("dialog.removeModelPhpDocs.okText"))

        // Called last because DialogWrapper.init() builds the UI through createCenterPanel, which
        // needs the already configured container.
        super.init()
    }

    override fun createCenterPanel(): JComponent {
        return container.panel as JComponent
    }

    public fun askIfOnlyRemoveGenerated(): Boolean? {
        if (!showAndGet()) {
            return null
        }

        // Copies the checkbox state into onlyGenerated; without this call the method would always
        // return false.
        container.save()

        return onlyGenerated
    }

    private fun configureContainer() {
        val label = JBLabel(LaravelBundle.get("dialog.removeModelPhpDocs.description"))
        container.addComponent(label)

        container.add(
            BooleanContainerEditor(
                LaravelBundle.get("ui.removeModelPhpDocsDialog.onlyRemoveGenerated"),
                getValue = { onlyGenerated },
                updateValue = { onlyGenerated = it },
                tooltipText = LaravelBundle.get("ui.removeModelPhpDocsDialog.onlyRemoveGenerated.tooltip"),
            )
        )
    }
}
