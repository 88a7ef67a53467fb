package com.intellij.air.acp

import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.agentAcpLaunchArguments
import java.nio.file.Path

/**
 * Construction data for an ACP session runtime, supplied by launch and resume code.
 *
 * [sourceAgentId] is the agent identity whose ACP launch arguments are used.
 */
data class AcpSessionRuntimeDescriptor(
  @JvmField val entry: AcpCatalogEntry,
  @JvmField val route: AgentLaunchRoute,
  @JvmField val launchMode: AgentThreadLaunchMode? = null,
  val sourceAgentId: AgentId = route.agentId,
  // Optional working directory override for the runtime.
  @JvmField val workingDir: Path? = null,
) {
  /**
   * Read fresh on each access from sourceAgentId, which defaults to route.agentId but may name a
   * different agent; the result may be null.
   */
  val acpLaunchArguments: List<String>?
    get() = agentAcpLaunchArguments(sourceAgentId)
}
