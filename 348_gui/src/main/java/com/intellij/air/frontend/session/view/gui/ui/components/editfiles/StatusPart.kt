/*
 * Supplies the text and presentation for a file-change tool header. When the change is reverted,
 * that state overrides the step status in both.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.editfiles

import com.intellij.air.frontend.session.view.gui.ui.components.ToolHeaderPresentation
import com.intellij.air.frontend.session.view.gui.ui.components.ToolHeaderText
import com.intellij.air.frontend.session.view.gui.ui.components.toolHeaderPresentation
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus

internal class StatusPart : ToolHeaderText(null, false) {

  fun update(status: ThreadGuiStepStatus, isReverted: Boolean, forceShimmer: Boolean = false) {
    val statusPresentation = status.toolHeaderPresentation(forceShimmer)
    val statusText = status.statusText(isReverted)
    // When reverted, the icon is dropped and the presentation is marked not effective, so
    // forceShimmer has no effect in that case.
    super.update(
      statusText,
      if (isReverted)
        ToolHeaderPresentation(icon = null, isEffective = false)
      else statusPresentation
    )
  }

  private fun ThreadGuiStepStatus.statusText(isReverted: Boolean): String =
    if (isReverted) {
      ThreadGuiInterfaceBundle.message("aia.agents.file.change.reverted.text")
    }
    else {
      // This when is used as an expression with no else branch, so it must cover every status.
      // COMPLETED and ASYNC share the edited message, and REJECTED, CANCELED and FAILED share
      // another.
      when (this) {
        ThreadGuiStepStatus.IN_PROGRESS -> ThreadGuiInterfaceBundle.message("aia.agents.file.change.status.in.progress.text")
        ThreadGuiStepStatus.COMPLETED,
        ThreadGuiStepStatus.ASYNC -> ThreadGuiInterfaceBundle.message("aia.agents.file.change.status.edited.text")
        ThreadGuiStepStatus.REJECTED,
        ThreadGuiStepStatus.CANCELED,
        ThreadGuiStepStatus.FAILED -> ThreadGuiInterfaceBundle.message("aia.agents.file.change.status.edit.text")
      }
    }
}
