/*
 * Turns terminal session state changes and observed agent turns into launch and turn lifecycle
 * telemetry. Each SessionRef holds at most one Run for one generation. terminalStateChanged
 * creates the Run while a state awaits a claim, opens a launch tracker once the state is claimed,
 * and finishes that tracker with success when the lifecycle reaches STARTED. It ends the Run when
 * the state disappears, changes generation or ends the runtime. observeTurns matches reported
 * turns to a started Run by session identity, opens a tracker for each turn when it is first seen,
 * and finishes the tracker once the turn carries a result. One lock guards all of this state.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.api.AgentTerminalStateChange
import com.intellij.air.backend.session.api.AgentTerminalTurn
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.runtime.statistics.AgentConnectionKind
import com.intellij.air.backend.session.runtime.statistics.AgentLifecycleTracker
import com.intellij.air.backend.session.runtime.statistics.AgentRuntimeTelemetry
import com.intellij.air.backend.session.runtime.statistics.AgentSessionKind
import com.intellij.air.backend.session.runtime.statistics.AgentStartCapableOperation
import com.intellij.air.backend.session.runtime.statistics.AgentTargetKind
import com.intellij.air.backend.session.runtime.statistics.AgentTerminalTelemetryIdStore
import com.intellij.air.backend.session.runtime.statistics.AgentTokenAttribution
import com.intellij.air.backend.session.runtime.statistics.AgentTurnCancellationSource
import com.intellij.air.backend.session.runtime.statistics.AgentTurnCost
import com.intellij.air.backend.session.runtime.statistics.AgentTurnDimensions
import com.intellij.air.backend.session.runtime.statistics.AgentTurnTokenUsage
import com.intellij.air.shared.core.statistics.AgentTelemetryAnonymizedId
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionId
import com.intellij.air.shared.core.statistics.AgentTelemetrySignalSource
import com.intellij.air.shared.core.statistics.AgentTurnAiSource
import com.intellij.air.shared.core.statistics.AirAgentStatistics
import com.intellij.air.shared.session.AgentInteractionSurfaceKind
import com.intellij.air.shared.session.terminal.SessionTerminalLifecycle
import com.intellij.air.shared.session.terminal.SessionTerminalState
import com.intellij.internal.statistic.eventLog.agents.AgentProjectKey
import com.intellij.openapi.project.Project

import java.nio.file.Path
import java.util.UUID

/**
 * The defaults go to the shared telemetry id store, random UUIDs and the open project registry;
 * passing other functions lets the class run without those services.
 */
internal class AgentTerminalSessionTelemetry(
  private val telemetryId: (String) -> AgentTelemetrySessionId = { identity ->
    AgentTerminalTelemetryIdStore.getInstance().telemetryId(identity)
  },
  private val moveTelemetryId: (pendingIdentity: String, concreteIdentity: String) -> Unit = { pending, concrete ->
    AgentTerminalTelemetryIdStore.getInstance().moveTelemetryId(pending, concrete)
  },
  private val newTurnId: () -> String = { UUID.randomUUID().toString() },
  private val findProject: (String) -> Project? = { projectDirectory ->
    AgentProjectKey.findOpenProject(Path.of(projectDirectory))
  },
) {
  // Guards runsByThread and every Run and SessionTurns reached through it; each public method
  // holds it for its whole body.
  private val lock = Any()
  // Keyed by terminal ref. An entry is removed before its Run is ended, so a new Run for a new
  // generation can be stored in the same call.
  private val runsByThread = HashMap<SessionRef, Run>()

  // The order matters: the old Run ends first, then a Run may be started, then the existing Run is
  // updated. For example, with a Run of generation 1 and a new state of generation 2 that awaits a
  // claim, the old Run is ended with no state, and because 1 != 2 a fresh Run is stored.
  fun terminalStateChanged(change: AgentTerminalStateChange) {
    val state = change.state
    synchronized(lock) {
      val previous = runsByThread[change.ref]
      // A state of another generation still ends the runtime, but its outcome is not attributed to it.
      if (previous != null && (state == null || state.generation != previous.generation || endsRuntime(state))) {
        runsByThread.remove(change.ref)
        end(previous, state?.takeIf { it.generation == previous.generation })
      }
      if (state == null) return
      val run = runsByThread[change.ref]
      if (run == null) {
        // A runtime that just ended in this generation is not started again.
        if (state.awaitsClaim && previous?.generation != state.generation) {
          runsByThread[change.ref] = startRun(change.ref, state)
        }
        return
      }
      val previousIdentity = run.sessionIdentity
      val expectedIdentity = state.launch.expectedThreadIdentity
      // A draft that became a concrete identity moves its stored telemetry id, so turns looked up
      // under the new identity use the id the launch already uses.
      if (run.bindIdentity(expectedIdentity, state.launch.showsDraft)) {
        moveTelemetryId(previousIdentity, expectedIdentity)
      }
      // awaitsLaunch is false once a tracker exists or the Run has started, so at most one launch
      // tracker is opened per Run.
      if (state.isClaimed && run.awaitsLaunch) run.launch = startLaunch(run)
      // The started flag makes the Run visible to runsSession and observeTurns, and it ensures
      // SUCCESS is reported only once.
      if (state.lifecycle == SessionTerminalLifecycle.STARTED && !run.started) {
        run.started = true
        run.launch?.finish(AgentTelemetryResult.SUCCESS)
        run.launch = null
      }
    }
  }

  /** Whether a started terminal currently runs the session with this identity. */
  fun runsSession(threadIdentity: String): Boolean {
    synchronized(lock) {
      return runsByThread.values.any { it.started && it.sessionIdentity == threadIdentity }
    }
  }

  fun observeTurns(threadIdentity: String, signalSource: AgentTelemetrySignalSource, turns: List<AgentTerminalTurn>) {
    synchronized(lock) {
      // Turns for an identity with no started Run are dropped without telemetry.
      val run = runsByThread.values.firstOrNull { it.started && it.sessionIdentity == threadIdentity } ?: return
      // The first reading of a session that is not new is its history: its finished turns are
      // marked done without being reported.
      if (!run.turns.historySeen) {
        run.turns.historySeen = true
        if (!run.turns.newSession) {
          turns.filter { it.result != null }.mapTo(run.turns.completedIds) { it.key }
        }
      }
      for (turn in turns) {
        if (turn.key in run.turns.completedIds) continue
        // A turn seen repeatedly without a result keeps one tracker. A turn first seen already
        // finished is started and finished in the same pass.
        val lifecycle = run.turns.open.getOrPut(turn.key) { startTurn(run, threadIdentity, signalSource, turn) }
        val result = turn.result ?: continue
        run.turns.open.remove(turn.key)
        run.turns.completedIds.add(turn.key)
        lifecycle.finish(
          result = result,
          cancellationSource = AgentTurnCancellationSource.OTHER.takeIf { result == AgentTelemetryResult.CANCELLED },
          // A cost without an amount counts as unavailable.
          cost = turn.cost?.let { AgentTurnCost(it.amountUsd?.toDouble() ?: return@let null, it.kind) } ?: AgentTurnCost.UNAVAILABLE,
          tokenUsage = turn.tokens?.let {
            AgentTurnTokenUsage(it.inputTokens, it.outputTokens, it.cacheReadTokens, it.cacheWriteTokens, 0L, AgentTokenAttribution.EXACT)
          } ?: AgentTurnTokenUsage.UNAVAILABLE,
          durationMsOverride = sourceDurationMs(turn),
        )
      }
    }
  }

  private class Run(
    val generation: Long,
    val projectDirectory: String,
    sessionIdentity: String,
    showsDraftThread: Boolean,
    val sessionKind: AgentSessionKind?,
    val connectionKind: AgentConnectionKind,
    val launchSessionId: AgentTelemetryAnonymizedId,
  ) {
    var launch: AgentLifecycleTracker? = null
    var started = false
    var sessionIdentity = sessionIdentity
      private set
    var showsDraftThread = showsDraftThread
      private set
    private val sessions = LinkedHashMap<String, SessionTurns>().also { it[sessionIdentity] = SessionTurns(showsDraftThread) }

    /**
     * end() also relies on this to report a failure for a Run whose launch was never opened.
     */
    val awaitsLaunch: Boolean get() = launch == null && !started
    /**
     * getValue cannot fail: the constructor seeds the first identity, and bindIdentity adds or
     * moves an entry for every identity it adopts.
     */
    val turns: SessionTurns get() = sessions.getValue(sessionIdentity)
    val allTurns: Collection<SessionTurns> get() = sessions.values

    /**
     * Adopts the identity the terminal now reports. A draft that receives a concrete identity not
     * seen before keeps its turns under that identity; the result tells whether that happened.
     */
    fun bindIdentity(identity: String, showsDraftThread: Boolean): Boolean {
      if (identity == this.sessionIdentity) return false
      // Example: draft "d" becomes "c", which has not been seen, so d's turns move under "c" and
      // the result is true. If "c" is known, or the old identity was not a draft, "c" gets its own
      // entry and d's entry stays, so end() still cancels d's open turns.
      val presumesRename = this.showsDraftThread && !showsDraftThread && identity !in sessions
      if (presumesRename) sessions[identity] = checkNotNull(sessions.remove(this.sessionIdentity))
      else sessions.getOrPut(identity) { SessionTurns(showsDraftThread) }
      this.sessionIdentity = identity
      this.showsDraftThread = showsDraftThread
      return presumesRename
    }
  }

  /** The turns seen for one session identity. */
  private class SessionTurns(val newSession: Boolean) {
    var historySeen = false
    val completedIds = HashSet<String>()
    /**
     * Trackers of turns still without a result, keyed by turn key.
     */
    val open = LinkedHashMap<String, AgentLifecycleTracker>()
  }

  private fun startRun(sessionRef: SessionRef, state: SessionTerminalState): Run {
    val identity = state.launch.expectedThreadIdentity
    val showsDraftThread = state.launch.showsDraft
    return Run(
      generation = state.generation,
      projectDirectory = sessionRef.pathKey.projectPath,
      sessionIdentity = identity,
      showsDraftThread = showsDraftThread,
      // A draft is a new session, a later generation a loaded one; otherwise the kind is unknown.
      sessionKind = when {
        // Example: a first-generation state that shows no draft leaves the kind null, while
        // generation 2 gives LOADED and a RECONNECTED connection.
        showsDraftThread -> AgentSessionKind.NEW
        state.generation > 1L -> AgentSessionKind.LOADED
        else -> null
      },
      connectionKind = if (state.generation > 1L) AgentConnectionKind.RECONNECTED else AgentConnectionKind.NEW,
      // The launch and the turns carry the same anonymized telemetry id.
      launchSessionId = telemetryId(identity).anonymized,
    )
  }

  private fun startLaunch(run: Run): AgentLifecycleTracker {
    return AgentRuntimeTelemetry.getInstance().startLifecycle(
      operation = AgentStartCapableOperation.LAUNCH,
      agentId = agentId(run.sessionIdentity),
      sessionKind = run.sessionKind,
      connectionKind = run.connectionKind,
      telemetrySessionId = run.launchSessionId,
      interactionSurface = AgentInteractionSurfaceKind.TERMINAL,
    )
  }

  private fun startTurn(
    run: Run,
    sessionIdentity: String,
    signalSource: AgentTelemetrySignalSource,
    turn: AgentTerminalTurn,
  ): AgentLifecycleTracker {
    // The agent id comes from the identity and may be null; the turn dimensions then receive an
    // empty string.
    val agentId = agentId(sessionIdentity)
    return AgentRuntimeTelemetry.getInstance().startLifecycle(
      operation = AgentStartCapableOperation.TURN,
      agentId = agentId,
      targetKind = AgentTargetKind.THREAD,
      turn = AgentTurnDimensions(
        turnId = AgentTelemetryAnonymizedId(newTurnId()),
        telemetrySessionId = telemetryId(sessionIdentity).anonymized,
        agentId = AirAgentStatistics.reportableAgentId(agentId.orEmpty()),
        interactionSurface = AgentInteractionSurfaceKind.TERMINAL,
        signalSource = signalSource,
        model = turn.model?.let(AirAgentStatistics::normalizeModel),
        contextSizeTokens = AirAgentStatistics.contextSize(turn.model),
        aiSource = AgentTurnAiSource.AgentLogin,
      ),
      project = findProject(run.projectDirectory),
    )
  }

  // The state is null when it belongs to another generation, so the launch outcome is computed
  // without it.
  private fun end(run: Run, state: SessionTerminalState?) {
    val outcome = launchOutcome(state)
    // A failed entry that never started its launch still reports one.
    if (run.awaitsLaunch && outcome.result == AgentTelemetryResult.FAILURE) run.launch = startLaunch(run)
    run.launch?.finish(outcome.result, outcome.failureReason)
    run.launch = null
    // Open turns of every identity the Run held are reported as cancelled by connection loss, with
    // cost and tokens unavailable.
    for (turn in run.allTurns.flatMap { it.open.values }) {
      turn.finish(
        result = AgentTelemetryResult.CANCELLED,
        cancellationSource = AgentTurnCancellationSource.CONNECTION_LOSS,
        cost = AgentTurnCost.UNAVAILABLE,
        tokenUsage = AgentTurnTokenUsage.UNAVAILABLE,
      )
    }
    // Emptied after finishing, so no tracker is left in these maps once the Run is discarded.
    for (session in run.allTurns) session.open.clear()
  }
}
