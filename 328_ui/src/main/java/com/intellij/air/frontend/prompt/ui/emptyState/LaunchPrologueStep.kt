/*
 * Wraps tracedStepBlock for the given project in a startup span named after the step.
 */
package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.shared.core.diagnostic.airStartupSpanSuspend
import com.intellij.openapi.project.Project

internal suspend fun launchPrologueStep(step: String, project: Project) {
  // Uses the same prefix as the other prologue steps, so only the step suffix tells them apart.
  val spanName = "air.emptyState.prologue.$step"
  airStartupSpanSuspend(spanName = spanName) {
    tracedStepBlock(project)
  }
}
