/*
 * Immutable record that ties a session thread id to its source path and title, optional launch and
 * agent fields, an archived flag and an update time in milliseconds.
 */
package com.intellij.air.acp.debug

import com.intellij.air.backend.session.log.models.SessionId
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AirSessionLaunchBinding(
  val threadId: SessionId,
  val sourcePath: String,
  val title: String,
  val agentId: String?,
  val launchTargetId: String?,
  val runtimeKind: String?,
  val launchMode: String?,
  val agentSessionId: String?,
  val cwd: String?,
  val archived: Boolean,
  val updatedAtMs: Long,
)
