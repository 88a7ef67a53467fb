/*
 * Finds the prompt-launch support for an agent id or a launch route by sending every lookup to the
 * registry that registryOverride currently yields. By default that is serviceRegistry, which asks
 * AgentPromptLaunchSupportService for its instance on each call. withRegistryForTest passes
 * another registry to the override around an action. The isPromptLaunchable checks are plain
 * non-null tests on the same lookups.
 */
package com.intellij.air.backend.session.launch

import com.intellij.air.backend.prompt.api.AgentPromptLaunchSupport
import com.intellij.air.shared.core.extensions.OverridableValue
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentLaunchRoute
import org.jetbrains.annotations.ApiStatus

/**
 * Resolves prompt-launch support either from the service registry or from a test override.
 */
@ApiStatus.Internal
object AgentPromptLaunchSupports : AgentPromptLaunchSupportRegistry {
  override fun find(agentId: AgentId): AgentPromptLaunchSupport? {
    return registryOverride.value().find(agentId)
  }

  override fun find(route: AgentLaunchRoute): AgentPromptLaunchSupport? {
    return registryOverride.value().find(route)
  }

  /**
   * True exactly when the agent-id lookup returns a support, so it always agrees with
   * find(agentId).
   */
  fun isPromptLaunchable(agentId: AgentId): Boolean {
    return find(agentId) != null
  }

  fun isPromptLaunchable(route: AgentLaunchRoute): Boolean {
    return find(route) != null
  }

  override fun agentsWithSupport(): Set<AgentId> {
    return registryOverride.value().agentsWithSupport()
  }

  /**
   * Returns whatever action returns, with registry handed to OverridableValue.withOverride as the
   * substitute.
   */
  fun <T> withRegistryForTest(registry: AgentPromptLaunchSupportRegistry, action: () -> T): T {
    return registryOverride.withOverride(registry, action)
  }

  /**
   * The service is fetched inside each method rather than stored, so every lookup uses the
   * instance getInstance returns at call time.
   */
  private val serviceRegistry: AgentPromptLaunchSupportRegistry = object : AgentPromptLaunchSupportRegistry {
    override fun find(agentId: AgentId): AgentPromptLaunchSupport? {
      return AgentPromptLaunchSupportService.getInstance().find(agentId)
    }

    override fun find(route: AgentLaunchRoute): AgentPromptLaunchSupport? {
      return AgentPromptLaunchSupportService.getInstance().find(route)
    }

    override fun agentsWithSupport(): Set<AgentId> {
      return AgentPromptLaunchSupportService.getInstance().agentsWithSupport()
    }
  }

  /**
   * serviceRegistry is declared above, so object initialization has set it before this default is
   * built.
   */
  private val registryOverride = OverridableValue<AgentPromptLaunchSupportRegistry> { serviceRegistry }
}
