/*
 * Runs one named empty-state prologue step inside a startup span, timing the lookup of the
 * prompt's accessible-name message.
 */
package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.frontend.prompt.ui.AgentPromptBundle
import com.intellij.air.shared.core.diagnostic.airStartupSpanSuspend

internal suspend fun launchAccessibleNameStep(step: String) {
  airStartupSpanSuspend("air.emptyState.prologue.$step") {
    AgentPromptBundle.message("inline.empty.state.prompt.accessible.name")
  }
}
