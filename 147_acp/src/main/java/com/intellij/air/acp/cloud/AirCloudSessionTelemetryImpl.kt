/*
 * Collects telemetry for one cloud agent session by observing batches of events appended to its
 * session log, and hands the same batches to subagent, tool, elicitation and trajectory observers.
 * A launch lifecycle runs between startLaunch and finishLaunch. Per-turn lifecycles are keyed by
 * logical turn id: a turn starts when a ThreadStarted event arrives, finishTurn builds and caches
 * its finish facts, and a later PromptTurnFinished append closes its tracker. Until attached()
 * runs, turn and trajectory tracking is deferred and selected events are buffered, then replayed
 * in order. Mutating entry points share the instance monitor, and fields read by trajectory
 * lambdas are volatile.
 */
package com.intellij.air.acp.cloud

import com.agentclientprotocol.client.ClientSession
import com.agentclientprotocol.model.SessionConfigOptionCategory
import com.intellij.air.acp.AcpElicitationTelemetryObserver
import com.intellij.air.acp.AcpOperationContext
import com.intellij.air.acp.AcpSessionRuntimeFact
import com.intellij.air.acp.AcpSubagentTurnTelemetryObserver
import com.intellij.air.acp.AcpToolTelemetryObserver
import com.intellij.air.acp.configOptionsOrEmpty
import com.intellij.air.acp.currentModelId
import com.intellij.air.acp.events.AcpSessionEventAppendObserver
import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.acp.models.AcpSessionEventAppendResult
import com.intellij.air.acp.toAcpSessionControls
import com.intellij.air.acp.toPromptCompletion
import com.intellij.air.acp.toTurnTokenUsage
import com.intellij.air.acp.trace.AcpTrajectoryTraceObserver
import com.intellij.air.acp.trace.AcpTrajectoryTracePosition
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.findOpenSourceProject
import com.intellij.air.backend.session.log.getSessionId
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.EventVisibility
import com.intellij.air.backend.session.log.models.SessionEventDraft
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.runtime.statistics.AgentConnectionKind
import com.intellij.air.backend.session.runtime.statistics.AgentLaunchOrigin
import com.intellij.air.backend.session.runtime.statistics.AgentLifecycleFailureReason
import com.intellij.air.backend.session.runtime.statistics.AgentLifecycleMilestone
import com.intellij.air.backend.session.runtime.statistics.AgentLifecycleTracker
import com.intellij.air.backend.session.runtime.statistics.AgentRunGenerationFacts
import com.intellij.air.backend.session.runtime.statistics.AgentSessionKind
import com.intellij.air.backend.session.runtime.statistics.AgentStartCapableOperation
import com.intellij.air.backend.session.runtime.statistics.AgentSubagentTelemetryIds
import com.intellij.air.backend.session.runtime.statistics.AgentTargetKind
import com.intellij.air.backend.session.runtime.statistics.AgentTelemetry
import com.intellij.air.backend.session.runtime.statistics.AgentTrajectoryConfigurationFacts
import com.intellij.air.backend.session.runtime.statistics.AgentTrajectoryTraceRecorder
import com.intellij.air.backend.session.runtime.statistics.AgentTrajectoryTraceSink
import com.intellij.air.backend.session.runtime.statistics.AgentTrajectoryTurnFacts
import com.intellij.air.backend.session.runtime.statistics.AgentTurnCost
import com.intellij.air.backend.session.runtime.statistics.AgentTurnDimensions
import com.intellij.air.shared.core.statistics.AgentTelemetryAnonymizedId
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.core.statistics.AirAgentStatistics
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.SessionPromptPreference
import com.intellij.air.shared.session.SessionPromptPreferenceTarget
import com.intellij.diagnostic.rethrowControlFlowException
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.UUID

// Reports cloud session lifecycle, turn and trajectory telemetry, all observed from appended session events.
@Suppress("UnstableApiUsage")
internal class AirCloudSessionTelemetryImpl(
  private val ref: SessionRef,
  private val traceSink: AgentTrajectoryTraceSink = AgentTrajectoryTraceSink.PLATFORM,
  initialPreferences: List<SessionPromptPreference> = emptyList(),
) : AirCloudSessionTelemetry, AcpSessionEventAppendObserver {
  // Agent requested through the initial prompt preferences; used until the session log has an `_agent` config option.
  private val initialAgentId: String? =
    initialPreferences.firstOrNull {
      // Picks the first preference aimed at the `_agent` config option; with no such preference
      // the id stays null.
      it.target == SessionPromptPreferenceTarget.configOption("_agent")
    }?.requestedValue

  /**
   * Built from a lambda that reads the current telemetryId from the log projection, not a fixed
   * value. The same instance is shared by the subagent turn, tool, elicitation and trajectory
   * observers.
   */
  private val subagents = AgentSubagentTelemetryIds {
    ref.getSessionLog().projection(ref.getSessionId()).telemetryId
  }
  /**
   * Receives the agent both as the normalized AgentId and as the reportable string, which falls
   * back to "other".
   */
  private val subagentTurns = AcpSubagentTurnTelemetryObserver(
    telemetryIds = subagents,
    agentId = { agentId },
    reportableAgentId = { reportableAgentId() },
    project = { ref.pathKey.findOpenSourceProject() },
    allowStatisticsLogging = true,
  )
  /**
   * Tool telemetry reads the session id from the projection at each call, so an id assigned later
   * by ensureIdentity is picked up.
   */
  private val tools = AcpToolTelemetryObserver(
    currentSessionId = { ref.getSessionLog().projection(ref.getSessionId()).telemetryId },
    telemetryIds = subagents,
    agentId = { reportableAgentId() },
    allowStatisticsLogging = true,
  )
  override val elicitation = AcpElicitationTelemetryObserver(
    currentSessionId = { ref.getSessionLog().projection(ref.getSessionId()).telemetryId },
    telemetryIds = subagents,
    agentId = { reportableAgentId() },
    allowStatisticsLogging = true,
  )

  /**
   * Mutable per-turn state that lives in `turns` from the thread start until a PromptTurnFinished
   * event is appended.
   */
  private class Turn(
    val dimensions: AgentTurnDimensions,
    val tracker: AgentLifecycleTracker,
  ) {
    // Set once by finishTurn; eventsAppended finishes the tracker only when this is present.
    var finished: AcpSessionRuntimeFact.PromptTurnFinished? = null
  }

  private val turns = HashMap<String, Turn>()
  /**
   * Non-null while a launch lifecycle is open.
   */
  private var launch: AgentLifecycleTracker? = null

  /**
   * Overwritten in attached() before `ready` is set, so every turn started through
   * observeTurnStarts uses the attached kind.
   */
  private var sessionKind: AgentSessionKind = AgentSessionKind.OTHER

  /**
   * Read without the lock through currentConfiguration, which the trajectory recorder calls; stays
   * null until attached().
   */
  @Volatile
  private var configuration: AgentTrajectoryConfigurationFacts? = null

  @Volatile
  private var session: ClientSession? = null
  /**
   * Each entry pairs an operation context with its retained, already filtered events; drained by
   * attached().
   */
  private val pendingLaunch = ArrayList<Pair<AcpOperationContext, AcpSessionEventAppendResult>>()

  /**
   * Set to true only in attached() and never reset; also gates trace logging in the trajectory
   * recorder.
   */
  @Volatile
  private var ready = false

  /**
   * Inline, so a `return` inside the action leaves the calling method, as ensureIdentity and
   * finishTurn rely on. Returns null when the action throws.
   */
  private inline fun <T> report(action: () -> T): T? {
    return try {
      action()
    }
    catch (failure: Throwable) {
      // Control-flow exceptions such as cancellation propagate; anything else is logged as a
      // warning and swallowed.
      rethrowControlFlowException(failure)
      AirCloudRuntime.LOG.warn("Failed to report cloud session telemetry", failure)
      null
    }
  }

  /**
   * The `_agent` option in the log wins; the initial preference is used only when that option or
   * its value is null. A blank value gives null without falling back, and any other value is
   * normalized before AgentId.from.
   */
  override val agentId: AgentId?
    get() = (ref.getSessionLog()
      .projection(ref.getSessionId())
      .configOptions["_agent"]
      ?.value
      ?: initialAgentId)
      ?.takeIf { it.isNotBlank() }
      ?.let { AgentId.from(AirAgentStatistics.normalizeAgentId(it)) }

  /**
   * Returns "other" when no agent id resolves.
   */
  private fun reportableAgentId(): String = agentId?.let(AirAgentStatistics::reportableAgentId) ?: "other"

  /** Starts the launch lifecycle; does nothing while one is already running. */
  @Synchronized
  override fun startLaunch(kind: AgentSessionKind, connection: AgentConnectionKind) {
    if (launch != null) {
      return
    }
    // If startLifecycle throws, launch stays null and a later call can start again. The session id
    // is null when no telemetryId has been assigned yet.
    launch = report {
      AgentTelemetry.startLifecycle(
        operation = AgentStartCapableOperation.LAUNCH,
        agentId = agentId,
        sessionKind = kind,
        connectionKind = connection,
        sessionId = ref.getSessionLog().projection(ref.getSessionId()).telemetryId?.let(::AgentTelemetryAnonymizedId),
        allowStatisticsLogging = true,
      )
    }
  }

  @Synchronized
  override fun finishLaunch(result: AgentTelemetryResult, failureReason: AgentLifecycleFailureReason?) {
    // Cleared before finishing, so a second call is a no-op even when finish throws.
    val tracker = launch ?: return
    launch = null
    report { tracker.finish(result, failureReason) }
  }

  @Synchronized
  override fun ensureIdentity(context: AcpOperationContext) {
    report {
      // This `return` leaves ensureIdentity through the inline report, so an existing id is never
      // replaced.
      if (ref.getSessionLog().projection(ref.getSessionId()).telemetryId != null) {
        return
      }
      // Appends an audit-only runtime event carrying a fresh random UUID string under the key
      // `telemetryId`.
      writer.append(
        context,
        SessionEventDraft(
          source = EventSource.Runtime,
          type = SessionEventType.TelemetryIdAssigned,
          payload = buildJsonObject { put("telemetryId", UUID.randomUUID().toString()) },
          visibility = EventVisibility.AuditOnly,
        ),
      )
    }
  }

  // Failures are logged and swallowed so telemetry never breaks event appending.
  @Synchronized
  override fun eventsAppended(
    context: AcpOperationContext,
    result: AcpSessionEventAppendResult,
  ) {
    // These three observers see the whole batch, including recordingMode events that the filtering
    // below removes.
    try {
      subagentTurns.eventsAppended(context, result)
      tools.eventsAppended(context, result)
      elicitation.eventsAppended(context, result)
      // Events carrying a recordingMode marker are kept away from turn and trajectory tracking.
      val live = result.copy(
        appended = result.appended.filter { it.draft.payload["recordingMode"] == null },
      )
      if (!ready) {
        // Until attached, keep only thread starts (and user input when recording is allowed) for replay in attached().
        val recordInput = traceSink.isRecordingAllowed() && AirAgentStatistics.isTraceLoggingAllowed(agentId)
        val retained = live.copy(appended = live.appended.filter { event ->
          event.envelope.type == SessionEventType.ThreadStarted ||
          (recordInput && event.envelope.source == EventSource.User)
        })
        // A batch with nothing retained is dropped entirely instead of being queued as empty.
        if (retained.appended.isNotEmpty()) pendingLaunch.add(context to retained)
        return
      }
      observeTurnStarts(context, live)
      // Checks the unfiltered batch, so a PromptTurnFinished carrying a recordingMode marker still
      // closes the turn.
      if (result.appended.any { it.envelope.type == SessionEventType.PromptTurnFinished }) {
        // The entry is removed in every case, but its tracker is finished only if finishTurn
        // already stored facts; with no logical turn id nothing is removed.
        turns.remove(context.logicalTurnId)?.let { turn ->
          val finished = turn.finished ?: return@let
          val trajectoryFacts = finished.trajectoryFacts
          turn.tracker.finish(
            result = finished.result,
            failureReason = finished.failureReason,
            cancellationSource = trajectoryFacts?.cancellationSource,
            turnCost = finished.cost,
            turnTokens = finished.tokens,
          )
        }
      }
      // The trajectory observer receives only the filtered, live events.
      trajectory.eventsAppended(context, live)
    }
    catch (failure: Throwable) {
      rethrowControlFlowException(failure)
      AirCloudRuntime.LOG.warn("Failed to report cloud session telemetry", failure)
    }
  }

  private fun observeTurnStarts(
    context: AcpOperationContext,
    result: AcpSessionEventAppendResult,
  ) {
    // A turn starts only from a batch containing ThreadStarted. Without a logical turn id or
    // telemetryId nothing is tracked, so firstUpdate does nothing and finishTurn returns null for
    // that turn.
    if (result.appended.none { it.envelope.type == SessionEventType.ThreadStarted }) {
      return
    }
    val turnId = context.logicalTurnId ?: return
    // A repeated ThreadStarted for the same turn keeps the first tracker and dimensions.
    if (turnId in turns) {
      return
    }
    val sessionId = ref.getSessionLog().projection(ref.getSessionId()).telemetryId ?: return
    // The model comes from currentConfiguration, which is non-null here because `ready` implies
    // attached() has already stored a configuration.
    val dimensions = AgentTurnDimensions(
      turnId = AgentTelemetryAnonymizedId(turnId),
      sessionId = AgentTelemetryAnonymizedId(sessionId),
      agentId = reportableAgentId(),
      model = AirAgentStatistics.normalizeModel(currentConfiguration()?.model),
    )
    turns[turnId] = Turn(
      dimensions = dimensions,
      tracker = AgentTelemetry.startLifecycle(
        operation = AgentStartCapableOperation.TURN,
        agentId = agentId,
        turnDimensions = dimensions,
        targetKind = AgentTargetKind.THREAD,
        sessionKind = sessionKind,
        project = ref.pathKey.findOpenSourceProject(),
        allowStatisticsLogging = true,
      ),
    )
  }

  @Synchronized
  override fun attached(
    session: ClientSession,
    kind: AgentSessionKind,
    connection: AgentConnectionKind,
    remoteCwd: String?,
  ) {
    report {
      val projection = ref.getSessionLog().projection(ref.getSessionId())
      this.sessionKind = kind
      this.session = session
      val current = session.toAcpSessionControls().currentModelId()
      // The two trailing positional arguments are passed as null.
      configuration = AgentTrajectoryConfigurationFacts(
        model = current,
        cwd = remoteCwd,
        session_mode = kind.name,
        connection_kind = connection.name,
        currentMode = projection.mode,
        available_commands = projection.availableCommands.takeIf { it.isNotEmpty() }?.joinToString("\n") { it.name },
        config_options = projection.configOptions.values.takeIf { it.isNotEmpty() }?.joinToString("\n") { "${it.id}=${it.value}" },
        null,
        null,
      )
      // Set before the replay, so allowLogging in the trajectory recorder already passes while
      // buffered events are replayed.
      ready = true
      // Replay what was held back before the session was attached, in arrival order.
      val pending = pendingLaunch.toList()
      // Cleared before replaying, so an exception during replay cannot make the same events replay
      // again.
      pendingLaunch.clear()
      for ((context, result) in pending) {
        observeTurnStarts(context, result)
        trajectory.eventsAppended(context, result)
      }
      // Uses the refreshed configuration, so the live model and mode are reported instead of the
      // values captured above.
      val facts = currentConfiguration()
      // Tooling setup is reported once per attached session that has a telemetry id.
      projection.telemetryId?.let { sid ->
        AgentTelemetry.logToolingSetup(
          agentId = agentId,
          sessionId = AgentTelemetryAnonymizedId(sid),
          generation = AgentRunGenerationFacts(
            resolvedModel = facts?.model.orEmpty(),
            currentMode = facts?.currentMode.orEmpty(),
            sourceController = "unknown",
          ),
          allowStatisticsLogging = true,
        )
      }
    }
  }

  @Synchronized
  override fun firstUpdate(context: AcpOperationContext) {
    report {
      // Does nothing when the turn is not tracked, including when logicalTurnId is null.
      turns[context.logicalTurnId]?.tracker?.mark(AgentLifecycleMilestone.FIRST_UPDATE)
    }
  }

  /**
   * Each recorded position pairs the projection's lastSeq with the current wall-clock time.
   */
  override val trajectory = AcpTrajectoryTraceObserver(
    recorder = AgentTrajectoryTraceRecorder(
      currentSessionId = { ref.getSessionLog().projection(ref.getSessionId()).telemetryId },
      telemetryIds = subagents,
      launchOrigin = AgentLaunchOrigin.IDE_LAUNCHED,
      agentId = { agentId },
      configuration = ::currentConfiguration,
      allowRecording = traceSink::isRecordingAllowed,
      allowLogging = { ready && AirAgentStatistics.isTraceLoggingAllowed(agentId) },
      record = traceSink::record,
      allowStatisticsLogging = true,
    ),
    position = {
      AcpTrajectoryTracePosition(
        eventId = ref.getSessionLog().projection(ref.getSessionId()).lastSeq,
        timestampMillis = System.currentTimeMillis(),
      )
    },
  )

  /**
   * Built with this object as its append observer.
   */
  override val writer = AcpSessionEventWriter(ref, this)

  // Stored configuration refreshed with the live model and mode.
  private fun currentConfiguration(): AgentTrajectoryConfigurationFacts? {
    // Null until attached(). Since attached() sets `session` before `configuration`, a stored
    // configuration implies a known session.
    val stored = configuration ?: return null
    val current = session?.let { it.toAcpSessionControls().currentModelId() }
    // Mode comes from the log projection first, then from the session's first MODE-category config
    // option that is a Select. Example: projection mode null and a Select currentValue "plan"
    // gives "plan". The model is always replaced with the session's live value.
    val currentMode = ref.getSessionLog().projection(ref.getSessionId()).mode ?: session?.configOptionsOrEmpty()
      ?.firstOrNull { it.category == SessionConfigOptionCategory.MODE }
      ?.let { it as? com.agentclientprotocol.model.SessionConfigOption.Select }
      ?.currentValue
    return stored.copy(model = current, currentMode = currentMode)
  }

  @Synchronized
  override fun finishTurn(
    context: AcpOperationContext,
    turnResult: AirCloudTurnResult,
  ): AcpSessionRuntimeFact.PromptTurnFinished? = report {
    // Returns null from finishTurn itself when no turn is tracked for this context.
    val turn = turns[context.logicalTurnId] ?: return null
    // Repeated calls republish the cached trajectory facts and return the same finished fact
    // without stopping the clock again.
    turn.finished?.let { finished ->
      finished.trajectoryFacts?.let(trajectory::publishTurnFacts)
      return finished
    }
    // The clock is stopped before any facts are derived, so the time spent building them is not
    // counted toward the turn.
    turn.tracker.stopClock()
    val response = turnResult.response
    val tokens = response?.usage.toTurnTokenUsage()
    // Cost is always reported as unavailable here, and its kind is carried into the trajectory
    // facts.
    val cost = AgentTurnCost.UNAVAILABLE
    val projection = ref.getSessionLog().projection(ref.getSessionId())
    // The model is left null in the turn facts.
    val trajectoryFacts = AgentTrajectoryTurnFacts(
      dimensions = turn.dimensions,
      targetKind = AgentTargetKind.THREAD,
      model = null,
      costKind = cost.kind,
      cancellationSource = turnResult.cancellationSource,
    )
    trajectory.publishTurnFacts(trajectoryFacts)
    val finished = AcpSessionRuntimeFact.PromptTurnFinished(
      result = turnResult.result,
      failureReason = turnResult.failureReason,
      completion = response?.stopReason?.toPromptCompletion()?.name,
      tokens = tokens,
      cost = cost,
      contextTokens = projection.usage?.totalTokens,
      contextWindow = projection.usage?.contextWindow,
      trajectoryFacts = trajectoryFacts,
    )
    // Cached so that the PromptTurnFinished append in eventsAppended can finish the tracker with
    // these values.
    turn.finished = finished
    finished
  }
}
