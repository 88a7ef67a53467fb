package com.intellij.ml.llm.nextEdits.agent.delegation.backend.task

import com.github.benmanes.caffeine.cache.Cache
import com.github.benmanes.caffeine.cache.Caffeine
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ml.llm.nextEdits.agent.delegation.common.NextEditAgentDelegationTaskEvent
import com.intellij.ml.llm.nextEdits.agent.delegation.common.NextEditAgentDelegationTaskId
import com.intellij.ml.llm.nextEdits.agent.delegation.common.NextEditAgentDelegationTaskOutcome
import com.intellij.ml.llm.nextEdits.backend.diagnostics.NextEditAgentDelegationDiagnostics
import com.intellij.ml.llm.nextEdits.backend.diagnostics.NextEditDelegatedAgentStatus
import com.intellij.ml.llm.nextEdits.backend.diagnostics.NextEditDelegationCorrelationQuality
import com.intellij.ml.llm.nextEdits.common.delegation.NextEditAgentDelegationAnchor
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.impl.EditorId
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId
import org.jetbrains.annotations.ApiStatus
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * Correlates a registered Next-Edit delegation request with the agent task it spawns, and fires the
 * agent-status diagnostic as that task progresses.
 *
 * Launch sites register the request under its agent-delegation anchor ([registerDelegation]) and track
 * each trigger's attempt index ([nextTriggerAttemptIndex]); every `Started / Finished / Removed` event of
 * a correlated task is then mapped to an agent status. Failures while reporting are logged, never thrown.
 *
 * Tasks whose start finds no registration get no correlation, and their later events are ignored.
 */
@Service(Service.Level.PROJECT)
@ApiStatus.Internal
class NextEditAgentDelegationDiagnosticsService(private val project: Project) {

  /**
   * A delegation request awaiting its task, keyed by its anchor. Entries expire after
   * [REGISTRATION_TTL_MINUTES] and the cache is bounded by [CACHE_SIZE].
   */
  private val registrations: Cache<NextEditAgentDelegationAnchor, Registration> = Caffeine.newBuilder()
    .maximumSize(CACHE_SIZE)
    .expireAfterWrite(REGISTRATION_TTL_MINUTES, TimeUnit.MINUTES)
    .build()

  /** A started, registered task, keyed by its [NextEditAgentDelegationTaskId]. */
  private val correlations: Cache<NextEditAgentDelegationTaskId, Correlation> = Caffeine.newBuilder()
    .maximumSize(CACHE_SIZE)
    .expireAfterWrite(CORRELATION_TTL_MINUTES, TimeUnit.MINUTES)
    .build()

  /** Per-editor trigger count, dropped after [ATTEMPT_WINDOW_SECONDS] without access. */
  private val triggerAttempts: Cache<EditorId, AtomicInteger> = Caffeine.newBuilder()
    .maximumSize(CACHE_SIZE)
    .expireAfterAccess(ATTEMPT_WINDOW_SECONDS, TimeUnit.SECONDS)
    .build()

  /** Tie-break sequence so a multi-match resolves to the most recent registration. */
  private val registrationSequence = AtomicLong()

  /**
   * Registers a launched request against [anchor] and [agentId] (the resolved agent id, or `null` when the
   * launch did not resolve one). Supersedes any prior registration on the same anchor.
   */
  fun registerDelegation(
    anchor: NextEditAgentDelegationAnchor,
    requestId: Long,
    agentId: String?,
  ) {
    // A newer put on the same anchor replaces the old entry, and its larger sequence ranks it
    // above older overlapping ones.
    registrations.put(anchor, Registration(requestId, anchor.editorId, agentId, registrationSequence.incrementAndGet()))
  }

  /** Records one trigger launch and returns its 1-based attempt index. */
  fun nextTriggerAttemptIndex(editorId: EditorId): Int =
    triggerAttempts.get(editorId) { AtomicInteger() }.incrementAndGet()

  fun onTaskEvent(event: NextEditAgentDelegationTaskEvent) {
    try {
      when (event) {
        is NextEditAgentDelegationTaskEvent.Started -> onStarted(event)
        is NextEditAgentDelegationTaskEvent.Finished -> onFinished(event)
        is NextEditAgentDelegationTaskEvent.Removed -> onRemoved(event)
        is NextEditAgentDelegationTaskEvent.AttentionRequested,
        is NextEditAgentDelegationTaskEvent.AttentionResolved -> return
      }
    }
    catch (t: Throwable) {
      // Control-flow exceptions such as cancellation are rethrown rather than logged as reporting
      // failures.
      rethrowControlFlowException(t)
      LOG.warn("Failed to report agent-delegation status for task ${event.taskId}", t)
    }
  }

  private fun onStarted(event: NextEditAgentDelegationTaskEvent.Started) {
    val anchor = event.anchor ?: return // No anchor: nothing to correlate.
    val match = resolveRegistration(anchor) ?: return // No registered request for this anchor.
    // Consume the registration so it correlates only one task.
    registrations.invalidate(match.key)
    // Elapsed time is measured from when this service saw the start, not from any time carried by
    // the event.
    val correlation = Correlation(
      requestId = match.registration.requestId,
      editorId = match.registration.editorId,
      agentId = match.registration.agentId,
      startedAtMs = System.currentTimeMillis(),
      quality = match.quality,
    )
    correlations.put(event.taskId, correlation)
    // With startedAtMs just set, the STARTED status reports an elapsed time near zero.
    fire(event.taskId, correlation, NextEditDelegatedAgentStatus.STARTED, chatSessionId = null)
  }

  private fun onFinished(event: NextEditAgentDelegationTaskEvent.Finished) {
    val correlation = correlations.getIfPresent(event.taskId) ?: return
    // The correlation is consumed here, so a later Removed for the same task finds nothing and
    // reports no second terminal status.
    correlations.invalidate(event.taskId)
    val (status, errorMessage) = when (val outcome = event.outcome) {
      NextEditAgentDelegationTaskOutcome.Success -> NextEditDelegatedAgentStatus.COMPLETED to null
      is NextEditAgentDelegationTaskOutcome.Failed -> NextEditDelegatedAgentStatus.ERROR to outcome.message
      NextEditAgentDelegationTaskOutcome.Cancelled -> NextEditDelegatedAgentStatus.CANCELLED to null
    }
    fire(
      event.taskId,
      correlation,
      status,
      chatSessionId = event.chatSessionId.uid.toString(),
      errorMessage = errorMessage,
    )
  }

  private fun onRemoved(event: NextEditAgentDelegationTaskEvent.Removed) {
    val correlation = correlations.getIfPresent(event.taskId) ?: return
    // Only the first of Finished or Removed fires for a task; the other returns at the lookup
    // above.
    correlations.invalidate(event.taskId)
    fire(event.taskId, correlation, NextEditDelegatedAgentStatus.REMOVED, chatSessionId = null)
  }

  private fun fire(
    taskId: NextEditAgentDelegationTaskId,
    correlation: Correlation,
    status: NextEditDelegatedAgentStatus,
    chatSessionId: String?,
    errorMessage: String? = null,
  ) {
    // The active task count is read when each status fires, so it reflects that moment.
    NextEditAgentDelegationDiagnostics.fireAgentStatus(
      projectId = project.projectId(),
      editorId = correlation.editorId,
      requestId = correlation.requestId,
      taskId = taskId,
      agentId = correlation.agentId,
      chatSessionId = chatSessionId,
      status = status,
      elapsedMs = System.currentTimeMillis() - correlation.startedAtMs,
      errorMessage = errorMessage,
      correlationQuality = correlation.quality,
      activeTaskCount = NextEditAgentDelegationTaskManager.getInstance(project).activeTaskCount(),
    )
  }

  /**
   * Resolves a registration for [anchor]: an exact anchor match first (EXACT), otherwise the most recent
   * same-editor registration whose char range overlaps the event anchor (OVERLAP, most-recent on multiple).
   */
  private fun resolveRegistration(anchor: NextEditAgentDelegationAnchor): Match? {
    // The event's own anchor is tried first, so an exact registration wins even when a newer
    // overlapping one exists.
    registrations.getIfPresent(anchor)?.let { return Match(anchor, it, NextEditDelegationCorrelationQuality.EXACT) }
    // This scans every live registration; the cache bound keeps it at most 64 entries. The highest
    // sequence wins, so the latest registration is picked when several overlap.
    val overlapping = registrations.asMap().entries
      .filter { overlaps(it.key, anchor) }
      .maxByOrNull { it.value.sequence }
      ?: return null
    return Match(overlapping.key, overlapping.value, NextEditDelegationCorrelationQuality.OVERLAP)
  }

  /** Character ranges intersect (by offset, inclusive) on the same editor. */
  private fun overlaps(
    anchor: NextEditAgentDelegationAnchor,
    other: NextEditAgentDelegationAnchor,
  ): Boolean =
    anchor.editorId == other.editorId &&
    anchor.startOffset <= other.endOffset &&
    other.startOffset <= anchor.endOffset

  /** A launched request awaiting its task: the correlation data registered against an anchor. */
  private data class Registration(
    val requestId: Long,
    val editorId: EditorId,
    val agentId: String?,
    val sequence: Long,
  )

  /** A started, registered task: the correlation data for its follow-up status events. */
  private data class Correlation(
    val requestId: Long,
    val editorId: EditorId,
    val agentId: String?,
    val startedAtMs: Long,
    val quality: NextEditDelegationCorrelationQuality,
  )

  /**
   * In an OVERLAP match the key is the registration's anchor, which can differ from the event's
   * anchor. It is what must be invalidated.
   */
  private data class Match(
    val key: NextEditAgentDelegationAnchor,
    val registration: Registration,
    val quality: NextEditDelegationCorrelationQuality,
  )

  companion object {
    /**
     * This bound is shared by all three caches. A registration evicted by overflow means its task
     * starts with no correlation and goes unreported.
     */
    private const val CACHE_SIZE = 64L
    private const val REGISTRATION_TTL_MINUTES = 5L
    /**
     * Expiry counts from the write, so a task that finishes more than 10 minutes after its start
     * loses its correlation and reports nothing at the end.
     */
    private const val CORRELATION_TTL_MINUTES = 10L
    /**
     * After 60 seconds without a trigger on an editor, the count is dropped and the next attempt
     * index starts again at 1.
     */
    private const val ATTEMPT_WINDOW_SECONDS = 60L

    private val LOG = logger<NextEditAgentDelegationDiagnosticsService>()

    fun getInstance(project: Project): NextEditAgentDelegationDiagnosticsService = project.service()
  }
}
