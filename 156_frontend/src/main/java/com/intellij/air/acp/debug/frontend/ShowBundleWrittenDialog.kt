/*
 * Shows an information dialog with the bundle path. When running as a frontend client, the message
 * says the bundle was written to the backend; otherwise it uses a plain written-to message.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.platform.ide.productMode.IdeProductMode

private class ShowBundleWrittenDialog(
  private val project: Project,
  private val bundlePath: String,
) {
  fun run() {
    val key = if (IdeProductMode.isFrontend) "message.acp.debug.bundle.written.to.backend" else "message.acp.debug.bundle.written.to"
    Messages.showMessageDialog(
      project,
      AirAcpDebugBundle.message(key, bundlePath),
      AirAcpDebugBundle.message("dialog.title.acp.debug.bundle"),
      Messages.getInformationIcon(),
    )
  }
}
