package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.platform.eel.EelDescriptor
import org.jetbrains.annotations.ApiStatus

/**
 * Backend description of a coding-agent provider.
 *
 * AIR core uses a descriptor when it must enumerate or resume sessions for an agent. Each agent
 * exposes the binary it owns through [cliProbe].
 */
@ApiStatus.Internal
interface AgentDescriptor : AgentCliProbeDeclaration, AgentCliAvailabilityProbe {
  /** The descriptor is its own CLI availability probe. */
  override val cliProbe: AgentCliAvailabilityProbe get() = this

  /** Refresh policy for this agent's threads. */
  val refreshPolicy: AgentThreadRefreshPolicy
    get() = AgentThreadRefreshPolicy.IMMEDIATE

  /**
   * Primary session source. It has no default, so every descriptor must supply one.
   * [additionalThreadSources] lists sources besides this one and does not replace it.
   */
  val threadSource: AgentSessionSource

  /** Thread sources besides [threadSource]. */
  val additionalThreadSources: List<AgentSessionSource>
    get() = emptyList()

  /** Provider-specific launch spec for resuming an existing thread in [environment]. */
  suspend fun buildResumeLaunchSpec(
    threadId: String,
    environment: EelDescriptor,
    launchMode: AgentThreadLaunchMode = AgentThreadLaunchMode.DEFAULT,
  ): AgentThreadLaunchSpec?


  /** Provider-specific launch spec for creating a new thread in [environment]. */
  suspend fun buildNewThreadLaunchSpec(
    environment: EelDescriptor,
    launchMode: AgentThreadLaunchMode = AgentThreadLaunchMode.DEFAULT,
  ): AgentThreadLaunchSpec?

  /** True for the provider's missing-runtime error. */
  fun isCliMissingError(throwable: Throwable): Boolean = false

  /** User-facing provider error text, or null when [throwable] is an internal failure. */
  fun providerErrorMessage(throwable: Throwable): String? = null
}
