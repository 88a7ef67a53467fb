/*
 * Keeps the cloud agent in the catalog while disabling every path to a new run. It offers no
 * launch entry points, reports the CLI as unavailable, and throws when asked for a new-thread
 * spec. Resuming still works, because it delegates to the structured resume spec built from the
 * thread id. The agent id, thread source and presentation come from the shared cloud helpers.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.backend.session.api.AgentCatalogVisibilityOnlyDescriptor
import com.intellij.air.backend.session.log.StructuredSessionLaunchSpecs
import com.intellij.air.backend.session.log.StructuredSessionSource
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.session.AgentPresentation
import com.intellij.air.shared.session.AgentThreadLaunchCapabilities

/**
 * Cloud agent descriptor for an account that cannot start cloud runs: existing cloud threads stay
 * visible and resumable, but no new cloud thread can be prepared.
 */
private class AirCloudUnlaunchableDescriptor : AgentCatalogVisibilityOnlyDescriptor {
  override val agentId: AgentId = CLOUD_AGENT_ID
  override val displayPriority: Int = Int.MAX_VALUE
  override val threadSource: StructuredSessionSource = cloudThreadSource()
  override val presentation: AgentPresentation = cloudPresentation()
  /**
   * Empty entry points give no way to start a thread, and an empty set of backlog removal surfaces
   * removes no pending items.
   */
  override val launchCapabilities: AgentThreadLaunchCapabilities =
    AgentThreadLaunchCapabilities(
      entryPoints = emptySet(),
      newThreadInteractionSurfaces = AgentThreadInteractionSurfaces.NATIVE,
      pendingBacklogRemovalSurfaces = emptySet(),
    )

  /**
   * Reports unavailable on every call.
   */
  override suspend fun isCliAvailable(): Boolean = false

  /**
   * Every request for a new thread ends in IllegalStateException, whatever the launch mode.
   */
  override suspend fun buildNewThreadLaunchSpec(launchMode: AgentThreadLaunchMode): AgentThreadLaunchSpec =
    throw IllegalStateException("Cloud runs are not available for this account, so no new cloud thread can be prepared")

  /**
   * The launch mode is ignored; only the thread id shapes the resume spec.
   */
  override suspend fun buildResumeLaunchSpec(threadId: String, launchMode: AgentThreadLaunchMode): AgentThreadLaunchSpec =
    StructuredSessionLaunchSpecs.structuredResumeSessionLaunchSpec(threadId)
}
