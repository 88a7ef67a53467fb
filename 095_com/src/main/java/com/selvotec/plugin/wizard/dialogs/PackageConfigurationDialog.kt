/*
 * Shows a dialog built around a FormContainer's panel, with validation delegated to the container;
 * OK saves the form's edits and Cancel resets them before the dialog closes. The remembered size
 * is kept separately for each package name.
 */
package com.selvotec.plugin.wizard.dialogs

import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.ValidationInfo
import com.selvotec.plugin.common.localization.LaravelBundle
import com.lorlalin.plugin_pack.container.FormContainer
import java.awt.Dimension
import javax.swing.JComponent

class PackageConfigurationDialog(
    private val packageName: String,
    private val formContainer: FormContainer,
) : DialogWrapper(null, false) {
    init {
        title = LaravelBundle.get("dialog.packageConfiguration.title", packageName)

        // DialogWrapper builds its UI, including createCenterPanel, only when init() runs, so it
        // comes after the title is set.
        init()
    }

    override fun createCenterPanel(): JComponent =
        formContainer.panel

    override fun getPreferredSize() =
        Dimension(300, 400)

    override fun getDimensionServiceKey() =
        "wizard.dialog.size:$packageName"

    override fun doValidate(): ValidationInfo? =
        formContainer.validate()

    override fun doCancelAction() {
        // Resetting before closing discards any unsaved edits, so reopening the dialog shows the
        // stored values.
        formContainer.reset()

        super.doCancelAction()
    }

    override fun doOKAction() {
        formContainer.save()

        super.doOKAction()
    }
}
