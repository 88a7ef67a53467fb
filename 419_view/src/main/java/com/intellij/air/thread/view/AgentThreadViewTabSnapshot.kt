/*
 * Builds an immutable snapshot of one agent thread view tab, splitting the caller's values into a
 * stable identity part and a changeable runtime part. The private constructor routes every
 * instance through the companion factory. The factory builds the identity first, derives the tab
 * key from it unless a key is passed in, and then bundles thread id, title, activity, pending
 * launch timing, launch profile and local session details into the runtime.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.core.AgentNewSessionDraftId
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentThreadViewTabSnapshot private constructor(
  val tabKey: AgentThreadViewTabKey,
  @JvmField val identity: AgentThreadViewTabIdentity,
  @JvmField val runtime: AgentThreadViewTabRuntime,
) {
  companion object {
    /**
     * Activity defaults to READY and every other optional argument defaults to null. Only
     * subAgentId and draftId among them go into the identity, so only they can reach the derived
     * tab key; the rest land in the runtime alone.
     */
    fun create(
      projectHash: String,
      sessionWorkspaceId: SessionWorkspaceId,
      projectDirectory: String,
      threadIdentity: String,
      launchTargetId: String,
      threadId: String,
      threadTitle: String,
      subAgentId: String?,
      threadActivity: AgentSessionActivity = AgentSessionActivity.READY,
      pendingCreatedAtMs: Long? = null,
      pendingFirstInputAtMs: Long? = null,
      pendingLaunchMode: String? = null,
      launchProfile: AgentPromptLaunchProfile? = null,
      tabKey: AgentThreadViewTabKey? = null,
      localSessionIdentity: LocalSessionIdentity? = null,
      sessionWorkingDirectory: String? = null,
      draftId: AgentNewSessionDraftId? = null,
    ): AgentThreadViewTabSnapshot {
      val identity = AgentThreadViewTabIdentity(
        projectHash = projectHash,
        sessionWorkspaceId = sessionWorkspaceId,
        projectDirectory = projectDirectory,
        threadIdentity = threadIdentity,
        launchTargetId = launchTargetId,
        subAgentId = subAgentId,
        draftId = draftId,
      )
      // A non-null tabKey is used as given, even if it does not match this identity. For example,
      // passing an existing tab's key keeps that key while the identity fields differ. Only a null
      // key falls back to deriving one from the identity.
      val resolvedTabKey = tabKey ?: AgentThreadViewTabKey.fromIdentity(identity)
      return AgentThreadViewTabSnapshot(
        tabKey = resolvedTabKey,
        identity = identity,
        runtime = AgentThreadViewTabRuntime(
          threadId = threadId,
          threadTitle = threadTitle,
          threadActivity = threadActivity,
          pendingCreatedAtMs = pendingCreatedAtMs,
          pendingFirstInputAtMs = pendingFirstInputAtMs,
          pendingLaunchMode = pendingLaunchMode,
          launchProfile = launchProfile,
          localSessionIdentity = localSessionIdentity,
          sessionWorkingDirectory = sessionWorkingDirectory,
        ),
      )
    }
  }
}
