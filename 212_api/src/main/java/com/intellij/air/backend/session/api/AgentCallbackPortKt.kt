@file:JvmName("AgentCallbackPortKt")

package com.intellij.air.backend.session.api

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.components.serviceAsync
import java.nio.file.Path
import org.jetbrains.annotations.ApiStatus

/**
 * Per-host Air-agent callback port, resolved from the application-level [AgentCallbackPortService].
 */
@ApiStatus.Internal
suspend fun agentCallbackPort(): Int? =
  ApplicationManager.getApplication().serviceAsync<AgentCallbackPortService>().port()

/**
 * File holding the per-host Air-agent callback port, under the original system directory.
 */
@ApiStatus.Internal
fun agentCallbackPortFile(): Path {
  // Resolves to <original system dir>/air/agent-callback-port; nothing here creates the directory
  // or the file, so callers must handle their absence.
  return PathManager.getOriginalSystemDir().resolve("air").resolve("agent-callback-port")
}
