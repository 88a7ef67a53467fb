/*
 * Implements the hosted delivery service by passing each call to the hosted part of the runtime
 * service. That runtime is obtained through a suspend provider on every call. The no-argument
 * constructor wires in the shared runtime instance and the default config root, while the primary
 * constructor lets both be supplied directly. Continuing a saved writer first waits for the
 * startup cleanup and a reconciliation pass limited to the launch's agent namespace. Only after
 * that is the writer handed to the runtime.
 */
package com.intellij.air.backend.session.mcp.runtime

import com.intellij.air.backend.session.api.DefaultAgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.SessionMcpHostedDeliveryService
import com.intellij.air.backend.session.api.SessionMcpHostedLaunch
import com.intellij.air.backend.session.api.SessionMcpHostedStart
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.identity.AgentSessionNamespaceId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.session.mcp.SessionMcpDeliveryId
import com.intellij.air.shared.session.mcp.SessionMcpRetireReason
import com.intellij.air.shared.session.mcp.SessionMcpWriter
import com.intellij.serviceContainer.NonInjectable
import java.nio.file.Path

internal class AirSessionMcpHostedDeliveryServiceImpl @NonInjectable constructor(
  private val runtimeProvider: suspend () -> AirSessionMcpRuntimeServiceImpl,
  private val configRoot: () -> Path,
) : SessionMcpHostedDeliveryService {
  constructor() : this(
    runtimeProvider = { AirSessionMcpRuntimeServiceImpl.getInstanceAsync() },
    configRoot = { sessionMcpRuntimeConfigRoot() },
  )

  override suspend fun prepare(launch: SessionMcpHostedLaunch): SessionMcpHostedStart = runtimeProvider().hosted.prepare(launch)

  override suspend fun continueSavedWriter(
    launch: SessionMcpHostedLaunch,
    writer: SessionMcpWriter.HostedSession,
    configFiles: List<Path>,
  ) {
    val runtime = runtimeProvider()
    // Only the namespace resolved from the launch's agent id is passed, so reconciliation is
    // scoped to that agent rather than to every namespace.
    awaitStartReconciliation(runtime, namespaces = setOf(DefaultAgentSessionNamespaceResolver.resolve(launch.agentId)))
    runtime.hosted.continueSavedWriter(launch, writer, configFiles)
  }

  override suspend fun retireWriter(
    session: LocalSessionIdentity,
    writer: SessionMcpWriter.HostedSession,
    reason: SessionMcpRetireReason,
  ): Boolean = runtimeProvider().hosted.retireWriter(session, writer, reason)

  /**
   * The config root is read again on every call instead of being cached.
   */
  override fun generatedConfigDelivery(configFile: Path): SessionMcpDeliveryId? = generatedConfigDeliveryIn(configRoot(), configFile)

  override suspend fun awaitStartReconciliation(namespaces: Set<AgentSessionNamespaceId>?): Set<AgentSessionIdentity> {
    val runtime = runtimeProvider()
    return awaitStartReconciliation(runtime, namespaces)
  }

  // Waits for the startup cleanup, then re-runs reconciliation if it was left incomplete.
  private suspend fun awaitStartReconciliation(
    runtime: AirSessionMcpRuntimeServiceImpl,
    namespaces: Set<AgentSessionNamespaceId>?,
  ): Set<AgentSessionIdentity> {
    // Joining first means reconciliation never runs while the startup cleanup is still in
    // progress; a null namespaces set is passed through unchanged, and the unresolved addresses
    // are read only after both steps.
    runtime.startCleanup.join()
    runtime.hosted.reconcileAgainIfIncomplete(namespaces)
    return runtime.hosted.unresolvedAddresses
  }
}
