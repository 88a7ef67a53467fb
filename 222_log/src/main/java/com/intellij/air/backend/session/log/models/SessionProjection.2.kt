package com.intellij.air.backend.session.log.models

import com.intellij.air.shared.session.SessionPromptPreference
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus
import kotlin.LazyThreadSafetyMode

/**
 * Fields marked Transient are not serialized, so after decode they return to their defaults.
 * filePathsByToolCallId is rebuilt from transcript. hasTranscriptContent is serialized and takes
 * its default only when absent, so it can be true while transcript is empty.
 */
@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionProjection")
data class SessionProjection(
  val thread: SessionState,
  val transcript: List<SessionTranscriptEntry> = emptyList(),
  val subagents: Map<String, SessionSubagent> = emptyMap(),
  val asyncTasks: Map<String, SessionAsyncTask> = emptyMap(),
  /** Derived from [transcript]; recomputed on decode. */
  @ApiStatus.Internal
  @Transient
  val filePathsByToolCallId: Map<String, List<String>> = buildSessionTranscriptFileIndex(transcript),
  val usage: SessionUsage? = null,
  val availableCommands: List<SessionCommandDescriptor> = emptyList(),
  val mode: String? = null,
  val availableModes: List<SessionModeOption> = emptyList(),
  /** Config options keyed by option id. */
  val configOptions: Map<String, SessionConfigOption> = emptyMap(),
  val promptPreferences: List<SessionPromptPreference> = emptyList(),
  val followUpOutbox: SessionFollowUpOutbox = SessionFollowUpOutbox(),
  val goal: SessionGoalState? = null,
  val retryPromptRequest: JsonObject? = null,
  val retryPromptRequestSeq: Long? = null,
  /** All unresolved session failures keyed by failure id. */
  val sessionFailures: Map<String, SessionFailureState> = emptyMap(),
  /** Latest session-failure revision per failure id that has already been recovered from. */
  val recoveredSessionFailureRevisions: Map<String, Long> = emptyMap(),
  /** Session-failure revision per failure id whose recovery is still pending. */
  val pendingSessionFailureRecoveryRevisions: Map<String, Long> = emptyMap(),
  val runtimeBinding: SessionRuntimeBinding? = null,
  val awaitingProvisioning: SessionAwaitingProvisioning? = null,
  val chainedSession: SessionChain? = null,
  val chainHeldPrompt: SessionChainHeldPrompt? = null,
  val chainPredecessors: List<SessionChainPredecessor> = emptyList(),
  val chainTrigger: SessionChainTrigger? = null,
  val hasTranscriptContent: Boolean = transcript.isNotEmpty(),
  val importedExistingSession: Boolean = false,
  val published: Boolean = true,
  val lastSurfaceHandoffAt: Long? = null,
  /** Identifier used for telemetry. */
  val telemetryId: String? = null,
  val forkOrigin: SessionForkOrigin? = null,
  val orphanPendingApprovals: Int = 0,
  @ApiStatus.Internal
  val queuedToolApprovals: Map<String, List<SessionToolApproval>> = emptyMap(),
  val pendingToolOutputs: Map<String, SessionOutputRef> = emptyMap(),
  val pendingCommandOutputs: Map<String, SessionOutputRef> = emptyMap(),
  val workingGroups: Map<String, SessionWorkingGroup> = emptyMap(),
  @ApiStatus.Internal
  @Transient
  val activePromptTurns: List<ActiveSessionPromptTurn> = emptyList(),
  @ApiStatus.Internal
  @Transient
  val specializedToolCallIds: Set<String> = emptySet(),
  @ApiStatus.Internal
  @Transient
  val pendingTranscriptReplacementAt: Long? = null,
  /** Sequence number of the most recent entry folded into this projection, or `-1` when unknown. */
  val lastSeq: Long = -1,
  @ApiStatus.Internal
  @Transient
  val observedUserPromptMessageIds: Set<String> = emptySet(),
) {
  // Computed once per instance and not serialized. A copy() is a new instance and recomputes it.
  // PUBLICATION lets racing first reads compute it more than once, but all readers see a single
  // stored result.
  @Transient
  private val pendingApprovalCarriersValue: Lazy<List<SessionApprovalCarrier>> = lazy(LazyThreadSafetyMode.PUBLICATION) {
    // Carriers whose approval is null are excluded.
    transcript.filterIsInstance<SessionApprovalCarrier>()
      .filter { carrier -> carrier.approval?.status == SessionApprovalStatus.Requested }
  }

  /** Newest failure by revision that has not already been recovered from. */
  val activeSessionFailure: SessionFailureState?
    get() = sessionFailures
      .values
      .asSequence()
      .filter { failure -> failure.revision > (recoveredSessionFailureRevisions[failure.id] ?: 0L) }
      // Deterministic order: ties on revision are broken by further keys, not by Map iteration order.
      .maxWithOrNull(
        compareBy<SessionFailureState> { failure -> failure.revision }
          .thenBy { failure -> failure.id }
          .thenBy { failure -> failure.category }
          .thenBy { failure -> failure.updatedAt }
      )

  // Only the active failure counts; an access failure whose revision has already been recovered
  // from does not.
  val hasActiveAccessFailure: Boolean
    get() = activeSessionFailure?.category == "access"

  val transcriptMayBeStale: Boolean
    get() {
      // No handoff recorded, or an empty transcript, means not stale. A handoff at 500 with the
      // newest entry updated at 480 is stale, and so is a tie at 500.
      val handoffAt = lastSurfaceHandoffAt ?: return false
      val newestEntryAt = transcript.maxOfOrNull { entry -> entry.updatedAt } ?: return false
      return handoffAt >= newestEntryAt
    }

  /**
   * Conversation turns only. Use [transcript] directly for non-message rows (notices, plans, tool activity).
   */
  val messages: List<SessionMessage>
    get() = transcript.filterIsInstance<SessionMessage>()

  @ApiStatus.Internal
  val pendingApprovalCarriers: List<SessionApprovalCarrier>
    get() = pendingApprovalCarriersValue.value

  /** Orphaned, queued and transcript approvals still awaiting an answer. */
  val pendingApprovals: Int
    get() = orphanPendingApprovals + queuedToolApprovals.values.sumOf { it.size } + pendingApprovalCarriers.size

  val pendingElicitations: Int
    get() = transcript.count { entry -> entry is SessionElicitationRequest && entry.isPending }

  // hasBlockingUserInput and stoppedWithError are evaluated when this is called, not cached.
  @ApiStatus.Internal
  fun toSessionListProjection(): SessionListProjection =
    SessionListProjection(
      thread = thread,
      runtimeBinding = runtimeBinding,
      hasTranscriptContent = hasTranscriptContent,
      importedExistingSession = importedExistingSession,
      published = published,
      hasBlockingUserInput = hasBlockingUserInput(),
      stoppedWithError = stoppedWithError(),
      usage = usage,
      chainedSession = chainedSession,
      chainPredecessors = chainPredecessors,
      chainTrigger = chainTrigger,
      lastSeq = lastSeq,
    )

  @ApiStatus.Internal
  fun isWaitingChainedSession(): Boolean = chainedSession != null

  // Any authentication prompt anywhere in the transcript blocks input, regardless of its state.
  @ApiStatus.Internal
  fun hasBlockingUserInput(): Boolean =
    pendingApprovals > 0 || pendingElicitations > 0 || transcript.any { it is SessionAuthenticationPrompt }

  // A failed or disconnected session still waiting on approvals, elicitations or authentication is
  // not reported as stopped with an error.
  @ApiStatus.Internal
  fun stoppedWithError(): Boolean =
    !hasBlockingUserInput() && !thread.status.hasActivePromptTurn() &&
      (thread.status == SessionStatus.Failed || thread.status == SessionStatus.Disconnected)

  /**
   * True when the session can accept a new user prompt right now: not terminal, not currently
   * consuming a turn, and not blocked on user-facing input (approvals, elicitations,
   * authentication prompts).
   *
   * A failed or cancelled session is terminal unless its runtime reattaches on the next prompt.
   */
  @ApiStatus.Internal
  fun canStartPromptTurn(): Boolean =
    !(isThreadTerminal() ||
      thread.status.hasActivePromptTurn() ||
      hasBlockingUserInput())

  // A pending elicitation counts as an active turn even when the thread status reports none.
  @ApiStatus.Internal
  fun hasActivePromptTurn(): Boolean =
    thread.status.hasActivePromptTurn() || pendingElicitations > 0

  @ApiStatus.Internal
  fun isThreadTerminal(): Boolean =
    when {
      // Archived is checked first, so it is terminal whatever the status.
      thread.archived -> true
      thread.status == SessionStatus.Completed -> true
      // Failed or cancelled is terminal only when neither the runtime binding nor the thread's own
      // runtime kind reattaches on prompt.
      thread.status == SessionStatus.Failed || thread.status == SessionStatus.Cancelled -> !hasReconnectableRuntime()
      else -> false
    }

  /**
   * Whether a failed or cancelled session can still recover: its persisted or last-known
   * runtime reattaches on the next prompt (see [reconnectsOnPrompt]).
   */
  private fun hasReconnectableRuntime(): Boolean =
    runtimeBinding?.runtimeKind?.reconnectsOnPrompt() == true || thread.runtimeKind.reconnectsOnPrompt()

  /** Whether this runtime kind reattaches when a prompt turn is dispatched. */
  private fun RuntimeKind.reconnectsOnPrompt(): Boolean = when (this) {
    // Every other runtime kind is treated as unable to reattach.
    RuntimeKind.Acp, RuntimeKind.CodexAppServer -> true
    else -> false
  }

  @ApiStatus.Internal
  fun isImportedExistingSessionWithoutTranscript(): Boolean =
    importedExistingSession && !hasTranscriptContent

  // Only message attachments contribute. distinct keeps each path's first occurrence in transcript
  // order.
  @ApiStatus.Internal
  fun attachmentDeliveryPaths(): List<String> =
    transcript
      .asSequence()
      .filterIsInstance<SessionMessage>()
      .flatMap { message -> message.attachments.asSequence() }
      .flatMap { attachment -> attachment.deliveryPaths.asSequence() }
      .distinct()
      .toList()

  companion object {
    // All other fields keep their defaults, so lastSeq is -1 and published is true.
    fun empty(threadId: String): SessionProjection =
      SessionProjection(
        thread = SessionState(threadId = threadId),
      )
  }
}
