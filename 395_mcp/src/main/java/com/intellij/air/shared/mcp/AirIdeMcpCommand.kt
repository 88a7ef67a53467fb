package com.intellij.air.shared.mcp

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * The serialized form still includes the environment values; only toString leaves them out.
 */
@Serializable
@ApiStatus.Internal
data class AirIdeMcpCommand(
  val executable: String,
  val arguments: List<String>,
  val environment: Map<String, String>,
) {
  // Prints only the environment variable names, not their values.
  override fun toString(): String =
    "AirIdeMcpCommand(executable=$executable, arguments=$arguments, variables=${environment.keys})"
}
