/*
 * Dialog for the log viewer's general options, with three checkboxes bound to properties of the
 * given settings state. The bindings load the state into the checkboxes when the panel is built
 * and write the choices back when the panel's changes are applied.
 */
package com.selvotec.plugin.toolwindow.logViewer.ui

import com.intellij.openapi.project.Project
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.ui.PositionAndWidthBasedDialog
import com.selvotec.plugin.toolwindow.logViewer.settings.LogViewerGeneralSettingsState
import javax.swing.JComponent

internal class LogViewerSettingsDialog(
    project: Project,
    private val configuration: LogViewerGeneralSettingsState
) : PositionAndWidthBasedDialog(project, "log-viewer-config-dialog") {
    init {
        title = LaravelBundle.get("dialog.logViewerSettings.title")

        // This must run after the title is set and the configuration field is assigned, because
        // DialogWrapper.init() builds the centre panel, which reads the configuration.
        init()
    }

    override fun createCenterPanel(): JComponent {
        // The lateinit lets the third row refer to the second row's checkbox, which is assigned
        // only while the panel is being built.
        lateinit var collapseVendor: Cell<JBCheckBox>
        return panel {
            row {
                checkBox(LaravelBundle.get("dialog.logViewerSettings.shortenFilePath"))
                    .bindSelected(configuration::shortenFilePath)
            }

            row {
                collapseVendor = checkBox(LaravelBundle.get("dialog.logViewerSettings.collapseVendorFrames"))
                    .bindSelected(configuration::collapseVendorFrames)
            }

            // The single-vendor-lines option is enabled only while the collapse-vendor-frames box
            // is ticked. It follows the box live, not the saved value.
            row {
                checkBox(LaravelBundle.get("dialog.logViewerSettings.collapseSingleVendorLines"))
                    .bindSelected(configuration::collapseSingleVendorLines)
                    .enabledIf(collapseVendor.selected)
            }
        }
    }
}
