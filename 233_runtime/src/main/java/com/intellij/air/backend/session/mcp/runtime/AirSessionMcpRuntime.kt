/*
 * Holds one MCP server endpoint and its access token, and tracks the config files written for it.
 * It deletes them once on close. Files registered after close are deleted immediately.
 */
package com.intellij.air.backend.session.mcp.runtime

import com.intellij.air.backend.session.mcp.api.AirSessionMcpServerEndpoint
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AirSessionMcpRuntime(
  @JvmField val server: AirSessionMcpServerEndpoint,
  @JvmField val accessToken: String,
) {
  /**
   * Once set by deleteGeneratedConfigs, this flag never resets.
   */
  private val closed = AtomicBoolean()
  private val generatedConfigs = ConcurrentHashMap.newKeySet<Path>()

  fun registerGeneratedConfig(configFile: Path) {
    if (closed.get()) {
      deleteGeneratedMcpConfig(configFile)
      return
    }
    generatedConfigs.add(configFile)
    // The runtime may have been closed between the check above and the add.
    if (closed.get() && generatedConfigs.remove(configFile)) {
      deleteGeneratedMcpConfig(configFile)
    }
  }

  fun deleteGeneratedConfigs() {
    // Only the first caller proceeds, so repeated calls do nothing.
    if (!closed.compareAndSet(false, true)) {
      return
    }
    // Iterates over a snapshot. The remove check means each file is deleted once, even if
    // registerGeneratedConfig removes it concurrently.
    for (configFile in generatedConfigs.toList()) {
      if (generatedConfigs.remove(configFile)) {
        deleteGeneratedMcpConfig(configFile)
      }
    }
  }
}
