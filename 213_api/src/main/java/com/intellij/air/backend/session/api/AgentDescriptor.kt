package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.session.AgentCliVisibilityPolicy
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentPresentation
import com.intellij.air.shared.session.AgentThreadLaunchCapabilities
import org.jetbrains.annotations.ApiStatus

/**
 * Backend description of one agent; every member except the id, presentation, thread source, CLI
 * check and launch-spec builders has a default.
 */
@ApiStatus.Internal
interface AgentDescriptor {
  val agentId: AgentId
  val presentation: AgentPresentation
  /**
   * Agents that do not override this all share Int.MAX_VALUE, so any smaller override is ordered
   * apart from them.
   */
  val displayPriority: Int get() = Int.MAX_VALUE
  val launchCapabilities: AgentThreadLaunchCapabilities get() = AgentThreadLaunchCapabilities.DEFAULT
  val refreshPolicy: AgentThreadRefreshPolicy get() = AgentThreadRefreshPolicy.IMMEDIATE
  val threadSource: AgentSessionSource
  /**
   * Sources read in addition to threadSource; empty by default.
   */
  val additionalThreadSources: List<AgentSessionSource> get() = emptyList()
  val cliVisibilityPolicy: AgentCliVisibilityPolicy get() = AgentCliVisibilityPolicy.PROMINENT
  val terminalAgentKey: String? get() = null
  val enabledByDefault: Boolean get() = true

  suspend fun isCliAvailable(): Boolean

  /**
   * By default availability is derived only from isCliAvailable(); override to report more than a
   * boolean.
   */
  suspend fun resolveCliAvailability(): AgentCliAvailability = AgentCliAvailability(isCliAvailable())

  /**
   * Nullable result: callers must handle a descriptor that builds no launch spec.
   */
  suspend fun buildResumeLaunchSpec(
    threadId: String,
    launchMode: AgentThreadLaunchMode = AgentThreadLaunchMode.DEFAULT,
  ): AgentThreadLaunchSpec?

  suspend fun buildNewThreadLaunchSpec(
    launchMode: AgentThreadLaunchMode = AgentThreadLaunchMode.DEFAULT,
  ): AgentThreadLaunchSpec?

  fun isCliMissingError(throwable: Throwable): Boolean = false

  /**
   * Null means no provider-specific message for this error.
   */
  fun providerErrorMessage(throwable: Throwable): String? = null

  /**
   * Display marker shown for the agent's highest launch-profile access mode.
   *
   * Null disables marker display for agents that do not expose comparable access profiles.
   */
  val fullAccessMarker: String? get() = null

  /**
   * Optional application of interaction-surface settings to newly built launches.
   */
  val launchContributions: List<AgentLaunchContribution> get() = emptyList()

  /**
   * Display route substitutions for this agent's launch-profile picker.
   *
   * Empty means no replacement. An `to = null` value hides the source route from the picker.
   */
  val launchProfileRouteReplacements: Map<AgentLaunchRoute, AgentLaunchRoute?> get() = emptyMap()

  val subAgentOpenPolicy: AgentSubAgentOpenPolicy get() = AgentSubAgentOpenPolicy.RESUME_SUB_AGENT_SESSION
}
