/*
 * Summarizes a transcript into what blocks the turn on the user: counts of pending approval
 * carriers and elicitations, plus authentication prompts keyed by id. `of` makes a single pass,
 * classifying each entry with the three companion predicates, and returns the shared NONE instance
 * when nothing blocks.
 */
package com.intellij.air.shared.session.core.models

import org.jetbrains.annotations.ApiStatus

/** The tool carriers that currently make an agent turn wait on the user instead of the model. */
@ApiStatus.Internal
data class SessionBlockingInput(
  val pendingApprovalCarriers: Int = 0,
  val pendingElicitations: Int = 0,
  val authenticationPrompts: Map<String, SessionAuthenticationPrompt> = emptyMap(),
) {
  val authenticationPromptIds: Set<String>
    get() = authenticationPrompts.keys

  /**
   * Picks the prompt with the latest updatedAt, and is null when there are no prompts; on equal
   * timestamps, the earliest in map order wins.
   */
  val authenticationPrompt: SessionAuthenticationPrompt?
    get() = authenticationPrompts.values.maxByOrNull { prompt -> prompt.updatedAt }

  companion object {
    val NONE: SessionBlockingInput = SessionBlockingInput()

    /** Counts the blocking carrier rows of [transcript]; the zero case collapses to the shared singleton. */
    fun of(transcript: List<SessionTranscriptEntry>): SessionBlockingInput {
      var approvals = 0
      var elicitations = 0
      // Created lazily, so null afterwards means no entry was an authentication prompt.
      var authenticationPrompts: MutableMap<String, SessionAuthenticationPrompt>? = null
      for (entry in transcript) {
        if (isPendingApproval(entry)) approvals++
        if (isPendingElicitation(entry)) elicitations++
        val prompt = authenticationPromptOf(entry)
        if (prompt != null) {
          (authenticationPrompts ?: LinkedHashMap<String, SessionAuthenticationPrompt>().also { authenticationPrompts = it })[prompt.id] = prompt
        }
      }
      // Every non-blocking transcript, including an empty one, yields the same NONE instance.
      if (approvals == 0 && elicitations == 0 && authenticationPrompts == null) return NONE
      return SessionBlockingInput(
        pendingApprovalCarriers = approvals,
        pendingElicitations = elicitations,
        authenticationPrompts = authenticationPrompts?.toMap().orEmpty(),
      )
    }

    /**
     * A carrier counts only when its approval exists and has Requested status.
     */
    fun isPendingApproval(entry: SessionTranscriptEntry): Boolean =
      entry is SessionApprovalCarrier && entry.approval?.status == SessionApprovalStatus.Requested

    fun isPendingElicitation(entry: SessionTranscriptEntry): Boolean =
      entry is SessionElicitationRequest && entry.isPending

    fun authenticationPromptOf(entry: SessionTranscriptEntry): SessionAuthenticationPrompt? =
      entry as? SessionAuthenticationPrompt
  }
}
