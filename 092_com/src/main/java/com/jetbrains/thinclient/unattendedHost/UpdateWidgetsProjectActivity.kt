/*
 * When a project opens, refreshes two thin-client status bar widgets, the write-locks indicator
 * and the connection indicator. The work runs on the EDT and is skipped if the project window has
 * no status bar.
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
import com.jetbrains.thinclient.connection.ThinClientConnectionIndicatorFactory
import com.jetbrains.thinclient.internal.ThinClientWriteLocksIndicatorFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UpdateWidgetsProjectActivity : ProjectActivity {
  /**
   * ModalityState.any() lets this EDT work run even while a modal dialog is showing, so startup
   * does not wait for that dialog to close.
   */
  override suspend fun execute(project: Project): Unit = withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
    // Nothing to update when the project has no status bar
    if (WindowManager.getInstance().getStatusBar(project) == null) return@withContext
    // Each updateWidget call is keyed by the factory class, so the manager refreshes the widget
    // created by that factory.
    project.service<StatusBarWidgetsManager>().apply {
      updateWidget(ThinClientWriteLocksIndicatorFactory::class.java)
      updateWidget(ThinClientConnectionIndicatorFactory::class.java)
    }
  }
}
