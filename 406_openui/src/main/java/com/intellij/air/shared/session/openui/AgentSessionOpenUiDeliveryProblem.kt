/*
 * Lists the delivery problems that can be reported, serializable so values can travel over RPC.
 */
package com.intellij.air.shared.session.openui

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
enum class AgentSessionOpenUiDeliveryProblem {
  VIEW_UNAVAILABLE,
  STALE_REVISION,
  SESSION_UNAVAILABLE,
  TERMINAL_NOT_READY,
  DELIVERY_UNCERTAIN,
  QUEUE_REJECTED,
}
