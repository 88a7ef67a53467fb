/*
 * Reduces session events into a slimmed projection for the session list by delegating to
 * SessionProjectionReducer and then pruning its transcript. Before delegation, legacy command and
 * tool output events that carry inline contentDelta text are rewritten into reference form. After
 * delegation, each transcript entry is either replaced by a stripped copy or dropped. Every other
 * projection field is carried over from the delegate's result unchanged.
 */
package com.intellij.air.backend.session.log.storage

import com.intellij.air.backend.session.log.models.SessionApprovalCarrier
import com.intellij.air.backend.session.log.models.SessionApprovalStatus
import com.intellij.air.backend.session.log.models.SessionAuthenticationPrompt
import com.intellij.air.backend.session.log.models.SessionElicitationRequest
import com.intellij.air.backend.session.log.models.SessionEvent
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionMcpRun
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.SessionToolApproval
import com.intellij.air.backend.session.log.models.SessionToolCall
import com.intellij.air.backend.session.log.models.SessionTranscriptEntry
import com.intellij.air.backend.session.projection.reducer.SessionProjectionReducer
import com.intellij.air.backend.session.projection.reducer.SessionTranscriptReducer
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class SessionListProjectionReducer {
  fun reduce(state: SessionProjection, event: SessionEvent): SessionProjection {
    // Compaction runs before delegation so the shared reducer only ever receives reference-style
    // output payloads.
    val next = SessionProjectionReducer.reduce(state, event.compactLegacyOutput())
    // Shrink the transcript in place to the entries the session list still needs.
    val transcript = SessionTranscriptReducer.mutableTranscript(next)
    val iterator = transcript.listIterator()
    while (iterator.hasNext()) {
      // A null result drops the entry, and a non-null result overwrites it through the same
      // iterator, so no second list is built.
      val entry = iterator.next().accumulatorEntry()
      if (entry == null) {
        iterator.remove()
      }
      else {
        iterator.set(entry)
      }
    }
    return SessionProjection(
      thread = next.thread,
      transcript = transcript,
      runtimeBinding = next.runtimeBinding,
      hasTranscriptContent = next.hasTranscriptContent,
      importedExistingSession = next.importedExistingSession,
      published = next.published,
      usage = next.usage,
      orphanPendingApprovals = next.orphanPendingApprovals,
      queuedToolApprovals = next.queuedToolApprovals,
      workingGroups = next.workingGroups,
      specializedToolCallIds = next.specializedToolCallIds,
      pendingTranscriptReplacementAt = next.pendingTranscriptReplacementAt,
      lastSeq = next.lastSeq,
      observedUserPromptMessageIds = next.observedUserPromptMessageIds,
      chainedSession = next.chainedSession,
      chainPredecessors = next.chainPredecessors,
      chainTrigger = next.chainTrigger,
    )
  }

  private fun SessionEvent.compactLegacyOutput(): SessionEvent {
    // Events of other types, and output events that already name an outputRef, pass through
    // untouched.
    if (type !in OUTPUT_TYPES || payload.contains("outputRef")) {
      return this
    }
    // Events with no contentDelta, or for which OutputSubject.from yields null, are also left as
    // they are.
    if (payload.string("contentDelta") == null || OutputSubject.from(this) == null) {
      return this
    }
    // Event with seq 42: payload gains outputRef COMPACT_OUTPUT_REF_ID, outputOffset 0,
    // outputLength 0 and outputRevision 42. Existing keys are kept.
    return copy(
      payload = payload
        .withString("outputRef", COMPACT_OUTPUT_REF_ID)
        .withLong("outputOffset", 0L)
        .withLong("outputLength", 0L)
        .withLong("outputRevision", seq),
    )
  }

  /**
   * Branches match in order. Authentication prompts stay with their content cleared. Elicitation
   * requests stay only while pending or "expired", with message set to requestId. MCP runs keep
   * identity but lose arguments, body, output and error. Other approval carriers survive only with
   * a Requested approval. Everything else is dropped.
   */
  private fun SessionTranscriptEntry.accumulatorEntry(): SessionTranscriptEntry? = when (this) {
    is SessionAuthenticationPrompt -> copy(body = "", url = null, phases = emptyList(), message = null, error = null)
    is SessionElicitationRequest -> takeIf { request ->
      request.isPending || request.status == "expired"
    }?.copy(message = requestId, schema = null, phases = emptyList(), response = null, error = null)
    is SessionMcpRun -> copy(arguments = null, body = null, output = null, error = null, approval = approval.accumulatorApproval())
    is SessionApprovalCarrier -> approval.accumulatorApproval()?.let {
      // The carrier collapses to a bare tool call holding only id, the stripped approval and
      // updatedAt.
      SessionToolCall(id = id, requestedApproval = it, updatedAt = updatedAt)
    }
    else -> null
  }

  /**
   * Null or non-Requested approvals give null. A kept approval loses profile, worktree, tool
   * access, cwd and outside.
   */
  private fun SessionToolApproval?.accumulatorApproval() =
    this?.takeIf { it.status == SessionApprovalStatus.Requested }
      ?.copy(profile = null, worktree = null, toolAccess = emptyList(), cwd = null, outside = null)

  private companion object {
    const val COMPACT_OUTPUT_REF_ID = "0000000000000000000000000000000000000000"

    val OUTPUT_TYPES: Set<SessionEventType> = setOf(
      SessionEventType.CommandOutput,
      SessionEventType.ToolCallOutput,
    )
  }
}
