package com.intellij.air.shared.session.events

import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import org.jetbrains.annotations.ApiStatus

/**
 * Data fields describing a session binding.
 */
@ApiStatus.Internal
data class SessionBindingFacts(
  val agentId: String? = null,
  val launchTargetId: String? = null,
  val profileId: String? = null,
  val agentSessionId: AgentSessionId? = null,
  val cwd: String? = null,
  val localRepositoryRoot: String? = null,
  val remoteCwd: String? = null,
  val remoteBranch: String? = null,
  val organizationId: String? = null,
  val taskId: String? = null,
  val jcpEnvironmentId: String? = null,
  val launchMode: AgentThreadLaunchMode? = null,
  val runConcluded: Boolean = false,
)
