package com.intellij.air.shared.session.core.models

import org.jetbrains.annotations.ApiStatus

/**
 * A protocol message a turn opened and has not yet completed, either stream-family or addressed.
 */
@ApiStatus.Internal
sealed interface SessionOpenMessage {
  /**
   * For streams, kind.name prefixes the generation key: protocol id "7" becomes "<name>:7".
   */
  val kind: SessionOpenMessageKind
  /**
   * For an addressed message, this is the stable identity it is matched by.
   */
  val id: String

  /**
   * A stream-family message. [protocolId] is the content generation when delivered; a present
   * generation scopes close-match and reopen fencing.
   */
  data class Stream(
    override val kind: SessionOpenMessageKind,
    override val id: String,
    val protocolId: String? = null,
    val interrupted: Boolean = false,
  ) : SessionOpenMessage {
    /**
     * The exact content generation, or null for a stream without a protocol id.
     * Disjoint per [kind].
     */
    val generationKey: String?
      get() = protocolId?.let { "${kind.name}:$it" }
  }

  /**
   * A named-family message, addressed by stable identity.
   */
  data class Addressed(
    override val kind: SessionOpenMessageKind,
    override val id: String,
  ) : SessionOpenMessage
}
