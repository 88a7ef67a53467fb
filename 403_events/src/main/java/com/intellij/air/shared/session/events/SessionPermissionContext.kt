/*
 * Describes, as a serializable sealed hierarchy, what a session permission is about: nothing
 * specified, a command with its working directory, or an unrecognized subject kept as raw JSON.
 */
package com.intellij.air.shared.session.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
public sealed interface SessionPermissionContext {
  /**
   * The when is exhaustive over the sealed subtypes, so adding a subtype forces a decision here.
   */
  public fun commandOrNull(): Command? =
    when (this) {
      is Command -> this
      Unspecified, is Unknown -> null
    }

  @Serializable
  public data object Unspecified : SessionPermissionContext

  @Serializable
  public data class Unknown(@SerialName("subjectType") val type: String, val rawJson: JsonObject) : SessionPermissionContext

  @Serializable
  public data class Command(
    val command: String,
    val cwd: String,
    val toolCallId: String? = null,
    val terminalId: String? = null,
  ) : SessionPermissionContext
}
