/*
 * Runs every command for one chained session through a serialized command loop. Creation records
 * the session's events, publishes a waiting row, then evaluates. Evaluation checks predecessors,
 * launch profile, agent, target, workspace and directory, then admits one lazy activation
 * coroutine into a work slot. When that work ends, the slot's callback enqueues a
 * ChainedSessionActivationFinished command, so the result is applied on the loop. There it records
 * the activation, settles the shared activation waiters and releases pause waiters.
 * activationWork, activationWaiters and pauseWaiters are the state carried between these commands.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionCommandLoop
import com.intellij.air.backend.session.api.SessionCommandLoopHandle
import com.intellij.air.backend.session.api.SessionCommandLoopOwner
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.SessionWorkSlot
import com.intellij.air.backend.session.api.SessionWorkToken
import com.intellij.air.backend.session.api.sessionWorkspaceIdFromBackendPathOrNull
import com.intellij.air.backend.session.log.models.CreateChainedSessionRequest
import com.intellij.air.backend.session.log.models.CreateChainedSessionResult
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.runtime.statistics.AgentChainedSessionActivationResult
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.session.agentLaunchRouteOrNull
import com.intellij.air.shared.session.chainedSessionProfileOrNull
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/** Command loop owner for a single chained session. */
internal class ChainedSessionCommandOwner internal constructor(
  private val coordinator: ChainedSessionCoordinatorCore,
  private val ref: SessionRef,
) : SessionCommandLoopOwner<ChainedSessionCommand>, SessionCommandLoopHandle<ChainedSessionCommand> {
  /**
   * Turns a session-list projection into the row handed to the session publisher; both
   * publishWaitingSession overloads use it.
   */
  private val rowMapper = StructuredSessionRowMapper(
    predecessorStateResolver = coordinator.predecessorStateResolver,
    sessionHistoryReader = coordinator.sessionLogStore,
  )
  /**
   * Completion callback of the work slot: it wraps the finished token in a command and routes it
   * through the coordinator's loop registry for this ref rather than this.loop; if no loop is
   * registered or the enqueue is refused, the command is abandoned through the coordinator.
   */
  private val workSlot = SessionWorkSlot(description = "[${ref.localSessionId.value}] chained session") { token, _ ->
    val command = ChainedSessionActivationFinished(token)
    if (coordinator.loops[ref]?.tryEnqueue(command) != true) {
      abandon(command)
    }
  }
  /**
   * Deferred of the current activation, assigned when the slot starts the work and cleared in
   * handleActivationFinished's finally block and in abandonRetained; an admitted token with no
   * deferred is treated as an illegal state.
   */
  private var activationWork: Deferred<ChainedSessionActivationOutcome>? = null
  /**
   * Everyone waiting on an activation, either the one just admitted or one already in flight;
   * every waiter is completed with true/false or failed once, after which the list is emptied.
   */
  private val activationWaiters = ArrayList<ChainedSessionActivationWaiter>()
  /**
   * Pause requests that arrived while activation work was active; released when that work is
   * finished, or failed by abandonRetained.
   */
  private val pauseWaiters = ArrayList<CompletableDeferred<Unit>>()

  private val loop = SessionCommandLoop(
    scope = coordinator.coroutineScope,
    logName = "[${ref.localSessionId.value}] chained session",
    owner = this,
  )

  override fun tryEnqueue(command: ChainedSessionCommand): Boolean = loop.tryEnqueue(command)

  /**
   * Dispatches each command kind; for CreateChainedSession and EvaluateChainedSession the outcome
   * reaches the caller through a waiter rather than a return value.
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
    } catch (throwable: Throwable) {
      // Passes the error to the command so its caller is not left waiting, then rethrows so the
      // loop also sees it.
      command.fail(throwable)
      throw throwable
    }
  }

  /**
   * When the coordinator is disabled, creation fails with INTERNAL_ERROR and nothing is recorded.
   * Otherwise three events are recorded in order (ThreadCreated, ChainedSessionRegistered,
   * ThreadWaiting), then telemetry and the waiting row, and only then is activation attempted.
   */
  private fun handleCreate(command: CreateChainedSession) {
    if (!coordinator.isEnabled()) {
      command.result.complete(CreateChainedSessionResult.failure(AgentPromptLaunchError.INTERNAL_ERROR))
      return
    }
    val request = command.request
    val threadId = command.threadId
    val pathKey = ref.pathKey
    // The held request is stored in its serialized JSON form.
    val heldPromptRequest = Json.encodeToJsonElement(
      AgentPromptInitialMessageRequest.serializer(),
      request.prompt,
    ).jsonObject
    // profileId is omitted when the launch profile id is null or blank; the same rule applies to
    // launchProfileId in the next event.
    coordinator.sessionLogStore.record(pathKey, threadId, SessionEventType.ThreadCreated, buildJsonObject {
      put("title", command.title)
      put("runtimeKind", "Acp")
      put("agentId", request.agentId.value)
      put("launchTargetId", command.launchTargetId.value)
      request.launchProfileId?.takeIf { it.isNotBlank() }?.let {
        put("profileId", it)
      }
      put("cwd", request.projectDirectoryString)
      put("interactionSurfaceId", AgentThreadInteractionSurfaces.NATIVE.value)
    })
    // This payload carries what a later evaluation reads back: the held prompt in text, display
    // and full serialized forms, the optional launch profile, and one entry per predecessor.
    coordinator.sessionLogStore.record(pathKey, threadId, SessionEventType.ChainedSessionRegistered, buildJsonObject {
      put("title", command.title)
      put("workspacePath", request.workspaceIdString)
      put("agentId", request.agentId.value)
      put("launchTargetId", command.launchTargetId.value)
      request.launchProfileId?.takeIf { it.isNotBlank() }?.let {
        put("launchProfileId", it)
      }
      request.launchProfile?.let { profile ->
        put("launchProfile", Json.encodeToJsonElement(AgentPromptLaunchProfile.serializer(), profile))
      }
      put("heldPromptText", request.prompt.prompt)
      // With no display text, the display text is the prompt text itself.
      put("heldPromptDisplayText", request.prompt.displayText ?: request.prompt.prompt)
      put("heldPromptRequest", heldPromptRequest)
      put("predecessors", buildJsonArray {
        request.predecessors.forEach { predecessor ->
          add(buildJsonObject {
            put("workspacePath", predecessor.workspaceId.value)
            put("projectDirectory", predecessor.projectDirectory)
            put("agentId", predecessor.agentId)
            put("launchTargetId", predecessor.launchTargetId)
            put("providerSessionId", predecessor.providerSessionId)
            put("inheritContext", predecessor.inheritContext)
            // A predecessor gets a title only when the coordinator resolves one; otherwise the key
            // is absent.
            coordinator.resolvePredecessorTitle(predecessor)?.let { title ->
              put("title", title)
            }
          })
        }
      })
    })
    // The empty-payload waiting event is what applyActivationResult later checks through
    // isWaitingChainedSession before recording activation.
    coordinator.sessionLogStore.record(pathKey, threadId, SessionEventType.ThreadWaiting, SessionEventStore.EMPTY_PAYLOAD)
    coordinator.telemetry.created(request.entryPoint, request.agentId, request.predecessors.size)
    publishWaitingSession(request, command)
    // publishWaitingUpdate is false because the waiting row was published just above; the schedule
    // waiter ties the result to this thread id and the create command's result.
    evaluateAndMaybeActivate(
      entryPoint = request.entryPoint,
      currentProject = request.currentProject,
      fallbackAgentId = request.agentId,
      fallbackLaunchTargetId = command.launchTargetId,
      launchProfile = request.launchProfile,
      publishWaitingUpdate = false,
      waiter = ChainedSessionScheduleWaiter(threadId, command.result),
    )
  }

  /**
   * Publishes under the request's workspace string using a fresh projection. Failures other than
   * control-flow exceptions are only logged, so creation still proceeds to evaluation.
   */
  private fun publishWaitingSession(request: CreateChainedSessionRequest, command: CreateChainedSession) {
    try {
      val store = coordinator.eventStore(ref.pathKey)
      coordinator.sessionPublisher.publish(
        request.workspaceIdString,
        rowMapper.map(
          eventStore = store,
          pathKey = ref.pathKey,
          projection = store
            .projection(command.threadId, "chained-publish-waiting-rich-projection")
            .toSessionListProjection(),
          fallbackAgentId = request.agentId,
          fallbackLaunchTargetId = command.launchTargetId,
        ),
      )
    } catch (throwable: Throwable) {
      rethrowControlFlowException(throwable)
      LOG.warn("Failed to publish chained session ${command.threadId.value}", throwable)
    }
  }

  /**
   * Runs a fixed sequence of gates, and each failing gate completes the waiter with false.
   * Unresolved predecessors just leave the session waiting, while profile, route, workspace and
   * directory failures are recorded as activation failures. A waiter arriving while activation is
   * active joins that activation instead of starting another.
   */
  private fun evaluateAndMaybeActivate(
    entryPoint: AgentEntryPoint,
    currentProject: Project?,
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
    val threadId = SessionId(ref.localSessionId.value)
    val projection = coordinator.eventStore(ref.pathKey)
      .projection(threadId, "chained-evaluate-rich-projection")
    // Null means no registration has been projected for this thread, so there is nothing to
    // activate.
    val created = projection.chainedSession
    if (created == null) {
      waiter.complete(false)
      return
    }
    // Still waiting on predecessors is not a failure: no error is recorded, and the row is
    // refreshed only for evaluate commands.
    if (coordinator.unresolvedPredecessors(created).isNotEmpty()) {
      if (publishWaitingUpdate) {
        publishWaitingSession(
          projection,
          fallbackAgentId,
          fallbackLaunchTargetId,
        )
      }
      waiter.complete(false)
      return
    }
    // Checked before the profile gates, so a second request during an active launch shares its
    // outcome instead of being rejected.
    if (workSlot.hasActiveWork(ACTIVATION_WORK_KEY)) {
      activationWaiters.add(waiter)
      return
    }
    // The profile recorded at creation wins; evaluate commands pass null and therefore depend on
    // it.
    val configuredProfile = created.launchProfile ?: launchProfile
    val normalizedProfile = configuredProfile?.let(::chainedSessionProfileOrNull)
    if (normalizedProfile == null) {
      coordinator.recordActivationFailed(
        pathKey = ref.pathKey,
        threadId = threadId,
        error = "native launch profile is unavailable",
      )
      waiter.complete(false)
      return
    }
    // A profile that survived normalization is assumed to yield a route; otherwise this throws and
    // handle forwards the error to the command.
    val launchRoute = checkNotNull(agentLaunchRouteOrNull(normalizedProfile))
    // Resolution order is runtime binding, then registration, then fallback, with blank or
    // unparsable ids skipped. For example, a binding agentId of "" falls through to the registered
    // id.
    val agentId = projection.runtimeBinding?.agentId?.takeIf { it.isNotBlank() }?.let(AgentId::fromOrNull)
      ?: created.agentId?.takeIf { it.isNotBlank() }?.let(AgentId::fromOrNull)
      ?: fallbackAgentId
    val launchTargetId = projection.runtimeBinding?.launchTargetId
      ?: created.launchTargetId?.takeIf { it.isNotBlank() }?.let(AgentLaunchTargetId::fromOrNull)
      ?: fallbackLaunchTargetId
    // Both the agent and the target must equal the profile's route, or activation is refused and
    // recorded as failed.
    if (agentId != launchRoute.agentId || launchTargetId != launchRoute.targetId) {
      coordinator.recordActivationFailed(
        pathKey = ref.pathKey,
        threadId = threadId,
        error = "native launch profile does not match the waiting session",
      )
      waiter.complete(false)
      return
    }
    // The workspace from registration is preferred; otherwise it is derived from the project path
    // of the path key.
    val workspaceId = created.workspaceId ?: sessionWorkspaceIdFromBackendPathOrNull(ref.pathKey.projectPath)
    if (workspaceId == null) {
      coordinator.recordActivationFailed(ref.pathKey, threadId, "workspace identity is unavailable")
      waiter.complete(false)
      return
    }
    val projectDirectory = parseAirPathOrNull(ref.pathKey.projectPath)?.normalize()
    if (projectDirectory == null) {
      coordinator.recordActivationFailed(ref.pathKey, threadId, "project directory is unavailable")
      waiter.complete(false)
      return
    }
    val activationRequest = ChainedSessionActivationRequest(
      workspaceId = workspaceId,
      projectDirectory = projectDirectory,
      agentId = agentId,
      launchTargetId = launchTargetId,
      threadId = ref.localSessionId.value,
      launchProfileId = created.launchProfileId,
      launchProfile = normalizedProfile,
      title = projection.thread.title,
      prompt = coordinator.heldPromptWithInheritedTranscripts(created, agentId),
      entryPoint = entryPoint,
      currentProject = currentProject,
    )
    // Added before admit so the finish handler sees it; the reject callback removes it again.
    activationWaiters.add(waiter)
    // With REJECT, a busy slot runs the reject callback instead of queuing a second activation.
    workSlot.admit(
      busyPolicy = SessionWorkSlot.BusyPolicy.REJECT,
      key = ACTIVATION_WORK_KEY,
      start = {
        coordinator.coroutineScope.async(start = CoroutineStart.LAZY) {
          // Rechecked inside the coroutine because the coordinator may be disabled between
          // admission and execution.
          if (!coordinator.isEnabled()) {
            return@async ChainedSessionActivationDisabled
          }
          ChainedSessionActivationCompleted(
            coordinator.activateInherited(activationRequest, created),
          )
        }.also { activationWork = it }
      },
      reject = {
        activationWaiters.remove(waiter)
        waiter.complete(false)
      },
    )
  }

  /**
   * Refresh used by evaluate commands: it returns without publishing when no registration, agent
   * id, target id or workspace can be resolved, and publishes under the normalized workspace path.
   */
  private fun publishWaitingSession(
    projection: SessionProjection,
    fallbackAgentId: AgentId?,
    fallbackLaunchTargetId: AgentLaunchTargetId?,
  ) {
    val created = projection.chainedSession ?: return
    val agentId = projection.runtimeBinding?.agentId?.takeIf { it.isNotBlank() }?.let(AgentId::fromOrNull)
      ?: created.agentId?.takeIf { it.isNotBlank() }?.let(AgentId::fromOrNull)
      ?: fallbackAgentId
      ?: return
    val launchTargetId = projection.runtimeBinding?.launchTargetId
      ?: created.launchTargetId?.takeIf { it.isNotBlank() }?.let(AgentLaunchTargetId::fromOrNull)
      ?: fallbackLaunchTargetId
      ?: return
    try {
      // A blank recorded workspace id counts as missing; the fallback here derives from the path
      // key's value.
      val workspaceId = created.workspaceId?.takeIf { it.value.isNotBlank() }
        ?: sessionWorkspaceIdFromBackendPathOrNull(ref.pathKey.value)
        ?: return
      coordinator.sessionPublisher.publish(
        projectPath = normalizeAirPath(workspaceId.value),
        session = rowMapper.map(
          coordinator.eventStore(ref.pathKey),
          ref.pathKey,
          projection.toSessionListProjection(),
          agentId,
          launchTargetId,
        ),
      )
    } catch (throwable: Throwable) {
      rethrowControlFlowException(throwable)
      LOG.warn("Failed to refresh chained session ${ref.localSessionId.value}", throwable)
    }
  }

  /**
   * A token not admitted under the activation key is ignored. For an admitted token, the finally
   * block clears the work, reports the token finished and releases pause waiters on every path,
   * including the early returns.
   */
  private suspend fun handleActivationFinished(token: SessionWorkToken) {
    if (!workSlot.isAdmitted(token, ACTIVATION_WORK_KEY)) {
      return
    }
    try {
      val work = checkNotNull(activationWork) {
        "Chained session ${ref.localSessionId.value} has admitted activation without work"
      }
      val outcome = try {
        work.await()
      } catch (cancellation: CancellationException) {
        // A cancelled activation fails the waiters with that cancellation instead of completing
        // them with false.
        failChainedSessionActivationWaiters(cancellation)
        return
      } catch (throwable: Throwable) {
        rethrowControlFlowException(throwable)
        LOG.warn("Failed to activate chained session ${ref.localSessionId.value}", throwable)
        // The recorded error is the exception message, or the exception class name when the
        // message is null or blank.
        coordinator.recordActivationFailed(
          pathKey = ref.pathKey,
          threadId = SessionId(ref.localSessionId.value),
          error = throwable.message?.takeIf(String::isNotBlank) ?: throwable::class.java.name,
        )
        completeChainedSessionActivationWaiters(activated = false)
        return
      }
      when (outcome) {
        ChainedSessionActivationDisabled -> completeChainedSessionActivationWaiters(activated = false)
        is ChainedSessionActivationCompleted -> applyActivationResult(outcome.result)
      }
    } catch (cancellation: Throwable) {
      failChainedSessionActivationWaiters(cancellation)
      throw cancellation
    } finally {
      activationWork = null
      workSlot.finished(token)
      completePauseWaiters()
    }
  }

  /**
   * Completes at once when no activation is active; otherwise the result waits until the finish
   * handler runs or abandonRetained fails it.
   */
  private fun handlePause(command: PauseChainedSession) {
    if (!workSlot.hasActiveWork(ACTIVATION_WORK_KEY)) {
      command.result.complete(Unit)
      return
    }
    pauseWaiters += command.result
  }

  /**
   * Activation counts only if the launch started, returned this owner's thread id, and the
   * projection still shows a waiting chained session. The first two cases record a failure; a
   * session no longer waiting just yields false.
   */
  private fun applyActivationResult(result: AgentPromptLaunchResult) {
    val threadId = SessionId(ref.localSessionId.value)
    if (!result.launched) {
      val error = result.error?.name ?: "launch failed"
      LOG.warn("Chained session ${ref.localSessionId.value} launch did not start: $error")
      coordinator.recordActivationFailed(ref.pathKey, threadId, error)
      completeChainedSessionActivationWaiters(activated = false)
      return
    }
    if (result.threadId != ref.localSessionId.value) {
      LOG.warn("Chained session ${ref.localSessionId.value} launch returned thread id ${result.threadId}")
      val error = "launch did not confirm the created thread id"
      coordinator.recordActivationFailed(ref.pathKey, threadId, error)
      completeChainedSessionActivationWaiters(activated = false)
      return
    }
    if (!coordinator.eventStore(ref.pathKey)
        .projection(threadId, "chained-activation-check-rich-projection")
        .isWaitingChainedSession()
    ) {
      completeChainedSessionActivationWaiters(activated = false)
      return
    }
    // The agent id is looked up before the activated event is recorded and is used only for
    // telemetry.
    val agentId = coordinator.chainedSessionAgentId(ref.pathKey, threadId)
    coordinator.sessionLogStore.record(
      pathKey = ref.pathKey,
      threadId = threadId,
      eventType = SessionEventType.ChainedSessionActivated,
      payloadJson = SessionEventStore.EMPTY_PAYLOAD,
    )
    coordinator.telemetry.activationFinished(
      agentId = agentId,
      result = AgentChainedSessionActivationResult.SUCCESS,
    )
    completeChainedSessionActivationWaiters(activated = true)
  }

  /**
   * The list is copied and cleared before any waiter runs, so a waiter added during completion
   * stays for the next activation instead of being completed with this result.
   */
  private fun completeChainedSessionActivationWaiters(activated: Boolean) {
    activationWaiters.toList().also { snapshot ->
      activationWaiters.clear()
    }.forEach { waiter -> waiter.complete(activated) }
  }

  /**
   * Same copy-then-clear order as above, but each waiter is failed with the given error.
   */
  private fun failChainedSessionActivationWaiters(error: Throwable) {
    activationWaiters.toList().also { snapshot ->
      activationWaiters.clear()
    }.forEach { waiter -> waiter.fail(error) }
  }

  private fun completePauseWaiters() {
    pauseWaiters.toList().also { snapshot ->
      pauseWaiters.clear()
    }.forEach { waiter -> waiter.complete(Unit) }
  }

  /** Parkable only when no activation work is running and no waiters are pending. */
  fun isParkable(): Boolean = workSlot.isIdle() && activationWaiters.isEmpty() && pauseWaiters.isEmpty()

  /** Removes this owner from the loop registry. */
  fun onParked() {
    coordinator.loops.unpublish(ref, this)
  }

  /**
   * Redelivery goes through the coordinator's registry, so the command reaches whichever loop is
   * registered for this ref.
   */
  override fun redeliver(command: ChainedSessionCommand) {
    coordinator.loops.enqueue(ref, command)
  }

  /**
   * The work slot's callback uses this same path when its finish command cannot be enqueued.
   */
  override fun abandon(command: ChainedSessionCommand) {
    coordinator.abandon(command)
  }

  /** Cancels the activation work and fails all pending waiters. */
  fun abandonRetained() {
    // Active slot work is cancelled and the deferred dropped before waiters are failed.
    workSlot.cancelAndTake()
    activationWork = null
    val cancellation = CancellationException("Chained session coordinator is closed")
    failChainedSessionActivationWaiters(cancellation)
    // Unlike the finish path, which completes pause waiters normally, closing fails them with the
    // same cancellation.
    pauseWaiters.forEach { waiter -> waiter.completeExceptionally(cancellation) }
    pauseWaiters.clear()
  }

  private companion object {
    val LOG = Logger.getInstance(ChainedSessionCommandOwner::class.java)
    /**
     * The one key under which activation work is admitted, checked and verified against tokens.
     */
    const val ACTIVATION_WORK_KEY = "activate"
  }
}
