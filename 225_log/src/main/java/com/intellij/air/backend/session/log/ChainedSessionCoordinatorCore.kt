package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.AgentThreadPredecessorRef
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.allocateLocalSessionId
import com.intellij.air.backend.session.log.models.CreateChainedSessionRequest
import com.intellij.air.backend.session.log.models.CreateChainedSessionResult
import com.intellij.air.backend.session.runtime.statistics.AgentChainedSessionActivationResult
import com.intellij.air.backend.session.runtime.statistics.ChainedSessionTelemetry
import com.intellij.air.shared.core.concurrency.SessionCommandLoopRegistry
import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.prompt.AgentPromptSubmittedContextItem
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.session.agentLaunchRouteOrNull
import com.intellij.air.shared.session.chainedSessionProfileOrNull
import com.intellij.air.shared.session.core.models.SessionChain
import com.intellij.air.shared.session.core.models.SessionChainPredecessorState
import com.intellij.air.shared.session.core.models.SessionChainTrigger
import com.intellij.air.shared.session.core.models.SessionMessage
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.events.MessageRole
import com.intellij.air.shared.session.events.SessionChainActivationFailed
import com.intellij.air.shared.session.events.SessionChainEventCodec
import com.intellij.air.shared.session.events.SessionChainInheritKind
import com.intellij.air.shared.session.events.SessionChainPredecessor
import com.intellij.air.shared.session.events.SessionId
import com.intellij.air.shared.session.events.logSessionId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import java.nio.file.Path
import java.util.concurrent.CancellationException
import kotlin.io.path.invariantSeparatorsPathString
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitAll
import org.jetbrains.annotations.ApiStatus

/**
 * Creates, evaluates and activates chained sessions. Every entry point enqueues a command to the
 * loop owned by the target [SessionRef], so commands for the same thread run one after another.
 * With the feature gate off, creation fails and evaluation does nothing.
 */
@ApiStatus.Internal
class ChainedSessionCoordinatorCore(
  internal val coroutineScope: CoroutineScope,
  internal val sessionLogStore: ChainedSessionLogStore,
  internal val sessionPublisher: ChainedSessionPublisher,
  private val sessionIdentityRegistry: SessionIdentityRegistryService,
  private val activationLauncher: ChainedSessionActivationLauncher,
  private val harnessFork: ChainedSessionHarnessFork = ChainedSessionHarnessFork { false },
  /** Relaunches the forked row; without it a forked activation falls back to the held-prompt path. */
  internal val resumeLauncher: ChainedSessionResumeLauncher? = null,
  private val featureGate: ChainedSessionFeatureGate = ChainedSessionFeatureGate { true },
  internal val telemetry: ChainedSessionTelemetry = ChainedSessionTelemetry.NONE,
  /** Resolves a predecessor's state when its log is not in the local store. */
  internal val predecessorStateResolver: ChainedSessionPredecessorResolver = UnresolvedChainedSessionPredecessorResolver,
  /** Records which paths have waiting chained sessions. */
  private val waitingPaths: ChainedSessionWaitingPathStore? = null,
) {
  // Each SessionRef gets its own command owner. Commands the registry cannot run are handed to
  // abandon.
  internal val loops = SessionCommandLoopRegistry<SessionRef, ChainedSessionCommand, ChainedSessionCommandOwner>(
    { ref -> ChainedSessionCommandOwner(this, ref) },
    ::abandon,
  )

  suspend fun create(request: CreateChainedSessionRequest): CreateChainedSessionResult {
    if (!isEnabled()) {
      return CreateChainedSessionResult.failure(AgentPromptLaunchError.INTERNAL_ERROR)
    }

    val launchProfile = request.launchProfile.chainedSessionProfileOrNull()
                        ?: return CreateChainedSessionResult.failure(AgentPromptLaunchError.INTERNAL_ERROR)
    val launchRoute = launchProfile.agentLaunchRouteOrNull()
                      ?: return CreateChainedSessionResult.failure(AgentPromptLaunchError.INTERNAL_ERROR)
    if (launchRoute.agentId != request.agentId) {
      return CreateChainedSessionResult.failure(AgentPromptLaunchError.INTERNAL_ERROR)
    }
    val projectDirectory = request.projectDirectoryString.takeIf { it.isNotBlank() }
                           ?: return CreateChainedSessionResult.failure(AgentPromptLaunchError.INTERNAL_ERROR)
    val projectDirectoryPath = projectDirectory.parseAirPathOrNull()?.normalize()
                               ?: return CreateChainedSessionResult.failure(AgentPromptLaunchError.INTERNAL_ERROR)
    // Predecessors with a blank directory or session id, or an unparseable agent or target id, are
    // dropped. Among duplicates on the four listed fields the first one is kept.
    val predecessors = request.predecessors
                         .mapNotNull { it.normalizedOrNull() }
                         .distinctBy { listOf(it.workspaceId, it.agentId, it.launchTargetId, it.providerSessionId) }
    // The request fails when filtering leaves no predecessor, even if some were supplied.
    if (predecessors.isEmpty()) {
      return CreateChainedSessionResult.failure(AgentPromptLaunchError.INTERNAL_ERROR)
    }

    val pathKey = SessionLogPathKey.ofProjectDirectory(projectDirectory)
    val launchTargetId = launchRoute.targetId
    // Every create gets a freshly allocated id, so it never shares a loop with an existing thread.
    val threadId = allocateLocalSessionId().logSessionId
    val sessionRef = SessionRef(pathKey, threadId)
    // The identity is registered before the command is enqueued, so the loop sees a known ref.
    sessionIdentityRegistry.ensureRegistered(sessionRef.localIdentity)
    // Title precedence is the explicit title, then the first line of the display text, then the
    // first line of the raw prompt, then the bundle fallback. For a prompt of "  Fix tests\nthen
    // lint" the title becomes "Fix tests".
    val title = request.title?.takeIf { it.isNotBlank() }
                ?: request.prompt.displayText?.lineSequence()?.firstOrNull()?.trim()?.takeIf { it.isNotBlank() }
                ?: request.prompt.prompt.lineSequence().firstOrNull()?.trim()?.takeIf { it.isNotBlank() }
                ?: AgentThreadsBundle.message("toolwindow.thread.chained.session.fallback.title")

    // Flip the owning registry before the command is enqueued so the path reads as waiting
    // from creation on, even before the loop folds the waiting row.
    waitingPaths?.record(pathKey, waiting = true)
    val result = CompletableDeferred<CreateChainedSessionResult>()
    loops.enqueue(
      ref = sessionRef,
      command = CreateChainedSession(
        request = request.copy(
          projectDirectoryPath = projectDirectoryPath,
          launchProfile = launchProfile,
          predecessors = predecessors,
        ),
        threadId = threadId,
        launchTargetId = launchTargetId,
        title = title,
        result = result,
      ),
    )
    // This suspends until the loop for the new ref completes the deferred.
    return result.await()
  }

  suspend fun evaluatePath(pathKey: SessionLogPathKey, entryPoint: AgentEntryPoint, currentProject: Project?) {
    evaluatePaths(listOf(pathKey), entryPoint, currentProject)
  }

  // Refreshes each path's waiting state, enqueues one evaluation per waiting thread and waits for all of them.
  suspend fun evaluatePaths(pathKeys: Collection<SessionLogPathKey>, entryPoint: AgentEntryPoint, currentProject: Project?) {
    if (!isEnabled()) return
    // distinct keeps a path listed twice from enqueuing its evaluations twice.
    pathKeys.distinct().flatMap { pathKey ->
      val evaluationIds = sessionLogStore.chainedSessionIdsToEvaluate(pathKey)
      // A path with nothing to evaluate is recorded as not waiting, which clears an earlier flag.
      waitingPaths?.record(pathKey, evaluationIds.isNotEmpty())
      evaluationIds.map { threadId ->
        CompletableDeferred<Unit>().also { done ->
          loops.enqueue(
            ref = SessionRef(pathKey, threadId),
            command = EvaluateChainedSession(
              entryPoint = entryPoint,
              currentProject = currentProject,
              done = done,
            ),
          )
        }
      }
    }.awaitAll()
  }

  /**
   * Pauses activations in every known loop through its owner and returns once each owner has
   * acknowledged the pause.
   */
  suspend fun pauseActivations() {
    // Only loops present in the snapshot are paused. A loop created after this call is not paused,
    // and an empty registry returns at once.
    loops.keysSnapshot()
      .map { sessionRef ->
        CompletableDeferred<Unit>().also { pause ->
          loops.enqueue(sessionRef, PauseChainedSession(pause))
        }
      }
      .awaitAll()
  }

  fun isEnabled(): Boolean = featureGate.isEnabled()

  internal fun eventStore(pathKey: SessionLogPathKey): SessionProjectionStore = sessionLogStore.eventStore(pathKey)

  fun unresolvedPredecessors(pathKey: SessionLogPathKey, threadId: SessionId): List<ChainedSessionUnresolvedPredecessor> =
    eventStore(pathKey).runtimeState(threadId, "chained-unresolved-runtime-state").chainedSession
      ?.let { unresolvedPredecessors(it) }
      .orEmpty()

  /**
   * Predecessors that do not yet satisfy the chain: one without any known state is reported as a
   * missing row, one whose state is satisfied is dropped.
   */
  internal fun unresolvedPredecessors(created: SessionChain): List<ChainedSessionUnresolvedPredecessor> =
    created.predecessors.mapNotNull { predecessor ->
      val state = predecessorState(predecessor)
      when {
        // A predecessor with no known state has no title to report, so it is listed as a missing
        // row.
        state == null -> ChainedSessionUnresolvedPredecessor(predecessor.toAgentThreadPredecessorRef(title = null), rowMissing = true)
        state.satisfied -> null
        else -> ChainedSessionUnresolvedPredecessor(predecessor.toAgentThreadPredecessorRef(state.title), rowMissing = false)
      }
    }

  private fun predecessorState(predecessor: SessionChainPredecessor): SessionChainPredecessorState? {
    predecessorStore(predecessor)?.let { (store, predecessorSessionId) ->
      val state = store.runtimeState(predecessorSessionId, "chained-predecessor-runtime-state")
      // A predecessor that is itself a waiting chained session never counts as satisfied, so a
      // whole chain waits until its head is done.
      return SessionChainPredecessorState(
        title = state.thread.title,
        satisfied = !state.isWaitingChainedSession && state.thread.status.isChainedSessionPredecessorSatisfied,
        lastUserPromptAt = state.thread.lastUserPromptAt,
      )
    }
    // The resolver is consulted only when the predecessor thread is absent from the local log for
    // its path.
    return predecessorStateResolver.resolve(predecessor)
  }

  /**
   * Builds a held prompt whose context opens with one transcript item per predecessor
   * inheriting by transcript, and also by harness fork when [includeHarnessFork] is set.
   * Predecessors with a missing log or no user or assistant turns contribute nothing.
   */
  internal fun heldPromptWithInheritedTranscripts(
    created: SessionChain,
    chainedAgentId: AgentId,
    includeHarnessFork: Boolean = false,
  ): AgentPromptInitialMessageRequest =
    created.toHeldPromptRequest().withLeadingContextItems(
      created.predecessors.mapNotNull { predecessor ->
        transcriptContextItemOrNull(predecessor, chainedAgentId, includeHarnessFork)
      },
    )

  /**
   * Builds the activation prompt for a repeating successor from its waiting trigger: for each
   * predecessor, the transcript from its first user prompt newer than the handled marker onwards
   * opens the prompt as context. Predecessors without such a prompt or without a local log
   * contribute nothing.
   */
  internal fun heldPromptWithNewPredecessorTurns(trigger: SessionChainTrigger): AgentPromptInitialMessageRequest =
    trigger.chain.toHeldPromptRequest().withLeadingContextItems(
      trigger.chain.predecessors.mapNotNull { predecessor ->
        val projection = predecessorProjection(predecessor) ?: return@mapNotNull null
        val messages = projection.messages
        val firstNewPrompt = messages.indexOfFirst {
          // The comparison is strict, so a prompt stamped exactly at the handled marker is not
          // new. If the marker is 10 and user prompts sit at 10 and 20, the context starts at the
          // prompt stamped 20.
          it.isUserPrompt && it.updatedAt > trigger.handledPredecessorPrompt(predecessor)
        }
        if (firstNewPrompt < 0) return@mapNotNull null
        // drop keeps every message from the first new prompt onward, including assistant replies
        // and any later prompts.
        PredecessorTranscriptContextBuilder.build(
          title = predecessor.predecessorTranscriptTitle(projection),
          messages = messages.drop(firstNewPrompt),
        )
      },
    )

  /** A repeating row is due when some predecessor has a user prompt newer than the one its last run handled. */
  internal fun isRepeatRunDue(trigger: SessionChainTrigger): Boolean =
    trigger.chain.predecessors.any { predecessor ->
      predecessorState(predecessor)?.lastUserPromptAt?.let { promptAt ->
        promptAt > trigger.handledPredecessorPrompt(predecessor)
      } == true
    }

  /** The newest user-prompt marker of each predecessor, keyed by predecessor provider session id. */
  internal fun predecessorPromptMarkers(chain: SessionChain): Map<String, Long> =
    chain.predecessors.mapNotNull { predecessor ->
      predecessorPromptMarker(predecessor)?.let { predecessor.providerSessionId to it }
    }.toMap()

  // The newer of the thread's last-prompt stamp and its newest visible user prompt; without a
  // local log, the resolved predecessor state decides.
  private fun predecessorPromptMarker(predecessor: SessionChainPredecessor): Long? {
    val projection = predecessorProjection(predecessor)
    if (projection == null) {
      return predecessorState(predecessor)?.lastUserPromptAt
    }
    val newestVisiblePrompt = projection.messages
      .filter { it.isUserPrompt }
      .maxOfOrNull { it.updatedAt }
    // This takes the newer of the two values. With lastUserPromptAt 100 and a newest visible
    // prompt at 120 it returns 120, and with both absent it returns null.
    return listOfNotNull(projection.thread.lastUserPromptAt, newestVisiblePrompt).maxOrNull()
  }

  // Long.MIN_VALUE makes any prompt newer than the marker of a predecessor that no run has handled
  // yet.
  private fun SessionChainTrigger.handledPredecessorPrompt(predecessor: SessionChainPredecessor): Long =
    handledPredecessorPrompts[predecessor.providerSessionId] ?: Long.MIN_VALUE

  // User-role messages that carry a parentToolCallId come from tool calls and are not prompts.
  private val SessionMessage.isUserPrompt: Boolean
    get() = role == MessageRole.User && parentToolCallId == null

  private fun AgentPromptInitialMessageRequest.withLeadingContextItems(
    items: List<AgentPromptSubmittedContextItem>,
  ): AgentPromptInitialMessageRequest =
    if (items.isEmpty()) this else copy(contextItems = items + contextItems)

  private fun transcriptContextItemOrNull(
    predecessor: SessionChainPredecessor,
    chainedAgentId: AgentId,
    includeHarnessFork: Boolean,
  ): AgentPromptSubmittedContextItem? {
    val inheritKind = predecessor.inheritKind(chainedAgentId.value)
    // A HarnessFork predecessor contributes a transcript only on the fallback path. Otherwise the
    // forked history would reach the row twice.
    if (inheritKind != SessionChainInheritKind.Transcript
        && !(includeHarnessFork && inheritKind == SessionChainInheritKind.HarnessFork)) {
      return null
    }
    val projection = predecessorProjection(predecessor)
    if (projection == null) {
      LOG.info("Skipping predecessor transcript inherit; the predecessor log is missing: ${predecessor.providerSessionId}")
      return null
    }
    val item = PredecessorTranscriptContextBuilder.build(
      title = predecessor.predecessorTranscriptTitle(projection),
      messages = projection.messages,
    )
    if (item == null) {
      LOG.info("Skipping predecessor transcript inherit; there are no user or assistant turns: ${predecessor.providerSessionId}")
    }
    return item
  }

  // Title precedence is the non-blank chain title, then the non-blank thread title, then the
  // provider session id.
  private fun SessionChainPredecessor.predecessorTranscriptTitle(projection: SessionProjection): String =
    title?.takeIf { it.isNotBlank() }
    ?: projection.thread.title.takeIf { it.isNotBlank() }
    ?: providerSessionId

  /**
   * Activates the chained session. Without exactly one predecessor inheriting by harness fork,
   * the request is activated as is. Otherwise the harness forks that predecessor into the waiting
   * row and the row resumes from the forked history; an unknown launch target, a fork that
   * reports failure or throws, or a missing resume launcher falls back to the held prompt with
   * inherited transcripts.
   */
  internal suspend fun activateInherited(
    request: ChainedSessionActivationRequest,
    created: SessionChain,
  ): AgentPromptLaunchResult {
    // singleOrNull with a predicate yields null when no predecessor or more than one predecessor
    // inherits by harness fork. In both cases the request is activated with its held prompt
    // unchanged.
    val forkSource = created.predecessors.singleOrNull { predecessor ->
      predecessor.inheritKind(request.agentId.value) == SessionChainInheritKind.HarnessFork
    } ?: return activationLauncher.activate(request)
    // An unparseable source target skips the fork and leads to the held-prompt fallback.
    val sourceTargetId = AgentLaunchTargetId.fromOrNull(forkSource.launchTargetId)
    val sourceProjectDirectory = forkSource.projectDirectory.toProjectDirectoryPathOrNull()
    val forked = if (sourceTargetId == null) {
      false
    }
    else {
      try {
        val forkRequest = ChainedSessionHarnessForkRequest(
          workspaceId = request.workspaceId,
          projectDirectory = request.projectDirectory,
          sourceWorkspaceId = forkSource.workspaceId,
          sourceProjectDirectory = sourceProjectDirectory,
          sourceProviderSessionId = forkSource.providerSessionId,
          sourceLaunchTargetId = sourceTargetId,
          forkProviderSessionId = request.threadId,
          title = request.title ?: "",
        )
        harnessFork.forkIntoWaitingRow(forkRequest)
      }
      catch (error: Throwable) {
        // Rethrows cancellation and other control-flow exceptions so that cancelling the coroutine
        // is never treated as a failed fork that falls back to the transcript path.
        error.rethrowControlFlowException()
        LOG.warn("Harness fork failed for chained session ${request.threadId}", error)
        false
      }
    }
    if (forked) {
      // A successful fork with a resume launcher returns here and never builds the held prompt.
      resumeLauncher?.let { return it.resume(request) }
      // Forked history exists but nothing can resume it; never silently drop the inherit -
      // fall through to the transcript path and log the degrade.
      LOG.warn("Harness fork succeeded without a resume launcher for ${request.threadId}")
    }
    // includeHarnessFork is true here because this is the fallback for a fork predecessor. Its
    // transcript is inlined so that its history still reaches the new row.
    return activationLauncher.activate(
      request.copy(heldPrompt = heldPromptWithInheritedTranscripts(created, request.agentId, includeHarnessFork = true)),
    )
  }

  private fun predecessorStore(
    predecessor: SessionChainPredecessor,
  ): Pair<SessionProjectionStore, SessionId>? {
    val pathKey = SessionLogPathKey.ofProjectDirectory(predecessor.projectDirectory)
    val store = eventStore(pathKey)
    val sessionId = SessionId(predecessor.providerSessionId)
    // A predecessor counts as local only when its id appears in the log store for its project
    // path. Otherwise callers use the resolver or skip the predecessor.
    return if (sessionLogStore.logStore(pathKey).threadIds().contains(sessionId)) {
      store to sessionId
    }
    else {
      null
    }
  }

  private fun predecessorProjection(predecessor: SessionChainPredecessor): SessionProjection? {
    val (store, sessionId) = predecessorStore(predecessor) ?: return null
    return store.projection(sessionId, "chained-predecessor-rich-projection")
  }

  internal fun resolvePredecessorTitle(predecessor: SessionChainPredecessor): String? = predecessorState(predecessor)?.title?.takeIf { it.isNotBlank() }

  /** Persists an activation failure for the thread and reports it to telemetry. */
  internal suspend fun recordActivationFailed(pathKey: SessionLogPathKey, threadId: SessionId, error: String) {
    // The agent id is read before the failure event is written. It may be null when neither the
    // binding nor the chain holds a valid id.
    val agentId = chainedSessionAgentId(pathKey, threadId)
    val failed = SessionChainActivationFailed(error = error)
    sessionLogStore.record(
      pathKey = pathKey,
      threadId = threadId,
      eventType = failed.type,
      payload = SessionChainEventCodec.encode(failed),
    )
    telemetry.activationFinished(agentId, AgentChainedSessionActivationResult.FAILURE)
  }

  internal fun chainedSessionAgentId(pathKey: SessionLogPathKey, threadId: SessionId): AgentId? {
    val projection = eventStore(pathKey).runtimeState(threadId, "chained-agent-id-runtime-state")
    // The runtime binding's agent id wins over the chain's. A blank or unparseable value falls
    // through to the chain's.
    projection.runtimeBinding?.agentId?.takeIf { it.isNotBlank() }?.let { stored ->
      AgentId.fromOrNull(stored)
    }?.let { return it }
    return projection.chainedSession?.agentId?.takeIf { it.isNotBlank() }?.let { stored ->
      AgentId.fromOrNull(stored)
    }
  }

  /** Fails a command that the loops can no longer run with a cancellation. */
  internal fun abandon(command: ChainedSessionCommand) {
    command.fail(CancellationException("Chained session coordinator is closed"))
  }

  private fun SessionChainPredecessor.normalizedOrNull(): SessionChainPredecessor? {
    // The directory is stored with forward slashes regardless of platform.
    val projectDirectory = projectDirectory.toProjectDirectoryPathOrNull()
                             ?.invariantSeparatorsPathString
                           ?: return null
    val providerSessionId = providerSessionId.trim().takeIf { it.isNotBlank() } ?: return null
    // Both ids are only validated here; the stored strings stay unchanged.
    AgentId.fromOrNull(agentId) ?: return null
    AgentLaunchTargetId.fromOrNull(launchTargetId) ?: return null
    return copy(projectDirectory = projectDirectory, providerSessionId = providerSessionId)
  }

  // AgentId.from and AgentLaunchTargetId.from rely on normalizedOrNull having accepted both ids at
  // creation.
  private fun SessionChainPredecessor.toAgentThreadPredecessorRef(title: String?): AgentThreadPredecessorRef =
    AgentThreadPredecessorRef(
      workspaceId = workspaceId.value,
      agentId = AgentId.from(agentId),
      launchTargetId = AgentLaunchTargetId.from(launchTargetId),
      providerSessionId = providerSessionId,
      title = title,
    )

  // A blank or unparseable string yields null.
  private fun String.toProjectDirectoryPathOrNull(): Path? =
    trim().takeIf { it.isNotBlank() }
      ?.parseAirPathOrNull()
      ?.normalize()

  private companion object {
    val LOG = Logger.getInstance(ChainedSessionCoordinatorCore::class.java)
  }
}
