/*
 * Bundles one session's state with optional runtime, usage and chain data into an immutable value,
 * from which the predicates below derive chain presentation and import flags.
 */
package com.intellij.air.backend.session.log.models

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionListProjection(
  val thread: SessionState,
  val runtimeBinding: SessionRuntimeBinding? = null,
  val hasTranscriptContent: Boolean = false,
  val importedExistingSession: Boolean = false,
  val published: Boolean = true,
  val hasBlockingUserInput: Boolean = false,
  val stoppedWithError: Boolean = false,
  val usage: SessionUsage? = null,
  val chainedSession: SessionChain? = null,
  val chainPredecessors: List<SessionChainPredecessor> = emptyList(),
  val chainTrigger: SessionChainTrigger? = null,
  val lastSeq: Long = -1,
) {
  @ApiStatus.Internal
  fun isWaitingChainedSession(): Boolean = chainedSession != null

  /**
   * True when a chained session or trigger exists, or when the thread's status reports its
   * predecessor condition as unsatisfied.
   */
  @ApiStatus.Internal
  fun presentsChain(): Boolean = chainedSession != null || chainTrigger != null || !thread.status.isChainedSessionPredecessorSatisfied

  /**
   * A trigger alone is enough; otherwise the chained session must set the flag, and a null chain
   * yields false.
   */
  @ApiStatus.Internal
  fun triggersOnPredecessorUpdates(): Boolean = chainTrigger != null || chainedSession?.triggerOnPredecessorUpdates == true

  @ApiStatus.Internal
  fun isImportedExistingSessionWithoutTranscript(): Boolean = importedExistingSession && !hasTranscriptContent
}
