package com.intellij.air.backend.session.log.models

import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.prompt.AcpLaunchArguments
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Runtime identity bound to a session log.
 *
 * Only [runtimeKind] is required; every other field may be absent and then
 * takes its default. [agentSessionId] may be null.
 */
@Serializable
@SerialName("com.intellij.air.backend.session.log.SessionRuntimeBinding")
data class SessionRuntimeBinding(
  val runtimeKind: RuntimeKind,
  val agentId: String? = null,
  val launchTargetId: AgentLaunchTargetId? = null,
  val profileId: String? = null,
  val acpLaunchArguments: AcpLaunchArguments? = null,
  val agentSessionId: String? = null,
  val cwd: String? = null,
  val localRepositoryRoot: String? = null,
  val remoteCwd: String? = null,
  val remoteBranch: String? = null,
  val organizationId: String? = null,
  val taskId: String? = null,
  val jcpEnvironmentId: String? = null,
  val launchMode: String? = null,
  val resultsBranchName: String? = null,
  val resultsCommitHash: String? = null,
  val resultsRepositoryUrl: String? = null,
  val resultsBranchFetchState: SessionResultsBranchFetchState? = null,
  val resultsBaseCommitHash: String? = null,
  val runConcluded: Boolean = false,
) {
  /**
   * True when this binding has the given runtime kind and agent session id, and
   * matches every optional scope argument that is not null.
   */
  fun bindsAgentSession(
    runtimeKind: RuntimeKind,
    agentSessionId: String,
    launchTargetId: AgentLaunchTargetId?,
    organizationId: String? = null,
    jcpEnvironmentId: String? = null,
  ): Boolean =
    this.runtimeKind == runtimeKind &&
    this.agentSessionId == agentSessionId &&
    (launchTargetId == null || this.launchTargetId == launchTargetId) &&
    (organizationId == null || this.organizationId == organizationId) &&
    (jcpEnvironmentId == null || this.jcpEnvironmentId == jcpEnvironmentId)
}
