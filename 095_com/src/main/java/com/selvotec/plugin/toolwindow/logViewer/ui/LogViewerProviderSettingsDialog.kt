/*
 * Base for per-provider settings dialogs that adds a left-side button for resetting the provider's
 * configuration. The base dialog gets an identifier built from the given key, so key "x" yields
 * "log-viewer-provider-config-dialog-x".
 */
package com.selvotec.plugin.toolwindow.logViewer.ui

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.ExitActionType
import com.intellij.openapi.ui.MessageUtil
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.ui.PositionAndWidthBasedDialog
import com.selvotec.plugin.toolwindow.logViewer.data.LogEventsProvider
import java.awt.event.ActionEvent
import javax.swing.Action

abstract class LogViewerProviderSettingsDialog(
    private val project: Project,
    private val configuration: LogEventsProvider,
    key: String
) : PositionAndWidthBasedDialog(project, "log-viewer-provider-config-dialog-$key") {
    override fun createLeftSideActions(): Array<Action> {
        // With nothing configured there is nothing to clear, so no left-side button is offered.
        if (!configuration.isConfigured()) {
            return emptyArray()
        }

        return arrayOf(object : DialogWrapper.DialogWrapperAction(
            LaravelBundle.get("dialog.logViewerProviderSettings.clear")
        ) {
            override fun doAction(e: ActionEvent) {
                // The configuration is cleared only when the user confirms. Answering No leaves
                // both the configuration and the dialog untouched.
                if (MessageUtil.showOkNoDialog(
                        LaravelBundle.get("dialog.logViewerProviderSettings.clearConfirm.title"),
                        LaravelBundle.get("dialog.logViewerProviderSettings.clearConfirm.message"),
                        project
                    )
                ) {
                    configuration.clearConfiguration()

                    // After clearing, the dialog closes with exit code 0 and the OK exit type, the
                    // same outcome as pressing OK.
                    close(0, ExitActionType.OK)
                }
            }
        })
    }
}
