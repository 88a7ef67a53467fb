/*
 * Sealed contract for block model states, each exposing a step status.
 */
package com.intellij.air.frontend.session.view.gui.viewmodels.tools

import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus

internal sealed interface BlockModelState {
  val status: ThreadGuiStepStatus
}
