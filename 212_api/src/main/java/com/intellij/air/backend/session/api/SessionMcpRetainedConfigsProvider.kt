package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.openapi.extensions.ExtensionPointName
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path

/**
 * Supplies AIR MCP config files that must be retained.
 */
@ApiStatus.Internal
interface SessionMcpRetainedConfigsProvider {
  /**
   * Defaults to null for providers that declare no agent ids.
   */
  val agentIds: Set<AgentId>?
    get() = null

  /**
   * Returns config files that must not be deleted.
   */
  fun retainedConfigFiles(): Set<Path>?

  /**
   * Returns the hosted writers known to this provider.
   */
  fun hostedWriters(): SessionMcpHostedWriters = SessionMcpHostedWriters.NONE

  companion object {
    /**
     * Providers are found through this extension point name, so the id must match how
     * implementations are registered.
     */
    val EP_NAME: ExtensionPointName<SessionMcpRetainedConfigsProvider> =
      ExtensionPointName.create("com.intellij.air.sessionMcpRetainedConfigs")
  }
}
