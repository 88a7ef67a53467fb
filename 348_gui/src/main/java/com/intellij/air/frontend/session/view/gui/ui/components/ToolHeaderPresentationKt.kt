/*
 * Maps a step status to a header presentation. Failed, rejected and canceled steps get a localized
 * prefix, other statuses get none, and only IN_PROGRESS shimmers.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus

internal fun toolHeaderPresentation(status: ThreadGuiStepStatus, forceShimmer: Boolean = false): ToolHeaderPresentation {
  // forceShimmer overrides the status entirely, so even a failed step shows no prefix and
  // shimmers.
  if (forceShimmer) {
    return ToolHeaderPresentation(statusPrefix = null, isContentShimmering = true)
  }

  val statusPrefix = when (status) {
    ThreadGuiStepStatus.COMPLETED,
    ThreadGuiStepStatus.ASYNC,
      -> null
    ThreadGuiStepStatus.IN_PROGRESS -> null
    ThreadGuiStepStatus.FAILED -> ThreadGuiInterfaceBundle.message("tool.header.status.failed")
    ThreadGuiStepStatus.REJECTED -> ThreadGuiInterfaceBundle.message("tool.header.status.skipped")
    ThreadGuiStepStatus.CANCELED -> ThreadGuiInterfaceBundle.message("tool.header.status.canceled")
  }

  return ToolHeaderPresentation(statusPrefix = statusPrefix, isContentShimmering = status == ThreadGuiStepStatus.IN_PROGRESS)
}
