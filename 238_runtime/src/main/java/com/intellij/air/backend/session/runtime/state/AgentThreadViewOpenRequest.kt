/*
 * Bundles into one immutable value what opening an agent thread view needs: the target surface,
 * its descriptor and launch spec, plus options for initial prompt dispatch, deferred start and
 * surface reuse.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.launch.AgentInitialPromptLaunchPlan
import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.session.AgentThreadViewDeferredStartState
import com.intellij.air.shared.session.AgentThreadViewSurfaceDescriptor
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey

import org.jetbrains.annotations.ApiStatus

/**
 * Only descriptor and launchSpec lack defaults; by default a request reuses a session surface
 * inside its project but not across projects, and starts no new thread.
 */
@ApiStatus.Internal
data class AgentThreadViewOpenRequest(
  @JvmField val surfaceKey: AgentThreadViewSurfaceKey? = null,
  @JvmField val descriptor: AgentThreadViewSurfaceDescriptor,
  @JvmField val launchSpec: AgentThreadLaunchSpec,
  @JvmField val initialMessageDispatchPlan: AgentInitialPromptLaunchPlan = AgentInitialPromptLaunchPlan.EMPTY,
  @JvmField val deferredStartState: AgentThreadViewDeferredStartState? = null,
  @JvmField val reuseSessionSurface: Boolean = true,
  @JvmField val startsNewThread: Boolean = false,
  @JvmField val reuseSessionSurfaceAcrossProjects: Boolean = false,
  @JvmField val destination: AgentSessionViewDestination = AgentSessionViewDestination.Default,
)
