/*
 * A sealed, polymorphically serialized transcript entry under a fixed serial name, with an id and
 * update timestamp.
 */
package com.intellij.air.shared.session.core.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionTranscriptEntry")
public sealed interface SessionTranscriptEntry {
  public val id: String
  public val updatedAt: Long

  /**
   * Null by default; only overriding entries link to a parent tool call.
   */
  public val parentToolCallId: String?
    get() = null
}
