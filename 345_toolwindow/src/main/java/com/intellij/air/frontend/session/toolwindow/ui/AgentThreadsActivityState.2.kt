/*
 * Turns session discovery, per-thread presentations and open-tab state into a stream of activity
 * snapshots for the tool window. Each combined emission is reduced by
 * buildAgentThreadsActivityInput to rows, a summary and address sets.
 * agentThreadsActivitySnapshots then re-projects each input at every expiration time and feeds a
 * latch whose state lasts for one collection. Services are fetched inside a flow, so nothing is
 * resolved until a collector starts it, and both stages drop repeated equal values.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.core.AgentThreadPresentationStateService
import com.intellij.air.frontend.session.state.SessionDiscoveryState
import com.intellij.air.frontend.session.state.SessionDiscoveryStateSnapshot
import com.intellij.air.frontend.session.state.SessionProviderProjection
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.threads.model.AgentThreadPresentation
import com.intellij.air.thread.view.shared.AgentThreadViewOpenTabsPresentationState
import com.intellij.air.thread.view.shared.AgentThreadViewOpenTabsPresentationStateService
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow

private val LOG = logger<AgentThreadsActivityState>()

internal fun buildAgentThreadsActivityInput(
  discovery: SessionDiscoveryStateSnapshot,
  presentations: Map<AgentSessionAddress, AgentThreadPresentation>,
  openTabs: AgentThreadViewOpenTabsPresentationState,
): AgentThreadsActivityInput {
  // The summary, the observed addresses and the open addresses are all derived from these rows, so
  // all three describe the same set of threads.
  val rows = collectAgentThreadsActivityThreadRows(
    sessions = discovery.sessions,
    presentations = presentations,
  )
  val summary = buildAgentThreadsActivitySummary(rows)
  // A linked set keeps the rows' order and keeps a repeated address only once.
  val observedAddresses = rows.mapTo(linkedSetOf()) { it.address }
  return AgentThreadsActivityInput(
    summary = summary,
    observedAddresses = observedAddresses,
    providerStates = discovery.providers,
    openSessionAddresses = rows.asSequence()
      .map { row -> row.address }
      .filter(openTabs::isTopLevelThreadOpen)
      .toSet(),
    notificationRows = rows,
  )
}

private fun activityInputs(): Flow<AgentThreadsActivityInput> = flow {
  val serviceManager = ApplicationManager.getApplication() as ComponentManagerEx
  // This service is awaited before the discovery snapshot is read, and its returned instance is
  // not kept.
  serviceManager.getServiceAsync(AgentThreadsToolWindowModelRpcFrontendService::class.java)
  val discovery = SessionDiscoveryState.getInstance().snapshot
  val threadPresentationService = serviceManager.getServiceAsync(AgentThreadPresentationStateService::class.java)
  val openTabsService = serviceManager.getServiceAsync(AgentThreadViewOpenTabsPresentationStateService::class.java)

  emitAll(
    agentThreadsActivityInputs(
      discovery = discovery,
      presentations = threadPresentationService.state,
      openTabs = openTabsService.state,
    )
  )
}

internal fun agentThreadsActivityInputs(
  discovery: Flow<SessionDiscoveryStateSnapshot>,
  presentations: Flow<Map<AgentSessionAddress, AgentThreadPresentation>>,
  openTabs: Flow<AgentThreadViewOpenTabsPresentationState>,
): Flow<AgentThreadsActivityInput> {
  // combine emits nothing until all three flows have emitted at least once, then rebuilds the
  // input on any later change; an input equal to the previous one is dropped.
  return combine(discovery, presentations, openTabs, ::buildAgentThreadsActivityInput)
    .distinctUntilChanged()
}

@OptIn(ExperimentalCoroutinesApi::class)
internal fun agentThreadsActivitySnapshots(
  inputs: Flow<AgentThreadsActivityInput>,
  timeSource: AgentThreadsActivityTimeSource = SystemActivityTimeSource,
): Flow<AgentThreadsActivitySnapshot> {
  return flow {
    // The latch is created inside the flow builder, so each collector gets its own latch, and it
    // keeps its state across successive inputs.
    val attentionLatch = AgentThreadsCurrentRunAttentionLatch()
    // flatMapLatest cancels the pending wait of the previous input as soon as a new input arrives,
    // so an outdated expiration never emits.
    inputs.flatMapLatest { input ->
      flow {
        // Re-project at each expiration time until nothing is left to expire.
        while (true) {
          val projection = projectForChrome(
            summary = input.summary,
            nowMillis = timeSource.nowMillis(),
            openSessionAddresses = input.openSessionAddresses,
          )
          emit(input to projection)
          // A null expiration ends the loop, and this input produces no further projections.
          val nextExpirationAtMillis = projection.nextExpirationAtMillis ?: break
          timeSource.awaitUntil(nextExpirationAtMillis)
        }
      }
    }.collect { (input, projection) ->
      val providerStatesLoaded = input.providerStates.hasProviderBaseline(SessionProviderProjection.ACTIVE)
      // observe runs on every emission, including timed re-projections of an unchanged input.
      attentionLatch.observe(
        summary = input.summary,
        activityBaselineLoaded = providerStatesLoaded,
      )
      emit(
        AgentThreadsActivitySnapshot(
          rawSummary = input.summary,
          chromeSummary = projection.summary,
          activityBaselineLoaded = providerStatesLoaded,
          providerStates = input.providerStates,
          observedAddresses = input.observedAddresses,
          hasCurrentRunAttention = attentionLatch.hasCurrentRunAttention(projection.summary),
          notificationRows = input.notificationRows,
        ),
      )
    }
  }
    .distinctUntilChanged()
}
