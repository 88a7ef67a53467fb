/*
 * Chooses the status shown in a plan's header, which can differ from the tool's own status.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.toolcall

import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ToolModelState
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus

internal fun ToolModelState.planHeaderStatus(): ThreadGuiStepStatus {
  return when (status) {
    // While approval actions are pending, the header reads completed; a failure is shown as
    // canceled.
    ThreadGuiStepStatus.IN_PROGRESS if approvalActions != null -> ThreadGuiStepStatus.COMPLETED
    ThreadGuiStepStatus.FAILED -> ThreadGuiStepStatus.CANCELED
    else -> status
  }
}
