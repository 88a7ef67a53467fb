/*
 * Holds a serializable chat request that names a thread, a project path and its tool access.
 */
package com.intellij.air.shared.mcp

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AirIdeMcpChatRequest(
  val threadId: String,
  val projectPath: String,
  val toolAccess: AirIdeMcpToolAccess,
)
