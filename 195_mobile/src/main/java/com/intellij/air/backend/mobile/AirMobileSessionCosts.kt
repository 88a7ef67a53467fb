/*
 * Keeps a live map from each local session identity to a USD cost, built from active threads,
 * archived threads and estimated costs. Estimate changes are first folded into a map, then
 * combined with both thread states. The combined map is held in a state flow that starts empty.
 * costOf reads its latest value synchronously, and updates signals each later change.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.cost.estimated.AgentSessionCostEstimatesChange
import com.intellij.air.backend.session.cost.estimated.AgentSessionEstimatedCostsService
import com.intellij.air.backend.session.runtime.model.AgentArchivedThreadsState
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.service.AgentArchivedThreadsService
import com.intellij.air.backend.session.runtime.state.AgentThreadsStateStore
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentThreadCost
import com.intellij.air.shared.session.cost.estimated.presentedCost
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.stateIn

class AirMobileSessionCosts(
  scope: CoroutineScope,
  rows: Flow<AgentThreadsState> = service<AgentThreadsStateStore>().state,
  doneRows: Flow<AgentArchivedThreadsState> = service<AgentArchivedThreadsService>().presentedStateFlow(),
  estimates: Flow<AgentSessionCostEstimatesChange> = hostEstimates(),
) {
  /**
   * Combine waits for all three sources to emit once, and runningFold emits its empty map at once,
   * so estimates never hold up the first result. Until then, costs stays empty.
   */
  private val costs = combine(rows, doneRows, foldedEstimates(estimates)) { active, done, estimated ->
    presentedCosts(active, done, estimated)
  }.stateIn(scope, SharingStarted.Eagerly, emptyMap())

  /**
   * Returns null when no row for the session carries a USD amount.
   */
  fun costOf(ref: SessionRef): Double? = costs.value[ref.localIdentity]

  /**
   * A StateFlow replays its current value to each new collector, and drop(1) skips that replay.
   * StateFlow also drops equal maps, so an unchanged result sends no update.
   */
  fun updates(): Flow<Unit> = costs.drop(1).map { }
}

private fun presentedCosts(
  active: AgentThreadsState,
  done: AgentArchivedThreadsState,
  estimates: Map<LocalSessionIdentity, AgentThreadCost>,
): Map<LocalSessionIdentity, Double> {
  // Active projects come before archived ones, and each project comes before its worktrees. With
  // the first-wins rule in putCost, an active row's cost therefore beats an archived row for the
  // same session.
  val costs = HashMap<LocalSessionIdentity, Double>()
  (active.projects + done.projects).forEach { project ->
    listOf(project).plus(project.worktrees).forEach { workspace ->
      workspace.threads.forEach { row -> putCost(costs, row, estimates) }
    }
  }
  return costs
}

// The first row seen for a session wins; rows without a known USD amount are skipped.
private fun putCost(
  costs: MutableMap<LocalSessionIdentity, Double>,
  row: AgentThread,
  estimates: Map<LocalSessionIdentity, AgentThreadCost>,
) {
  val session = row.localIdentity
  if (session in costs) return
  val cost = presentedCost(row.cost, estimates[session]) ?: return
  val amount = cost.amountUsd ?: return
  costs[session] = amount.toDouble()
}

// Accumulates snapshots and per-session changes into the current map of estimated costs.
private fun foldedEstimates(
  changes: Flow<AgentSessionCostEstimatesChange>,
): Flow<Map<LocalSessionIdentity, AgentThreadCost>> = changes.runningFold(emptyMap()) { current, change ->
  when (change) {
    is AgentSessionCostEstimatesChange.Snapshot -> change.costs
    is AgentSessionCostEstimatesChange.Change -> {
      val cost = change.cost
      // A null cost removes that session's estimate, so current {A: x} with Change(A, null)
      // becomes {}.
      if (cost == null) current - change.session else current + (change.session to cost)
    }
  }
}

/**
 * If the service isn't registered, this flow is empty and the folded estimates stay at the empty
 * map.
 */
private fun hostEstimates(): Flow<AgentSessionCostEstimatesChange> =
  ApplicationManager.getApplication().getService(AgentSessionEstimatedCostsService::class.java)
    ?.observe()
    ?: emptyFlow()
