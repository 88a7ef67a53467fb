/*
 * Defines the application service contract for hosted MCP delivery to session launches. prepare
 * may yield a start, a saved writer can be continued with its retained config files, and a writer
 * can be retired for a session with a reason. awaitStartReconciliation returns agent session
 * identities, optionally only for the given namespaces.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.identity.AgentSessionNamespaceId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.session.mcp.SessionMcpRetireReason
import com.intellij.air.shared.session.mcp.SessionMcpWriter
import com.intellij.openapi.application.ApplicationManager
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path

/**
 * Prepares hosted AIR MCP delivery for Session launches.
 */
@ApiStatus.Internal
interface SessionMcpHostedDeliveryService {
  /**
   * A null result means no hosted start was produced for this launch; otherwise the start supplies
   * the delivery id and config file.
   */
  suspend fun prepare(launch: SessionMcpHostedLaunch): SessionMcpHostedStart?

  /**
   * Continues a saved [writer] with its retained [configFiles].
   */
  suspend fun continueSavedWriter(
    launch: SessionMcpHostedLaunch,
    writer: SessionMcpWriter.HostedSession,
    configFiles: List<Path>,
  )

  suspend fun retireWriter(
    session: LocalSessionIdentity,
    writer: SessionMcpWriter.HostedSession,
    reason: SessionMcpRetireReason,
  ): Boolean

  fun generatedConfigDelivery(configFile: Path): String?

  /**
   * Waits for start reconciliation, optionally limited to [namespaces].
   */
  suspend fun awaitStartReconciliation(namespaces: Set<AgentSessionNamespaceId>? = null): Set<AgentSessionIdentity>

  companion object {
    // Null when there is no application, or when getService finds no implementation registered for
    // this interface.
    val instanceIfRegistered: SessionMcpHostedDeliveryService?
      get() = ApplicationManager.getApplication()?.getService(SessionMcpHostedDeliveryService::class.java)
  }
}
