/*
 * Describes the content file behind a thread view editor tab. It adds tab key, agent, launch
 * target, session, pending state and title data to the content file contract. It also offers a way
 * to build the tab's action context for a given project.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.thread.view.shared.AgentThreadViewEditorTabActionContext
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal interface AgentThreadViewTabFile : AgentThreadViewContentFile {
  val tabKey: String
  val localSessionIdentity: LocalSessionIdentity?
  override val sessionWorkspaceId: SessionWorkspaceId?
  val agentId: AgentId?
  val launchTargetId: AgentLaunchTargetId?
  val sessionId: String
  /**
   * Marks a tab whose thread has not started yet.
   */
  val isPendingThread: Boolean
  override val subAgentId: String?
  @get:NlsSafe
  val threadTitle: String
  /** First-input timestamp, in milliseconds. */
  val pendingFirstInputAtMs: Long?

  /** Returns the action context for this editor tab. */
  fun editorTabActionContext(project: Project): AgentThreadViewEditorTabActionContext?
}
