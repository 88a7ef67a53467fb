/*
 * Workflows appear in the UI only when they are enabled and the WORKFLOWS optional feature is
 * shown.
 */
package com.intellij.air.frontend.workflows

import com.intellij.air.frontend.core.airShowsOptionalFeature
import com.intellij.air.shared.core.AirOptionalFeature
import com.intellij.air.shared.workflows.isAirWorkflowsEnabled

internal fun isAirWorkflowsShown(): Boolean {
  if (!isAirWorkflowsEnabled()) return false
  if (!airShowsOptionalFeature(AirOptionalFeature.WORKFLOWS)) return false
  return true
}
