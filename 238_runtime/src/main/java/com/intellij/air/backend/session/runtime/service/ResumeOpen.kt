/*
 * Describes one request to open an existing thread or sub-agent in a workspace, and derives from
 * it the initial message, dispatch plan and target kind to use.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentSubAgent
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.launch.AgentInitialPromptLaunchPlan
import com.intellij.air.backend.session.runtime.statistics.AgentTargetKind
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.project.Project

// Sub-agent opens carry no initial message and use an empty dispatch plan.
class ResumeOpen(
  @JvmField val request: ResumeSessionRequest,
  @JvmField val workspaceId: SessionWorkspaceId,
  @JvmField val projectDirectory: String,
  @JvmField val thread: AgentThread,
  @JvmField val subAgent: AgentSubAgent? = null,
  @JvmField val descriptor: AgentDescriptor?,
  @JvmField val entryPoint: AgentEntryPoint,
  @JvmField val currentProject: Project?,
) {
  val normalizedPath: String
    get() = workspaceId.value

  /**
   * A non-null subAgent is the only marker of a sub-agent open, and the derived properties below
   * all branch on it.
   */
  val isSubAgent: Boolean
    get() = subAgent != null

  /**
   * For a thread open this is the request's own initial message request, which may itself be null.
   */
  val initialMessageRequest: AgentPromptInitialMessageRequest?
    get() = request.initialMessageRequest.takeUnless { isSubAgent }

  val initialMessageDispatchPlan: AgentInitialPromptLaunchPlan
    get() = if (isSubAgent) AgentInitialPromptLaunchPlan.EMPTY else request.initialMessageDispatchPlan

  /**
   * Lets statistics tell sub-agent opens apart from plain thread opens.
   */
  val targetKind: AgentTargetKind
    get() = if (isSubAgent) AgentTargetKind.SUB_AGENT else AgentTargetKind.THREAD

}
