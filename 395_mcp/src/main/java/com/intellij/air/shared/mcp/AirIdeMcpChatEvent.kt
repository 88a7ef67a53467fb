/*
 * Closed set of serializable chat events, either a ready signal carrying a command or a title
 * request.
 */
package com.intellij.air.shared.mcp

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Sealed, so adding a subclass forces every exhaustive when over these events to handle it.
 */
@ApiStatus.Internal
@Serializable
sealed interface AirIdeMcpChatEvent {
  @Serializable
  data class Ready(val command: AirIdeMcpCommand) : AirIdeMcpChatEvent

  @Serializable
  data class TitleRequest(val requestId: String, val title: String) : AirIdeMcpChatEvent
}
