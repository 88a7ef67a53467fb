package com.intellij.air.backend.airSession

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Session metadata. Fields map to JSON keys (snake_case) via [SerialName].
 */
@Serializable
@ApiStatus.Internal
data class AirSessionInfo(
  val id: String,
  @SerialName("protocol_version") val protocolVersion: Int = 0,
  val cmd: List<String> = emptyList(),
  val cwd: String = "",
  @SerialName("created_at_ms") val createdAtMs: Long = 0,
  @SerialName("child_pid") val childPid: Long? = null,
  val owner: String? = null,
  @SerialName("launch_session") val launchSession: String? = null
) {
  /** Value of the first `--key value` / `--key=value` occurrence in [cmd], or null if absent. */
  fun agentArgument(flag: String): String? = agentArguments(flag).firstOrNull()

  /** All `--key value` / `--key=value` occurrences in [cmd], in order. */
  fun agentArguments(flag: String): List<String> {
    val prefix = "$flag="
    val values = mutableListOf<String>()
    cmd.forEachIndexed { index, arg ->
      when {
        // The next element is taken as-is, even if it looks like another flag, and is still
        // scanned on its own turn. A flag in last position adds nothing.
        arg == flag -> cmd.getOrNull(index + 1)?.let { values += it }
        // "--key=" adds an empty string. The '=' in the prefix keeps "--keyfoo" from matching
        // "--key".
        arg.startsWith(prefix) -> values += arg.substring(prefix.length)
      }
    }
    return values
  }
}
