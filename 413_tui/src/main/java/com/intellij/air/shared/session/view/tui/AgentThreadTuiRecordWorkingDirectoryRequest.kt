/*
 * Serializable request that carries a thread reference together with a working directory string;
 * both fields are required.
 */
package com.intellij.air.shared.session.view.tui

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentThreadTuiRecordWorkingDirectoryRequest(
  val thread: AgentThreadTuiThreadRef,
  val workingDirectory: String,
)
