package com.intellij.air.acp

import com.intellij.air.shared.core.identity.AgentSessionId

/** Controls how a local ACP adapter restores persisted state when connecting to a backend session. */
sealed interface AcpContinuationPolicy {
  val allowsFreshContinuationOnFailure: Boolean
  val replacesTranscriptOnLoad: Boolean

  /** Delegates to [decideContinuation] and allows a fresh continuation on failure. */
  data object ResumeFirst : AcpContinuationPolicy {
    /**
     * Unlike LoadAlways, a load here keeps the existing transcript.
     */
    override val allowsFreshContinuationOnFailure: Boolean = true
    override val replacesTranscriptOnLoad: Boolean = false

    override fun decide(
      storedSessionId: AgentSessionId?,
      supportsLoadSession: Boolean,
      supportsResumeSession: Boolean,
      importing: Boolean,
      rebuildingStaleHistory: Boolean,
    ): AcpContinuation = decideContinuation(
      storedSessionId = storedSessionId,
      supportsLoadSession = supportsLoadSession,
      supportsResumeSession = supportsResumeSession,
      importing = importing,
      rebuildingStaleHistory = rebuildingStaleHistory,
    )
  }

  /** Always loads a stored session and replaces the transcript on load. */
  data object LoadAlways : AcpContinuationPolicy {
    override val allowsFreshContinuationOnFailure: Boolean = false
    override val replacesTranscriptOnLoad: Boolean = true

    /**
     * Ignores the load and resume capability flags: any stored session id gives LoadExisting, and
     * null gives CreateNew.
     */
    override fun decide(
      storedSessionId: AgentSessionId?,
      supportsLoadSession: Boolean,
      supportsResumeSession: Boolean,
      importing: Boolean,
      rebuildingStaleHistory: Boolean,
    ): AcpContinuation =
      if (storedSessionId == null) AcpContinuation.CreateNew else AcpContinuation.LoadExisting
  }

  /**
   * Every policy gets the same inputs and may ignore any of them.
   */
  fun decide(
    storedSessionId: AgentSessionId?,
    supportsLoadSession: Boolean,
    supportsResumeSession: Boolean,
    importing: Boolean,
    rebuildingStaleHistory: Boolean,
  ): AcpContinuation
}
