/*
 * Describes how to open a Session View for one agent thread and turns that description into a tab
 * snapshot. The spec is immutable and checks at construction that it has a project directory.
 * toTabSnapshot copies the spec's fields into AgentThreadViewTabSnapshot.create. Callers can
 * override the title, launch profile, local session identity, working directory, draft id and tab
 * key, and any value not passed comes from the spec.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.core.AgentNewSessionDraftId
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentThreadViewDeferredStartState
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey

/**
 * showsDraft defaults to whether a draftId is set, but callers may pass it explicitly.
 * persistSnapshot, newThreadProvider and both deferred-start fields are not forwarded by
 * toTabSnapshot.
 */
internal class AgentSessionViewOpenSpec(
  val surfaceKey: AgentThreadViewSurfaceKey? = null,
  val sessionWorkspaceId: SessionWorkspaceId,
  val projectDirectory: String,
  val threadIdentity: String,
  val launchTargetId: String,
  val threadId: String,
  val threadTitle: String,
  val subAgentId: String?,
  val threadActivity: AgentSessionActivity = AgentSessionActivity.READY,
  val pendingCreatedAtMs: Long? = null,
  val pendingFirstInputAtMs: Long? = null,
  val pendingLaunchMode: String? = null,
  val launchProfile: AgentPromptLaunchProfile? = null,
  val newThreadProvider: String? = null,
  val localSessionIdentity: LocalSessionIdentity? = null,
  val sessionWorkingDirectory: String? = null,
  val persistSnapshot: Boolean = true,
  val deferredStartState: AgentThreadViewDeferredStartState? = null,
  val deferredStartContent: AgentThreadViewDeferredStartContent? = null,
  val draftId: AgentNewSessionDraftId? = null,
  val showsDraft: Boolean = draftId != null,
) {
  init {
    // Blank or whitespace-only directories such as "  " make construction throw
    // IllegalArgumentException.
    require(projectDirectory.isNotBlank()) { "A Session View open spec requires a project directory" }
  }
}

/**
 * The tab key is null without a surfaceKey; otherwise it is parsed from the surface key's tabKey
 * string.
 */
internal fun AgentSessionViewOpenSpec.toTabSnapshot(
  projectHash: String,
  tabKey: AgentThreadViewTabKey? = surfaceKey?.let { AgentThreadViewTabKey.parse(it.tabKey) },
  threadTitle: String = this.threadTitle,
  launchProfile: AgentPromptLaunchProfile? = this.launchProfile,
  localSessionIdentity: LocalSessionIdentity? = this.localSessionIdentity,
  sessionWorkingDirectory: String? = this.sessionWorkingDirectory,
  draftId: AgentNewSessionDraftId? = this.draftId,
): AgentThreadViewTabSnapshot =
  AgentThreadViewTabSnapshot.create(
    projectHash = projectHash,
    sessionWorkspaceId = sessionWorkspaceId,
    projectDirectory = projectDirectory,
    threadIdentity = threadIdentity,
    launchTargetId = launchTargetId,
    threadId = threadId,
    threadTitle = threadTitle,
    subAgentId = subAgentId,
    threadActivity = threadActivity,
    pendingCreatedAtMs = pendingCreatedAtMs,
    pendingFirstInputAtMs = pendingFirstInputAtMs,
    pendingLaunchMode = pendingLaunchMode,
    launchProfile = launchProfile,
    tabKey = tabKey,
    localSessionIdentity = localSessionIdentity,
    sessionWorkingDirectory = sessionWorkingDirectory,
    draftId = draftId,
  )
