/*
 * Builds a comparable value snapshot of an agent start config.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentStartConfig
import kotlin.jvm.JvmField

data class StartConfigIdentity(
  @JvmField val command: String,
  @JvmField val baseArgs: List<String>,
  @JvmField val acpArgs: List<String>,
  @JvmField val env: Map<String, String>,
  @JvmField val workingDir: String?,
) {
  companion object {
    /**
     * Copies args and env, and normalizes workingDir so paths like a/./b and a/b compare equal.
     */
    fun of(config: AcpAgentStartConfig): StartConfigIdentity = StartConfigIdentity(
      command = config.command,
      baseArgs = config.baseArgs.toList(),
      acpArgs = config.acpArgs.toList(),
      env = config.env.toMap(),
      workingDir = config.workingDir?.normalize()?.toString(),
    )
  }
}
