/*
 * Serializable result whose only field, the working directory, defaults to null when absent from
 * the decoded input.
 */
package com.intellij.air.shared.session.view.tui

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AgentThreadTuiTerminalRestoreContextResult(
  val workingDirectory: String? = null,
)
