/*
 * Lists the lifecycle states a debugger session can report, each serialized under a lowercase
 * name.
 */
package com.intellij.debuggerMcp.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
enum class SessionState {
  @SerialName("running") RUNNING,
  @SerialName("paused") PAUSED,
  @SerialName("stopped") STOPPED,
  /**
   * Serialized as "failed_to_start", for sessions that never began running.
   */
  @SerialName("failed_to_start") FAILED_TO_START,
}
