/*
 * Keeps Session View surfaces in a ChannelStore in step with terminal session state, in both
 * directions. afterSurfaceCommand turns a surface command's effects into terminal calls and writes
 * each result back as a surface action. terminalStateChanged receives terminal changes and queues
 * writes on each affected surface's loop. The subscribed deferred is the shared gate:
 * terminalSessions() waits on it, so every state read happens after the change subscription is set
 * up. Failures are logged and turned into refusal actions, while control-flow exceptions are
 * rethrown.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.api.AgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.AgentTerminalPrepareOutcome
import com.intellij.air.backend.session.api.AgentTerminalSessionStateService
import com.intellij.air.backend.session.api.AgentTerminalStateChange
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.resolveIdentity
import com.intellij.air.backend.session.api.toSessionRef
import com.intellij.air.backend.session.runtime.service.AgentSessionAirLaunches
import com.intellij.air.backend.session.runtime.service.TerminalSessionAddressBind
import com.intellij.air.backend.session.runtime.service.bindTerminalSessionAddress
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.channel.ChannelStore
import com.intellij.air.shared.session.surface.SessionSurfaceAction
import com.intellij.air.shared.session.surface.SessionSurfaceDelta
import com.intellij.air.shared.session.surface.SessionSurfaceEffect
import com.intellij.air.shared.session.surface.SessionSurfaceRefusal
import com.intellij.air.shared.session.surface.SessionSurfaceState
import com.intellij.air.shared.session.terminal.AgentTerminalRefusal
import com.intellij.air.shared.session.terminal.SessionTerminalCloseReason
import com.intellij.air.shared.session.terminal.SessionTerminalLifecycle
import com.intellij.diagnostic.rethrowControlFlowException
import kotlin.time.Duration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/** Maps Session View surfaces onto terminal session state. */
internal class AgentTerminalSurfaceMapping(
  private val store: ChannelStore<AgentThreadViewSurfaceKey, SurfaceRecord, SessionSurfaceAction, SessionSurfaceDelta, SessionSurfaceEffect, SessionSurfaceRefusal>,
  private val enqueueOnSurfaceLoop: (AgentThreadViewSurfaceKey, suspend () -> Unit) -> Unit,
  private val coroutineScope: CoroutineScope,
  private val terminalSessionsProvider: suspend () -> AgentTerminalSessionStateService?,
  private val sessionIdentityRegistryServiceProvider: () -> SessionIdentityRegistryService,
  private val agentSessionNamespaceResolver: AgentSessionNamespaceResolver,
  private val handoffCloseTimeout: Duration,
  private val sessionTelemetry: AgentTerminalSessionTelemetry = AgentTerminalSessionTelemetry(),
  private val airLaunchesProvider: () -> AgentSessionAirLaunches?,
) {
  /**
   * Completed once the subscription coroutine has been started, or when the init coroutine ends
   * for any reason. Waiters in terminalSessions() therefore never see state before changes are
   * being delivered.
   */
  private val subscribed = CompletableDeferred<Unit>()

  init {
    // invokeOnCompletion also completes the gate if the provider throws or the scope is cancelled,
    // so waiters cannot hang; completing an already completed deferred has no effect.
    coroutineScope.launch {
      val terminalSessions = terminalSessionsProvider()
      // UNDISPATCHED runs the subscription in the current thread up to its first suspension point
      // before subscribed is completed on the next line.
      terminalSessions?.let { service -> launch(start = CoroutineStart.UNDISPATCHED) { terminalSessionSubscription(service, this@AgentTerminalSurfaceMapping) } }
      subscribed.complete(Unit)
    }.invokeOnCompletion { subscribed.complete(Unit) }
  }

  /**
   * Calls the provider again on every use rather than caching the service; it returns null
   * whenever the provider does.
   */
  internal suspend fun terminalSessions(): AgentTerminalSessionStateService? {
    subscribed.await()
    return terminalSessionsProvider()
  }

  /**
   * Null unless the surface is stored, its state hosts a prepared terminal, and it has a current
   * terminal session.
   */
  private fun hostedTerminal(surfaceKey: AgentThreadViewSurfaceKey): Pair<SurfaceRecord, SessionRef>? {
    val stored = store.state(surfaceKey) ?: return null
    if (!stored.state.hostsPreparedTerminal) return null
    val session = stored.currentTerminalSession ?: return null
    return stored to session
  }

  /** Returns the current terminal generation of the surface's terminal, or null when it has none. */
  suspend fun terminalGeneration(surfaceKey: AgentThreadViewSurfaceKey): Long? {
    // Null when there is no hosted terminal, no loaded service, or no state for the session.
    val (_, session) = hostedTerminal(surfaceKey) ?: return null
    return terminalSessions()?.state(session)?.generation
  }

  /** Binds [terminalSession] to the address of [agentId]/[agentSessionId] and records an Air launch for a single conflicting holder. */
  suspend fun bindAgentAddress(terminalSession: SessionRef, agentId: String, agentSessionId: AgentSessionId) {
    // All failures, including a missing identity or service, are logged and swallowed. Only
    // control-flow exceptions leave this method.
    try {
      val agentIdentity = agentSessionNamespaceResolver.resolveIdentity(agentId, agentSessionId, terminalSession.localIdentity.projectDirectory)
      // For a Conflict result, singleOrNull yields null for zero holders or several holders. So an
      // Air launch is recorded only when exactly one holder conflicts.
      val outcome = bindTerminalSessionAddress(terminalSessionsProvider(), sessionIdentityRegistryServiceProvider(), terminalSession, agentIdentity)
      (outcome as? TerminalSessionAddressBind.Conflict)?.holders?.singleOrNull()?.let { holder ->
        airLaunchesProvider()?.recordAirLaunchIfExternal(holder)
      }
    }
    catch (e: Throwable) {
      rethrowControlFlowException(e)
      LOG.warn("Failed to bind the agent session $agentId/$agentSessionId to the terminal session ${terminalSession.localIdentity}", e)
    }
  }

  /** Applies the terminal effects of a surface command and then queues the surface's prompts. */
  suspend fun afterSurfaceCommand(
    surfaceKey: AgentThreadViewSurfaceKey,
    start: SessionSurfaceEffect.StartTerminal? = null,
    writesThreadIdentity: Boolean = true,
    handoff: SessionSurfaceEffect.HandOffTerminal? = null,
  ) {
    // The steps run in a fixed order: thread rebind, terminal start, hand-off, then prompts.
    // queuePrompt comes last, so it reads the surface state after the start and hand-off actions
    // have been written.
    if (writesThreadIdentity) {
      writeThreadIdentity(surfaceKey)
    }
    if (start != null) {
      writeTerminalStart(surfaceKey, start)
    }
    if (handoff != null) {
      handOffTerminal(surfaceKey, handoff)
    }
    queuePrompt(surfaceKey)
  }

  /** Asks for the close of a handed-off terminal and reports its state to the surface. */
  private suspend fun handOffTerminal(surfaceKey: AgentThreadViewSurfaceKey, handoff: SessionSurfaceEffect.HandOffTerminal) {
    // The close request uses the generation read just before it, so it targets only that
    // generation.
    val session = toSessionRef(handoff.session)
    val service = terminalSessions()
    val state = service?.state(session)
    if (service != null && state != null) {
      try {
        // A refused close is only logged. The claimed-terminal fallback and the hand-off report
        // still run.
        if (!service.requestClose(session, state.generation, SessionTerminalCloseReason.RETIRED)) {
          LOG.info("The terminal state of $session refused the close request of generation ${state.generation}")
        }
      }
      catch (e: Throwable) {
        rethrowControlFlowException(e)
        LOG.warn("Failed to ask for the close of the terminal $session that Session View surface ${surfaceKey.tabKey} hands off", e)
      }
      // A claimed terminal is closed here if its owner does not close it in time.
      if (state.isClaimed) closeUnansweredRequest(service, session, state.generation)
    }
    // Runs even when the service or the terminal state is missing; the surface then receives a
    // null state.
    reportHandoffState(surfaceKey, handoff.session)
  }

  /** Closes the terminal generation when its owner does not close it within [handoffCloseTimeout]. */
  private fun closeUnansweredRequest(terminalSessions: AgentTerminalSessionStateService, session: SessionRef, generation: Long) {
    coroutineScope.launch {
      // withTimeoutOrNull yields null on timeout, so both a timeout and a false result fail the
      // check. For example, if the owner never answers within handoffCloseTimeout, the backend
      // closes the generation itself.
      if (withTimeoutOrNull(handoffCloseTimeout) { terminalSessions.unansweredRequestEnded(session, generation) } == true) return@launch
      LOG.warn("The owner of terminal generation $generation of $session did not close it within $handoffCloseTimeout, so the backend closes it")
      try {
        terminalSessions.closed(session, generation, null, SessionTerminalCloseReason.RETIRED)
      }
      catch (e: Throwable) {
        rethrowControlFlowException(e)
        LOG.warn("Failed to close the terminal generation $generation of $session", e)
      }
    }
  }

  private suspend fun reportHandoffState(
    surfaceKey: AgentThreadViewSurfaceKey,
    session: LocalSessionIdentity,
  ) {
    // Reads the state at the time of writing, not the state that triggered the report.
    val state = terminalSessions()?.state(toSessionRef(session))
    store.writeSurface(surfaceKey, SessionSurfaceAction.HandoffTerminalChanged(session, state))
  }

  /** Starts the removal of the Session View surfaces of [threadIdentity] within [timeout]. */
  fun beginSessionSurfaceRemoval(threadIdentity: String, timeout: Duration): SessionSurfaceRemoval =
    SessionSurfaceRemoval(
      threadIdentity,
      timeout,
      coroutineScope,
      ::terminalSessions,
    )

  /** Prepares the terminal of the surface and writes the outcome to it. */
  private suspend fun writeTerminalStart(
    surfaceKey: AgentThreadViewSurfaceKey,
    start: SessionSurfaceEffect.StartTerminal,
  ) {
    // Ends without writing anything if the surface is gone. Otherwise exactly one action, prepared
    // or failed, is written below.
    val surfaceState = store.state(surfaceKey) ?: return
    val state = surfaceState.state
    // session becomes null when the state does not start a terminal runtime, and checkNotNull then
    // throws inside the try.
    val session = state.descriptor.localSessionIdentity?.takeIf { state.startsTerminalRuntime }
    val request = surfaceState.request(surfaceKey)
    // Any exception here, including the two checkNotNull failures, becomes StartFailed with
    // NO_SESSION. A Refused outcome keeps the service's own reason.
    val action = try {
      val localSession = checkNotNull(session) { "The surface has no session for its terminal state" }
      val service = checkNotNull(terminalSessions()) { "The terminal state service is not loaded" }
      val terminalSession = toSessionRef(localSession)
      val launch = request.pendingTerminalStart()
      // The terminal session is created before its launch is prepared.
      service.create(terminalSession)
      val prepared = service.prepareLaunch(
        session = terminalSession,
        launchSpec = launch.launchSpec,
        plan = launch.plan,
        environmentPrompts = launchPrompts(request),
        resumeIntent = resumeIntent(request, state.projectLocationHash, launch.launchSpec),
      )
      when (prepared) {
        is AgentTerminalPrepareOutcome.Prepared -> SessionSurfaceAction.TerminalPrepared(state.incarnation, start.startNumber, localSession, start.presentationCommand, start.presentationTarget)
        is AgentTerminalPrepareOutcome.Refused -> startFailed(state, start, prepared.reason)
      }
    }
    catch (e: Throwable) {
      rethrowControlFlowException(e)
      LOG.warn("Failed to prepare the terminal of Session View surface ${surfaceKey.tabKey}", e)
      startFailed(state, start, AgentTerminalRefusal.NO_SESSION)
    }
    store.writeSurface(surfaceKey, action)
  }

  /** Queues the prompts that this surface contributed to the terminal generation. */
  private suspend fun queuePrompt(surfaceKey: AgentThreadViewSurfaceKey) {
    // Ends quietly when there is no hosted terminal, no prompt, no service, or no state for the
    // session.
    val (surfaceState, session) = hostedTerminal(surfaceKey) ?: return
    val prompts = launchPrompts(surfaceState.request(surfaceKey)).takeIf { it.isNotEmpty() } ?: return
    val service = terminalSessions() ?: return
    val generation = service.state(session)?.generation ?: return
    // Every prompt is queued against the one generation read above. A refusal is logged and the
    // loop continues with the next prompt.
    for (prompt in prompts) {
      if (!service.queuePrompt(session, generation, prompt)) {
        LOG.warn("The terminal state of $session refused the ${prompt.delivery} prompt of generation $generation")
      }
    }
  }

  private suspend fun writeThreadIdentity(surfaceKey: AgentThreadViewSurfaceKey) {
    val (stored, session) = hostedTerminal(surfaceKey) ?: return
    val descriptor = stored.state.descriptor
    val threadIdentity = descriptor.threadIdentity
    val agentSessionId = descriptor.agentSession
    val service = terminalSessions() ?: return
    val state = service.state(session) ?: return
    // && binds tighter than ||. A rebind is needed when the thread identity differs, or when a
    // known agent session differs; a null agent session never forces one by itself.
    val needsRebind = state.launch.expectedThreadIdentity != threadIdentity ||
                      agentSessionId != null && state.launch.agentSession != agentSessionId
    // Only claimed terminals are rebound.
    if (!state.isClaimed || !needsRebind) return
    if (!service.rebindThread(session, state.generation, threadIdentity, agentSessionId)) {
      LOG.warn("The terminal state of $session refused the rebind of generation ${state.generation} to $threadIdentity")
    }
  }

  /** Forwards a terminal state change to the surfaces that host or hand off that terminal. */
  internal fun terminalStateChanged(change: AgentTerminalStateChange) {
    // Telemetry sees every change, whether or not any surface is affected.
    sessionTelemetry.terminalStateChanged(change)
    if (change.state?.lifecycle == SessionTerminalLifecycle.STARTED) {
      recordAirLaunch(change.ref.localIdentity)
    }
    for ((surfaceKey, stored) in store.states()) {
      // A surface handing off the changed terminal gets only a hand-off report. continue skips the
      // current-terminal match, and a null change.state does not stop the report.
      val handoffTerminalSession = stored.state.handoffTerminalSession
      if (handoffTerminalSession != null && toSessionRef(handoffTerminalSession) == change.ref) {
        // Reports the hand-off state in the surface's queue order.
        enqueueOnSurfaceLoop(surfaceKey) {
          reportHandoffState(surfaceKey, handoffTerminalSession)
        }
        continue
      }
      // A change without state, such as one for a removed terminal, is not forwarded to hosting
      // surfaces.
      val state = change.state ?: continue
      val terminalSession = stored.state.currentTerminalSession ?: continue
      if (toSessionRef(terminalSession) != change.ref) continue
      // The generation is reread when the queued block runs, so the action carries both the
      // change's state and the latest generation, which may be newer.
      enqueueOnSurfaceLoop(surfaceKey) {
        val latestState = terminalSessions()?.state(change.ref)
        store.writeSurface(surfaceKey, SessionSurfaceAction.TerminalChanged(terminalSession, state, latestState?.generation))
      }
    }
  }

  /** Records an Air launch for [session] if it is external. */
  private fun recordAirLaunch(session: LocalSessionIdentity) {
    // Launched without waiting, because terminalStateChanged is not a suspend function; nothing
    // happens when no launches service is available.
    val airLaunches = airLaunchesProvider() ?: return
    coroutineScope.launch { airLaunches.recordAirLaunchIfExternal(session) }
  }

  /**
   * Carries the same incarnation, start number and presentation fields as TerminalPrepared, so the
   * surface can match the failure to its start.
   */
  private fun startFailed(
    state: SessionSurfaceState,
    start: SessionSurfaceEffect.StartTerminal,
    reason: AgentTerminalRefusal,
  ): SessionSurfaceAction.StartFailed =
    SessionSurfaceAction.StartFailed(state.incarnation, start.startNumber, reason, start.presentationCommand, start.presentationTarget)
}
