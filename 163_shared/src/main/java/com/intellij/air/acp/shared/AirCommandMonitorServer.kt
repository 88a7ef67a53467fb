package com.intellij.air.acp.shared

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AirCommandMonitorServer(
  val name: String,
  val command: List<String>,
  val environment: Map<String, String>,
) {
  // Lists only the environment variable names, not their values
  override fun toString(): String {
    // Command arguments are printed in full; only the environment values are held back.
    return "AirCommandMonitorServer(name=$name, command=$command, variables=${environment.keys})"
  }
}
