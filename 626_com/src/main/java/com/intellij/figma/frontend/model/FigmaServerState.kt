/*
 * Models the connection as a closed set of states; PendingApproval carries its own approve and
 * reject callbacks, so whoever observes that state can answer the request directly from the state
 * value.
 */
package com.intellij.figma.frontend.model

import com.intellij.figma.frontend.FigmaSession

/** State of the Figma server connection. */
sealed interface FigmaServerState {
  data object Idle : FigmaServerState
  data object Starting : FigmaServerState
  data class Listening(val port: Int) : FigmaServerState
  data class Connected(val session: FigmaSession) : FigmaServerState
  data class PendingApproval(
    val clientInfo: String?,
    val fileName: String? = null,
    val pluginVersion: String,
    val port: Int,
    val ideFocusDelayMs: Long,
    val approve: () -> Unit,
    val reject: () -> Unit,
  ) : FigmaServerState
  data class Failed(val error: String) : FigmaServerState
}
