package com.intellij.air.shared.core.identity

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Stable logical address of a transcript node.
 *
 * It identifies either the root transcript of a session or a subagent transcript.
 */
@Serializable
@ApiStatus.Internal
sealed interface SessionTranscriptAddress {
  /** Session that owns this transcript subtree. */
  val localSessionId: LocalSessionId

  /** Root transcript of a session. */
  @Serializable
  data class Session(override val localSessionId: LocalSessionId) : SessionTranscriptAddress {
    /**
     * The root address renders as just the session text, with no subagent suffix.
     */
    override fun toString(): String = "$localSessionId"
  }

  /** Subagent transcript, identified by its subagent ID. */
  @Serializable
  data class Subagent(
    override val localSessionId: LocalSessionId,
    val subagentId: String,
  ) : SessionTranscriptAddress {
    /**
     * Renders as "<session>/subagent:<id>", for example "<session>/subagent:x1", so it always
     * carries the session's text as its prefix.
     */
    override fun toString(): String = "$localSessionId/subagent:$subagentId"
  }
}
