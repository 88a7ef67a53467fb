/*
 * Gets ACP agent clients from the shared AcpAgentClientPool for an AcpFacadeRoute, and builds the
 * client identity and diagnostic labels used with agents. acquireAcpSessionLease first tries to
 * reattach to the route's stored session, then falls back to acquireAcpRouteLease, which asks the
 * pool for a connection by owner, agent, working directory and process machine. Each acquisition
 * passes a new AcpClientTelemetryListener.
 */
package com.intellij.air.acp.facade

import com.agentclientprotocol.client.ClientInfo
import com.agentclientprotocol.model.Implementation
import com.intellij.air.acp.AcpClientTelemetryListener
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.diagnostic.SafeDiagnosticMethod
import com.intellij.air.acp.pool.AcpAgentClientPool
import com.intellij.air.acp.pool.AcpClientAcquisition
import com.intellij.air.acp.pool.AcpPoolSessionListener
import com.intellij.air.acp.pool.acpClientCapabilities
import com.intellij.openapi.application.ApplicationInfo
import org.jetbrains.annotations.ApiStatus

/**
 * The route's sourceAgentId is the pool owner, and processDescriptor is resolved from the route at
 * call time. Unlike the session path, this path also sends startConfig and cwd.
 */
suspend fun acquireAcpRouteLease(
  route: AcpFacadeRoute,
  startConfig: AcpAgentStartConfig,
  listener: AcpPoolSessionListener,
): AcpClientAcquisition = AcpAgentClientPool.getInstance().acquireWithConnectionKind(
  owner = route.sourceAgentId,
  agentId = route.agentId,
  startConfig = startConfig,
  cwd = route.cwd,
  processDescriptor = route.processDescriptor,
  listener = listener,
  clientTelemetryListeners = listOf(AcpClientTelemetryListener()),
  proxyConfigurationId = route.proxyConfigurationId,
  proxySource = route.proxySource,
  protocolOffer = route.protocolOffer,
)

/**
 * If storedSessionId is null, or the reattach yields null, this falls back to
 * acquireAcpRouteLease. That function has a non-null return type, so despite the nullable
 * signature the result here is never null.
 */
@ApiStatus.Internal
suspend fun acquireAcpSessionLease(
  route: AcpFacadeRoute,
  startConfig: AcpAgentStartConfig,
  listener: AcpPoolSessionListener,
): AcpClientAcquisition? =
  route.storedSessionId?.let { acpSessionId ->
    AcpAgentClientPool.getInstance().acquireOwnedSessionConnection(
      owner = route.sourceAgentId,
      agentId = route.agentId,
      acpSessionId = acpSessionId,
      processDescriptor = route.processDescriptor,
      listener = listener,
      clientTelemetryListeners = listOf(AcpClientTelemetryListener()),
      proxyConfigurationId = route.proxyConfigurationId,
      proxySource = route.proxySource,
      protocolOffer = route.protocolOffer,
    )
  }
  ?: acquireAcpRouteLease(
    route = route,
    startConfig = startConfig,
    listener = listener,
  )

/**
 * Only the two listed names get their own label. Any other name, such as "_session/other", maps to
 * GOAL_CONTROL.
 */
fun safeVendorMethod(method: String): SafeDiagnosticMethod = when (method) {
  "_session/steering" -> SafeDiagnosticMethod.STEERING
  "_session/async_task/stop" -> SafeDiagnosticMethod.ASYNC_TASK_STOP
  else -> SafeDiagnosticMethod.GOAL_CONTROL
}

@ApiStatus.Internal
fun acpFacadeClientInfo(): ClientInfo {
  // The name joins shortCompanyName and versionName with a dot, while version and title come from
  // the full version and full application name.
  val appInfo = ApplicationInfo.getInstance()
  return ClientInfo(
    capabilities = acpClientCapabilities(),
    implementation = Implementation(
      name = appInfo.shortCompanyName + "." + appInfo.versionName,
      version = appInfo.fullVersion,
      title = appInfo.fullApplicationName,
    ),
  )
}
