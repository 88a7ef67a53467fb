/*
 * Records a project-focus telemetry event for the entry point, then opens or focuses the project
 * at the normalized path.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.statistics.AgentTelemetry
import com.intellij.air.shared.threads.AgentEntryPoint

private suspend fun AgentThreadLaunchService.openOrFocusProject(
  entryPoint: AgentEntryPoint,
  normalizedPath: String,
) {
  AgentTelemetry.logProjectFocusRequested(entryPoint = entryPoint)
  openOrFocusProjectInternal(normalizedPath = normalizedPath)
}
