/*
 * Runs one chained session's command loop, which creates the waiting session, decides when it may
 * launch, and applies the launch result. Commands enter through tryEnqueue and are dispatched by
 * handle. Creation writes created, registered and waiting events to the session log, publishes the
 * waiting row, and then evaluates the session. Evaluation checks predecessors, builds a launch
 * request and admits a lazy activation into a SessionWorkSlot under one key. When that work ends,
 * the slot callback enqueues ChainedSessionActivationFinished back into the loop. The finish
 * handler then awaits the result, records the outcome, completes the waiters and releases the
 * slot.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.SessionWorkSlot
import com.intellij.air.backend.session.api.SessionWorkToken
import com.intellij.air.backend.session.log.models.CreateChainedSessionRequest
import com.intellij.air.backend.session.log.models.CreateChainedSessionResult
import com.intellij.air.backend.session.runtime.statistics.AgentChainedSessionActivationResult
import com.intellij.air.shared.core.AIR_JSON
import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.air.shared.core.concurrency.SessionCommandLoop
import com.intellij.air.shared.core.concurrency.SessionCommandLoopHandle
import com.intellij.air.shared.core.concurrency.SessionCommandLoopOwner
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.session.agentLaunchRouteOrNull
import com.intellij.air.shared.session.chainedSessionProfileOrNull
import com.intellij.air.shared.session.core.models.SessionChain
import com.intellij.air.shared.session.core.models.SessionListProjection
import com.intellij.air.shared.session.events.RuntimeKind
import com.intellij.air.shared.session.events.SessionBindingEventCodec
import com.intellij.air.shared.session.events.SessionBindingFacts
import com.intellij.air.shared.session.events.SessionChainActivated
import com.intellij.air.shared.session.events.SessionChainEventCodec
import com.intellij.air.shared.session.events.SessionChainHeldPrompt
import com.intellij.air.shared.session.events.SessionChainRegistered
import com.intellij.air.shared.session.events.SessionChainRetriggered
import com.intellij.air.shared.session.events.SessionCreated
import com.intellij.air.shared.session.events.SessionLifecycleEventCodec
import com.intellij.air.shared.session.events.SessionWaiting
import com.intellij.air.shared.session.events.logSessionId
import com.intellij.air.shared.session.events.sessionWorkspaceIdFromBackendPathOrNull
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Serves as both the loop's owner, which receives commands, redeliveries and abandons, and the
 * handle that other code enqueues through.
 */
internal class ChainedSessionCommandOwner(
  private val coordinator: ChainedSessionCoordinatorCore,
  private val ref: SessionRef,
) : SessionCommandLoopOwner<ChainedSessionCommand>, SessionCommandLoopHandle<ChainedSessionCommand> {
  /**
   * Turns a list projection into a publishable session row, and both publishWaitingSession
   * overloads use it.
   */
  private val rowMapper = StructuredSessionRowMapper(
    coordinator.predecessorStateResolver,
    coordinator.sessionLogStore,
    coordinator.sessionLogStore::eventStore,
  )
  /**
   * The finish command goes through the coordinator's loop registry for this ref, not through
   * this.loop directly. If no loop is registered or it refuses the command, the command is handed
   * to abandon instead of being dropped.
   */
  private val workSlot = SessionWorkSlot("[${ref.localSessionId.value}] chained session") { token, _ ->
    // Hand the finished activation back to this session's command loop.
    val command = ChainedSessionActivationFinished(token)
    if (coordinator.loops.get(ref)?.tryEnqueue(command) != true) {
      abandon(command)
    }
  }
  /**
   * Set together with admittedRun by admitRun's work factory, and cleared together in
   * handleActivationFinished's finally block and in abandonRetained. After an admitted token, the
   * finish handler treats either one being null as an error.
   */
  private var activationWork: Deferred<ChainedSessionActivationOutcome>? = null
  private var admittedRun: ChainedSessionAdmittedRun? = null
  /**
   * Callers that evaluated while an activation was in flight are appended here and all receive
   * that activation's outcome.
   */
  private val activationWaiters = mutableListOf<ChainedSessionActivationWaiter>()
  /**
   * Pause requests made during an activation, which are completed once that activation is
   * released.
   */
  private val pauseWaiters = mutableListOf<CompletableDeferred<Unit>>()
  private val loop = SessionCommandLoop(
    parent = coordinator.coroutineScope,
    name = "[${ref.localSessionId.value}] chained session",
    owner = this,
  )

  override fun tryEnqueue(command: ChainedSessionCommand): Boolean = loop.tryEnqueue(command)

  fun isShutDown(): Boolean = loop.isShutDown()

  /**
   * Every failure, cancellation included, is reported to the command through fail before being
   * rethrown, so the command's caller is not left waiting. Both catch blocks do the same thing. An
   * EvaluateChainedSession passes no fallbacks and sets publishWaitingUpdate to true, so an
   * evaluation that is still waiting refreshes the published row.
   */
  override suspend fun handle(command: ChainedSessionCommand) {
    try {
      when (command) {
        is CreateChainedSession -> handleCreate(command)
        is EvaluateChainedSession -> evaluateAndMaybeActivate(
          entryPoint = command.entryPoint,
          currentProject = command.currentProject,
          fallbackAgentId = null,
          fallbackLaunchTargetId = null,
          launchProfile = null,
          publishWaitingUpdate = true,
          waiter = ChainedSessionEvaluationWaiter(command.result),
        )
        is PauseChainedSession -> handlePause(command)
        is ChainedSessionActivationFinished -> handleActivationFinished(command.token)
      }
    }
    catch (error: CancellationException) {
      command.fail(error)
      throw error
    }
    catch (error: Throwable) {
      command.fail(error)
      throw error
    }
  }

  /**
   * When the coordinator is disabled, the result fails with INTERNAL_ERROR and nothing is
   * recorded. Otherwise three events are written in order (SessionCreated, SessionChainRegistered,
   * SessionWaiting) before telemetry, publishing and evaluation run.
   */
  private suspend fun handleCreate(command: CreateChainedSession) {
    if (!coordinator.isEnabled()) {
      command.result.complete(CreateChainedSessionResult.failure(AgentPromptLaunchError.INTERNAL_ERROR))
      return
    }
    val request = command.request
    val threadId = command.threadId
    val projectPath = ref.pathKey
    // The prompt request is stored as a JSON object inside the registered event's held prompt.
    val heldPromptRequest = AIR_JSON.encodeToJsonElement(
      AgentPromptInitialMessageRequest.serializer(),
      request.prompt,
    ).jsonObject
    val created = SessionCreated(
      title = command.title,
      runtime = RuntimeKind.Acp,
      binding = SessionBindingFacts(
        agentId = request.agentId,
        launchTargetId = command.launchTargetId,
        launchProfileId = request.launchProfileId?.takeIf { it.isNotBlank() },
        projectDirectory = request.projectDirectoryString,
      ),
    )
    // Marks the native interaction surface, which is encoded next to the created event.
    val surface = buildJsonObject { put("interactionSurfaceId", AgentThreadInteractionSurfaces.NATIVE.value) }
    coordinator.sessionLogStore.record(
      projectPath,
      threadId,
      created.type,
      SessionBindingEventCodec.encode(created, surface),
    )
    // Each predecessor is copied with a title resolved by the coordinator. The list keeps its
    // size, so the telemetry count below matches it.
    val predecessors = request.predecessors.map { predecessor ->
      predecessor.copy(
        sessionTitle = coordinator.resolvePredecessorTitle(predecessor),
      )
    }
    val registered = SessionChainRegistered(
      predecessors = predecessors,
      executionTitle = command.title,
      workspaceId = request.workspaceId,
      agentId = request.agentId,
      launchTargetId = command.launchTargetId,
      launchProfileId = request.launchProfileId?.takeIf { it.isNotBlank() },
      launchProfile = request.launchProfile,
      heldPrompt = SessionChainHeldPrompt(
        prompt = request.prompt.prompt,
        displayText = request.prompt.displayText ?: request.prompt.prompt,
        request = heldPromptRequest,
      ),
      triggerOnPredecessorUpdates = request.triggerOnPredecessorUpdates,
    )
    coordinator.sessionLogStore.record(
      projectPath,
      threadId,
      registered.type,
      SessionChainEventCodec.encode(registered),
    )
    val waiting = SessionWaiting()
    coordinator.sessionLogStore.record(
      projectPath,
      threadId,
      waiting.type,
      SessionLifecycleEventCodec.encode(waiting),
    )
    coordinator.telemetry.created(request.entryPoint, request.agentId, request.predecessors.size)
    // Publishes to the request's workspace. A missing projection or a publish failure does not
    // stop the evaluation that follows.
    publishWaitingSession(request, command)
    // publishWaitingUpdate is false here because the waiting row was just published. The create
    // command's result is completed through the schedule waiter.
    evaluateAndMaybeActivate(
      entryPoint = request.entryPoint,
      currentProject = request.currentProject,
      fallbackAgentId = request.agentId,
      fallbackLaunchTargetId = command.launchTargetId,
      launchProfile = request.launchProfile,
      publishWaitingUpdate = false,
      waiter = ChainedSessionScheduleWaiter(threadId, result = command.result),
    )
  }

  private fun publishWaitingSession(
    request: CreateChainedSessionRequest,
    command: CreateChainedSession,
  ) {
    try {
      val store = coordinator.eventStore(ref.pathKey)
      // A null projection makes publishing a silent no-op.
      val projection = store.listProjection(command.threadId, "chained-publish-waiting") ?: return
      coordinator.sessionPublisher.publish(
        target = ChainedSessionPublishTarget.Workspace(request.workspaceId),
        session = rowMapper.map(
          eventStore = store,
          projectPath = ref.pathKey,
          projection = projection,
          agentId = request.agentId,
          launchTargetId = command.launchTargetId,
        ),
      )
    }
    catch (error: Throwable) {
      // Control-flow exceptions such as cancellation are rethrown, and every other error is only
      // logged.
      rethrowControlFlowException(error)
      LOG.warn("Failed to publish chained session ${command.threadId}", error)
    }
  }

  /**
   * The checks run in this order: disabled gives false, no projection gives false, and no pending
   * chain switches to the repeat-run path. Unresolved predecessors give false, after an optional
   * row refresh. An activation already in flight makes this waiter join the list. Only after all
   * of these is a first run built and admitted.
   */
  private suspend fun evaluateAndMaybeActivate(
    entryPoint: AgentEntryPoint,
    currentProject: Project,
    fallbackAgentId: AgentId?,
    fallbackLaunchTargetId: AgentLaunchTargetId?,
    launchProfile: AgentPromptLaunchProfile?,
    publishWaitingUpdate: Boolean,
    waiter: ChainedSessionActivationWaiter,
  ) {
    if (!coordinator.isEnabled()) {
      waiter.complete(false)
      return
    }
    val threadId = ref.localSessionId.logSessionId
    val projection = coordinator.eventStore(ref.pathKey).listProjection(threadId, "chained-evaluate-list-projection")
    if (projection == null) {
      waiter.complete(false)
      return
    }
    val chain = projection.chainedSession
    if (chain == null) {
      evaluateRepeatRun(
        projection = projection,
        entryPoint = entryPoint,
        currentProject = currentProject,
        publishWaitingUpdate = publishWaitingUpdate,
        waiter = waiter,
      )
      return
    }
    val stillWaitingOn = coordinator.unresolvedPredecessors(chain)
    if (stillWaitingOn.isNotEmpty()) {
      if (publishWaitingUpdate) {
        publishWaitingSession(projection, fallbackAgentId, fallbackLaunchTargetId)
      }
      waiter.complete(false)
      return
    }
    // The waiter joins the in-flight activation instead of starting a second one. It is completed
    // when that activation finishes.
    if (workSlot.hasActiveWork(ACTIVATION_WORK_KEY)) {
      activationWaiters.add(waiter)
      return
    }
    // Predecessor prompt markers are captured only when the chain triggers on predecessor updates,
    // and otherwise the map is empty. The markers are written into SessionChainActivated on
    // success.
    val run = ChainedSessionFirstRun(
      predecessorPrompts = if (chain.triggerOnPredecessorUpdates) {
        coordinator.predecessorPromptMarkers(chain)
      }
      else {
        emptyMap()
      },
    )
    val activationRequest = resolveLaunchRequest(
      projection = projection,
      chain = chain,
      entryPoint = entryPoint,
      currentProject = currentProject,
      launchProfile = launchProfile,
      fallbackAgentId = fallbackAgentId,
      fallbackLaunchTargetId = fallbackLaunchTargetId,
      prompt = { agentId -> coordinator.heldPromptWithInheritedTranscripts(chain, agentId) },
      onUnavailable = { reason -> coordinator.recordActivationFailed(ref.pathKey, threadId, reason) },
    )
    if (activationRequest == null) {
      waiter.complete(false)
      return
    }
    admitRun(run, waiter) { coordinator.activateInherited(activationRequest, chain) }
  }

  /**
   * Handles a session with no pending chain but a chain trigger, which re-runs it. It refuses
   * archived threads, unresolved predecessors, runs that are not yet due, and a runtime that
   * cannot start a prompt turn. It also refuses when no resume launcher is present, and otherwise
   * launches through that launcher.
   */
  private suspend fun evaluateRepeatRun(
    projection: SessionListProjection,
    entryPoint: AgentEntryPoint,
    currentProject: Project,
    publishWaitingUpdate: Boolean,
    waiter: ChainedSessionActivationWaiter,
  ) {
    val trigger = projection.chainTrigger
    if (trigger == null || projection.thread.archived) {
      waiter.complete(false)
      return
    }
    if (coordinator.unresolvedPredecessors(trigger.chain).isNotEmpty() ||
        !coordinator.isRepeatRunDue(trigger)
    ) {
      if (publishWaitingUpdate) {
        publishWaitingSession(projection, fallbackAgentId = null, fallbackLaunchTargetId = null)
      }
      waiter.complete(false)
      return
    }
    val threadId = ref.localSessionId.logSessionId
    // This runtime check comes before the busy check, so a caller arriving during an activation
    // gets false here when no prompt turn can start, rather than joining the waiters.
    if (!coordinator.eventStore(ref.pathKey).runtimeState(threadId, "chained-repeat-runtime-state").canStartPromptTurn()) {
      waiter.complete(false)
      return
    }
    if (workSlot.hasActiveWork(ACTIVATION_WORK_KEY)) {
      activationWaiters.add(waiter)
      return
    }
    val resumeLauncher = coordinator.resumeLauncher
    if (resumeLauncher == null) {
      LOG.warn("Chained session ${ref.localSessionId.value} cannot run again without a resume launcher")
      waiter.complete(false)
      return
    }
    // Unlike a first run, a repeat run always captures the current predecessor prompt markers.
    val run = ChainedSessionRepeatRun(predecessorPrompts = coordinator.predecessorPromptMarkers(trigger.chain))
    val activationRequest = resolveLaunchRequest(
      projection = projection,
      chain = trigger.chain,
      entryPoint = entryPoint,
      currentProject = currentProject,
      launchProfile = null,
      fallbackAgentId = null,
      fallbackLaunchTargetId = null,
      prompt = { _ -> coordinator.heldPromptWithNewPredecessorTurns(trigger) },
      onUnavailable = { reason ->
        LOG.warn("Chained session ${ref.localSessionId.value} cannot run again: $reason")
      },
    )
    if (activationRequest == null) {
      waiter.complete(false)
      return
    }
    admitRun(run, waiter) { resumeLauncher.launch(activationRequest) }
  }

  /**
   * The profile comes from the chain's stored launch profile, or else from the one passed in. A
   * profile with no launch route makes checkNotNull throw, and that error escapes to handle. The
   * agent id is taken from the runtime binding, then the chain, then the fallback, skipping blank
   * or unparseable values; for example, a binding id of "" falls through to the chain's id. Both
   * the agent id and the launch target must equal the route's, or the launch is reported
   * unavailable.
   */
  private suspend fun resolveLaunchRequest(
    projection: SessionListProjection,
    chain: SessionChain,
    entryPoint: AgentEntryPoint,
    currentProject: Project,
    launchProfile: AgentPromptLaunchProfile?,
    fallbackAgentId: AgentId?,
    fallbackLaunchTargetId: AgentLaunchTargetId?,
    prompt: (AgentId) -> AgentPromptInitialMessageRequest,
    onUnavailable: suspend (String) -> Unit,
  ): ChainedSessionActivationRequest? {
    val launchProfileId = chain.launchProfileId
    val profile = (chain.launchProfile ?: launchProfile)?.chainedSessionProfileOrNull()
    if (profile == null) {
      onUnavailable("native launch profile is unavailable")
      return null
    }
    val route = checkNotNull(profile.agentLaunchRouteOrNull())
    val agentId = projection.runtimeBinding?.agentId?.takeIf(String::isNotBlank)?.let { AgentId.fromOrNull(it) }
                  ?: chain.agentId?.takeIf(String::isNotBlank)?.let { AgentId.fromOrNull(it) }
                  ?: fallbackAgentId
    // The binding's launch target is used as is; only the chain's value is blank-filtered.
    val launchTargetId = projection.runtimeBinding?.launchTargetId
                         ?: chain.launchTargetId?.takeIf(String::isNotBlank)?.let { AgentLaunchTargetId.fromOrNull(it) }
                         ?: fallbackLaunchTargetId
    if (agentId != route.agentId || launchTargetId != route.targetId) {
      onUnavailable("native launch profile does not match the waiting session")
      return null
    }
    // Without a workspace in the chain, it is derived from the backend project path.
    val workspaceId = chain.workspaceId ?: sessionWorkspaceIdFromBackendPathOrNull(ref.pathKey.projectPath)
    if (workspaceId == null) {
      onUnavailable("workspace identity is unavailable")
      return null
    }
    val projectDirectory = parseAirPathOrNull(ref.pathKey.projectPath)?.normalize()
    if (projectDirectory == null) {
      onUnavailable("project directory is unavailable")
      return null
    }
    return ChainedSessionActivationRequest(
      workspaceId = workspaceId,
      projectDirectory = projectDirectory,
      agentId = agentId,
      launchTargetId = launchTargetId,
      executionThreadId = ref.localSessionId.value,
      launchProfileId = launchProfileId,
      launchProfile = profile,
      title = projection.thread.title,
      prompt = prompt(agentId),
      entryPoint = entryPoint,
      currentProject = currentProject,
    )
  }

  /**
   * The waiter is registered before admission so that the finish step completes it. With the
   * REJECT policy the second lambda runs on rejection, removing the waiter and answering false.
   * The factory stores the deferred and the run in fields, where handleActivationFinished reads
   * them back.
   */
  private fun admitRun(
    run: ChainedSessionAdmittedRun,
    waiter: ChainedSessionActivationWaiter,
    launch: suspend () -> AgentPromptLaunchResult,
  ) {
    activationWaiters.add(waiter)
    workSlot.admit(
      SessionWorkSlot.BusyPolicy.REJECT,
      ACTIVATION_WORK_KEY,
      {
        // With LAZY start, launch does not run when async is called. It runs once the deferred is
        // started or awaited, and the await in handleActivationFinished also starts it.
        coordinator.coroutineScope.async(start = CoroutineStart.LAZY) {
          ChainedSessionActivationCompleted(launch())
        }.also { work ->
          activationWork = work
          admittedRun = run
        }
      },
      {
        activationWaiters.remove(waiter)
        waiter.complete(false)
      },
    )
  }

  /**
   * Uses the pending chain, or else the trigger's chain, and returns silently when no chain, agent
   * id or launch target resolves.
   */
  private fun publishWaitingSession(
    projection: SessionListProjection,
    fallbackAgentId: AgentId?,
    fallbackLaunchTargetId: AgentLaunchTargetId?,
  ) {
    val chain = projection.chainedSession ?: projection.chainTrigger?.chain ?: return
    val agentId = projection.runtimeBinding?.agentId?.takeIf(String::isNotBlank)?.let { AgentId.fromOrNull(it) }
                  ?: chain.agentId?.takeIf(String::isNotBlank)?.let { AgentId.fromOrNull(it) }
                  ?: fallbackAgentId ?: return
    val launchTargetId = projection.runtimeBinding?.launchTargetId
                         ?: chain.launchTargetId?.takeIf(String::isNotBlank)?.let { AgentLaunchTargetId.fromOrNull(it) }
                         ?: fallbackLaunchTargetId ?: return
    try {
      // Only a pending chain with a non-blank workspace id targets a workspace. Repeat-run
      // sessions, which have no pending chain, publish to the project directory.
      val target = projection.chainedSession?.workspaceId?.takeIf { value -> value.value.isNotBlank() }
                     ?.let(ChainedSessionPublishTarget::Workspace)
                   ?: ChainedSessionPublishTarget.ProjectDirectory(ref.pathKey)
      coordinator.sessionPublisher.publish(
        target = target,
        session = rowMapper.map(
          eventStore = coordinator.eventStore(ref.pathKey),
          projectPath = ref.pathKey,
          projection = projection,
          agentId = agentId,
          launchTargetId = launchTargetId,
        ),
      )
    }
    catch (error: Throwable) {
      rethrowControlFlowException(error)
      LOG.warn("Failed to refresh chained session ${ref.localSessionId.value}", error)
    }
  }

  /**
   * Tokens not admitted under the activation key are ignored. Cancellation fails every waiter and
   * returns without rethrowing. Other launch errors are logged, recorded with the message, or with
   * the class name when the message is blank, and answered with false. Errors raised after that,
   * including missing work or run, fail the waiters and are rethrown. The finally block runs on
   * every path.
   */
  private suspend fun handleActivationFinished(token: SessionWorkToken) {
    if (!workSlot.isAdmitted(token, ACTIVATION_WORK_KEY)) return
    try {
      val work = activationWork ?: error("Chained session ${ref.localSessionId.value} has admitted activation without work")
      val run = admittedRun ?: error("Chained session ${ref.localSessionId.value} has admitted work without a run")
      val outcome = try {
        work.await()
      }
      catch (cancellation: CancellationException) {
        failChainedSessionActivationWaiters(cancellation)
        return
      }
      catch (error: Throwable) {
        rethrowControlFlowException(error)
        LOG.warn("Failed to activate chained session ${ref.localSessionId.value}", error)
        recordRunFailed(run, error.message?.takeIf(String::isNotBlank) ?: error::class.java.name)
        completeChainedSessionActivationWaiters(activated = false)
        return
      }
      when (outcome) {
        // A disabled outcome answers the waiters with false without recording a failure.
        ChainedSessionActivationDisabled -> completeChainedSessionActivationWaiters(activated = false)
        is ChainedSessionActivationCompleted -> applyRunResult(run, outcome.result)
      }
    }
    catch (error: Throwable) {
      failChainedSessionActivationWaiters(error)
      throw error
    }
    finally {
      // Release the slot however the activation ended.
      activationWork = null
      admittedRun = null
      // Releasing the token lets the next evaluation admit new activation work, and any pause
      // requests made meanwhile are then completed.
      workSlot.finished(token)
      completePauseWaiters()
    }
  }

  /**
   * Completes immediately when nothing is running. Otherwise the pause is released by the finish
   * handler, or failed by abandonRetained.
   */
  private fun handlePause(command: PauseChainedSession) {
    if (!workSlot.hasActiveWork(ACTIVATION_WORK_KEY)) {
      command.result.complete(Unit)
      return
    }
    pauseWaiters.add(command.result)
  }

  private suspend fun applyRunResult(
    run: ChainedSessionAdmittedRun,
    result: AgentPromptLaunchResult,
  ) {
    // A result that did not launch uses its error name as the reason, or "launch failed" when
    // there is no error.
    if (!result.launched) {
      val reason = result.error?.name ?: "launch failed"
      LOG.warn("Chained session ${ref.localSessionId.value} launch did not start: $reason")
      recordRunFailed(run, reason)
      completeChainedSessionActivationWaiters(activated = false)
      return
    }
    // A launch that reports a different thread id than this session is treated as failed.
    if (result.threadId != ref.localSessionId.value) {
      LOG.warn(
        "Chained session ${ref.localSessionId.value} launch returned thread id ${result.threadId}",
      )
      recordRunFailed(run, "launch did not confirm the created thread id")
      completeChainedSessionActivationWaiters(activated = false)
      return
    }
    // The waiters receive the flag returned by recording, so a first run whose session is no
    // longer waiting reports false.
    val recorded = when (run) {
      is ChainedSessionFirstRun -> recordActivated(run)
      is ChainedSessionRepeatRun -> recordRetriggered(run)
    }
    completeChainedSessionActivationWaiters(activated = recorded)
  }

  private suspend fun recordRunFailed(
    run: ChainedSessionAdmittedRun,
    reason: String,
  ) {
    when (run) {
      is ChainedSessionFirstRun -> coordinator.recordActivationFailed(
        projectPath = ref.pathKey,
        threadId = ref.localSessionId.logSessionId,
        reason = reason,
      )
      is ChainedSessionRepeatRun -> Unit
    }
  }

  /**
   * Writes nothing and returns false when the runtime state no longer shows a waiting chained
   * session. The agent id for telemetry is read before the activated event is recorded.
   */
  private suspend fun recordActivated(run: ChainedSessionFirstRun): Boolean {
    val threadId = ref.localSessionId.logSessionId
    if (!coordinator.eventStore(ref.pathKey)
        .runtimeState(threadId, "chained-activation-check-runtime-state")
        .isWaitingChainedSession
    ) {
      return false
    }
    val agentId = coordinator.chainedSessionAgentId(ref.pathKey, threadId)
    val activated = SessionChainActivated(run.predecessorPrompts)
    coordinator.sessionLogStore.record(
      ref.pathKey,
      threadId,
      activated.type,
      SessionChainEventCodec.encode(activated),
    )
    coordinator.telemetry.activationFinished(agentId, AgentChainedSessionActivationResult.SUCCESS)
    return true
  }

  private suspend fun recordRetriggered(run: ChainedSessionRepeatRun): Boolean {
    val retriggered = SessionChainRetriggered(run.predecessorPrompts)
    coordinator.sessionLogStore.record(
      ref.pathKey,
      ref.localSessionId.logSessionId,
      retriggered.type,
      SessionChainEventCodec.encode(retriggered),
    )
    return true
  }

  /**
   * The list is copied and cleared before completing, so a waiter added during completion is not
   * completed by this pass.
   */
  private fun completeChainedSessionActivationWaiters(activated: Boolean) {
    val waiters = activationWaiters.toList()
    activationWaiters.clear()
    waiters.forEach { waiter -> waiter.complete(activated) }
  }

  private fun failChainedSessionActivationWaiters(error: Throwable) {
    val waiters = activationWaiters.toList()
    activationWaiters.clear()
    waiters.forEach { waiter -> waiter.fail(error) }
  }

  private fun completePauseWaiters() {
    val waiters = pauseWaiters.toList()
    pauseWaiters.clear()
    waiters.forEach { waiter -> waiter.complete(Unit) }
  }

  /**
   * True only when the slot is idle and no activation or pause waiter is pending. onParked then
   * removes this instance from the coordinator's registry.
   */
  val isParkable: Boolean
    get() = workSlot.isIdle && activationWaiters.isEmpty() && pauseWaiters.isEmpty()

  fun onParked() {
    coordinator.loops.unpublish(ref, this)
  }

  /**
   * Redelivery goes through the coordinator's registry for this ref, not straight into this loop.
   */
  override fun redeliver(command: ChainedSessionCommand) {
    coordinator.loops.enqueue(ref, command)
  }

  override fun abandon(command: ChainedSessionCommand) {
    coordinator.abandon(command)
  }

  /**
   * Cancels and takes the slot's work, drops the stored deferred and run, and fails both
   * activation and pause waiters with a CancellationException. Unlike the finish handler, it does
   * not call workSlot.finished.
   */
  fun abandonRetained() {
    workSlot.cancelAndTake()
    activationWork = null
    admittedRun = null
    val error = CancellationException("Chained session coordinator is closed")
    failChainedSessionActivationWaiters(error)
    pauseWaiters.forEach { waiter -> waiter.completeExceptionally(error) }
    pauseWaiters.clear()
  }

  private companion object {
    val LOG = logger<ChainedSessionCommandOwner>()
    /**
     * Every activation uses this one key, so all hasActiveWork and isAdmitted checks refer to the
     * same activation.
     */
    const val ACTIVATION_WORK_KEY = "activate"
  }
}
