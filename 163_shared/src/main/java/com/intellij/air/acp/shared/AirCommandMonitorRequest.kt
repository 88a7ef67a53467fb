package com.intellij.air.acp.shared

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Request to start a command monitor.
 * */
@Serializable
@ApiStatus.Internal
data class AirCommandMonitorRequest(
  val monitorId: String,
  val skillViewDirectoryName: String?,
  val workingDirectory: String,
  val agentEnvironment: Map<String, String>,
  val agentWorkingDirectory: String,
) {
  // Lists only the environment variable names, not their values
  override fun toString(): String {
    // skillViewDirectoryName and agentWorkingDirectory are also left out, so two requests
    // differing only in those fields print the same text.
    return "AirCommandMonitorRequest(monitorId=$monitorId, workingDirectory=$workingDirectory, variables=${agentEnvironment.keys})"
  }
}
