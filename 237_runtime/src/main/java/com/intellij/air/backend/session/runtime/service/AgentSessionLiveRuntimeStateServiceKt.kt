/*
 * Derives, per local session, the live runtime record (surface, fork ability, whether it outlives
 * IDE exit) from adapter sessions, terminal states, hosted sessions and row changes, and maps
 * presentation updates and thread rows to session-list patches. liveRuntimes resolves the terminal
 * service once per collection, combines the four inputs and rebuilds the whole map through
 * liveRuntimesOf on each emission. liveRuntimesOf fills the map from adapters, then live
 * terminals, then hosted sessions, and putLiveRuntime keeps the first entry per identity, so that
 * order sets precedence.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionPresentationPatch
import com.intellij.air.backend.session.api.AgentSessionPresentationUpdate
import com.intellij.air.backend.session.api.AgentSessionTitleAuthority
import com.intellij.air.backend.session.api.AgentTerminalSessionStateService
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.isSessionWorking
import com.intellij.air.backend.sessionList.AgentSessionLivePatch
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.normalizeAgentThreadTitle
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.session.state.AgentSessionLiveRuntimeDto
import com.intellij.air.shared.session.terminal.SessionTerminalState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * Live runtime of every known session, recomputed whenever adapters, terminals, hosted sessions or rows change.
 */
internal fun liveRuntimes(
  sources: AgentSessionLiveRuntimeSources,
  hostedSessions: Flow<Set<LocalSessionIdentity>>,
): Flow<Map<LocalSessionIdentity, AgentSessionLiveRuntimeDto>> =
  flow {
    // Resolved once per collector and passed down, so the combined flow and liveRuntimesOf query
    // the same service instance.
    val terminalSessions = sources.terminalSessions()
    // Without a terminal service a single empty map stands in, so combine can still emit from the
    // other three inputs.
    val terminals = terminalSessions?.observeAll() ?: flowOf(emptyMap())
    // combine emits only after every input has produced a value; onStart on rowChanges lets the
    // first map appear before any row actually changes.
    emitAll(
      combine(
        sources.adapterSessions(),
        terminals,
        hostedSessions,
        sources.rowChanges().onStart { emit(Unit) },
      ) { adapterSessions, terminalStates, hosted, _ ->
        liveRuntimesOf(adapterSessions, terminalStates, hosted, sources, terminalSessions)
      },
    )
  }.distinctUntilChanged()

/** Sessions whose terminal writer outlives the IDE exit. */
internal fun hostedWriterSessions(sources: AgentSessionLiveRuntimeSources): Flow<Set<LocalSessionIdentity>> =
  flow {
    // Resolved inside the flow builder, so the lookup runs separately for each collector.
    val service = sources.terminalSessions()
    val terminals = service?.observeAll() ?: flowOf(emptyMap())
    // Identical consecutive sets are dropped, so terminal updates that do not change writer
    // survival emit nothing downstream.
    emitAll(terminals.map(::hostedWriterSessionsOf).distinctUntilChanged())
  }

/**
 * Two refs with the same local identity collapse to one entry; iteration order of the terminal map
 * is kept.
 */
internal fun hostedWriterSessionsOf(terminals: Map<SessionRef, SessionTerminalState>): Set<LocalSessionIdentity> =
  terminals.filterValues { it.writerOutlivesIdeExit }.mapTo(linkedSetOf()) { it.key.localIdentity }

/**
 * Public session-list patch.
 */
internal fun AgentSessionPresentationUpdate.toLivePatch(): AgentSessionLivePatch =
  AgentSessionLivePatch(
    presentation = AgentSessionPresentationPatch(
      normalizeAgentThreadTitle(title),
      AgentSessionTitleAuthority.UPDATE,
      activity,
      updatedAt,
      evidence,
      activityOccurrence,
      completedTurnEndedAt = completedTurnEndedAt,
    ),
  )

/** Public session-list patch for a full thread row. */
internal fun AgentThread.toLivePatch(): AgentSessionLivePatch =
  AgentSessionLivePatch(
    presentation = AgentSessionPresentationPatch(
      normalizeAgentThreadTitle(title) ?: title,
      AgentSessionTitleAuthority.UPDATE,
      activity,
      updatedAt,
      activityEvidence,
      activityOccurrence,
      completedTurnEndedAt = completedTurnEndedAt,
    ),
    stoppedWithError = stoppedWithError,
  )

internal suspend fun liveRuntimesOf(
  adapterSessions: Map<SessionRef, AgentThreadInteractionSurfaceId>,
  terminals: Map<SessionRef, SessionTerminalState>,
  hostedSessions: Set<LocalSessionIdentity>,
  sources: AgentSessionLiveRuntimeSources,
  terminalSessions: AgentTerminalSessionStateService?,
): Map<LocalSessionIdentity, AgentSessionLiveRuntimeDto> = buildMap {
  // Adapter sessions go first, so their surface and fork flag win over any terminal or hosted
  // entry for the same identity.
  adapterSessions.forEach { (ref, surface) ->
    putLiveRuntime(
      sessionList = this,
      hostedSessions = hostedSessions,
      ref = ref.localIdentity,
      surface = surface,
      canFork = sources.canFork(ref),
      outlivesIdeExit = sources.outlivesIdeExit(ref),
    )
  }
  // Without a terminal service this step is skipped, so only adapter and hosted sessions appear.
  terminalSessions?.let { service ->
    terminals.forEach { (ref, terminal) ->
      val facts = SessionRuntimeFacts(
        terminalState = terminal,
        terminalOwnerAlive = service.isOwnerAlive(terminal),
        terminalWorking = isSessionWorking(terminal, sources::isSessionRowWorking),
      )
      // Terminals whose facts yield no live runtime are left out entirely rather than stored with
      // a default surface.
      facts.liveRuntime?.let {
        putLiveRuntime(
          sessionList = this,
          hostedSessions = hostedSessions,
          ref = ref.localIdentity,
          surface = it.surface,
          canFork = false,
        )
      }
    }
  }
  // Hosted sessions not already added get a terminal surface, so a surviving writer stays visible
  // even without an adapter or live terminal.
  hostedSessions.forEach { session ->
    putLiveRuntime(
      sessionList = this,
      hostedSessions = hostedSessions,
      ref = session,
      surface = AgentThreadInteractionSurfaces.TERMINAL,
      canFork = false,
    )
  }
}

/**
 * Adds one session's runtime unless that identity is already present.
 */
private fun putLiveRuntime(
  sessionList: MutableMap<LocalSessionIdentity, AgentSessionLiveRuntimeDto>,
  hostedSessions: Set<LocalSessionIdentity>,
  ref: LocalSessionIdentity,
  surface: AgentThreadInteractionSurfaceId,
  canFork: Boolean,
  outlivesIdeExit: Boolean = false,
) {
  // putIfAbsent means later callers never overwrite. For example, a session present in adapters
  // and also hosted keeps the adapter surface and canFork, with outlivesIdeExit true because it is
  // in hostedSessions.
  sessionList.putIfAbsent(
    ref,
    AgentSessionLiveRuntimeDto(
      session = ref,
      surface = surface,
      canFork = canFork,
      outlivesIdeExit = outlivesIdeExit || ref in hostedSessions,
    ),
  )
}
