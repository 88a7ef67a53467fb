/*
 * Holds the route, agent session id and the optional working directory and launch mode of a forked
 * agent session.
 */
package com.intellij.air.acp

import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.session.AgentLaunchRoute

import java.nio.file.Path

internal data class AcpForkedAgentSession(
  val route: AgentLaunchRoute,
  val agentSessionId: AgentSessionId,
  val workingDir: Path?,
  val launchMode: AgentThreadLaunchMode?,
)
