package com.intellij.air.backend.claude.threads

import kotlin.jvm.JvmField

/**
 * State of a Claude Code background session read from its daemon job directory.
 * [respawnFlags] defaults to an empty list when not given.
 */
internal data class ClaudeDaemonJobState(
  @JvmField internal val sessionId: String,
  @JvmField internal val daemonShort: String?,
  @JvmField internal val respawnFlags: List<String> = emptyList(),
) {
  /**
   * Reads the values given for [flag] from the saved respawn arguments, for example the value of
   * --permission-mode.
   */
  fun respawnFlagValues(flag: String): List<String> = cliFlagValues(respawnFlags, flag)
}
