/*
 * Chooses the icon for an agent thread and overlays a badge for its current activity. The agent id
 * is looked up in `AgentCatalogStateService`, and the result goes with a monochrome flag to
 * `resolveAgentThreadPresentationIcon`. A null from that call is replaced by
 * `AGENT_THREAD_FALLBACK_ICON`. The second overload then attaches the activity badge.
 */
package com.intellij.air.ui

import com.intellij.air.frontend.core.AGENT_THREAD_FALLBACK_ICON
import com.intellij.air.frontend.core.withAgentThreadActivityBadge
import com.intellij.air.frontend.launch.resolveAgentThreadPresentationIcon
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.threads.AgentCatalogStateService
import com.intellij.openapi.components.service
import com.intellij.openapi.util.registry.Registry

import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@ApiStatus.Internal
fun agentThreadStatusIcon(agentId: String?, activity: AgentSessionActivity): Icon {
  // The monochrome flag comes from the registry key `air.use.monochrome.icons`, which defaults to
  // true when unset.
  val monochrome = Registry.`is`("air.use.monochrome.icons", true)
  // A null agent id skips the catalog lookup and resolves with a null descriptor.
  val descriptor = agentId ?: return agentThreadStatusIcon(
    baseIcon = resolveAgentThreadPresentationIcon(
      iconData = null,
      agentDescriptor = null,
      monochrome = monochrome,
      AGENT_THREAD_FALLBACK_ICON,
    ) ?: AGENT_THREAD_FALLBACK_ICON,
    activity,
  )
  return agentThreadStatusIcon(
    baseIcon = resolveAgentThreadPresentationIcon(
      iconData = null,
      agentDescriptor = service<AgentCatalogStateService>().resolve(descriptor),
      monochrome = monochrome,
      AGENT_THREAD_FALLBACK_ICON,
    ) ?: AGENT_THREAD_FALLBACK_ICON,
    activity,
  )
}

/**
 * A null base icon is replaced by the fallback icon before the badge is added, so this overload
 * never returns null.
 */
@ApiStatus.Internal
fun agentThreadStatusIcon(baseIcon: Icon?, activity: AgentSessionActivity): Icon {
  return (baseIcon ?: AGENT_THREAD_FALLBACK_ICON).withAgentThreadActivityBadge(activity)
}

@ApiStatus.Internal
@TestOnly
fun clearAgentThreadStatusIconCacheForTests() {
}
