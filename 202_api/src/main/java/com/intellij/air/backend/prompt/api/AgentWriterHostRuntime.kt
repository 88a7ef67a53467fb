package com.intellij.air.backend.prompt.api

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.core.thread.AgentWriterHost
import org.jetbrains.annotations.ApiStatus

/**
 * The runtime a provider contributes for one standalone writer host.
 */
@ApiStatus.Internal
interface AgentWriterHostRuntime {
  /**
   * The writer host this runtime was contributed for.
   */
  val host: AgentWriterHost
  /**
   * No default is given, so every runtime must decide whether it is enabled.
   */
  val isEnabled: Boolean

  /** Whether the host delivers a launch's initial message at most once. */
  val deliversPromptAtMostOnce: Boolean
    get() = false

  /** Returns this resume key's process only while the host still owns it. */
  suspend fun liveClient(request: AgentHostLaunchRequest.Resume): AgentHostLaunchOutcome.Client? = null

  /**
   * This is the only function without a default body, so every runtime must implement it. A null
   * outcome is allowed by the signature.
   */
  suspend fun host(
    request: AgentHostLaunchRequest,
    promptSupport: AgentPromptLaunchSupport,
  ): AgentHostLaunchOutcome?

  suspend fun release(request: AgentHostLaunchRequest.NewSession, client: AgentHostLaunchOutcome.Client) = Unit

  /** Stops writer processes for this session. */
  suspend fun stopWriters(projectDirectory: String, agentSessionId: String): AgentWriterHostStop = AgentWriterHostStop.Stopped

  /** Lists local session identities with at least one live process owned by this host. */
  suspend fun liveWriters(): Set<LocalSessionIdentity>? = null

  /** Clears the host-reported initial message in provider-owned private launch data. */
  fun withoutInitialMessage(
    client: AgentThreadLaunchSpec,
    promptSupport: AgentPromptLaunchSupport,
  ): AgentThreadLaunchSpec = client
}
