/*
 * Refreshes two status bar widgets when a project starts. The activity switches to the EDT and, if
 * the project's frame has a status bar, asks the widgets manager to update the write-locks
 * indicator and the remote host status widget.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.wm.WindowManager
import com.intellij.openapi.wm.impl.status.widget.StatusBarWidgetsManager
import com.jetbrains.thinclient.connection.RemoteHostStatusWidget
import com.jetbrains.thinclient.internal.ThinClientWriteLocksIndicatorFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateWidgetsProjectActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    // Runs on the EDT, and ModalityState.any() lets it run even while a modal dialog is open.
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      // If the project has no status bar, the manager is never looked up.
      project.takeIf { WindowManager.getInstance().getStatusBar(it) != null }?.service<StatusBarWidgetsManager>()?.let { widgetsManager ->
        widgetsManager.updateWidget(ThinClientWriteLocksIndicatorFactory::class.java)
        widgetsManager.updateWidget(RemoteHostStatusWidget::class.java)
      }
    }
  }
}
