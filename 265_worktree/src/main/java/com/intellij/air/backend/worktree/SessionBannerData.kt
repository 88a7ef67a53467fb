/*
 * Supplies banner data for one worktree session as a flow: when enabled, it forwards the managed
 * worktree service's live flow for the session, otherwise a single null.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.worktree.AirWorktreeSessionBannerData
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/** When [enabled], emit live banner data from the service for [session]; when disabled, a single `null`. */
private suspend fun FlowCollector<AirWorktreeSessionBannerData?>.emitSessionBannerData(
  enabled: Boolean,
  session: AirWorktreeSessionCoordinate,
  hostProjectId: ProjectId?,
) {
  // emitAll suspends until the chosen flow completes, so when enabled this returns only once the
  // service's flow ends. A missing host id, or one that finds no project, passes null to the
  // service.
  emitAll(
    if (enabled) ApplicationManager.getApplication().serviceAsync<ManagedWorktreeService>()
      .sessionBannerData(session, hostProjectId?.findProjectOrNull())
    else flowOf(null)
  )
}
