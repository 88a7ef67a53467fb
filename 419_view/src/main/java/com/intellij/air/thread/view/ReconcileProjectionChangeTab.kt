/*
 * Turns the surface state into an open spec, creates a virtual tab file tagged with the project
 * location hash, then starts its content detached.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.session.AgentThreadViewSurfaceState

private suspend fun AgentThreadViewSurfaceState.reconcileProjectionChangeTab(service: AgentThreadViewSurfaceProjectionService) {
  val spec = toOpenSpec()
  val file = agentThreadViewVirtualFileSystem().createFile(spec.toTabSnapshot(locationHash = service.project.locationHash))
  // The cast throws ClassCastException unless the created file is an AgentThreadViewTabFile.
  AgentThreadViewContentProviders.startDetached(project = service.project, file = file as AgentThreadViewTabFile)
}
