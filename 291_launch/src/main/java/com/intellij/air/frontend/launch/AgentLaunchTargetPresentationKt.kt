/*
 * Resolves icons for agent launch targets and threads by delegating to the application-level
 * AgentLaunchTargetPresentationService. The thread variants forward their arguments unchanged to
 * the launch-target functions. The status variants resolve a base icon and overlay an activity
 * badge on it. Icons looked up by IconId are cached in a map whose keys and values are both held
 * weakly.
 */
@file:JvmName("AgentLaunchTargetPresentationKt")

package com.intellij.air.frontend.launch

import com.intellij.air.frontend.core.withAgentThreadActivityBadge
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.session.AgentDescriptorDto
import com.intellij.ide.ui.icons.IconId
import com.intellij.ide.ui.icons.icon
import com.intellij.openapi.components.service
import com.intellij.util.containers.ContainerUtil
import java.util.concurrent.ConcurrentMap
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * With weak keys and values, an entry can vanish once neither the id nor the icon is referenced
 * elsewhere, after which the icon is resolved again.
 */
private val iconsById: ConcurrentMap<IconId, Icon> = ContainerUtil.createConcurrentWeakKeyWeakValueMap()

/** Resolves the icon once per id and caches it weakly. */
internal fun IconId.resolvedIcon(): Icon = iconsById.computeIfAbsent(this) { it.icon() }

@ApiStatus.Internal
fun resolveAgentLaunchTargetIcon(
  targetId: AgentLaunchTargetId?,
  descriptor: AgentDescriptorDto?,
  monochrome: Boolean,
  fallback: Icon? = null,
): Icon? {
  return service<AgentLaunchTargetPresentationService>().resolveIcon(targetId, descriptor, monochrome, fallback)
}

@ApiStatus.Internal
fun resolveAgentThreadPresentationIcon(
  targetId: AgentLaunchTargetId?,
  descriptor: AgentDescriptorDto?,
  monochrome: Boolean,
  fallback: Icon? = null,
): Icon? = resolveAgentLaunchTargetIcon(targetId, descriptor, monochrome, fallback)

@ApiStatus.Internal
fun resolveAgentLaunchTargetStatusIcon(
  targetId: AgentLaunchTargetId?,
  descriptor: AgentDescriptorDto?,
  activity: AgentSessionActivity,
  monochrome: Boolean,
  fallback: Icon,
): Icon {
  // The elvis falls back to the given icon when the service returns null, so badging always gets a
  // non-null Icon.
  val base = resolveAgentLaunchTargetIcon(targetId, descriptor, monochrome, fallback) ?: fallback
  return base.withAgentThreadActivityBadge(activity)
}

@ApiStatus.Internal
fun resolveAgentThreadPresentationStatusIcon(
  targetId: AgentLaunchTargetId?,
  descriptor: AgentDescriptorDto?,
  activity: AgentSessionActivity,
  monochrome: Boolean,
  fallback: Icon,
): Icon = resolveAgentLaunchTargetStatusIcon(targetId, descriptor, activity, monochrome, fallback)

@ApiStatus.Internal
@TestOnly
fun <T> withAgentLaunchTargetPresentationsForTest(
  presentations: Map<AgentLaunchTargetId, AgentLaunchTargetPresentation>,
  action: () -> T,
): T {
  // The map is handed to the service's test hook, and the result of action is returned as is.
  return service<AgentLaunchTargetPresentationService>().withPresentationsForTest(presentations, action)
}
